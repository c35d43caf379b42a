package com.lanbedex.electrodrumpad.activities;

import static com.lanbedex.electrodrumpad.activities.SplashActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lanbedex.electrodrumpad.R;
import com.lanbedex.electrodrumpad.drumpadssoundlibrary.Drum_SoundPoolPadsPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrumPadActivityTest {

    /** Sets the pad screen up, lets its samples load (SoundPool reports each load) and returns it. */
    static DrumPadActivity loaded(Class<? extends DrumPadActivity> type) throws InterruptedException {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        DrumPadActivity pads = Robolectric.buildActivity(type).setup().get();
        for (int i = 0; i < 200 && pads.mSoundPoolPadsPlayer == null; i++) {
            idle(100);
            Thread.sleep(20);
        }
        assertNotNull("the player was not created", pads.mSoundPoolPadsPlayer);
        Drum_SoundPoolPadsPlayer player = pads.mSoundPoolPadsPlayer;
        for (int i = 0; i < player.mSoundPools.length; i++) {
            shadowOf(player.mSoundPools[i]).notifyPathLoaded(samplePath(player, i), true);
        }
        idle(1000);
        return pads;
    }

    static void touch(DrumPadActivity pads, int button) {
        long now = SystemClock.uptimeMillis();
        int[] ids = {R.id.llButton0, R.id.llButton1, R.id.llButton2, R.id.llButton3, R.id.llButton4, R.id.llButton5,
                R.id.llButton6, R.id.llButton7, R.id.llButton8, R.id.llButton9, R.id.llButton10, R.id.llButton11};
        pads.findViewById(ids[button]).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    static List<ShadowSoundPool.Playback> played(DrumPadActivity pads, int sample) {
        Drum_SoundPoolPadsPlayer player = pads.mSoundPoolPadsPlayer;
        return shadowOf(player.mSoundPools[sample]).getPathPlaybacks(samplePath(player, sample));
    }

    static String samplePath(Drum_SoundPoolPadsPlayer player, int sample) {
        return player.getWorkingDirectory() + player.mPresetConfig.getPadsInfoArray()[sample].getFileName();
    }

    @Test
    public void builtInPackLoadsAndAPadTapPlaysItsSampleAtItsPitch() throws Exception {
        DrumPadActivity pads = loaded(ElectroDrumActivity.class);
        assertTrue(new File(pads.getFilesDir(), "Download/1/hc_pad01.wav").isFile());
        assertFalse(pads.progress.isShowing());

        touch(pads, 0);
        assertEquals(1, played(pads, 0).size());
        assertEquals(1.1f, played(pads, 0).get(0).rate, 0.001f);
        pads.onBackPressed();
    }
}
