/*
 * Home screen that leads to three screens (drum pad, sound effect selection, saved creations).
 * Each of them can be reached through a full-screen interstitial ad, and a native ad replaces the
 * top layout once one loads. Each tap handler and the back press follow the same order. First it
 * shows the shared interstitial held by HelperResizer if it is already loaded. Otherwise, when the
 * splash flag allows, it loads a fresh one behind a progress dialog. Otherwise it acts at once,
 * and when an ad is involved the action waits until the ad closes or fails to load. Ad unit ids
 * and flags are static strings read from SplashActivity, and a connection icon opens a details
 * screen whose result updates HelperResizer.isVpnConnected before native ads are reloaded.
 */
package com.lanbedex.electrodrumpad.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.lanbedex.electrodrumpad.MyApplication;
import com.lanbedex.electrodrumpad.R;
import com.lanbedex.electrodrumpad.utils.HelperResizer;
import com.bradaza.hydraclient.activity.ActivityConnectionDetails;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class MainActivity extends AppCompatActivity {
    ImageView ic_drum, ic_drum2, ic_creation, logo ,ivConnect;
    Context mContext;
    LinearLayout layout_top;
    /**
     * Kept as a field because the loaded-ad callback, built before this assignment completes, asks
     * the loader whether more ads are still pending.
     */
    private AdLoader adLoader;
    public static UnifiedNativeAd unifiedNativeAd1;
    /**
     * Bound in initNativeAdvanceAds, where its asset views are registered with the native ad SDK.
     */
    public UnifiedNativeAdView nativeAdView;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    /**
     * Shown only while a native ad is on screen; it and layout_top are toggled as a pair, one
     * visible when the other is not.
     */
    private FrameLayout flNativeAds;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;
        // init must run before resize, because resize sizes the views that init looks up; in the
        // other order those fields would still be null.
        init();
        resize();

        flNativeAds = findViewById(R.id.flNativeAds);
        // Hidden until a native ad arrives, so an empty ad frame never takes screen space.
        flNativeAds.setVisibility(View.GONE);
        initNativeAdvanceAds();
        ivConnect = findViewById(R.id.img_connect);
        // The icon is shown only when vpn_flg_inside equals "1", ignoring case; INVISIBLE keeps
        // its layout space so surrounding views do not shift.
        if (SplashActivity.vpn_flg_inside.equalsIgnoreCase("1")){
            ivConnect.setVisibility(View.VISIBLE);
        }else ivConnect.setVisibility(View.INVISIBLE);
        // The same image is set whatever the visibility or connection state.
        ivConnect.setImageResource(R.drawable.connected_ok);
        ivConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 101 is how onActivityResult recognises this screen's result.
                startActivityForResult(new Intent(getApplicationContext(), ActivityConnectionDetails.class),101);
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // RESULT_OK sets the flag to true and RESULT_CANCELED sets it to false; any other result
        // code leaves it as it was. Native ads are reloaded for request 101 whatever the result.
        if (requestCode == 101){
            if (resultCode == RESULT_OK){
                HelperResizer.isVpnConnected = true;
            }
            if (resultCode == RESULT_CANCELED){
                HelperResizer.isVpnConnected = false;
            }
            initNativeAdvanceAds();
        }
    }

    /**
     * Looks up the home views and wires three tap handlers. They share the same ad-then-navigate
     * logic and differ only in the activity they open.
     */
    private void init() {
        ic_drum = findViewById(R.id.ic_drum);
        ic_drum2 = findViewById(R.id.ic_drum2);
        ic_creation = findViewById(R.id.ic_creation);
        logo = findViewById(R.id.logo);
        layout_top = findViewById(R.id.layout_top);


        ic_drum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // First branch: the unit id string is not "11" and the shared interstitial is
                    // already loaded. Its listener is replaced so that closing the ad opens the
                    // drum screen, and a new shared ad is requested right after close so a later
                    // tap can find one ready.
                    if (!SplashActivity.fullscreen_main_screen.equalsIgnoreCase("11") && HelperResizer.interstitialAd.isLoaded()) {
                        MyApplication.needToShow = true;
                        HelperResizer.interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                MyApplication.needToShow = false;
                                HelperResizer.loadInterstitial(getApplicationContext());
                                startActivity(new Intent(mContext, ElectroDrumActivity.class));
                            }
                        });
                        HelperResizer.interstitialAd.show();
                    } else if (!SplashActivity.fullscreen_main_screen.equalsIgnoreCase("11") && SplashActivity.ads_loading_flg.equalsIgnoreCase("1")) {
                        final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
                        // The dialog cannot be cancelled, which keeps the user from tapping again
                        // while the ad loads. Every callback below dismisses it if it is still
                        // showing.
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Showing Ads...");
                        progressDialog.show();
                        final InterstitialAd interstitialAd = new InterstitialAd(MainActivity.this);
                        interstitialAd.setAdUnitId(SplashActivity.fullscreen_main_screen);
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                MyApplication.needToShow = false;
                                startActivity(new Intent(mContext, ElectroDrumActivity.class));
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError errorCode) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                startActivity(new Intent(mContext, ElectroDrumActivity.class));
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
                        interstitialAd.loadAd(ConsentSDK.getAdRequest(MainActivity.this));
                    } else {
                        // Third branch: no ad applies, so the screen opens immediately.
                        startActivity(new Intent(mContext, ElectroDrumActivity.class));
                    }
                } catch (Exception e) {
                    // Any exception thrown while checking or showing the ad falls back to plain
                    // navigation.
                    startActivity(new Intent(mContext, ElectroDrumActivity.class));
                }
            }
        });


        // Same flow as ic_drum, opening SelectSoundEffectActivity instead.
        ic_drum2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (!SplashActivity.fullscreen_main_screen.equalsIgnoreCase("11") && HelperResizer.interstitialAd.isLoaded()) {
                        MyApplication.needToShow = true;
                        HelperResizer.interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                MyApplication.needToShow = false;
                                HelperResizer.loadInterstitial(getApplicationContext());
                                startActivity(new Intent(mContext, SelectSoundEffectActivity.class));
                            }
                        });
                        HelperResizer.interstitialAd.show();
                    } else if (!SplashActivity.fullscreen_main_screen.equalsIgnoreCase("11") && SplashActivity.ads_loading_flg.equalsIgnoreCase("1")) {
                        final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Showing Ads...");
                        progressDialog.show();
                        final InterstitialAd interstitialAd = new InterstitialAd(MainActivity.this);
                        interstitialAd.setAdUnitId(SplashActivity.fullscreen_main_screen);
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                MyApplication.needToShow = false;
                                startActivity(new Intent(mContext, SelectSoundEffectActivity.class));
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError errorCode) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                startActivity(new Intent(mContext, SelectSoundEffectActivity.class));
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
                        interstitialAd.loadAd(ConsentSDK.getAdRequest(MainActivity.this));
                    } else {
                        startActivity(new Intent(mContext, SelectSoundEffectActivity.class));
                    }
                } catch (Exception e) {
                    startActivity(new Intent(mContext, SelectSoundEffectActivity.class));
                }
            }
        });


        // Same flow as ic_drum, opening MyCreationActivity instead.
        ic_creation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (!SplashActivity.fullscreen_main_screen.equalsIgnoreCase("11") && HelperResizer.interstitialAd.isLoaded()) {
                        MyApplication.needToShow = true;
                        HelperResizer.interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                MyApplication.needToShow = false;
                                HelperResizer.loadInterstitial(getApplicationContext());
                                startActivity(new Intent(mContext, MyCreationActivity.class));
                            }
                        });
                        HelperResizer.interstitialAd.show();
                    } else if (!SplashActivity.fullscreen_main_screen.equalsIgnoreCase("11") && SplashActivity.ads_loading_flg.equalsIgnoreCase("1")) {
                        final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Showing Ads...");
                        progressDialog.show();
                        final InterstitialAd interstitialAd = new InterstitialAd(MainActivity.this);
                        interstitialAd.setAdUnitId(SplashActivity.fullscreen_main_screen);
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                MyApplication.needToShow = false;
                                startActivity(new Intent(mContext, MyCreationActivity.class));
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError errorCode) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                startActivity(new Intent(mContext, MyCreationActivity.class));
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
                        interstitialAd.loadAd(ConsentSDK.getAdRequest(MainActivity.this));
                    } else {
                        startActivity(new Intent(mContext, MyCreationActivity.class));
                    }
                } catch (Exception e) {
                    startActivity(new Intent(mContext, MyCreationActivity.class));
                }
            }
        });
    }

    private void resize() {
        // Called before the setSize calls, as MyCreationActivity's resize also does, so the
        // helper's screen values are in place when each view is sized.
        HelperResizer.getheightandwidth(mContext);
        HelperResizer.setSize(ic_drum, 320, 514);
        HelperResizer.setSize(ic_drum2, 320, 514);
        HelperResizer.setSize(ic_creation, 320, 514);
        HelperResizer.setSize(findViewById(R.id.img_title), 543, 43);
        HelperResizer.setSize(logo, 1080, 900);
    }

    @Override
    public void onBackPressed() {
        try {
            if (!SplashActivity.fullscreen_main_screen_back.equalsIgnoreCase("11") && HelperResizer.interstitialAd.isLoaded()) {
                MyApplication.needToShow = true;
                HelperResizer.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        MyApplication.needToShow = false;
                        // Requests a new shared interstitial for the next screen that wants one,
                        // since this one has just been used.
                        HelperResizer.loadInterstitial(getApplicationContext());
                        finish();
                    }
                });
                HelperResizer.interstitialAd.show();
            } else if (!SplashActivity.fullscreen_main_screen_back.equalsIgnoreCase("11") && SplashActivity.ads_loading_flgactivity.equalsIgnoreCase("1")) {
                final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Showing Ads...");
                progressDialog.show();
                final InterstitialAd interstitialAd = new InterstitialAd(MainActivity.this);
                // The one-off ad uses the back-press unit id, not the one used for the home
                // buttons.
                interstitialAd.setAdUnitId(SplashActivity.fullscreen_main_screen_back);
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
                interstitialAd.loadAd(ConsentSDK.getAdRequest(MainActivity.this));
            } else {
                finish();
            }
        } catch (Exception e) {
            // Any exception still closes the screen, so the back press always takes effect.
            finish();
        }
    }


    /**
     * Registers each asset view with nativeAdView so the SDK can attribute clicks on them, then
     * starts a load. It runs from onCreate and again after the connection screen returns, so every
     * call rebinds the views and sends a new request.
     */
    private void initNativeAdvanceAds() {
        nativeAdView = findViewById(R.id.ad_view);
        nativeAdView.setMediaView(nativeAdView.findViewById(R.id.ad_media));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));
        loadNativeAds();
    }


    /**
     * Copies the ad's text into the headline, body and call-to-action views. These casts rely on
     * the layout using a TextView, TextView and Button for those ids, and an ImageView and
     * RatingBar for the icon and stars.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd,
                                      UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();
        // Icon, star rating and advertiser are optional in a native ad. When one is null its view
        // is made INVISIBLE so the layout keeps its shape.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Called last, after every asset view is filled, so the SDK registers the ad against a
        // fully populated view.
        adView.setNativeAd(nativeAd);
    }


    private void loadNativeAds() {

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        // Requests use the unit id SplashActivity.nativeid_main_screen.
        AdLoader.Builder builder = new AdLoader.Builder(MainActivity.this, SplashActivity.nativeid_main_screen);
        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {


                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The ad is only shown once the loader reports no more pending ads.
                        // Showing it swaps the top layout out for the ad frame.
                        if (!adLoader.isLoading()) {
                            layout_top.setVisibility(View.INVISIBLE);
                            flNativeAds.setVisibility(View.VISIBLE);
                            populateNativeAdView(unifiedNativeAd, nativeAdView);
                        }
                    }
                }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // On failure the top layout comes back and the ad frame is hidden, reversing what
                // a successful load does.
                layout_top.setVisibility(View.VISIBLE);
                flNativeAds.setVisibility(View.GONE);
                Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                        + " load another." + errorCode);
                adLoader.isLoading();
            }
        }).withNativeAdOptions(adOptions).build();
        // A single request built by ConsentSDK.getAdRequest starts the load.
        adLoader.loadAd(ConsentSDK.getAdRequest(this));
    }

}
