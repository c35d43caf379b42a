/*
 * Wraps Environment for the app's external storage: the root path with a trailing separator, and a
 * check that storage is mounted.
 */
package com.lanbedex.electrodrumpad.drumpadssoundlibrary;

import android.os.Environment;

import java.io.File;

/**
 * The shared storage root that records and the free-space watcher use.
 */
public class Drum_MemoryStorage {

    /**
     * The storage root, ending in a separator, so callers append names to it.
     */
    public static String getSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    public static boolean isAvailable() {
        // Only the fully mounted state counts; a read-only mount or a removed card gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
