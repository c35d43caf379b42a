/*
 * Renders a live pad performance offline into a stereo 16-bit WAV file on its own thread. Callers
 * queue timestamped play, stop and finish events through addRecorderEvent. The thread advances a
 * virtual clock one millisecond at a time while it trails the real clock, and at each step it
 * applies the events due at that millisecond and mixes the playing samples into frames. A finish
 * event patches the header sizes, deletes the file if nothing was played, and runs the UI
 * callbacks. startRecord must be called, and samples set with setSample, before events arrive.
 */
package com.lanbedex.electrodrumpad.drumpadssoundlibrary;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import com.lanbedex.electrodrumpad.drumpadssoundlibrary.wavfile.Drum_WavFile;
import com.lanbedex.electrodrumpad.utils.MyHelp;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.LinkedList;

/**
 * The event queue and mStopImmediate are guarded by mRecorderEventsMutex, and the thread's sleep
 * and wake-up by mMutex. The caller and the recorder thread share the other fields without a lock.
 */
public class MVIDEOINC_SoundPoolRecorder extends Thread {
    public static final String TEMP_FILE_NAME = "/CustomRecord.wav";
	
	/**
	 * Kept in time order by the caller; only the head is compared with the current millisecond.
	 */
	LinkedList<Drum_RecorderEvent> mRecorderEvents;

    /**
     * Becomes true on the first play event; without it the finished file is deleted instead of
     * offered for saving.
     */
    boolean hasProcessedPlayback = false;

    long mFinishTime = 0;
    /**
     * Total frames written so far, used to size the data chunk when the file is closed.
     */
    long mFrameProgress = 0;
    Runnable mHideWaitPanel = null;
    boolean mIsDestroying = false;
    boolean mIsStopped = true;
    final Object mMutex = new Object();
    Drum_PresetConfig mPresetConfig = null;
	
	/**
	 * Virtual clock in elapsedRealtime milliseconds; it starts at mRecStartTime and is advanced
	 * only by the recorder thread.
	 */
	long mProgressTime = 0;
	long mRecStartTime = 0;
    final Object mRecorderEventsMutex = new Object();

	Drum_SampleState[] mSampleStates = new Drum_SampleState[Drum_Constants.LDP_NUM_SAMPLES];
    Drum_RawSampleData[] mSamples = new Drum_RawSampleData[Drum_Constants.LDP_NUM_SAMPLES];
    /**
     * Set by the caller and applied by the recorder thread in run, since the thread changes its
     * own priority.
     */
    private volatile boolean mSetMinPriority = false;
    private volatile boolean mSetNormalPriority = false;

    Runnable mShowSaveDialogRunnable = null;
	Runnable mShowWaitPanel = null;
    String mRecordsDirectory;
	
	/**
	 * Per sample, the millisecond at which its ducking was triggered by another pad, or 0 while no
	 * ducking is active.
	 */
	long[] mSidechainStart = new long[Drum_Constants.LDP_NUM_SAMPLES];
	Activity mActivity;
    boolean mStopImmediate = false;
    Drum_BundleParameterRunnable mUpdateWaitPanel = null;
    Drum_WavFile mWavFile = null;

    public MVIDEOINC_SoundPoolRecorder(Activity activity, String recordsDirectory, Runnable showWaitPanel, Runnable hideWaitPanel, Drum_BundleParameterRunnable updateWaitPanel, Runnable runnableShowSaveDialog, Drum_PresetConfig presetConfig) {
        // The thread starts before the fields are assigned; run() first blocks on mMutex until
        // startRecord or onDestroy notifies, unless one of them already ran.
        start();

        mRecordsDirectory = MyHelp.getFolderPath(activity);

        mShowWaitPanel = showWaitPanel;
        mHideWaitPanel = hideWaitPanel;
        mUpdateWaitPanel = updateWaitPanel;

        mPresetConfig = presetConfig;
        mShowSaveDialogRunnable = runnableShowSaveDialog;
    }
	
	/**
	 * Resets the clocks, sample states and event queue, creates the temporary WAV file, and wakes
	 * the waiting thread. The file is sized for four hours of stereo frames; an open failure is
	 * only printed, leaving mWavFile at its previous value.
	 */
	public void startRecord(Activity activity)
    {
        mSetMinPriority = true;

        hasProcessedPlayback = false;
		
		mRecStartTime = SystemClock.elapsedRealtime();
        mProgressTime = mRecStartTime;
		mFrameProgress = 0;
		mFinishTime = 0;
		
		mIsStopped = false;
        mStopImmediate = false;
		
		for (int i = 0; i < Drum_Constants.LDP_NUM_SAMPLES; i++) {
            mSampleStates[i] = new Drum_SampleState();
        }
		
		mRecorderEvents = new LinkedList<Drum_RecorderEvent>();

        try {
            mWavFile = Drum_WavFile.newWavFile(new File(MyHelp.getFolderPath(activity) + TEMP_FILE_NAME), 2, 3600 * 4 * Drum_Constants.LDP_SAMPLE_RATE, 16, Drum_Constants.LDP_SAMPLE_RATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        synchronized (mMutex) {
            mMutex.notify();
        }
    }
	
	/**
	 * Sets the flag under the lock before notifying, so that run either sees it before waiting or
	 * is woken afterwards and leaves its loop.
	 */
	public void onDestroy() {
        synchronized (mMutex) {
            mIsDestroying = true;
        }

        synchronized (mMutex) {
            mMutex.notify();
        }

		if (!mIsStopped)
        {
			stopRecord(true);
        }
	}

    /**
     * An immediate stop ends recording at the thread's next step and drops any queued events. A
     * normal stop queues a finish event at the current time, so the events already queued are
     * rendered first. It also raises the thread's priority so that the remaining backlog is
     * processed sooner.
     */
    public void stopRecord(boolean immediate) {
        if (!mIsStopped)
        {
            if (immediate) {
                synchronized (mRecorderEventsMutex){
                    mStopImmediate = true;
                }
            }
            else {
                mFinishTime = SystemClock.elapsedRealtime();
                addRecorderEvent(new Drum_RecorderEvent(3, false, SystemClock.elapsedRealtime(), 0, 1.0f));

                mSetNormalPriority = true;
                mShowWaitPanel.run();
            }

            Log.d("Recorder", "Processed " + (mProgressTime - mRecStartTime) + " ms");
        }
    }
	
	/**
	 * Pads to an even frame count, closes the WAV writer, then patches the RIFF chunk size at
	 * offset 4 and the data chunk size at offset 40. For example, 441 frames are padded to 442,
	 * giving 442 × 2 channels × 2 bytes = 1768 data bytes and a RIFF size of 1768 + 36 = 1804.
	 */
	private void stopAndWriteWavFile() {
        try {
            if (mFrameProgress % 2 != 0) {
                int[][] endMonoFrames = new int[2][1];
                endMonoFrames[0][0] = 0;
                endMonoFrames[1][0] = 0;

                try {
                    mWavFile.writeFrames(endMonoFrames, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mFrameProgress++;
            }

            mWavFile.close();

            // Change 0x00000004 : overall file size - 8 bytes
            // Change 0x00000028 : Subchunk2Size - 4 bytes
            long fileSize = mFrameProgress * 2 * 2;

            byte[] data = new byte[4];
            int pos = 0;
            long shiftedFileSize;

            // Change Chunk size
            shiftedFileSize = (long) fileSize + 36;

            // Both size fields are 4-byte little-endian values, so the same buffer is reused for
            // each write.
            Drum_WavFile.putLE(shiftedFileSize, data, pos, 4);

            RandomAccessFile ra = new RandomAccessFile(mRecordsDirectory + "/CustomRecord.wav", "rw");
            ra.seek(4); // skip RIFF part
            ra.write(data);

            // Change Subchunk size
            Drum_WavFile.putLE(fileSize, data, pos, 4);

            ra.seek(40);
            ra.write(data);

            ra.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        File file = new File(mRecordsDirectory + "/CustomRecord.wav");

        // Runs on the recorder thread, so both callbacks are invoked from that thread.
        if (!hasProcessedPlayback) {
            file.delete();
            Log.d("SPRecorder", "file deleted - no audio data");
        } else {
            if (file.exists()) {
                // Trigger save record dialog
                mShowSaveDialogRunnable.run();
            }
        }

        mHideWaitPanel.run();
    }
	
	public File getTempRecordFile() {
		return new File(mRecordsDirectory + TEMP_FILE_NAME);
	}
	
	public String getRecordDirectoryPath() {
		return mRecordsDirectory;
	}
	
	public void setSample(Drum_RawSampleData sdata, int pos) {
        mSamples[pos] = sdata;
    }
	
	public Drum_RawSampleData getSample(int pos) {
        return mSamples[pos];
    }

    /**
     * Events sent before startRecord or after stopping are dropped.
     */
    public void addRecorderEvent(Drum_RecorderEvent event){
        if (!mIsStopped) {
            synchronized (mRecorderEventsMutex) {
                mRecorderEvents.add(event);
            }
        }
    }

    @Override
    public void run() {
        // Recording starts at minimum priority so that offline mixing yields to live playback.
        setPriority(MIN_PRIORITY);

        try {
            synchronized (mMutex) {
                // A start or destroy that came before this point has already notified.
                if (mIsStopped && !mIsDestroying)
                    mMutex.wait();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.e("Recorder Thread", "This exceptions shouldn't have happened : " + e.getMessage());
        }

        // Each pass of the loop either renders one millisecond or blocks on mMutex until
        // startRecord or onDestroy notifies.
        while (!mIsDestroying) {
            if (!mIsStopped) {
                if (mSetNormalPriority) {
                    setPriority(Thread.NORM_PRIORITY);
                    mSetNormalPriority = false;
                }

                if (mSetMinPriority) {
                    setPriority(MIN_PRIORITY);
                    mSetMinPriority = false;
                }

                nextMillisecond();
            }
            else {
                try {
                    synchronized (mMutex) {
                        if (!mIsDestroying) {
                            mMutex.wait();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Log.e("Recorder Thread", "This exceptions shouldn't have happened : " + e.getMessage());
                }
            }
        }

        Log.d("Recorder Thread", "Recorder thread is finishing");
    }

    private void nextMillisecond() {
        // Rendering stays at least 1 ms behind the real clock, so an event stamped with the
        // current time is queued before its millisecond is processed; when it has caught up, the
        // thread sleeps 10 ms.
        if (mProgressTime >= (SystemClock.elapsedRealtime() - 1))
        {
            try {
                sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        else
        {
			// 44100 frames per second: 44 frames per millisecond, 45 every tenth millisecond
			int framesPerEvent = 44;
			if (mProgressTime % 10 == 0) {
				framesPerEvent = 45;
			}

            // Events run before any frames for this millisecond are mixed, so a sample started at
            // time t sounds from t's first frame.
            processEvents(mProgressTime);

            // Rechecked because processEvents may have stopped recording and closed the file.
            if (!mIsStopped) {
                for (int i = 0; i < framesPerEvent; i++) {
                    nextFrame(mFrameProgress + i, mProgressTime);
                }

                mProgressTime++;
                mFrameProgress += framesPerEvent;
            }

            // Progress is reported every 100 rendered milliseconds, only after a normal stop has
            // set mFinishTime. For example, with a start of 1000, a finish of 11000 and progress
            // at 6000, the value is 100 × 5000 / 10000 = 50.
            if (mProgressTime % 100 == 0 && mFinishTime != 0) {
                long startTime = mProgressTime;
                long endTime = mFinishTime;
                long startRecTime = mRecStartTime;

                Log.d("Recorder\u00A0thread", "progress time: " + mProgressTime + ", finish time: " + mFinishTime + ", start time: " + mRecStartTime);

                mUpdateWaitPanel.getBundle().clear();
                mUpdateWaitPanel.getBundle().putInt(Drum_Constants.LDP_BUNDLE_NAME_PROGRESS, (int) (100 * (((float) (startTime - startRecTime)) / (float) (endTime - startRecTime))));
                mUpdateWaitPanel.run();
            }
		}
    }

    /**
     * Mixes one stereo frame. First it ends or rewinds finished samples, then it sums each playing
     * sample's current frame, scaled by its ducking factor, and writes the clamped result. Write
     * errors are ignored.
     */
    private void nextFrame(long currentFrame, long timeMillis){
        // Stop or rewind samples that reached their end
        for (int sampleIndex = 0; sampleIndex < Drum_Constants.LDP_NUM_SAMPLES; sampleIndex++) {
            // mRate scales the read position, so a rate of 2.0 steps through the source twice as
            // fast and reaches its end in half the frames.
            float Fs_actual = mSampleStates[sampleIndex].mRate;

            // Check end of sound
            if (mSampleStates[sampleIndex].mIsPlaying
                    && (mSampleStates[sampleIndex].mCurrentFrame * Fs_actual) >= mSamples[sampleIndex].getNumFrames()) {

                if (mSampleStates[sampleIndex].mIsLoop) {
                    mSampleStates[sampleIndex].mCurrentFrame = 0;
                }
                else {
                    mSampleStates[sampleIndex].mIsPlaying = false;
                }
            }
        }

        int sum_left = 0;
        int sum_right = 0;

        int active_samples = 0;

        for (int sampleIndex = 0; sampleIndex < Drum_Constants.LDP_NUM_SAMPLES; sampleIndex++) {
            float Fs_actual = mSampleStates[sampleIndex].mRate;

            // Single sample
            if (mSampleStates[sampleIndex].mIsPlaying) {
                float sidechainCoeff = 1.0f;

				/* Sidechain */
                int attack = mPresetConfig.getSidechainAttack();
                int release = mPresetConfig.getSidechainRelease();
                int level = mPresetConfig.getSidechainLevel();

                // Ducking lowers the gain linearly to level percent over attack ms, then raises it
                // back to 1 over release ms. For example, with attack 10, release 20 and level 40,
                // the factor is 1 − 5/10 × 0.6 = 0.7 at 5 ms, and 0.4 + 10/20 × 0.6 = 0.7 at 20
                // ms.
                if (mSidechainStart[sampleIndex] != 0) {
                    long timeStart = mSidechainStart[sampleIndex];
                    long sidechainPos = timeMillis - timeStart;

                    long sidechainTime = Math.abs(sidechainPos);

                    if (sidechainTime < attack) {
                        sidechainCoeff = (float) (1.0f - ((float)sidechainTime / (float) attack * (1.0f - (float)level / 100.0f)));
                    }
                    else if (sidechainTime < attack + release) {
                        sidechainCoeff = (float) ((float)level / 100.0f + (float)(sidechainTime - attack) / (float) release * (1.0f - (float)level / 100.0f));
                    }
                    else {
                        // Disable this trigger
                        mSidechainStart[sampleIndex] = 0;
                    }
                }
				
				// Left and right come from channel rows 0 and 1 at the same rate-scaled source
				// index.
				sum_left += (int) (mSamples[sampleIndex].mRawData[0][(int)(mSampleStates[sampleIndex].mCurrentFrame * Fs_actual)] * sidechainCoeff);
                sum_right += (int) (mSamples[sampleIndex].mRawData[1][(int)(mSampleStates[sampleIndex].mCurrentFrame * Fs_actual)] * sidechainCoeff);

                active_samples++;

                mSampleStates[sampleIndex].mCurrentFrame++;
            }
        }

        int[][] monoFrames = new int[2][1];
		if (active_samples != 0)
		{
            // Sums are clamped to the signed 16-bit range; for example, 20000 + 20000 = 40000 is
            // written as 32767.
            if (sum_left > Short.MAX_VALUE) {
                sum_left = Short.MAX_VALUE;
            }

            if (sum_right > Short.MAX_VALUE) {
                sum_right = Short.MAX_VALUE;
            }

            if (sum_left < Short.MIN_VALUE) {
                sum_left = Short.MIN_VALUE;
            }

            if (sum_right < Short.MIN_VALUE) {
                sum_right = Short.MIN_VALUE;
            }

            monoFrames[0][0] = sum_left;
            monoFrames[1][0] = sum_right;
		}
		else {
			monoFrames[0][0] = 0x00;
            monoFrames[1][0] = 0x00;
		}

        try {
            mWavFile.writeFrames(monoFrames, 1);
        } catch (Exception e) { }
    }

    /**
     * Either completes an immediate stop, or removes and applies every queued event whose time
     * equals this millisecond, stopping at the first event that does not match. Event codes are 1
     * for play, 2 for stop and 3 for finish.
     */
    private void processEvents(long currentTimeMillis){
        boolean processNext = true;

        synchronized (mRecorderEventsMutex) {
            if (mStopImmediate) {
                mIsStopped = true;
                stopAndWriteWavFile();
                Log.d("Recorder thread", "Record force-completed");
            }
            else{
                while (processNext){
                    if (mRecorderEvents.size() != 0) {
                        Drum_RecorderEvent event = mRecorderEvents.get(0);
                        if (event.mTime == currentTimeMillis) {
                            mRecorderEvents.remove(0);
                            if (event.mEvent == 1) { // Play
                                hasProcessedPlayback = true;

                                mSampleStates[event.mSampleId].mIsPlaying = true;
                                mSampleStates[event.mSampleId].mIsLoop = event.mIsLoop;
                                // Restarting a sample that is already playing rewinds it to frame
                                // 0 rather than layering a second copy.
                                mSampleStates[event.mSampleId].mCurrentFrame = 0;
                                mSampleStates[event.mSampleId].mRate = event.mRate;

                                // The pad's sidechain list holds 1-based pad numbers, with -1
                                // marking unused entries. Each listed pad starts ducking at this
                                // millisecond.
                                int[] sidechain = mPresetConfig.getPadsInfoArray()[event.mSampleId].getSidechain();

                                for (int sampleSidechainIter : sidechain) {
                                    if (sampleSidechainIter != -1) {
                                        mSidechainStart[sampleSidechainIter - 1] = currentTimeMillis;
                                    }
                                }
                            } else if (event.mEvent == 2) { // Stop
                                mSampleStates[event.mSampleId].mIsPlaying = false;
                            } else if (event.mEvent == 3) {
                                mIsStopped = true;
                                stopAndWriteWavFile();
                                Log.d("Recorder thread", "Record completed");
                            }
                        } else {
                            processNext = false;
                        }
                    } else {
                        processNext = false;
                    }
                }
            }
        }
    }
}
