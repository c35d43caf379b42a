/*
 * Tests the main menu: each tile opens its screen, the VPN icon opens the connection details
 * screen for a result whose code sets a shared connected flag, and back finishes the screen. The
 * flag values for the screen are set before it is built, and the back flag before back is pressed.
 */
package com.lanbedex.electrodrumpad.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bradaza.hydraclient.activity.ActivityConnectionDetails;
import com.lanbedex.electrodrumpad.R;
import com.lanbedex.electrodrumpad.utils.HelperResizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tilesVpnIconAndBackDoTheirJobs() {
        SplashActivity.fullscreen_main_screen = "11";
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ic_drum).performClick();
        // Each click is followed at once by its check, so each read takes the intent started by
        // that click.
        assertEquals(ElectroDrumActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.ic_drum2).performClick();
        assertEquals(SelectSoundEffectActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.ic_creation).performClick();
        assertEquals(MyCreationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.img_connect).performClick();
        // The VPN icon starts the details screen for a result, which is then delivered back twice
        // with the same request intent.
        ShadowActivity.IntentForResult vpn = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ActivityConnectionDetails.class.getName(), vpn.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(vpn.intent, Activity.RESULT_OK, new Intent());
        // RESULT_OK sets HelperResizer.isVpnConnected and RESULT_CANCELED clears it, so the flag
        // follows the latest result.
        assertTrue(HelperResizer.isVpnConnected);
        shadowOf(main).receiveResult(vpn.intent, Activity.RESULT_CANCELED, new Intent());
        assertFalse(HelperResizer.isVpnConnected);

        SplashActivity.fullscreen_main_screen_back = "11";
        main.onBackPressed();
        // Back finishes the main screen.
        assertTrue(main.isFinishing());
    }
}
