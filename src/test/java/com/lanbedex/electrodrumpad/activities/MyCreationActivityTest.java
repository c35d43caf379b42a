/*
 * Tests the creations list: it shows saved takes newest first, deletes the temporary recording
 * file, and opening a take starts the player with its path stored in a static field. The files are
 * created before the screen is built, so its first load sees them.
 */
package com.lanbedex.electrodrumpad.activities;

import static com.bradaza.hydraclient.activity.ActivityConnectVpnTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.electrodrumpad.R;
import com.lanbedex.electrodrumpad.utils.MyHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {

    @Test
    public void listsTakesNewestFirstDropsTheTempFileAndOpensATake() throws Exception {
        String folder = MyHelp.getFolderPath(RuntimeEnvironment.getApplication());
        File older = new File(folder, "Music_1.wav");
        File newer = new File(folder, "Music_2.wav");
        File temp = new File(folder, "CustomRecord.wav");
        for (File file : new File[]{older, newer, temp}) {
            // The files are created empty; createNewFile's result is ignored, so a file left from
            // before is used as it stands.
            file.createNewFile();
        }
        // Modification times of 1,000,000 and 2,000,000 ms make Music_2.wav the newer of the two.
        older.setLastModified(1_000_000L);
        newer.setLastModified(2_000_000L);
        SplashActivity.fullscreen_mycreation_adepter = "11";

        MyCreationActivity screen = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        // 100 ms of looper time let the list load before it is read.
        idle(100);
        RecyclerView list = screen.findViewById(R.id.list);
        // Only the two Music files are listed; the temporary file is left out and deleted.
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(temp.exists());
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("Music_2.wav", ((TextView) first.itemView.findViewById(R.id.name)).getText().toString());

        first.itemView.performClick();
        assertEquals(PlayMusicActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Opening a take stores its absolute path in MyHelp.mMusicPath for the player screen.
        assertEquals(newer.getAbsolutePath(), MyHelp.mMusicPath);
    }
}
