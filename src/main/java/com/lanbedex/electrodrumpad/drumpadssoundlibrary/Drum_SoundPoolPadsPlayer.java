/*
 * Plays drum pad samples through one SoundPool per pad, behind a shared instance that getInstance
 * creates once. The constructor resolves each pad's sample path and, unless the version-1 flag is
 * set, fixes its WAV file. It then hands each pad's raw data to the recorder and starts an
 * asynchronous load into that pad's pool; load listeners mark pads loaded and run WAV protection
 * once every pad has reported. A background timer thread takes mMutex, the same lock playSample
 * and stopSample use, to ramp sidechain volumes on playing pads and track the sequencer step.
 * recycle releases the pools and joins the threads, after which getInstance builds a fresh player.
 */
package com.lanbedex.electrodrumpad.drumpadssoundlibrary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.lanbedex.electrodrumpad.R;

import java.io.File;
import java.util.Arrays;

public class Drum_SoundPoolPadsPlayer {

    /**
     * Set by riseError and never cleared. Once it is true, later errors show no toast and
     * isPresetLoadedCompletely reports true.
     */
    private boolean mIsErrorLoading = false;
    /**
     * Set to true the first time isPresetLoadedCompletely finds every pad loaded; that method is
     * the only place it is read.
     */
    private boolean mIsPlaying = false;

    /**
     * Per-pad flag that is true between a successful play and a stop. The timer changes volume
     * only on pads whose flag is true. The constructor replaces this array with a new one.
     */
    public boolean[] mIsSoundPlaying = new boolean[Drum_Constants.LDP_NUM_SAMPLES];
    private final int mMutedLoopStreamId = -1;
    private final int mMutedSoundId = -1;
    private final boolean mMutedSoundLoaded = false;

    public Runnable mTurnOffHighlightedByCodeRunnable;

    /**
     * Shared lock for stream and pool access by UI calls and the timer thread. Java monitors are
     * reentrant, so the nested synchronized blocks in playSample and stopSample reacquire it
     * without blocking.
     */
    public Object mMutex = new Object();

    private static Drum_SoundPoolPadsPlayer mInstance = null;
    private Drum_ProjectConfig mCurrentProjectConfig = null;
    /**
     * Added directly to the playback rate in playSample, on top of the per-pad pitch.
     */
    private float mGlobalPitch = 0.0f;

    private String mWorkingDirectory;

    // SUB-CLASSES =====================================================
    public class TimerTread extends Thread {
        /**
         * Both flags are volatile so the run loop sees changes made by finish and setPaused on
         * other threads.
         */
        volatile boolean isFinishing = false;
        volatile boolean isPaused = false;
        /**
         * Measured on the sequencer clock in ms. A value of -1 means the first sequencer tick has
         * not happened yet.
         */
        private long lastPointsUpdateTime = -1;

        /**
         * Per-pad elapsedRealtime of the last sidechain trigger. 0 means no ducking is active for
         * that pad.
         */
        long[] sidechainStart = new long[Drum_Constants.LDP_NUM_SAMPLES];

        TimerTread() {
        }

        public void finish() {
            isFinishing = true;
        }

        @Override
        public void run() {
            for (int i = 0; i < sidechainStart.length; i++) {
                sidechainStart[i] = 0;
            }
            // Starts at -1 so that the first computed step always counts as a change.
            int lastPointUpdatedIndex = -1;
            int numPointsUpdatesCounter = 0;
            // Runs until finish() sets isFinishing; after the loop ends, the thread logs and
            // exits.
            while (!isFinishing) {
                if (isPaused) {
                    try {
                        // While paused, the loop wakes every 500 ms to check the flags, so resume
                        // or finish can take up to half a second to be noticed.
                        Thread.sleep(500, 0);
                    } catch (InterruptedException e) {
                    }
                    continue;
                } // else

                long now = SystemClock.elapsedRealtime();


                synchronized (mMutex) {

                    // Process sidechains here.
                    final int attack = mPresetConfig.getSidechainAttack();
                    final int release = mPresetConfig.getSidechainRelease();
                    final int skcLevel = mPresetConfig.getSidechainLevel();
                    for (int i = 0; i < Drum_Constants.LDP_NUM_SAMPLES; i++) {
                        if (sidechainStart[i] != 0) {
                            // Volume falls linearly from 1 to the level during the attack, then
                            // rises back to 1 during the release. Example with attack 100, release
                            // 200 and level 40: at 50 ms the volume is 1 - 0.5*0.6 = 0.7, at 200
                            // ms it is 0.4 + 0.5*0.6 = 0.7, and at 300 ms or later the envelope
                            // ends. An attack or release of 0 never reaches its division, because
                            // that branch's time test then fails.
                            long timeFromStart = Math.abs(now - sidechainStart[i]);
                            float masterVolume = 1.0f;
                            if (timeFromStart < attack) {
                                masterVolume *= 1 - ((float) timeFromStart / attack)
                                        * (1 - ((float) skcLevel / 100f));
                            } else if (timeFromStart < attack + release) {
                                masterVolume *= ((float) skcLevel / 100f)
                                        + ((float) (timeFromStart - attack) / release)
                                        * (1 - ((float) skcLevel / 100f));
                            } else {
                                // Clearing the start time ends ducking for the pad. Volume 1 is
                                // still written once, which restores full level.
                                sidechainStart[i] = 0;
                                masterVolume = 1.0f;
                            }
                            // Update volume
                            if (mSoundPools[i] != null && mIsSoundPlaying[i])
                                mSoundPools[i].setVolume(mStreamIds[i], masterVolume, masterVolume);
                        }
                    }

                    // Set points if is sequencer sample
                    if (mSequencerData.isSoundPoolSequence()) {
                        final int events = Drum_Constants.LDP_NUM_POINTS_SEQUENCER;
                        long sequencerPosition =
                                Math.abs(SystemClock.elapsedRealtime() - mSequencerData.getInitTime());
                        if (lastPointsUpdateTime == -1)
                            lastPointsUpdateTime = sequencerPosition;
                        // Step length in ms, truncated to a long: 120/bpm/8*1000. At 120 bpm a
                        // step is 125 ms; at 100 bpm it is 150 ms.
                        long realTimeSequencer =
                                (long) (120f / mPresetConfig.getBpm() / 8f * 1000f);
                        // Step index wraps at the sequencer length. Example: 1000 ms at 125 ms per
                        // step gives step 8, modulo events.
                        int currentPointIndex = (int) ((sequencerPosition / realTimeSequencer) % events);
                        // The highlight-off callback runs once about three quarters of a step has
                        // passed since its last run. At 125 ms steps that threshold is 125*3/4 =
                        // 93 ms in integer math.
                        if (sequencerPosition - lastPointsUpdateTime > (realTimeSequencer * 3 / 4)) {
                            if (mTurnOffHighlightedByCodeRunnable != null)
                                mTurnOffHighlightedByCodeRunnable.run();
                            lastPointsUpdateTime = sequencerPosition;
                        }

                        // A step change is detected whenever the computed index differs from the
                        // last one seen on this thread.
                        if (lastPointUpdatedIndex != currentPointIndex) {
                            // Check for missed steps: (because if timer is low accuracy, or
                            // can tick sometimes quite late by timertasks...)
                            if (currentPointIndex - lastPointUpdatedIndex != 1)
                                if (currentPointIndex == 0)
                                    lastPointUpdatedIndex = events - 1;

                            numPointsUpdatesCounter++;
                            if (numPointsUpdatesCounter >= events) {
                                numPointsUpdatesCounter = 0;
                            }
                            lastPointUpdatedIndex = currentPointIndex;
                        }
                    }
                }
            }
            Log.d("TimerThread", "Timer thread is finishing");
        }

        /**
         * Re-triggering a pad that is already ducking restarts its envelope from the attack.
         * padIndex is 0-based.
         */
        public void setSidechainStart(int padIndex) {
            synchronized (mMutex) {
                sidechainStart[padIndex] = SystemClock.elapsedRealtime();
            }
        }

        public void setPaused(boolean pause) {
            isPaused = pause;
        }
    }
    // =================================================================

    // SUB-CLASS
    private MVIDEOINC_SoundPoolRecorder mSoundPoolRecorder;

    // RUNNABLES
    public Drum_BundleParameterRunnable mUpdatePatternPointsRunnable;

    // ARRAYS
    private int[] mPitchValue;

    private final int[] mSoundIds;
    public boolean[] mSoundLoaded;
    public SoundPool[] mSoundPools;
    public int[] mStreamIds;

    private String mSdCardPath;

    public Drum_SequencerData mSequencerData;

    private TimerTread mTimerThread;

    public Drum_PresetConfig mPresetConfig;

    private int numSamples = 0;

    /**
     * Allocates the per-pad arrays and an unstarted timer thread only, with no pools, preset or
     * recorder.
     */
    private Drum_SoundPoolPadsPlayer() {
        mSoundIds = new int[Drum_Constants.LDP_NUM_SAMPLES];
        mSoundLoaded = new boolean[Drum_Constants.LDP_NUM_SAMPLES];
        mSoundPools = new SoundPool[Drum_Constants.LDP_NUM_SAMPLES];
        mStreamIds = new int[Drum_Constants.LDP_NUM_SAMPLES];
        mTimerThread = new TimerTread();
    }

    /**
     * Returns the shared player, creating it on the first call. Creation initializes
     * sound variables and pools and then starts the timer thread.
     */
    public static Drum_SoundPoolPadsPlayer getInstance(
            final String workingDirectory,
            final String recordDirectory,
            final Drum_SequencerData seqData, final Runnable startRecordingCallback,
            final Runnable stopRecordingCallback,
            final Drum_BundleParameterRunnable updatePatternPointsRunnable,
            final Runnable turnOffHighlightedRunnable,
            final Drum_PresetConfigInfo presetInfo, final Drum_ProjectConfig projectConfig,
            final Activity act, String samplesPath) {

        // Only the first call uses its arguments. Every later call returns the existing player and
        // ignores what it is given, until recycle clears mInstance.
        if (mInstance == null) {
            mInstance = new Drum_SoundPoolPadsPlayer(
                    workingDirectory,
                    recordDirectory,
                    seqData,
                    startRecordingCallback,
                    stopRecordingCallback,
                    updatePatternPointsRunnable,
                    turnOffHighlightedRunnable,
                    presetInfo,
                    projectConfig,
                    act,
                    samplesPath);
        }
        return mInstance;
    }

    ProgressDialog progress;
    /**
     * Kept so that startRecording can pass it to the recorder.
     */
    Activity act;

    /**
     * When true, the recorder path is not prefixed with the SD card path, only LDP_NUM_SAMPLES_V1
     * pads are loaded, and WAV fixing and protection are skipped.
     */
    public static boolean useVersion1PresetConfig = false;

    private Drum_SoundPoolPadsPlayer(final String workingDirectory,
                                     final String recordPath,
                                     final Drum_SequencerData seqData,
                                     final Runnable startRecordingCallback,
                                     final Runnable stopRecordingCallback,
                                     final Drum_BundleParameterRunnable updatePatternPointsRunnable,
                                     final Runnable turnOffHighlightedRunnable,
                                     final Drum_PresetConfigInfo presetInfo,
                                     final Drum_ProjectConfig projectConfig,
                                     final Activity act,
                                     final String samplesPath) {

        mIsSoundPlaying = new boolean[Drum_Constants.LDP_NUM_SAMPLES];
        mSequencerData = seqData;

        mIsErrorLoading = false;

        mWorkingDirectory = workingDirectory;
        mLoadedPresetName = presetInfo.getName();
        this.act = act;

        mSoundIds = new int[Drum_Constants.LDP_NUM_SAMPLES];
        mSoundLoaded = new boolean[Drum_Constants.LDP_NUM_SAMPLES];
        mSoundPools = new SoundPool[Drum_Constants.LDP_NUM_SAMPLES];
        mStreamIds = new int[Drum_Constants.LDP_NUM_SAMPLES];
        mTimerThread = new TimerTread();

        for (int i = 0; i < Drum_Constants.LDP_NUM_SAMPLES; i++) {
            // Each pad gets its own pool allowing up to 24 simultaneous streams on the music
            // stream.
            mSoundPools[i] = new SoundPool(24, AudioManager.STREAM_MUSIC, 1);
            mIsSoundPlaying[i] = false;
            final SoundPool.OnLoadCompleteListener listener =
                    new SoundPool.OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(SoundPool soundPool, int sampleId,
                                                   int status) {
                            if (mSoundPools != null) {
                                // Finds which pad owns the calling pool by identity. If no pool
                                // matches, loadedId stays 0.
                                int loadedId = 0;
                                for (int i = 0; i < mSoundPools.length; i++) {
                                    if (mSoundPools[i] == soundPool) {
                                        loadedId = i;
                                    }
                                }
                                // A non-zero status means the load failed. The pad is still marked
                                // loaded below, so the completion check can finish either way.
                                if (status != 0) {
                                    Log.e("DP24", "Something went wrong loading sample id "
                                            + sampleId + " status: " + status);
                                    riseError(act.getString(R.string.error_loading_preset), act);
                                } else {
                                    Log.d("DP24", "PADSAPP_SoundPoolPadsPlayer: "
                                            + "Sample " + loadedId + " loaded successfully");
                                }
                                mSoundLoaded[loadedId] = true;

                                // Protecting WAV changes
                                if (isPresetLoadedCompletely()) {
                                    for (int i = 0; i < Drum_Constants.LDP_NUM_SAMPLES; i++) {
                                        String localPath =
                                                getSamplePathAndLink(samplesPath, mPresetConfig
                                                        .getPadsInfoArray()[i], i, projectConfig)[0];
                                        if (!useVersion1PresetConfig)
                                            protectWavFile(localPath, act);
                                    }
                                }
                            }
                        }
                    };
            mSoundPools[i].setOnLoadCompleteListener(listener);
        }
        mSdCardPath = Drum_MemoryStorage.getSdCardPath();

        // Check for sdcard existence
        if (!Drum_MemoryStorage.isAvailable()) {
            Log.e("PADSAPP_PadsPlayer", "Error: SD card is not available");
            riseError(act.getString(R.string.error_loading_preset), act);
        }

        mPresetConfig = new Drum_PresetConfig(presetInfo);
        if (useVersion1PresetConfig) {
            mSoundPoolRecorder = new MVIDEOINC_SoundPoolRecorder(act, recordPath,
                    startRecordingCallback, stopRecordingCallback, updatePatternPointsRunnable,
                    turnOffHighlightedRunnable, mPresetConfig);
        } else { // Version 2
            mSoundPoolRecorder = new MVIDEOINC_SoundPoolRecorder(act, mSdCardPath +
                    recordPath, startRecordingCallback, stopRecordingCallback,
                    updatePatternPointsRunnable, turnOffHighlightedRunnable, mPresetConfig);
        }
        numSamples = Drum_Constants.LDP_NUM_SAMPLES;
        if (useVersion1PresetConfig)
            numSamples = Drum_Constants.LDP_NUM_SAMPLES_V1;
        // First pass: each file is fixed before Drum_RawSampleData reads it, so the recorder and
        // the later pool load both see the fixed file. Each raw data object is closed right after
        // the recorder takes it.
        for (int i = 0; i < numSamples; i++) {
            String localPath =
                    getSamplePathAndLink(samplesPath, mPresetConfig.getPadsInfoArray()[i], i, projectConfig)[0];
            Log.e("Loading file: " + localPath, "false");
            if (!useVersion1PresetConfig)
                fixWavFile(localPath, act);
            Drum_RawSampleData rawSampleData =
                    new Drum_RawSampleData(localPath, false);
            mSoundPoolRecorder.setSample(rawSampleData, i);
            rawSampleData.close();
        }
        // Finally load pads.
        for (int i = 0; i < numSamples; i++) {
            mSoundIds[i] =
                    mSoundPools[i].load(getSamplePathAndLink(
                            samplesPath, mPresetConfig.getPadsInfoArray()[i], i, projectConfig)[0], 1);
            // A stream id of -1 makes stopSample skip the pool stop for a pad that has never
            // played.
            mStreamIds[i] = -1; // Start muted
        }

        mPitchValue = new int[Drum_Constants.LDP_NUM_SAMPLES];
        Arrays.fill(mPitchValue, 0);
        //====================================================
        // Apply preset config (parameters from preset)
        //====================================================
        if (projectConfig != null) {
            // In each project array, -100 means "keep the preset value". Array positions map to
            // pad indices.
            for (int i = 0; i < projectConfig.getPitches().length; i++) {
                if (projectConfig.getPitches()[i] != -100) {
                    mPitchValue[i] = projectConfig.getPitches()[i];
                }
            }
            for (int i = 0; i < projectConfig.getLoopModes().length; i++) {
                if (projectConfig.getLoopModes()[i] != -100) {
                    mPresetConfig.getPadsInfoArray()[i]
                            .setLoop(projectConfig.getLoopModes()[i] == 1);
                }
            }
            for (int i = 0; i < projectConfig.getGroups().length; i++) {
                if (projectConfig.getGroups()[i] != -100) {
                    mPresetConfig.getPadsInfoArray()[i]
                            .setGroup(projectConfig.getGroups()[i]);
                }
            }
            for (int i = 0; i < projectConfig.getPlayModes().length; i++) {
                if (projectConfig.getPlayModes()[i] != -100) {
                    mPresetConfig.getPadsInfoArray()[i]
                            .setPlayFully(projectConfig.getPlayModes()[i] == 1);
                }
            }
            //====================================================
            // Apply new colors
            for (int i = 0; i < projectConfig.getColors().length; i++) {
                if (projectConfig.getColors()[i] != null) {
                    mPresetConfig.getPadsInfoArray()[i].setPadColor(projectConfig.getColors()[i]);
                }
            }
            // Stays null when no project is given. restorePitch then does nothing and
            // getCurrentProjectConfig returns null.
            mCurrentProjectConfig = projectConfig;
        }
        // Started last, because run reads mPresetConfig and mSequencerData, which must already be
        // set.
        mTimerThread.start();
    }

    /**
     * Returns {path, link}, choosing in this order. First, a project sample path gives
     * samplesPath/projectName/file with a null link; for example, "/s", "P" and "kick.wav" give
     * "/s/P/kick.wav". Otherwise a project link, or else the pad's file name, is appended to the
     * working directory with no separator added.
     */
    public String[] getSamplePathAndLink(String samplesPath, Drum_PadInfo padInfo, int samplePos,
                                         Drum_ProjectConfig projectConfig) {
        String localSamplePath;
        String localLink;
        if (projectConfig != null && projectConfig.getSamplePaths()[samplePos] != null) {
            localSamplePath = samplesPath + "/" + projectConfig.mProjectName
                    + "/" + projectConfig.getSamplePaths()[samplePos];
            localLink = null;
        } else {
            if (projectConfig != null && projectConfig.getSampleLinks()[samplePos] != null) {
                localLink = projectConfig.getSampleLinks()[samplePos];
                localSamplePath = getWorkingDirectory() + localLink;
            } else {
                localLink = padInfo.getFileName();
                localSamplePath = getWorkingDirectory() + localLink;
            }
        }
        return new String[]{localSamplePath, localLink};
    }

    public Drum_ProjectConfig getCurrentProjectConfig() {
        return mCurrentProjectConfig;
    }

    /**
     * Posts the toast to the UI thread because callers include SoundPool load callbacks. Only the
     * first error shows a toast; the flag is set every time.
     */
    public void riseError(final String msg, final Activity act) {
        if (!mIsErrorLoading)
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(act, msg, Toast.LENGTH_LONG).show();
                }
            });
        mIsErrorLoading = true;
    }

    /**
     * Returns false while any pad is still unloaded, and true after an error or once all pads are
     * loaded. The first true result also sets mIsPlaying.
     */
    public boolean isPresetLoadedCompletely() {
        if (mIsErrorLoading) {
            // Just return so as to not annoy it
            return true;
        }
        for (boolean soundLoaded : mSoundLoaded) {
            if (!soundLoaded)
                return false;
        }
        if (mIsPlaying) {
            return true;
        } else {
            mIsPlaying = true;
        }
        return true;
    }

    private void fixWavFile(String path, final Activity act) {
        if (!Drum_WavFileUtils.fixWavFile(path)) {
            riseError(act.getString(R.string.error_loading_preset), act);
        }
    }

    public void protectWavFile(String path, final Activity act) {
        if (!Drum_WavFileUtils.protectWavFile(path))
            riseError(act.getString(R.string.error_loading_preset), act);
    }

    public void setUpdatePatternPointsRunnable(Drum_BundleParameterRunnable updatePatternPointsRunnable,
                                               Runnable turnOffHighlightedRunnable) {
        mUpdatePatternPointsRunnable = updatePatternPointsRunnable;
        mTurnOffHighlightedByCodeRunnable = turnOffHighlightedRunnable;
    }

    /**
     * Linear search over the pads in index order; the first pad whose sound id matches wins, and
     * -1 means none matched.
     */
    private int getIndexBySampleId(int sampleId) {
        for (int i = 0; i < Drum_Constants.LDP_NUM_SAMPLES; i++) {
            if (mSoundIds[i] == sampleId)
                return i;
        }
        return -1;
    }

    // === Methods to help in recording process ===

    public File getTempRecordFile() {
        return mSoundPoolRecorder.getTempRecordFile();
    }

    public String getRecordDirectoryPath() {
        return mSoundPoolRecorder.getRecordDirectoryPath();
    }

    // === Methods called from UI ===

    public void setPitch(int padIndex, int pitch) {
        // The value is in tenths of playback rate: playSample divides it by 10 before adding 1.
        mPitchValue[padIndex] = pitch;
    }

    /**
     * Clears both the per-pad pitches and the global pitch.
     */
    public void resetPitch() {
        for (int i = 0; i < mPitchValue.length; i++) mPitchValue[i] = 0;
        setGlobalPitch(0.0f);
    }

    public int getPitch(int padIndex) {
        return mPitchValue[padIndex];
    }

    /**
     * fromReal selects looping forever (-1) or a single play (0). The whole body holds mMutex, so
     * the timer cannot change volumes in the middle of a restart.
     */
    public void playSample(int mId, boolean fromReal) {
        synchronized (mMutex) {
            // Passing true bypasses the play-fully exemption, so any current stream is always
            // stopped. False comes back only for an unloaded pad, and then nothing is played.
            boolean stopSuccess = stopSample(mId, true);
            if (!stopSuccess) {
                return;
            }
            int loopFlag = fromReal ? -1 : 0; // -1 means loop
            float veffect = 1.0f;

            int padIndex = mId;

            // Pitch
            float speedValue = ((float) mPitchValue[mId] / 10);
            speedValue *= 1f;
            speedValue += 1f;
            speedValue += mGlobalPitch * 1.0f;
            if (speedValue > 2.0f)
                speedValue = 2.0f;
            if (speedValue < 0.5f)
                speedValue = 0.5f;
            final float speedFx = speedValue;

            synchronized (mMutex) {
                try {
                    mStreamIds[mId] = mSoundPools[mId].play(mSoundIds[mId], 0.99f * veffect,
                            0.99f * veffect, 1, loopFlag, speedFx);
                    // The timer applies sidechain volumes only to playing pads.
                    mIsSoundPlaying[mId] = true;
                } catch (Exception e) {
                    // If play throws, the error is printed and the pad is not flagged as playing.
                    e.printStackTrace();
                }
            }
            // Is a sidechain associated to this sample?
            int[] sidechainIds = mPresetConfig.getPadsInfoArray()[mId].getSidechain();
            for (int i = 0; i < sidechainIds.length; i++) {
                if (sidechainIds[i] != -1) {
                    mTimerThread.setSidechainStart(sidechainIds[i] - 1);
                }
            }
            // Event type 1 = play
            mSoundPoolRecorder.addRecorderEvent(new Drum_RecorderEvent(1,
                    (loopFlag == -1),
                    SystemClock.elapsedRealtime(), padIndex, speedFx));
            // Pads sharing this pad's non-zero group are stopped after it starts, and each of
            // those stops also logs a stop event. Group 0 means no group.
            final int group = mPresetConfig.getPadsInfoArray()[padIndex].getGroup();
            for (int i = 0; i < numSamples; i++) {
                if (i == padIndex) {
                }
                else {
                    if (group == mPresetConfig.getPadsInfoArray()[i].getGroup() &&
                            group != 0) {
                        stopSample(i, true);
                    }
                }
            }
        }
    }

    /**
     * Stops the pad's stream whatever its play-fully setting and logs no recorder event. It
     * returns false only when the pad is not yet loaded.
     */
    public boolean stopOnPos(int mId, boolean pause) {
        if (!mSoundLoaded[mId]) {
            Log.e("AAA", "Sample mId " + mId + " is not ready to play yet!");
            return false;
        }
        mSoundPools[mId].stop(mStreamIds[mId]);
        mIsSoundPlaying[mId] = false;
        return true;
    }

    /**
     * When shouldContinuePlaying is false, a play-fully pad that does not loop keeps sounding and
     * returns true without logging. In every other loaded case, any existing stream is stopped and
     * a stop event is logged, even if no stream had started.
     */
    public boolean stopSample(int mId, boolean shouldContinuePlaying) {
        if (!mSoundLoaded[mId]) {
            Log.e("AAA", "Sample mId " + mId + " is not ready to play yet!");
            return false;
        }
        if (mPresetConfig.getPadsInfoArray()[mId].getPlayFully() && !shouldContinuePlaying &&
                !mPresetConfig.getPadsInfoArray()[mId].getLoop()) {
            return true;
        }
        if (mStreamIds[mId] != -1) {
            synchronized (mMutex) {
                mSoundPools[mId].stop(mStreamIds[mId]);
                mIsSoundPlaying[mId] = false;
            }
        }
        // Event type 2 = stop
        mSoundPoolRecorder.addRecorderEvent(new Drum_RecorderEvent(2,
                false, SystemClock.elapsedRealtime(), mId, 1.0f));
        return true;
    }

    // === Methods called from Activity === //

    public void onPause() {
        // Pauses the timer first, then auto-pauses every pool; exceptions from individual pools
        // are ignored.
        synchronized (mMutex) {
            if (mTimerThread != null) {
                mTimerThread.setPaused(true);
            }
            for (int i = 0; i < Drum_Constants.LDP_NUM_SAMPLES; i++) {
                try {
                    mSoundPools[i].autoPause();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Clears the timer's pause flag; its loop notices within its 500 ms sleep.
     */
    public void onResume() {
        synchronized (mMutex) {
            if (mTimerThread != null) {
                mTimerThread.setPaused(false);
            }
            for (int i = 0; i < Drum_Constants.LDP_NUM_SAMPLES; i++) {
            }
        }
    }

    // === TRANSPORT CONTROLS ===


    public void startRecording() {
        mSoundPoolRecorder.startRecord(act);
    }

    public void stopRecording(boolean save) {
        mSoundPoolRecorder.stopRecord(save);
    }

    public boolean isRecording() {
        // Reports recording while the recorder's stopped flag is false.
        return !mSoundPoolRecorder.mIsStopped;
    }

    // =========

    public int getPadColor(int padIndex) {
        return mPresetConfig.getPadColor(padIndex);
    }

    public void recycle() {
        // The instance is cleared first so the next getInstance() builds a new player. Pool
        // entries are released and nulled under mMutex while the timer may still run, and its null
        // check then skips them. The arrays themselves are nulled only after join(), so the thread
        // never reads a null array.
        mInstance = null;
        synchronized (mMutex) {
            for (int i = 0; i < Drum_Constants.LDP_NUM_SAMPLES; i++) {
                mSoundPools[i].release();
                mSoundPools[i] = null;
            }
        }
        // join waits for both the timer and the recorder threads to end before their fields are
        // cleared. If the wait is interrupted, the exception is printed and the fields are still
        // nulled.
        mTimerThread.finish();
        mSoundPoolRecorder.onDestroy();
        try {
            mTimerThread.join();
            mSoundPoolRecorder.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mSoundPools = null;
        mSoundPoolRecorder = null;
        mUpdatePatternPointsRunnable = null;
        mTurnOffHighlightedByCodeRunnable = null;
        mTimerThread = null;
        mCurrentProjectConfig = null;
    }

    public Drum_SequencerData getSequencerData() {
        return mSequencerData;
    }

    public Drum_PresetConfig getPresetConfig() {
        return mPresetConfig;
    }

    public void setGlobalPitch(float pitch) {
        mGlobalPitch = pitch;
    }

    public float getGlobalPitch() {
        return mGlobalPitch;
    }

    public void replaceSound(final int mId, final String soundPath, final Runnable onLoaded) {
        Log.d("DP24", "Replacing sound " + mId + " with: " + soundPath);
        final boolean protectChanges = Drum_WavFileUtils.hasWavFileProtection(soundPath);
        // As in the constructor, a protected file is fixed before the recorder reads it.
        if (protectChanges)
            Drum_WavFileUtils.fixWavFile(soundPath);
        Drum_RawSampleData rawSampleData =
                new Drum_RawSampleData(soundPath, false);
        mSoundPoolRecorder.setSample(rawSampleData, mId);
        rawSampleData.close();

        // The old pool is released and replaced by a new pool with a single stream, so any stream
        // id this pad held came from the released pool.
        mSoundPools[mId].release();
        mIsSoundPlaying[mId] = false;
        mSoundPools[mId] = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        final SoundPool.OnLoadCompleteListener listener =
                new SoundPool.OnLoadCompleteListener() {
                    // Runs regardless of load status: it re-protects the file if it was protected,
                    // then calls onLoaded.
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        if (protectChanges)
                            Drum_WavFileUtils.protectWavFile(soundPath);
                        onLoaded.run();
                    }
                };
        mSoundPools[mId].setOnLoadCompleteListener(listener);
        // The file goes through fixWavFile again before loading. If that fails, onLoaded runs at
        // once and nothing is loaded into the new pool.
        if (protectChanges) {
            if (!Drum_WavFileUtils.fixWavFile(soundPath)) {
                onLoaded.run();
                return;
            }
        }
        mSoundIds[mId] = mSoundPools[mId].load(soundPath, 1);
    }

    /**
     * Reapplies the project's pitches. Pads marked -100 keep their current value, and the global
     * pitch is left unchanged.
     */
    public void restorePitch() {
        if (mCurrentProjectConfig != null) {
            for (int i = 0; i < mCurrentProjectConfig.getPitches().length; i++) {
                if (mCurrentProjectConfig.getPitches()[i] != -100) {
                    setPitch(i, mCurrentProjectConfig.getPitches()[i]);
                }
            }
        }
    }

    public String getWorkingDirectory() {
        return mWorkingDirectory;
    }

    public Drum_RawSampleData getRecorderSampleData(int padIndex) {
        return mSoundPoolRecorder.getSample(padIndex);
    }

    /**
     * Uses the same precedence as getSamplePathAndLink but returns only the file path.
     */
    public String getPathForSample(String samplesPath, int i,
                                   Drum_ProjectConfig projectConfig) {
        return getSamplePathAndLink(samplesPath, mPresetConfig.getPadsInfoArray()[i], i,
                projectConfig)[0];
    }

    /**
     * Set once in the constructor from the preset info's name.
     */
    private String mLoadedPresetName;

    public String getLoadedPresetName() {
        return mLoadedPresetName;
    }
}
