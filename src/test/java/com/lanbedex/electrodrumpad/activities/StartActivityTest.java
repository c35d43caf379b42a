/*
 * Tests StartActivity's buttons and the interstitial gate that can stand in front of navigating.
 * `LoadedInterstitial` replaces the shared HelperResizer.interstitialAd: it always reports loaded
 * and calls onAdClosed as soon as it is shown. While showing, it asserts that
 * MyApplication.needToShow is set. `resetAds` clears the shared static ad state after each test,
 * so the order of tests does not matter.
 */
package com.lanbedex.electrodrumpad.activities;

import static com.bradaza.hydraclient.activity.ActivityConnectVpnTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.lanbedex.electrodrumpad.MyApplication;
import com.lanbedex.electrodrumpad.R;
import com.lanbedex.electrodrumpad.utils.HelperResizer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /** A shared interstitial that is loaded and closes as soon as it is shown. */
    static class LoadedInterstitial extends InterstitialAd {
        /**
         * Keeps the listener the activity installs, so that `show` can close the ad synchronously.
         */
        AdListener listener;
        boolean shown;

        LoadedInterstitial(Context context) {
            super(context);
        }

        @Override
        public void setAdListener(AdListener adListener) {
            listener = adListener;
        }

        @Override
        public boolean isLoaded() {
            return true;
        }

        @Override
        public void show() {
            shown = true;
            // The flag must be on while the ad shows. Test 1 then checks that closing the ad
            // turned it off.
            assertTrue(MyApplication.needToShow);
            listener.onAdClosed();
        }
    }

    @After
    public void resetAds() {
        HelperResizer.interstitialAd = null;
        SplashActivity.fullscreen_start = "11";
        SplashActivity.fullscreen_startExit = "11";
    }

    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startPrivacyAndBackOpenTheirScreens() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btn_start).performClick();
        assertEquals(MainActivity.class.getName(), next(start));
        start.findViewById(R.id.btn_privacy).performClick();
        assertEquals(PrivacyPolicy.class.getName(), next(start));
        start.onBackPressed();
        assertEquals(ExitActivity.class.getName(), next(start));
    }

    @Test
    public void adGateTakesTheLoadedAdThenAOneOffAdThenGoesStraightOn() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // This is set after setup, so it only works if the activity reads the unit id when the
        // button is clicked.
        SplashActivity.fullscreen_start = "unit-1";

        // 1: the shared interstitial is loaded: shown, and closing it navigates
        LoadedInterstitial shared = new LoadedInterstitial(start);
        // Case 1: a loaded ad is shown first, and navigation happens only when it closes.
        HelperResizer.interstitialAd = shared;
        start.findViewById(R.id.btn_start).performClick();
        assertTrue(shared.shown);
        assertFalse(MyApplication.needToShow);
        assertEquals(MainActivity.class.getName(), next(start));

        // 2: none loaded, ads_loading_flg "1": a one-off load behind a dialog; its failure navigates
        HelperResizer.interstitialAd = new InterstitialAd(start);
        // Case 2: with an ad that never loads and ads_loading_flg "1", the click opens a loading
        // dialog and starts nothing yet.
        SplashActivity.ads_loading_flg = "1";
        start.findViewById(R.id.btn_start).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(start).getNextStartedActivity());
        // This lets the failed load report back, which dismisses the dialog and navigates.
        idle(0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(MainActivity.class.getName(), next(start));

        // 3: "11" turns both ad paths off
        SplashActivity.fullscreen_startExit = "11";
        // A loaded ad is installed, so if it is not shown, that proves the "11" switch is off and
        // not that no ad was available.
        HelperResizer.interstitialAd = new LoadedInterstitial(start);
        start.onBackPressed();
        assertFalse(((LoadedInterstitial) HelperResizer.interstitialAd).shown);
        assertEquals(ExitActivity.class.getName(), next(start));
    }
}
