/*
 * Static helpers that scale layout sizes drawn for a 1080x1920 design to the device's pixel size,
 * plus checks for network connectivity and for a running service. getheightandwidth must run
 * first, because it fills the shared width and height that every scaling call reads. Until it
 * runs, both are zero and every scaled size comes out as 0.
 */
package com.bradaza.hydraclient.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Scales sizes designed for a 1080x1920 screen to the real display in pixels, as the app's
 * HelperResizer does, plus the connectivity and service checks of the VPN screens.
 */
public class Protection_Resizer {
    public static int width;
    public static int height;

    public static void getheightandwidth(Context c) {
        width = c.getResources().getDisplayMetrics().widthPixels;
        height = c.getResources().getDisplayMetrics().heightPixels;
    }

    public static int setHeight(int nHeight) {
        // Multiplying before dividing keeps integer division from losing more than it must: on a
        // 1280-pixel-high screen, 960 design units give 1280*960/1920 = 640.
        return height * nHeight / 1920;
    }

    public static int setWidth(int nWidth) {
        return width * nWidth / 1080;
    }

    /**
     * Both sides use the same ratio, width or height, so the view keeps its aspect ratio.
     */
    public static void setSize(View v, int nWidth, int nHeight, boolean allWidth) {
        if (allWidth) {
            // With allWidth the height is also scaled by the width ratio: on a 720-wide screen a
            // 300x300 design view becomes 200x200, whatever the screen height.
            v.getLayoutParams().height = setWidth(nHeight);
            v.getLayoutParams().width = setWidth(nWidth);
        } else {
            v.getLayoutParams().height = setHeight(nHeight);
            v.getLayoutParams().width = setHeight(nWidth);
        }
    }

    public static void setMargins(View v, int left, int top, int right, int bottom) {
        // The cast throws ClassCastException when the view's layout params are not margin params;
        // horizontal sides use the width ratio and vertical sides the height ratio.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        params.setMargins(setWidth(left), setHeight(top), setWidth(right), setHeight(bottom));
    }

    static public void FS(Activity context) {
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static boolean isconnectivity(Context c) {
        ConnectivityManager connectivityManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network (null) counts as offline, and so does a network that exists but is not
        // connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static boolean isMyServiceRunning(Class<?> serviceClass, Context c) {
        ActivityManager manager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches on the fully qualified class name among the services that ActivityManager
        // reports.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
