/*
 * Tests the drum pad screen: loading its built-in pack, playing pads, tapping drawn tiles in both
 * banks, the pitch bar and per-pad pitch, and recording a take. Static helpers build and load the
 * screen, press pads, read SoundPool playbacks from the shadow, and step time one frame at a time.
 * The player exposes one SoundPool per sample, indexed like the preset's pads info, and played()
 * reads back what each pool played for its sample path. Each test keeps its activity in current so
 * the @After method can back out of it.
 */
package com.lanbedex.electrodrumpad.activities;

import static com.bradaza.hydraclient.activity.ActivityConnectVpnTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.electrodrumpad.drummodels.Drum_PadModel;
import com.lanbedex.electrodrumpad.drumpadssoundlibrary.wavfile.Drum_WavFile;
import com.lanbedex.electrodrumpad.utils.MyHelp;
import com.lanbedex.electrodrumpad.views.MiddleSeekBar;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lanbedex.electrodrumpad.R;
import com.lanbedex.electrodrumpad.drumpadssoundlibrary.Drum_SoundPoolPadsPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrumPadActivityTest {

    /** Sets the pad screen up, lets its samples load (SoundPool reports each load) and returns it. */
    static DrumPadActivity loaded(Class<? extends DrumPadActivity> type) throws InterruptedException {
        // External storage is marked as mounted before the screen is created.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        DrumPadActivity pads = Robolectric.buildActivity(type).setup().get();
        // The player comes up asynchronously, so this polls up to 200 times: each pass runs 100 ms
        // of looper time and sleeps 20 ms of real time so background threads can progress.
        for (int i = 0; i < 200 && pads.mSoundPoolPadsPlayer == null; i++) {
            idle(100);
            Thread.sleep(20);
        }
        assertNotNull("the player was not created", pads.mSoundPoolPadsPlayer);
        Drum_SoundPoolPadsPlayer player = pads.mSoundPoolPadsPlayer;
        // The shadow SoundPool reports no loads on its own, so each pool is told that its sample's
        // path loaded successfully.
        for (int i = 0; i < player.mSoundPools.length; i++) {
            shadowOf(player.mSoundPools[i]).notifyPathLoaded(samplePath(player, i), true);
        }
        idle(1000);
        return pads;
    }

    /**
     * button is an index from 0 to 11 into the twelve pad layouts; anything else throws
     * ArrayIndexOutOfBoundsException. Down and up use the same time at local point (10, 10), a tap
     * with no movement.
     */
    static void touch(DrumPadActivity pads, int button) {
        long now = SystemClock.uptimeMillis();
        int[] ids = {R.id.llButton0, R.id.llButton1, R.id.llButton2, R.id.llButton3, R.id.llButton4, R.id.llButton5,
                R.id.llButton6, R.id.llButton7, R.id.llButton8, R.id.llButton9, R.id.llButton10, R.id.llButton11};
        pads.findViewById(ids[button]).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pads.findViewById(ids[button]).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /**
     * Returns the playbacks of this sample's path on its own pool, an empty list if it was never
     * played.
     */
    static List<ShadowSoundPool.Playback> played(DrumPadActivity pads, int sample) {
        Drum_SoundPoolPadsPlayer player = pads.mSoundPoolPadsPlayer;
        return shadowOf(player.mSoundPools[sample]).getPathPlaybacks(samplePath(player, sample));
    }

    /**
     * The working directory and file name are joined with no separator added, so the string
     * matches only if it equals the path the player loaded.
     */
    static String samplePath(Drum_SoundPoolPadsPlayer player, int sample) {
        return player.getWorkingDirectory() + player.mPresetConfig.getPadsInfoArray()[sample].getFileName();
    }

    /**
     * Lets time pass frame by frame, as on a device: the light show re-posts its frame at once,
     * so idling the looper to a later time would never get past it.
     */
    static void frames(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Each 16 ms step moves the clock first and then runs the tasks now due; frames(100) takes
        // seven steps, 0 to 96, so 112 ms pass in all.
        for (long t = 0; t < millis; t += 16) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            // A zero next-task time means the queue is empty; the cap of 50 tasks per step stops a
            // task that keeps re-posting itself at the current time from looping forever.
            for (int i = 0; i < 50 && !looper.getNextScheduledTaskTime().isZero()
                    && looper.getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis(); i++) {
                looper.runOneTask();
            }
        }
    }

    static float lastRate(DrumPadActivity pads, int sample) {
        List<ShadowSoundPool.Playback> playbacks = played(pads, sample);
        // Reads the last playback, so the list must not be empty or get throws.
        return playbacks.get(playbacks.size() - 1).rate;
    }

    /** Drags the pitch bar's thumb to one end and lets go. */
    static void dragPitch(DrumPadActivity pads, boolean top) {
        MiddleSeekBar bar = pads.findViewById(R.id.seekPitch);
        // width - 1 is the last pixel inside the bar, while 0 is its first; the touch is at y 5
        // with no move.
        float x = top ? bar.getWidth() - 1 : 0;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
    }

    @After
    public void leave() {
        // Back is pressed only when the player was created, so a test that failed before loading
        // has nothing to back out of.
        if (current != null && current.mSoundPoolPadsPlayer != null) {
            current.onBackPressed();
        }
    }

    private DrumPadActivity current;

    @Test
    public void builtInPackLoadsAndAPadTapPlaysItsSampleAtItsPitch() throws Exception {
        DrumPadActivity pads = current = loaded(ElectroDrumActivity.class);
        // The pack's samples are unpacked under the app's files directory.
        assertTrue(new File(pads.getFilesDir(), "Download/1/hc_pad01.wav").isFile());
        assertFalse(pads.progress.isShowing());

        touch(pads, 0);
        assertFalse(played(pads, 0).isEmpty());
        // the pads start at pitch 1: rate 1 + 1/10
        assertEquals(1.1f, lastRate(pads, 0), 0.001f);
        // Sample 12 is bank B's first pad, which must stay silent when bank A's pad 0 plays.
        assertEquals(0, played(pads, 12).size());
        boolean lit = false;
        // Each pad is checked after every one of 30 frames, about 480 ms, since an animation may
        // be over by the last frame.
        for (int frame = 0; frame < 30; frame++) {
            frames(16);
            for (int pad = 0; pad < 12; pad++) {
                lit |= pads.mLightShowAnimator.getPadState(pad).isAnimated;
            }
        }
        assertTrue("the light show lights the pads", lit);
    }

    /**
     * Adds up playbacks over every pool, so one stray extra play anywhere changes the total.
     */
    static int playedInAll(DrumPadActivity pads) {
        int count = 0;
        for (int sample = 0; sample < pads.mSoundPoolPadsPlayer.mSoundPools.length; sample++) {
            count += played(pads, sample).size();
        }
        return count;
    }

    /** A finger put down on the window at x, y, moved a little and lifted. */
    static void tapWithMove(DrumPadActivity pads, float x, float y) {
        View window = pads.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger moves 2 px and is lifted 100 ms after going down, all in window coordinates.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x + 2, y + 2, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x + 2, y + 2, 0));
    }

    @Test
    public void aTapOnADrawnTilePlaysThatTilesPadOnceInBothBanks() throws Exception {
        DrumPadActivity pads = current = loaded(ElectroDrumActivity.class);
        RecyclerView grid = pads.findViewById(R.id.drumlist);
        for (List<Drum_PadModel> bank : Arrays.asList(pads.padsA, pads.padsB)) {
            // Bank A is showing at the start, so the bank button is clicked once, before bank B's
            // pass.
            if (bank == pads.padsB) {
                pads.findViewById(R.id.a_b).performClick();
            }
            // The grid is given 100 ms of frames to lay out before tile positions are read.
            frames(100);
            for (int tile = 0; tile < 12; tile++) {
                // findViewHolderForAdapterPosition returns null for tiles that are not laid out,
                // so all twelve tiles must be on screen.
                View drawn = grid.findViewHolderForAdapterPosition(tile).itemView;
                int[] at = new int[2];
                drawn.getLocationInWindow(at);
                for (float height : new float[]{0.2f, 0.5f, 0.8f}) {
                    // The sample comes from the bank's model, not the tile index, so bank B tiles
                    // must play bank B's own samples.
                    int sample = bank.get(tile).getId();
                    int before = played(pads, sample).size();
                    int all = playedInAll(pads);
                    tapWithMove(pads, at[0] + drawn.getWidth() / 2f, at[1] + drawn.getHeight() * height);
                    String where = "tile " + tile + " at " + height + " of its height";
                    assertEquals(where, before + 1, played(pads, sample).size());
                    // The sample count rising by one and the overall count rising by one together
                    // mean exactly one pad played.
                    assertEquals(where, all + 1, playedInAll(pads));
                }
            }
        }
    }

    @Test
    public void bankSwitchPitchBarAndPerPadPitchChangeWhatIsPlayed() throws Exception {
        DrumPadActivity pads = current = loaded(ElectroDrumActivity.class);
        pads.findViewById(R.id.pitch).performClick();

        // without hold the pitch lasts only while the thumb is held
        dragPitch(pads, true);
        touch(pads, 0);
        // Playback rate is 1 + pitch/10, so the thumb springing back to pitch 0 gives 1.0, not the
        // 1.1 of the starting pitch 1.
        assertEquals(1.0f, lastRate(pads, 0), 0.001f);

        // with hold it stays: pitch 10, the top rate 2
        pads.findViewById(R.id.toggleHold).performClick();
        dragPitch(pads, true);
        touch(pads, 1);
        // Pitch 10 gives 1 + 10/10 = 2.0.
        assertEquals(2.0f, lastRate(pads, 1), 0.001f);
        // the lower half maps to -5..0: the bottom rate 0.5
        dragPitch(pads, false);
        touch(pads, 1);
        // Pitch -5 gives 1 + (-5)/10 = 0.5.
        assertEquals(0.5f, lastRate(pads, 1), 0.001f);

        // bank B: the same pad plays the bank's own sample at its own pitch
        pads.findViewById(R.id.a_b).performClick();
        touch(pads, 1);
        // Bank B's pad 1 plays sample 13 at 1.1, its own pitch 1, even though the bar was last
        // left at the bottom.
        assertEquals(1.1f, lastRate(pads, 13), 0.001f);

        // per-pad minus and plus wrap within -5..10
        RecyclerView grid = pads.findViewById(R.id.drumlist);
        // Two seconds of frames let the grid redraw after the bank switch before tile 0 is looked
        // up.
        frames(2000);
        View tile = grid.findViewHolderForAdapterPosition(0).itemView;
        TextView label = tile.findViewById(R.id.txt_pitch);
        // Six steps down take the pad from 1 to -5; each click also plays the pad, so its last
        // rate tracks the pitch.
        for (int i = 0; i < 6; i++) {
            tile.findViewById(R.id.minus).performClick();
        }
        assertEquals(-5, pads.padsB.get(0).getPitch());
        assertEquals(0.5f, lastRate(pads, 12), 0.001f);
        tile.findViewById(R.id.minus).performClick();
        // One more step below -5 wraps to 10, and one step above 10 wraps back to -5.
        assertEquals(10, pads.padsB.get(0).getPitch());
        assertEquals(2.0f, lastRate(pads, 12), 0.001f);
        tile.findViewById(R.id.plus).performClick();
        assertEquals(-5, pads.padsB.get(0).getPitch());
    }

    @Test
    public void aRecordedTakeIsRenderedRenamedAndOpened() throws Exception {
        DrumPadActivity pads = current = loaded(ElectroDrumActivity.class);
        SplashActivity.fullscreen_drumpad_screen = "11";
        pads.findViewById(R.id.rec).performClick();
        assertTrue(pads.mSoundPoolPadsPlayer.isRecording());
        touch(pads, 0);
        // 2.5 seconds of frames let the pad sound be written into the take before recording stops.
        frames(2500);
        pads.findViewById(R.id.rec).performClick();

        Intent opened = SplashActivityTest.nextStarted(pads);
        assertEquals(PlayMusicActivity2.class.getName(), opened.getComponent().getClassName());
        File take = new File(opened.getStringExtra("FILE_PATH"));
        // The finished take is renamed to Music_ plus digits in the creation folder, and the
        // temporary CustomRecord.wav is gone.
        assertTrue(take.getName(), take.getName().matches("Music_\\d+\\.wav"));
        assertEquals(MyHelp.getFolderPath(pads), take.getParent());
        assertFalse(new File(MyHelp.getFolderPath(pads), "CustomRecord.wav").exists());

        Drum_WavFile wav = Drum_WavFile.openWavFile(take, false);
        assertEquals(2, wav.getNumChannels());
        assertEquals(44100, wav.getSampleRate());
        assertEquals(16, wav.getValidBits());
        // 44100 * 3 / 10 = 13230 frames, so at least 0.3 s of 16-bit stereo audio at 44.1 kHz.
        assertTrue(wav.getNumFrames() >= 44100 * 3 / 10);
        // One row per channel; only the left channel is scanned for its peak.
        int[][] frames = new int[2][(int) wav.getNumFrames()];
        wav.readFrames(frames, frames[0].length);
        wav.close();
        int loudest = 0;
        for (int value : frames[0]) {
            loudest = Math.max(loudest, Math.abs(value));
        }
        // A peak above 1000, on a 16-bit scale that tops out at 32767, means the sample was mixed
        // in rather than silence written.
        assertTrue("the played pad is mixed in", loudest > 1000);
    }

    @Test
    public void aTakeWithNothingPlayedIsDropped() throws Exception {
        DrumPadActivity pads = current = loaded(ElectroDrumActivity.class);
        pads.findViewById(R.id.rec).performClick();
        idle(200);
        pads.findViewById(R.id.rec).performClick();
        File temp = new File(MyHelp.getFolderPath(pads), "CustomRecord.wav");
        // Stopping is polled up to 100 times, until the temporary file is gone and recording has
        // ended.
        for (int i = 0; i < 100 && (temp.exists() || pads.mSoundPoolPadsPlayer.isRecording()); i++) {
            idle(100);
            Thread.sleep(20);
        }
        assertFalse(pads.mSoundPoolPadsPlayer.isRecording());
        assertFalse(temp.exists());
        // An empty take opens no screen.
        assertNull(shadowOf(pads).getNextStartedActivity());
    }
}
