/*
 * Resolves the per-preset folder under the app's private files directory.
 */
package com.lanbedex.electrodrumpad.drumpresetdatas;

import android.app.Activity;

import java.io.File;
import java.io.IOException;

/**
 * Where downloaded presets are unzipped: files/Download/<preset id>, as the sound pack screen does.
 */
public class Drum_PresetsDownloadQueue {

    /**
     * The folder the preset's files are unzipped into, or null when its path can't be resolved.
     */
    public static String getPresetUnzippedPath(Activity activity, String presetId) {
        try {
            // The canonical form removes . and .. parts: preset id 12 gives <files
            // dir>/Download/12. Nothing is created on disk.
            return new File(new File(activity.getFilesDir(), "Download"), presetId).getCanonicalPath();
        } catch (IOException e) {
            return null;
        }
    }
}
