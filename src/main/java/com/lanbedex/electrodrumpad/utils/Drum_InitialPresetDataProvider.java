/*
 * Persists the last opened preset id and project directory name in the activity's private
 * preferences, and builds a Drum_ProjectConfig for a project directory under the "/projects/"
 * special directory. The getters fall back to fixed defaults when nothing was stored.
 */
package com.lanbedex.electrodrumpad.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.lanbedex.electrodrumpad.drumpadsconstants.FileSystemUtils;
import com.lanbedex.electrodrumpad.drumpadssoundlibrary.Drum_ProjectConfig;

import java.io.File;

public class Drum_InitialPresetDataProvider {
    public static void setLastOpenedPresetId(Activity activity, String presetId) {
        // getPreferences keeps a separate store per Activity class, so these keys are only seen by
        // callers passing the same kind of activity; commit writes synchronously and its result is
        // ignored.
        SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
        editor.putString("last_preset_id", presetId);

        // Commit the edits!
        editor.commit();
    }

    public static String getLastOpenedPresetId(Activity activity) {
        SharedPreferences lastPreferences = activity.getPreferences(Context.MODE_PRIVATE);
        // Yields "1" when no preset id has been saved yet.
        return lastPreferences.getString("last_preset_id", "1");
    }

    public static void setLastOpenedProjectName(Activity activity, String projectName) {
        SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
        editor.putString("last_opened_project_dir", projectName);

        // Commit the edits!
        editor.commit();
    }

    public static String getLastOpenedProjectName(Activity activity) {
        SharedPreferences lastPreferences = activity.getPreferences(Context.MODE_PRIVATE);
        return lastPreferences.getString("last_opened_project_dir", "");
    }

    /**
     * With no saved name the default makes this return null instead of building a config;
     * otherwise the name resolves as a child of the projects directory.
     */
    public static Drum_ProjectConfig getLastOpenedProjectConfig(Activity activity) {
        String lastOpenedProjectDir = getLastOpenedProjectName(activity);

        if (lastOpenedProjectDir.equals("")) {
            // No defined config.
            return null;
        }

        File projectBaseDir = new File(FileSystemUtils.getSpecialDirectory(
                "/projects/"), lastOpenedProjectDir);

        return new Drum_ProjectConfig(activity, projectBaseDir, true);
    }

    /**
     * Same path building as above for a caller-given directory, without the empty-name check.
     */
    public static Drum_ProjectConfig getMixProjectConfig(Activity activity, String projectDir)
    {
        File projectBaseDir = new File(FileSystemUtils.getSpecialDirectory(
                "/projects/"), projectDir);

        return new Drum_ProjectConfig(activity, projectBaseDir, true);
    }
}
