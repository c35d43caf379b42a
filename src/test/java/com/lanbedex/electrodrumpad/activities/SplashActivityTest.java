/*
 * Tests of where SplashActivity sends the user. Offline, it offers the VPN screen for a result and
 * then lands on StartActivity. Online with an unreachable config host, it goes straight on. With
 * cached ad preferences, it waits on the app-open ad and then moves on. The helpers `offline` and
 * `nextStarted` are also used by other tests in this package.
 */
package com.lanbedex.electrodrumpad.activities;

import static com.bradaza.hydraclient.activity.ActivityConnectVpnTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.bradaza.hydraclient.activity.ActivityConnectVpn;
import com.lanbedex.electrodrumpad.utils.HelperResizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * With the active network info set to null, connectivity checks report no network. Robolectric
     * resets shadows between tests, so this lasts only for the current test.
     */
    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Idles the main looper until the activity starts another one; background threads may post. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        // Up to 100 rounds of idle(100) plus a 50 ms sleep, which gives background threads real
        // time to post their results.
        for (int i = 0; i < 100; i++) {
            idle(100);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no activity was started");
    }

    @Test
    public void offlineStartOffersTheVpnThenLandsOnStartActivity() throws Exception {
        offline();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // This runs what is already posted, so the VPN offer has been started.
        idle(0);
        ShadowActivity.IntentForResult vpnOffer = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(ActivityConnectVpn.class.getName(), vpnOffer.intent.getComponent().getClassName());
        // receiveResult below routes the reply back by this request code.
        assertEquals(100, vpnOffer.requestCode);

        // The flag is set to true first, so the final check shows that an "isConnect" false result
        // clears it.
        HelperResizer.isVpnConnected = true;
        shadowOf(splash).receiveResult(vpnOffer.intent, Activity.RESULT_OK, new Intent().putExtra("isConnect", false));
        assertEquals(StartActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertFalse(HelperResizer.isVpnConnected);
    }

    @Test
    public void failedConfigFetchGoesStraightToStartActivity() throws Exception {
        // online, but the config host can't be reached from here
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(StartActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void cachedAppOpenChoiceWaitsForTheAppOpenAdThenMovesOn() throws Exception {
        offline();
        RuntimeEnvironment.getApplication().getSharedPreferences("AdsPref", Context.MODE_PRIVATE).edit()
                .putString("isShowInterestialSplash", "0").putString("appopen", "unit-7").commit();
        // Both values are committed synchronously before the activity reads them in onCreate.
        // vpn_flg "0" turns the VPN offer off, and vpn_flg is put back to "1" at the end for later
        // tests.
        SplashActivity.vpn_flg = "0";
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("unit-7", SplashActivity.appopen);
        Intent next = nextStarted(splash);
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        SplashActivity.vpn_flg = "1";
    }
}
