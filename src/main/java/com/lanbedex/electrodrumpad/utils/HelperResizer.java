/*
 * Converts sizes given in units of a 1080x1920 reference screen into pixels for the current
 * display, and writes them into views' layout parameters. It also offers full-screen window
 * helpers and interstitial ad loading. The single-argument setWidth and setHeight, and the setSize
 * and setMargin methods built on them, read the static width and height. Call getheightandwidth
 * with a Context before using them; until then both fields are 0 and every scaled size is 0. The
 * Context overloads read the display metrics directly instead.
 */
package com.lanbedex.electrodrumpad.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.lanbedex.electrodrumpad.activities.SplashActivity;

public class HelperResizer {
    public static Boolean isVpnConnected = false;
    public static int width;
    public static int height;
    /**
     * Reference design size in pixels: a value equal to SCALE_WIDTH maps to the full screen width.
     */
    public static int SCALE_HEIGHT = 1920, SCALE_WIDTH = 1080;
    public static InterstitialAd interstitialAd;
    public static int checkAd = 0;

    public static void getheightandwidth(Context c) {
        getHeight(c);
        getwidth(c);
    }

    public static int getwidth(Context c) {
        width = c.getResources().getDisplayMetrics().widthPixels;
        return width;
    }

    public static int getHeight(Context c) {
        height = c.getResources().getDisplayMetrics().heightPixels;
        return height;
    }

    public static void setHeight(Context c, View v, int nHeight) {
        // Example: on a display 2400 pixels tall, nHeight 960 gives 2400*960/1920 = 1200. The
        // integer division truncates toward zero.
        v.getLayoutParams().height = c.getResources().getDisplayMetrics().heightPixels * nHeight / SCALE_HEIGHT;
    }

    public static void setWidth(Context c, View v, int nWidth) {
        v.getLayoutParams().width = c.getResources().getDisplayMetrics().widthPixels * nWidth / SCALE_WIDTH;
    }

    public static int setHeight(int nHeight) {
        // Uses the cached height, so a rotation or resize after getheightandwidth is not reflected
        // until it runs again.
        return height * nHeight / SCALE_HEIGHT;
    }

    public static int setWidth(int nWidth) {
        return width * nWidth / SCALE_WIDTH;
    }


    public static void setSize(View v, int nWidth, int nHeight) {
        v.getLayoutParams().height = setHeight(nHeight);
        v.getLayoutParams().width = setWidth(nWidth);
    }


    public static void setHeightByWidth(Context c, View v, int nHeight) {
        // Scales a height by the screen width, so the view keeps its reference proportions
        // whatever the screen height.
        v.getLayoutParams().height = c.getResources().getDisplayMetrics().widthPixels * nHeight / SCALE_WIDTH;

    }


    public static void setSize(View v, int nWidth, int nHeight, boolean allWidth) {
        // Scales both sides on one axis so the view keeps its reference proportions: true uses
        // screen width for both, false uses screen height for both.
        if (allWidth) {
            v.getLayoutParams().height = setWidth(nHeight);
            v.getLayoutParams().width = setWidth(nWidth);

        } else {
            v.getLayoutParams().height = setHeight(nHeight);
            v.getLayoutParams().width = setHeight(nWidth);
        }
    }

    public static void setMargin(View v, int left, int top, int right, int bottom) {
        // The cast throws ClassCastException when the view's params are not MarginLayoutParams.
        // Horizontal margins scale with width and vertical ones with height.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        params.setMargins(setWidth(left), setHeight(top), setWidth(right), setHeight(bottom));
    }

    public static void setPadding(View v, int left, int top, int right, int bottom) {
        // Unlike setMargin, these values are applied as raw pixels with no scaling.
        v.setPadding(left, top, right, bottom);
    }

    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // 160 dpi is the baseline density, so 10 dp on a 480 dpi screen gives 30 px.
        return dp * (metrics.densityDpi / 160f);
    }

    static public void FS(Activity context) {
        // Hides the status bar through a window flag. FS2 hides the navigation bar as well,
        // through decor-view flags, and sticky immersive mode lets the bars reappear briefly after
        // a swipe.
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    static public void FS2(Activity context) {
        View decorView = context.getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
    }

    public static void loadInterstitial(final Context c) {
        // Replaces the shared interstitialAd and starts loading it with the request built by
        // ConsentSDK.
        interstitialAd = new InterstitialAd(c);
        interstitialAd.setAdUnitId(SplashActivity.fullscreen_preload);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // On a failed load, a fresh instance replaces the shared field and loads once
                // more. It has no listener attached, so a second failure is not retried.
                interstitialAd = new InterstitialAd(c);
                interstitialAd.setAdUnitId(SplashActivity.fullscreen_preload);
                interstitialAd.loadAd(ConsentSDK.getAdRequest(c));
            }

        });
        interstitialAd.loadAd(ConsentSDK.getAdRequest(c));
    }
}
