/*
 * Application class that adds one app-open ad slot to StartApplication's set-up. AppOpenAdManager
 * holds at most one loaded ad, together with flags for loading, showing and a failed load. loadAd
 * fills the slot asynchronously. showAdIfAvailable either shows the ad and calls the listener once
 * it is dismissed, or calls the listener straight away when the slot is empty. The slot is cleared
 * on dismissal, so each loaded ad is shown once and the next one needs a new loadAd call.
 */
package com.lanbedex.electrodrumpad;

import android.app.Activity;
import android.content.Context;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bradaza.hydraclient.StartApplication;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.lanbedex.electrodrumpad.activities.SplashActivity;

/**
 * The application: the VPN SDK set-up and anonymous login of StartApplication, plus the app-open
 * ad that the splash screen waits for.
 */
public class MyApplication extends StartApplication {
    /**
     * True while an interstitial is on screen; every screen sets it around one.
     */
    public static boolean needToShow = false;
    /**
     * An inner, non-static class instance, so it lives as long as the application object.
     */
    public AppOpenAdManager appOpenAdManager = new AppOpenAdManager();

    /**
     * Shows a loaded app-open ad and calls the listener once it is closed, or at once when none is
     * loaded.
     */
    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
        appOpenAdManager.showAdIfAvailable(activity, onShowAdCompleteListener);
    }

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    public class AppOpenAdManager {
        private AppOpenAd appOpenAd = null;
        private boolean isLoadingAd = false;
        private boolean isShowingAd = false;
        /**
         * Set when the last load failed; SplashActivity resets it once it has moved on.
         */
        public boolean isFaildLoadingAd = false;

        public void loadAd(Context context) {
            // Refuses a second load while one is in flight or while an ad is already held, so at
            // most one request is outstanding and a held ad is never replaced.
            if (isLoadingAd || isAdAvailable()) {
                return;
            }
            isLoadingAd = true;
            // The ad unit comes from SplashActivity.appopen and the request from ConsentSDK. The
            // result arrives later on the callback, so isAdAvailable stays false until onAdLoaded
            // runs.
            AppOpenAd.load(context, SplashActivity.appopen, ConsentSDK.getAdRequest(context),
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            appOpenAd = ad;
                            isLoadingAd = false;
                            isFaildLoadingAd = false;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            isLoadingAd = false;
                            isFaildLoadingAd = true;
                        }
                    });
        }

        public boolean isAdAvailable() {
            return appOpenAd != null;
        }

        public boolean isFaildLoadingAd() {
            return isFaildLoadingAd;
        }

        public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
            // While an ad is already on screen the call returns without ever calling this
            // listener, so a caller waiting on it gets no callback from this call.
            if (isShowingAd) {
                return;
            }
            if (!isAdAvailable()) {
                onShowAdCompleteListener.onShowAdComplete();
                return;
            }
            // Only dismissal is handled: it empties the slot so the next loadAd can fetch a fresh
            // ad, clears the showing flag, and only then hands control back to the listener.
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    appOpenAd = null;
                    isShowingAd = false;
                    onShowAdCompleteListener.onShowAdComplete();
                }
            });
            // Set before show, so a second call that arrives during show is turned away.
            isShowingAd = true;
            appOpenAd.show(activity);
        }
    }
}
