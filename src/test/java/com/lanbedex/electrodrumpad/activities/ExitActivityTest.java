/*
 * Tests the exit screen: that tapping exit turns the VPN off and closes the screen after a delay,
 * and that promoted apps already installed are filtered out of the grid. Both tests call the
 * splash test's offline helper first. The grid test fills the static list after setup, so only the
 * pause and resume that follow see it, and it delivers the background load's result directly.
 */
package com.lanbedex.electrodrumpad.activities;

import static com.bradaza.hydraclient.activity.ActivityConnectVpnTest.idle;
import static com.bradaza.hydraclient.activity.ActivityConnectVpnTest.vpnState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.anchorfree.vpnsdk.vpnservice.VPNState;
import com.bradaza.hydraclient.activity.ActivityConnectVpn;
import com.lanbedex.electrodrumpad.R;
import com.lanbedex.electrodrumpad.appicon.Java_Grid_Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    @Test
    public void tapToExitTurnsTheVpnOffAndClosesAfterThreeSeconds() {
        SplashActivityTest.offline();
        // The VPN is connected first so the exit tap has something to turn off.
        ActivityConnectVpn.CallOutsideProtection(RuntimeEnvironment.getApplication(), () -> { });
        idle(0);
        assertEquals(VPNState.CONNECTED, vpnState());
        SplashActivity.qureka_exit_banner2_flg = "1";
        // These flag values are set before the screen is built; with them the assertions expect
        // btnqreqa visible and ads2_btn invisible.
        SplashActivity.qureka_exit_banner1_flg = "0";

        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertEquals(View.VISIBLE, exit.findViewById(R.id.btnqreqa).getVisibility());
        assertEquals(View.INVISIBLE, exit.findViewById(R.id.ads2_btn).getVisibility());

        exit.findViewById(R.id.tap_exit).performClick();
        // After two seconds the VPN is already IDLE but the screen is still open; one more second
        // closes it, so it finishes between two and three seconds after the tap.
        idle(2000);
        assertEquals(VPNState.IDLE, vpnState());
        assertFalse(exit.isFinishing());
        idle(1000);
        assertTrue(exit.isFinishing());
    }

    @Test
    public void promotedAppsThatAreInstalledAreDroppedAndTheRestShowInTheGrid() {
        SplashActivityTest.offline();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // Registering the package makes the package manager report it as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        ActivityController<ExitActivity> controller = Robolectric.buildActivity(ExitActivity.class).setup();

        // Entries are named package_title.png, for example com.example.other_Drums.png for the app
        // titled "Drums"; the list is filled after setup so only the next resume filters it.
        Java_Grid_Utils.packArr2 = new ArrayList<>(Arrays.asList("com.example.installed_icon.png", "com.example.other_Drums.png", "com.example.third_Beats.png"));
        controller.pause().resume();
        // the order is shuffled on each resume
        assertEquals(new HashSet<>(Arrays.asList("com.example.other_Drums.png", "com.example.third_Beats.png")), new HashSet<>(Java_Grid_Utils.packArr2));

        // the list as the background load hands it on: a cell for each app, icon, name and Install shown
        ExitActivity exit = controller.get();
        // onPostExecute is called directly with true instead of running the background work; the
        // inner class needs its outer activity, hence exit.new.
        exit.new GetImagebennerIcon().onPostExecute(true);
        idle(0);
        GridView grid = exit.findViewById(R.id.gridView);
        // The grid must be laid out wider than its padding, or its cells would have no room.
        assertTrue("grid width " + grid.getWidth(), grid.getWidth() > grid.getPaddingLeft() + grid.getPaddingRight());
        assertEquals(2, grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            TextView title = cell.findViewById(R.id.title);
            assertTrue(title.getText().toString(), Arrays.asList("Drums", "Beats").contains(title.getText().toString()));
            for (View shown : new View[]{cell.findViewById(R.id.icon), title, cell.findViewById(R.id.btn_install)}) {
                // Icon, title and install button must each be shown and have positive width and
                // height.
                assertTrue(title.getText() + ": " + shown.getWidth() + "x" + shown.getHeight(), shown.isShown() && shown.getWidth() > 0 && shown.getHeight() > 0);
            }
        }
    }
}
