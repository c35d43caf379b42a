/*
 * Lists the saved recordings in the app's folder, newest first, and shows a banner ad sized to the
 * screen width. On back press it may show a full-screen interstitial before closing. The folder is
 * read again on every resume, and each scan attaches a new adapter built from the fresh path list.
 * The back press follows the same order as the home screen: shared ad, then fresh ad, then close
 * at once. Here that order is keyed on SplashActivity.fullscreen_mycreation.
 */
package com.lanbedex.electrodrumpad.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.lanbedex.electrodrumpad.MyApplication;
import com.lanbedex.electrodrumpad.R;
import com.lanbedex.electrodrumpad.adapters.MyCreationAdapter;
import com.lanbedex.electrodrumpad.utils.HelperResizer;
import com.lanbedex.electrodrumpad.utils.MyHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

@SuppressWarnings("ALL")
public class MyCreationActivity extends AppCompatActivity {
    Context mContext;
    ImageView back;
    RecyclerView list;
    /**
     * Absolute file paths handed to the adapter; getFromSdcard clears and rebuilds this list on
     * each call.
     */
    ArrayList<String> audios = new ArrayList<>();
    MyCreationAdapter myCreationAdapter;
    private FrameLayout adContainerView;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        mContext = this;
        init();
        resize();
        loadBanner();
    }

    private void init() {
        back = findViewById(R.id.back);
        list = findViewById(R.id.list);
        // A grid with one column, which lays the recordings out as a single vertical list.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(mContext, 1);
        list.setLayoutManager(layoutManager);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon goes through onBackPressed so the ad logic applies to it too.
                onBackPressed();
            }
        });
    }

    /**
     * Reads the folder named by MyHelp.getFolderPath, sorts it and rebuilds the list. If the path
     * is not a directory or listFiles returns null, audios ends up empty but the previously
     * attached adapter is left in place.
     */
    public void getFromSdcard() {
        audios.clear();
        File file = new File(MyHelp.getFolderPath(mContext));
        if (file.isDirectory()) {
            File[] listFile = file.listFiles();
            if (listFile != null) {
                Arrays.sort(listFile, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {

                        // Sorts by modification time descending. For example, a file modified at
                        // 2000 ms compared with one at 1000 ms gives -1, so the newer file comes
                        // first; equal times give 0.
                        if (o1.lastModified() > o2.lastModified()) {
                            return -1;
                        } else if (o1.lastModified() < o2.lastModified()) {
                            return +1;
                        } else {
                            return 0;
                        }
                    }

                });
                for (int i = 0; i < listFile.length; i++) {
                    // Directories are skipped. A file named customrecord.wav, in any letter case,
                    // is deleted instead of being listed.
                    if (listFile[i].isFile()) {
                        if (!listFile[i].getName().equalsIgnoreCase("customrecord.wav")) {
                            audios.add(listFile[i].getAbsolutePath());
                        } else {
                            listFile[i].delete();
                        }
                    }
                }

                // A new adapter is created on each scan rather than updating the old one.
                myCreationAdapter = new MyCreationAdapter(mContext, audios);
                list.setAdapter(myCreationAdapter);
                myCreationAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate and again each time the user returns, so recordings saved elsewhere
        // appear without restarting the screen.
        getFromSdcard();
    }


    private void resize() {
        HelperResizer.getheightandwidth(mContext);
        HelperResizer.setSize(back, 60, 52);
    }

    @Override
    public void onBackPressed() {
        // HelperResizer.checkAd is reset to 0 before any ad decision, even when the screen then
        // closes at once.
        HelperResizer.checkAd = 0;
        try {
            // Same shared-or-fresh interstitial order as the home screen's back press; closing,
            // failure or any exception all end in finish().
            if (!SplashActivity.fullscreen_mycreation.equalsIgnoreCase("11") && HelperResizer.interstitialAd.isLoaded()) {
                MyApplication.needToShow = true;
                HelperResizer.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        MyApplication.needToShow = false;
                        HelperResizer.loadInterstitial(mContext.getApplicationContext());
                        finish();
                    }
                });
                HelperResizer.interstitialAd.show();
            } else if (!SplashActivity.fullscreen_mycreation.equalsIgnoreCase("11") && SplashActivity.ads_loading_flgactivity.equalsIgnoreCase("1")) {
                final ProgressDialog progressDialog = new ProgressDialog(mContext);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Showing Ads...");
                progressDialog.show();
                final InterstitialAd interstitialAd = new InterstitialAd(mContext);
                interstitialAd.setAdUnitId(SplashActivity.fullscreen_mycreation);
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        MyApplication.needToShow = false;
                        finish();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError errorCode) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        finish();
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
                interstitialAd.loadAd(ConsentSDK.getAdRequest(mContext));
            } else {
                finish();
            }
        } catch (Exception e) {
            finish();
        }
    }


    /**
     * Creates the banner in code and adds it to its container. The size is set before loadAd,
     * since an AdView needs its size and unit id before a request is made. The layADs height is
     * then set to the banner's height in dp, converted to pixels by HelperResizer, so the space is
     * reserved before the ad arrives.
     */
    private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(SplashActivity.banner_mycreation);
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        findViewById(R.id.layADs).getLayoutParams().height = (int) HelperResizer.convertDpToPixel(adSize.getHeight(), this);
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);
    }

    /**
     * Converts the screen width from pixels to dp for an anchored adaptive banner in the current
     * orientation. For example, 1080 px at density 2.75 gives 392.7, truncated to 392 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
