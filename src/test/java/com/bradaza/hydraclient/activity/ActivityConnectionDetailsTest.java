/*
 * Drives the connection details screen through one connect and disconnect round trip, checking the
 * status text, the toast and the result code that pressing back reports. The shared idle helper
 * runs the main looper forward by the given milliseconds between steps. The screen is built only
 * after protection is switched off, so it opens in the disconnected state. Both halves reuse the
 * same activity and status view.
 */
package com.bradaza.hydraclient.activity;

import static com.bradaza.hydraclient.activity.ActivityConnectVpnTest.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.bradaza.hydraclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityConnectionDetailsTest {

    @Test
    public void buttonTogglesTheConnectionAndBackReportsIt() {
        // Protection is switched off before the screen exists; the first assertion depends on it
        // opening as "Disconnected".
        ActivityConnectVpn.offProtectionOnExit();
        idle(0);
        ActivityConnectionDetails activity = Robolectric.buildActivity(ActivityConnectionDetails.class).setup().get();
        // Two seconds of posted work run before the status is read.
        idle(2000);
        TextView status = activity.findViewById(R.id.txtConect);
        assertEquals("Disconnected", status.getText().toString());

        activity.findViewById(R.id.img_connet).performClick();
        idle(0);
        assertEquals("Connected", status.getText().toString());
        activity.onBackPressed();
        idle(0);
        // The result code follows the state at the moment back is pressed: RESULT_OK while
        // connected here, RESULT_CANCELED after the second toggle.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        idle(2000);
        // The same button toggles back off, and that also posts the "Protection off" toast.
        activity.findViewById(R.id.img_connet).performClick();
        idle(0);
        assertEquals("Disconnected", status.getText().toString());
        assertEquals("Protection off", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        idle(0);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
