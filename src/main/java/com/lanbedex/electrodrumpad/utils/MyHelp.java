/*
 * Static helpers used across the screens: progress dialogs, asset listing, logging, the creations
 * folder on external storage, starting activities, the connectivity check, duration text,
 * visibility toggles and scaled margins. mMusicPath is shared state that one screen writes and
 * another reads; the other helpers keep no state.
 */
package com.lanbedex.electrodrumpad.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bradaza.hydraclient.utils.Protection_Resizer;
import com.lanbedex.electrodrumpad.R;
import com.lanbedex.electrodrumpad.drumpadssoundlibrary.Drum_MemoryStorage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Small helpers shared by the screens: dialogs, navigation, the creations folder and view state.
 */
public class MyHelp {
    /**
     * The recording that PlayMusicActivity plays, set by the creations list.
     */
    public static String mMusicPath;

    /**
     * Returns the dialog without showing it; the caller decides when to call show.
     */
    public static ProgressDialog setPD(Context context, String message, boolean cancelable) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        return progressDialog;
    }

    /**
     * The file names in the given asset folder; empty when it can't be listed.
     */
    public static ArrayList<String> setList(Context context, String folder) {
        try {
            // The asset names are copied into a new mutable ArrayList, so callers can add or
            // remove entries.
            return new ArrayList<>(Arrays.asList(context.getAssets().list(folder)));
        } catch (IOException e) {
            showLog("Error listing assets: " + folder);
            return new ArrayList<>();
        }
    }

    public static void showLog(String message) {
        Log.e("MyHelp", message);
    }

    /**
     * The creations folder, made when missing: the recorder writes CustomRecord.wav here and the
     * takes are kept here.
     */
    public static String getFolderPath(Context context) {
        File folder = new File(Drum_MemoryStorage.getSdCardPath() + context.getString(R.string.records_directory));
        // The result of mkdirs is ignored, so the path is returned whether or not the folder
        // exists; a folder that already exists is left as it is.
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    public static void nextwithnew(Context context, Class<?> activityClass) {
        context.startActivity(new Intent(context, activityClass));
    }

    public static boolean checkInternet(Context context) {
        // Delegates to Protection_Resizer.isconnectivity, which treats a missing active network as
        // offline.
        return Protection_Resizer.isconnectivity(context);
    }

    /**
     * 65000 ms gives "1:05".
     */
    public static String getDuration(long milliseconds) {
        // Minutes are not wrapped into hours: 3725000 ms gives 3725 s and prints 62:05. Leftover
        // milliseconds are truncated, so 1999 ms prints 0:01.
        long seconds = milliseconds / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    public static void visible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void gone(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Margins on the 1080x1920 scale of HelperResizer; with allWidth every side follows the width
     * ratio.
     */
    public static void setMargin(View view, int left, int top, int right, int bottom, boolean allWidth) {
        if (allWidth) {
            // The cast requires margin layout params. With allWidth, the top and bottom margins
            // also use the width ratio, so on a 720-wide screen a margin of 90 design units is 60
            // pixels on every side.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(HelperResizer.setWidth(left), HelperResizer.setWidth(top), HelperResizer.setWidth(right), HelperResizer.setWidth(bottom));
        } else {
            HelperResizer.setMargin(view, left, top, right, bottom);
        }
    }
}
