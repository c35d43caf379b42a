package com.lanbedex.electrodrumpad.drumpadssoundlibrary;

import android.app.Activity;
import android.widget.Toast;

import com.lanbedex.electrodrumpad.R;

import java.io.File;

/**
 * Thread to periodically check free space on phone.
 * Stops recording if free storage is too low
 */
public class Drum_MemoryMeasuringThread extends Thread {

    /**
     * One minute of 16-bit stereo is 44100*2*2*60 = 10,584,000 bytes. Six minutes is 63,504,000
     * bytes. Both are computed in int arithmetic and fit before being widened to long.
     */
    private static long CRITICAL_SIZE =
            Drum_Constants.LDP_SAMPLE_RATE * 2/*bytes*/ * 2/*channels*/ * 60/*min*/;// 1 min
    private static long SIX_MINUTES = Drum_Constants.LDP_SAMPLE_RATE * 2/*bytes*/ * 2/*channels*/ * 60/*min*/ * 6;

    volatile boolean mExitThread = false;
    File mStorageFile = null;
    String mStoragePath = "";
    Activity mActivity;
    Runnable mStopRunnable;

    /**
     * Thread to permanently measure free space on device until stopped
     * @param storagePath path to file to write audio
     * @param activity reference to activity
     * @param stopRunnable runnable to stop recording
     */
    public Drum_MemoryMeasuringThread(String storagePath, Activity activity, Runnable stopRunnable){
        mStoragePath = storagePath;
        mStorageFile = new File(mStoragePath);
        mActivity = activity;
        mStopRunnable = stopRunnable;
    }

    @Override
    public void run() {
        // Lowest priority, so that polling gives way to other threads.
        setPriority(MIN_PRIORITY);
        while (!mExitThread) {
            long freeSpace = mStorageFile.getUsableSpace();// measure free space
            if (freeSpace < CRITICAL_SIZE) {// if free space smaller then critical - stop recording
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity,
                                mActivity.getString(R.string.free_storage_low_stop), Toast.LENGTH_LONG).show();
                    }
                });
                // The flag is set before posting the stop, so the loop ends after this pass and
                // the stop runnable is posted only once.
                mExitThread = true;
                mActivity.runOnUiThread(mStopRunnable);
            } else if (freeSpace < SIX_MINUTES && !mWarningShown){// show warning 1 time when phone has less then six minutes free space
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity,
                                mActivity.getString(R.string.free_storage_low_warning), Toast.LENGTH_LONG).show();
                    }
                });
                mWarningShown = true;
            }

            try {
                // Polls every 250 ms, so stopMemoryMeasuringThread takes effect within about that
                // long. An interrupt only prints a trace; the loop continues until mExitThread is
                // set.
                sleep(250);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Read and written only inside run() in this class.
     */
    boolean mWarningShown = false;

    /**
     * Stops thread
     */
    public void stopMemoryMeasuringThread(){
        mExitThread = true;
    }
}
