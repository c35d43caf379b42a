/*
 * Runs the protection notification service through its whole life: start with a country extra,
 * traffic updates, a restart with a null intent, a DISCONNECTING state and destroy. The
 * notification's remote views are applied to a real view so their texts can be read. A parcel-size
 * check shows that repeated updates do not make the notification grow. The VPN is connected first
 * so the last step can show that destroying the service returns it to IDLE.
 */
package com.bradaza.hydraclient.services;

import static com.bradaza.hydraclient.activity.ActivityConnectVpnTest.idle;
import static com.bradaza.hydraclient.activity.ActivityConnectVpnTest.vpnState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anchorfree.vpnsdk.vpnservice.VPNState;
import com.bradaza.hydraclient.R;
import com.bradaza.hydraclient.activity.ActivityConnectVpn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class Protection_NotificationServiceTest {

    @Test
    public void showsTrafficStopsOnDisconnectingAndTurnsTheVpnOffWhenDestroyed() {
        Context context = RuntimeEnvironment.getApplication();
        // The VPN is brought up before the service starts; the final assertion expects destroy to
        // bring it back to IDLE.
        ActivityConnectVpn.CallOutsideProtection(context, () -> { });
        idle(0);
        ServiceController<Protection_NotificationService> controller = Robolectric.buildService(
                Protection_NotificationService.class, new Intent().putExtra("country", "Germany")).create().startCommand(0, 1);
        Protection_NotificationService service = controller.get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(Protection_NotificationService.NOTIFICATION_ID, shadowOf(service).getLastForegroundNotificationId());
        // Tapping the notification opens the splash screen, read from the PendingIntent's saved
        // intent.
        assertEquals("com.lanbedex.electrodrumpad.activities.SplashActivity",
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        service.onTrafficUpdate(1500, 2048);
        // The RemoteViews are applied to a fresh FrameLayout so the texts can be read as they
        // would be drawn.
        View shown = Protection_NotificationService.notification.contentView.apply(context, new FrameLayout(context));
        assertEquals("Connected to Germany", ((TextView) shown.findViewById(R.id.noti_current_country)).getText().toString());
        // The first argument is download and the second upload: 1500 bytes is 1500/1024 ≈ 1.46,
        // shown with one decimal as 1.5 KiB, and 2048 bytes is exactly 2.0 KiB.
        assertEquals("Download 1.5 KiB · Upload 2.0 KiB", ((TextView) shown.findViewById(R.id.noti_ul_dl)).getText().toString());

        // the posted notification stays the same size however many updates came before
        int size = parcelSize(Protection_NotificationService.notification);
        for (int i = 0; i < 50; i++) {
            service.onTrafficUpdate(1500, 2048);
        }
        // Equal sizes after fifty more updates mean each update replaces the views instead of
        // adding to the earlier actions.
        assertEquals(size, parcelSize(Protection_NotificationService.notification));

        // restarted by the system after being killed: a null intent
        service.onStartCommand(null, 0, 2);
        service.onTrafficUpdate(1500, 2048);
        shown = Protection_NotificationService.notification.contentView.apply(context, new FrameLayout(context));
        // With no intent there is no country extra, and the title falls back to "United States".
        assertEquals("Connected to United States", ((TextView) shown.findViewById(R.id.noti_current_country)).getText().toString());

        service.vpnStateChanged(VPNState.DISCONNECTING);
        // DISCONNECTING makes the service stop itself rather than waiting to be stopped.
        assertTrue(shadowOf(service).isStoppedBySelf());

        controller.destroy();
        idle(0);
        // Destroying the service takes the VPN down, and the state reaches IDLE once the looper
        // has run.
        assertEquals(VPNState.IDLE, vpnState());
    }

    /**
     * Measures the bytes the notification writes into a pooled Parcel, then recycles the parcel so
     * it goes back to the pool.
     */
    private static int parcelSize(Notification notification) {
        Parcel parcel = Parcel.obtain();
        notification.writeToParcel(parcel, 0);
        int size = parcel.dataSize();
        parcel.recycle();
        return size;
    }
}
