/*
 * Robolectric tests for the results ActivityConnectVpn returns. Each test builds the screen and
 * drives the main looper forward in simulated time with idle. It then checks whether the screen
 * finished, its result code, the isConnect extra, toasts, and the VPN state read back from
 * UnifiedSDK. The @Before hook switches protection off, so every test starts from a disconnected
 * SDK. offerScreen waits past the screen's start-up delay before a test acts.
 */
package com.bradaza.hydraclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.sdk.UnifiedSDK;
import com.anchorfree.sdk.exceptions.PartnerApiException;
import com.anchorfree.vpnsdk.callbacks.Callback;
import com.anchorfree.vpnsdk.exceptions.NetworkRelatedException;
import com.anchorfree.vpnsdk.exceptions.VpnException;
import com.anchorfree.vpnsdk.exceptions.VpnPermissionDeniedException;
import com.anchorfree.vpnsdk.exceptions.VpnPermissionRevokedException;
import com.anchorfree.vpnsdk.transporthydra.HydraVpnTransportException;
import com.anchorfree.vpnsdk.vpnservice.VPNState;
import com.bradaza.hydraclient.R;
import com.bradaza.hydraclient.services.Protection_NotificationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ActivityConnectVpnTest {

    public static void idle(long millis) {
        // Runs every main-looper task due within millis of simulated time; idle(0) only flushes
        // tasks that are already posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static VPNState vpnState() {
        // The AtomicReference lets the anonymous callback hand its value out. If the SDK reports
        // failure, it stays null and the assertion sees null.
        AtomicReference<VPNState> state = new AtomicReference<>();
        UnifiedSDK.getVpnState(new Callback<VPNState>() {
            @Override
            public void success(VPNState vpnState) {
                state.set(vpnState);
            }

            @Override
            public void failure(VpnException e) {
            }
        });
        // The SDK delivers the state through the main looper, so the looper must be flushed before
        // the value is read.
        idle(0);
        return state.get();
    }

    @Before
    public void disconnect() {
        ActivityConnectVpn.offProtectionOnExit();
        idle(0);
    }

    private ActivityConnectVpn offerScreen() {
        ActivityConnectVpn activity = Robolectric.buildActivity(ActivityConnectVpn.class).setup().get();
        // past the 1000 ms double-tap guard
        idle(2000);
        return activity;
    }

    private static boolean isConnect(Activity activity) {
        // An extra that was never put reads as false.
        return shadowOf(activity).getResultIntent().getBooleanExtra("isConnect", false);
    }

    @Test
    public void protectNowConnectsStartsTheNotificationAndReturnsConnected() {
        ActivityConnectVpn activity = offerScreen();
        activity.findViewById(R.id.protect_now).performClick();
        idle(0);

        assertEquals(VPNState.CONNECTED, vpnState());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(isConnect(activity));
        // getNextStartedService takes the first service start recorded by the application shadow,
        // so the notification service must be the first service started in this test.
        assertEquals(Protection_NotificationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals("Protection on", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alreadyConnectedReturnsCanceledWithConnectTrue() {
        AtomicBoolean done = new AtomicBoolean();
        // Connects through the static entry point before the screen exists, and waits until its
        // completion callback has run.
        ActivityConnectVpn.CallOutsideProtection(RuntimeEnvironment.getApplication(), () -> done.set(true));
        idle(0);
        assertTrue(done.get());

        ActivityConnectVpn activity = offerScreen();
        // A screen opened while already connected finishes at once with RESULT_CANCELED, yet still
        // reports isConnect true.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(isConnect(activity));

        ActivityConnectVpn.offProtectionOnExit();
        idle(0);
        assertEquals(VPNState.IDLE, vpnState());
        // the VPN is stopped once: no second stop that finds it no longer connected
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VPN_ERRORS")) {
            assertFalse(item.msg, item.msg.contains("not connected"));
        }
    }

    @Test
    public void skipAndNoNetworkReturnConnectFalse() {
        ActivityConnectVpn skipped = offerScreen();
        skipped.findViewById(R.id.skip_now).performClick();
        assertTrue(skipped.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(skipped).getResultCode());
        assertFalse(isConnect(skipped));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the screen finish during set-up, without any tap.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityConnectVpn offline = offerScreen();
        assertTrue(offline.isFinishing());
        assertFalse(isConnect(offline));
    }

    @Test
    public void timeoutCheckStopsAndReturnsConnectFalseWhenNotConnected() {
        ActivityConnectVpn activity = offerScreen();
        // a fresh SDK instance that is not logged in: start() is refused, handleError only logs
        UnifiedSDK.clearInstances();
        UnifiedSDK.getInstance(ClientInfo.newBuilder().carrierId("test").build());
        activity.onProtection();
        idle(0);
        // Right after the refused start the screen is still open, waiting for the timeout.
        assertFalse(activity.isFinishing());

        // Advancing by exactly CONNECTION_TIME_OUT fires the timeout check. It sees no connection,
        // finishes with isConnect false and shows the server toast.
        idle(activity.CONNECTION_TIME_OUT);
        assertTrue(activity.isFinishing());
        assertFalse(isConnect(activity));
        assertEquals("Might issue with server try again after some time", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void handleErrorFinishesOnlyOnTheFatalBranches() {
        // Each row pairs an error with whether handleError must finish the screen. The Hydra codes
        // and partner error names are used as given, and the same exception type lands on either
        // side depending on its code or name.
        Object[][] cases = {
                {new NetworkRelatedException("offline"), true},
                {new VpnPermissionRevokedException("revoked"), false},
                {new VpnPermissionDeniedException("denied"), true},
                {new HydraVpnTransportException(181, "lost"), false},
                {new HydraVpnTransportException(191, "limit"), true},
                {new HydraVpnTransportException(7, "other"), false},
                {new PartnerApiException("NOT_AUTHORIZED"), false},
                {new PartnerApiException("TRAFFIC_EXCEED"), true},
                {new PartnerApiException("SERVER_UNAVAILABLE"), true},
                {new IllegalStateException("service"), false},
        };
        for (Object[] c : cases) {
            // Each case gets a fresh screen, so a finish from one row cannot carry over into the
            // next.
            ActivityConnectVpn activity = offerScreen();
            activity.handleError((Throwable) c[0]);
            idle(0);
            assertEquals(c[0].toString(), c[1], activity.isFinishing());
            if ((boolean) c[1]) {
                // When a case finishes, its result must also report not connected.
                assertFalse(isConnect(activity));
            }
        }
    }
}
