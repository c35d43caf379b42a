/*
 * Tests the recorder that renders timed pad events into a stereo WAV take, and the storage watcher
 * that stops a take when space runs out. `loud` writes a 16-bit, 44100 Hz sample of 4410 frames
 * (0.1 s) with every value at 30000. The first test assigns two such samples to pads, records two
 * events, stops, and waits for the save callback. That callback arrives from another thread. The
 * test then reads CustomRecord.wav back from the music folder and checks chosen frames.
 */
package com.lanbedex.electrodrumpad.drumpadssoundlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;

import com.lanbedex.electrodrumpad.activities.StartActivity;
import com.lanbedex.electrodrumpad.drumpadsconstants.FileSystemUtils;
import com.lanbedex.electrodrumpad.drumpadssoundlibrary.wavfile.Drum_WavFile;
import com.lanbedex.electrodrumpad.utils.MyHelp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class MVIDEOINC_SoundPoolRecorderTest {

    /**
     * A constant level makes every rendered frame predictable: 0 where nothing plays, 30000 for
     * one sample, and clipped for two.
     */
    private static Drum_RawSampleData loud(File dir, String name, int channels) throws Exception {
        int[][] frames = new int[channels][4410];
        for (int[] channel : frames) {
            Arrays.fill(channel, 30000);
        }
        File file = new File(dir, name);
        Drum_WavFile wav = Drum_WavFile.newWavFile(file, channels, 4410, 16, 44100);
        wav.writeFrames(frames, 4410);
        wav.close();
        return new Drum_RawSampleData(file.getAbsolutePath(), false);
    }

    @Test
    public void eventsAreRenderedAtTheirTimeMixedClippedAndLoopsRestart() throws Exception {
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        Drum_PresetConfigInfo info = new Drum_PresetConfigInfo();
        // A real preset config is needed to build the recorder, taken from the first entry of
        // "myarray" in download.json.
        info.parseFromJSONObject(new JSONObject(FileSystemUtils.readFileFromAssets(activity, "download.json"))
                .getJSONArray("myarray").getJSONObject(0));
        AtomicBoolean saved = new AtomicBoolean();
        Runnable nothing = () -> { };
        // The runnable passed just before the preset config is the one that sets `saved`. The
        // assertion below treats it as the signal that the take was offered for saving.
        MVIDEOINC_SoundPoolRecorder recorder = new MVIDEOINC_SoundPoolRecorder(activity, null, nothing, nothing,
                new Drum_BundleParameterRunnable() {
                    @Override
                    public void run() {
                    }
                }, () -> saved.set(true), new Drum_PresetConfig(info));
        File dir = activity.getFilesDir();
        // Pad 0 gets a stereo sample.
        recorder.setSample(loud(dir, "a.wav", 2), 0);
        // a mono sample plays on both channels
        recorder.setSample(loud(dir, "b.wav", 1), 1);

        recorder.startRecord(activity);
        long start = SystemClock.elapsedRealtime();
        // Both events fire 100 ms after the start, on pads 0 and 1. Only the second has its flag
        // set, and the assertions show that this is the pad that restarts.
        recorder.addRecorderEvent(new Drum_RecorderEvent(Drum_RecorderEvent.EVENT_SAMPLE_PLAY, false, start + 100, 0, 1f));
        recorder.addRecorderEvent(new Drum_RecorderEvent(Drum_RecorderEvent.EVENT_SAMPLE_PLAY, true, start + 100, 1, 1f));
        // 400 ms of looper time, so the take spans 400 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        recorder.stopRecord(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        // Saving finishes off the main thread, so the test polls for up to 200 × 20 ms.
        for (int i = 0; i < 200 && !saved.get(); i++) {
            Thread.sleep(20);
        }
        assertTrue("the take was offered for saving", saved.get());
        recorder.onDestroy();

        Drum_WavFile take = Drum_WavFile.openWavFile(new File(MyHelp.getFolderPath(activity), "CustomRecord.wav"), false);
        // 400 ms at 44100 Hz is 17640 frames.
        assertEquals(17640, take.getNumFrames());
        int[][] frames = new int[2][17640];
        take.readFrames(frames, 17640);
        take.close();
        // Events at +100 ms start at frame 4410, so the frame just before is still silent.
        assertEquals(0, frames[0][4409]);
        // both pads together clip at the 16-bit top
        assertEquals(32767, frames[0][4410]);
        // 30000 + 30000 = 60000, clipped to 32767. Frame 8819 = 4410 + 4409 is the last frame
        // where both samples still play.
        assertEquals(32767, frames[1][8819]);
        // the one-shot pad has ended; the looping one started again
        assertEquals(30000, frames[0][8820]);
        // From frame 8820 only the restarted looping pad sounds, and it still plays at the very
        // last frame.
        assertEquals(30000, frames[1][17639]);
    }

    @Test
    public void lowStorageStopsTheTakeWithAWarning() throws Exception {
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        AtomicBoolean stopped = new AtomicBoolean();
        // a storage path with no space: a missing folder reports 0 usable bytes
        new Drum_MemoryMeasuringThread(new File(activity.getFilesDir(), "missing").getPath(), activity,
                () -> stopped.set(true)).start();
        // The watcher posts its toast and the stop callback through the main looper, so the loop
        // sleeps and idles that looper for up to 100 rounds.
        for (int i = 0; i < 100 && !stopped.get(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(stopped.get());
        // The warning is the string resource for stopping on low storage.
        assertEquals(activity.getString(com.lanbedex.electrodrumpad.R.string.free_storage_low_stop),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
