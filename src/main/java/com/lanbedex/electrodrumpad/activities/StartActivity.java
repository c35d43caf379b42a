/*
 * Landing screen whose three exits all go through showAdThenOpen, which decides whether an
 * interstitial is shown first: Start leads to MainActivity, Privacy to PrivacyPolicy and Back to
 * ExitActivity. It relies on state held elsewhere: the ad unit ids and ads_loading_flg in
 * SplashActivity, and the shared interstitial in HelperResizer. It also uses MyApplication's
 * needToShow flag, which it raises while an ad is up and lowers when the ad closes.
 */
package com.lanbedex.electrodrumpad.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.lanbedex.electrodrumpad.MyApplication;
import com.lanbedex.electrodrumpad.R;
import com.lanbedex.electrodrumpad.utils.HelperResizer;

/**
 * First screen after the splash: Start opens the home screen, Privacy the policy and Back the exit
 * screen, each behind the interstitial gate of the home screen's tiles.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAdThenOpen(SplashActivity.fullscreen_start, MainActivity.class);
            }
        });
        findViewById(R.id.btn_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAdThenOpen(SplashActivity.fullscreen_start, PrivacyPolicy.class);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so this screen stays in the stack and the exit screen opens on
        // top of it, behind the exit ad unit.
        showAdThenOpen(SplashActivity.fullscreen_startExit, ExitActivity.class);
    }

    /**
     * The home screen's three paths: the shared interstitial when it is loaded, else a one-off
     * interstitial behind a dialog when ads_loading_flg is "1", else straight on. "11" turns both
     * ad paths off, and any exception goes straight on.
     */
    private void showAdThenOpen(String adUnitId, Class<?> next) {
        try {
            // The shared ad is used only when it is already loaded. Its listener is replaced on
            // each use, so only this navigation runs when it closes.
            if (!adUnitId.equalsIgnoreCase("11") && HelperResizer.interstitialAd.isLoaded()) {
                MyApplication.needToShow = true;
                HelperResizer.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        MyApplication.needToShow = false;
                        // Reloads the shared ad once it closes so the next gate finds one ready,
                        // then moves on.
                        HelperResizer.loadInterstitial(getApplicationContext());
                        startActivity(new Intent(StartActivity.this, next));
                    }
                });
                HelperResizer.interstitialAd.show();
            } else if (!adUnitId.equalsIgnoreCase("11") && SplashActivity.ads_loading_flg.equalsIgnoreCase("1")) {
                // Fallback when no shared ad is ready: a fresh interstitial is requested for this
                // one tap only when ads_loading_flg is 1, and it is shown as soon as it loads.
                final ProgressDialog progressDialog = new ProgressDialog(StartActivity.this);
                // The dialog cannot be cancelled, so the user waits for the load or its failure;
                // both paths dismiss it.
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Showing Ads...");
                progressDialog.show();
                final InterstitialAd interstitialAd = new InterstitialAd(StartActivity.this);
                interstitialAd.setAdUnitId(adUnitId);
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        MyApplication.needToShow = false;
                        startActivity(new Intent(StartActivity.this, next));
                    }

                    // A failed load moves on without an ad; needToShow was never raised on this
                    // path, so it is left alone.
                    @Override
                    public void onAdFailedToLoad(LoadAdError errorCode) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        startActivity(new Intent(StartActivity.this, next));
                    }

                    @Override
                    public void onAdLoaded() {
                        MyApplication.needToShow = true;
                        interstitialAd.show();
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
                interstitialAd.loadAd(ConsentSDK.getAdRequest(StartActivity.this));
            } else {
                startActivity(new Intent(StartActivity.this, next));
            }
        } catch (Exception e) {
            // Any exception, for example a NullPointerException when the shared ad, the unit id or
            // ads_loading_flg is null, still opens the next screen, so the tap still leads on.
            startActivity(new Intent(StartActivity.this, next));
        }
    }
}
