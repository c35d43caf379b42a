/*
 * Runs the launch screen. It animates a progress bar for three seconds and fetches a '#'-separated
 * list of ad unit ids and flags from a remote text file. Most of those values are cached in the
 * "AdsPref" preferences, and the activity then hands off to StartActivity. The values live in
 * public static fields, filled first from the cache in getOnlineIds and then overwritten by the
 * download. Control runs from getOnlineIds through next() to either the VPN screen (whose result
 * returns in onActivityResult) or the consent check, and then to goToMain(), which shows an
 * interstitial or an app open ad before starting StartActivity. Every consent callback records
 * completion in "consentpreff", so once any answer arrives the dialog is skipped on later
 * launches.
 */
package com.lanbedex.electrodrumpad.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lanbedex.electrodrumpad.MyApplication;
import com.lanbedex.electrodrumpad.R;
import com.lanbedex.electrodrumpad.utils.HelperResizer;
import com.bradaza.hydraclient.StartApplication;
import com.bradaza.hydraclient.activity.ActivityConnectVpn;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SplashActivity extends AppCompatActivity {
    ProgressBar progressBar;
    /**
     * Opened on the "AdsPref" file in getOnlineIds. The editor is kept in a field because the
     * asynchronous onResponse callback writes through it after getOnlineIds has already returned.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor myEdit;
    Context mContext;
    private int REQUEST_CODE = 1101;
    /**
     * Rebuilt by every initConsentSDK call, so checkConsent always uses whatever pubid holds at
     * that moment.
     */
    private ConsentSDK consentSDK;
    /**
     * Held in a field so onAdLoaded can call show() on the same instance that just finished
     * loading.
     */
    InterstitialAd interstitialAd;

    /**
     * Ad unit ids and flags, static so they outlive this activity instance. Most initializers here
     * are replaced in getOnlineIds, first by the cached preference (default "11" when a key was
     * never saved) and then by any matching key in the downloaded file.
     */
    public static String appopen = "11";
    public static String banner_main_screen = "11";
    public static String banner_start_screen = "11";
    public static String banner_play_music_screen = "11";
    public static String banner_drumpad_screen = "11";
    public static String banner_select_sound = "11";
    public static String banner_mycreation = "11";
    public static String fullscreen_drumpad_screen = "11";
    public static String fullscreen_preload = "11";
    public static String fullscreen_play_music_screen = "11";
    public static String fullscreen_main_screen = "11";
    public static String fullscreen_start = "11";
    public static String fullscreen_main_screen_back = "11";
    public static String fullscreen_electrondrum = "11";
    public static String fullscreen_selectsoundeffect = "11";
    public static String fullscreen_playmusic1 = "11";
    public static String fullscreen_splash = "11";
    public static String fullscreen_mycreation_adepter = "11";

    public static String ads_loading_flg = "1";
    public static String ads_loading_flgactivity = "0";
    public static String fullscreen_mycreation = "11";
    public static String fullscreen_startExit = "11";
    public static String pubid = "11";
    /**
     * vpn_flg, vpn_flg_inside and the three qureka values are neither read from nor written to
     * "AdsPref". On each launch they start from these initializers and change only when the
     * download contains them.
     */
    public static String vpn_flg = "1";
    public static String qureka_link = "1";
    public static String qureka_exit_banner1_flg = "1";
    public static String qureka_exit_banner2_flg = "1";

    public static String vpn_flg_inside = "1";
    public static String nativeid_start_screen = "11";
    public static String nativeid_main_screen = "11";

    /**
     * Whole seconds left on the app-open timer, recomputed on every tick and reset to 0 in
     * goToMain and onFinish.
     */
    private long secondsRemaining;

    /**
     * Chooses the splash ad in goToMain: exactly "0" takes the app open ad path, and any other
     * value, including the "11" cache default, loads an interstitial.
     */
    public static String isShowInterestialSplash = "0";
    public static String fullscreen_VPN_screen = "11";
    public static String nativeid_VPN_screen = "11";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mContext = this;
        HelperResizer.checkAd = 1;
        // Firebase is initialized explicitly before FirebaseMessaging.getInstance() below, which
        // needs a default app to exist.
        FirebaseApp.initializeApp(this);

        // Subscribes this install to a messaging topic. The completion listener is empty, so a
        // failed subscription is ignored and never delays the splash flow.
        FirebaseMessaging.getInstance().subscribeToTopic("Real_Drum_Pad_Baxely")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                    }
                });

        // init() must run first because onSuccess() calls progressBar.getMax() and would throw on
        // a null bar.
        init();
        onSuccess();
    }

    private void init() {
        // The animator in onSuccess depends on this lookup, so the id must exist in
        // activity_splash or startup fails.
        progressBar = findViewById(R.id.progressBasr);

    }

    /**
     * Starts the progress animation and then the config fetch at once. The two run side by side,
     * so navigation does not wait for the bar to fill and the bar does not wait for the network.
     */
    public void onSuccess() {

        // Animates from 0 to the bar's own max over 3000 ms. With a max of 100, the bar gains
        // about 33 units per second, whatever the layout sets the max to.
        ValueAnimator animator = ValueAnimator.ofInt(0, progressBar.getMax());
        animator.setDuration(3000L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                progressBar.setProgress((Integer) animator.getAnimatedValue());
            }
        });
        // The end listener only calls super, so reaching full progress triggers nothing. Leaving
        // the screen is driven entirely by getOnlineIds and the ad flow.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

            }
        });
        animator.start();
        getOnlineIds();


    }

    /**
     * Loads cached values first, so every field holds the last saved value even when the device is
     * offline or the request fails. If a network is up, it then downloads a fresh file
     * asynchronously and continues with next() once the file is parsed and saved.
     */
    private void getOnlineIds() {

        sharedPreferences = getSharedPreferences("AdsPref", MODE_PRIVATE);
        myEdit = sharedPreferences.edit();

        // Each read falls back to "11" when the key has never been saved, which overrides the
        // field initializer: on a first launch, ads_loading_flg starts as "1" but becomes "11"
        // here.
        isShowInterestialSplash = sharedPreferences.getString("isShowInterestialSplash", "11");
        ads_loading_flg = sharedPreferences.getString("ads_loading_flg", "11");
        ads_loading_flgactivity = sharedPreferences.getString("ads_loading_flgactivity", "11");
        banner_start_screen = sharedPreferences.getString("banner_start_screen", "11");
        banner_main_screen = sharedPreferences.getString("banner_main_screen", "11");
        banner_select_sound = sharedPreferences.getString("banner_select_sound", "11");
        banner_mycreation = sharedPreferences.getString("banner_mycreation", "11");
        banner_play_music_screen = sharedPreferences.getString("banner_play_music_screen", "11");
        banner_drumpad_screen = sharedPreferences.getString("banner_drumpad_screen", "11");
        fullscreen_main_screen = sharedPreferences.getString("fullscreen_main_screen", "11");
        fullscreen_play_music_screen = sharedPreferences.getString("fullscreen_play_music_screen", "11");
        fullscreen_preload = sharedPreferences.getString("fullscreen_preload", "11");
        fullscreen_splash = sharedPreferences.getString("fullscreen_splash", "11");
        fullscreen_drumpad_screen = sharedPreferences.getString("fullscreen_drumpad_screen", "11");

        fullscreen_start = sharedPreferences.getString("fullscreen_start", "11");
        fullscreen_main_screen_back = sharedPreferences.getString("fullscreen_main_screen_back", "11");
        fullscreen_electrondrum = sharedPreferences.getString("fullscreen_electrondrum", "11");
        fullscreen_selectsoundeffect = sharedPreferences.getString("fullscreen_selectsoundeffect", "11");
        fullscreen_playmusic1 = sharedPreferences.getString("fullscreen_playmusic1", "11");
        fullscreen_mycreation_adepter = sharedPreferences.getString("fullscreen_mycreation_adepter", "11");
        fullscreen_mycreation = sharedPreferences.getString("fullscreen_mycreation", "11");
        fullscreen_startExit = sharedPreferences.getString("fullscreen_startExit", "11");
        fullscreen_VPN_screen = sharedPreferences.getString("fullscreen_VPN_screen", "11");
        nativeid_VPN_screen = sharedPreferences.getString("nativeid_VPN_screen", "11");
        nativeid_main_screen = sharedPreferences.getString("nativeid_main_screen", "11");
        nativeid_start_screen = sharedPreferences.getString("nativeid_start_screen", "11");
        appopen = sharedPreferences.getString("appopen", "11");
        pubid = sharedPreferences.getString("pubid", "11");


        // Offline launches skip the request and go to next() immediately with the cached values.
        if (isNetworkAvailable()) {

            try {
                OkHttpClient client = new OkHttpClient();
                // The file name is the package name with "new.txt" appended directly, with no
                // separator between them.
                String url = "https://ads-config.example/AdsID/" + getPackageName() + "new.txt";
                Request request = new Request.Builder().url(url).build();
                // enqueue runs the request on an OkHttp worker thread and calls back there. That
                // is why both callbacks hop to the UI thread with runOnUiThread before starting
                // consent dialogs or activities.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // On a network failure or an HTTP error reply this path skips next(),
                        // so the VPN screen is not shown. It goes straight to consent and then
                        // goToMain().
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initConsentSDK(SplashActivity.this);
                                if (!isConsentDone() && isNetworkAvailable() && ConsentSDK.isUserLocationWithinEea(SplashActivity.this)) {
                                    consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                                        @Override
                                        public void onResult(boolean isConsentGiven) {
                                            // Same completion as the other consent callbacks: the
                                            // flag is saved whatever the answer was, and the
                                            // builder's static dialog is dismissed before
                                            // goToMain().
                                            setPref();
                                            ConsentSDK.Builder.dialog.dismiss();
                                            goToMain();
                                        }
                                    });
                                } else {
                                    goToMain();
                                }

                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A reply outside the 2xx range is closed to release its connection and
                        // then handled exactly like a network failure.
                        if (!response.isSuccessful()) {
                            response.close();
                            onFailure(call, new IOException("Unexpected code " + response));
                        } else {
                            // Prints every response header to standard output as "name: value";
                            // this has no effect on the parsed values.
                            Headers responseHeaders = response.headers();
                            for (int i = 0, size = responseHeaders.size(); i < size; i++) {
                                System.out.println(responseHeaders.name(i) + ": " + responseHeaders.value(i));
                            }

                            // Entries are separated by '#', each one is "key$value"
                            String dataSplit = response.body().string().trim();
                            // For the body "pubid$abc#vpn_flg$0" this gives two entries,
                            // "pubid$abc" and "vpn_flg$0". An empty body gives one empty entry,
                            // which the length check below skips.
                            String[] data = dataSplit.split("#");

                            for (int i = 0; i < data.length; i++) {
                                // split() takes a regex, so '$' must be escaped. Only the text
                                // between the first and second '$' becomes the value: "pubid$a$b"
                                // yields "a". An entry with no value keeps the cached one.
                                if (data[i].split("\\$").length < 2) {
                                    continue;
                                }
                                // The key is the text before the first '$', trimmed, so " pubid
                                // $x" still matches "pubid", and the value is trimmed the same
                                // way.
                                String attri = data[i].split("\\$")[0].trim();
                                // Keys match exactly and case-sensitively, and there is no default
                                // branch, so unknown keys are ignored. When a key appears twice,
                                // the later entry wins because each assignment overwrites the
                                // field.
                                switch (attri) {

                                    case "banner_play_music_screen":
                                        banner_play_music_screen = data[i].split("\\$")[1].trim();
                                        break;
                                    case "banner_main_screen":
                                        banner_main_screen = data[i].split("\\$")[1].trim();
                                        break;
                                    case "banner_start_screen":
                                        banner_start_screen = data[i].split("\\$")[1].trim();
                                        break;
                                    case "banner_select_sound":
                                        banner_select_sound = data[i].split("\\$")[1].trim();
                                        break;
                                    case "appopen":
                                        appopen = data[i].split("\\$")[1].trim();
                                        break;
                                    case "isShowInterestialSplash":
                                        isShowInterestialSplash = data[i].split("\\$")[1].trim();
                                        break;
                                    case "banner_mycreation":
                                        banner_mycreation = data[i].split("\\$")[1].trim();
                                        break;
                                    case "banner_drumpad_screen":
                                        banner_drumpad_screen = data[i].split("\\$")[1].trim();
                                        break;
                                    case "fullscreen_main_screen":
                                        fullscreen_main_screen = data[i].split("\\$")[1].trim();
                                        break;
                                    case "fullscreen_selectsoundeffect":
                                        fullscreen_selectsoundeffect = data[i].split("\\$")[1].trim();
                                        break;
                                    case "pubid":
                                        pubid = data[i].split("\\$")[1].trim();
                                        break;
                                    // The two country values go to static fields of
                                    // StartApplication and are not among the keys written to
                                    // "AdsPref" below.
                                    case "country":
                                        StartApplication.country = data[i].split("\\$")[1].trim();
                                        break;
                                    case "country_inside":
                                        StartApplication.country_inside = data[i].split("\\$")[1].trim();
                                        break;
                                    case "vpn_flg_inside":
                                        vpn_flg_inside = data[i].split("\\$")[1].trim();
                                        break;
                                    case "fullscreen_startExit":
                                        fullscreen_startExit = data[i].split("\\$")[1].trim();
                                        break;
                                    case "fullscreen_mycreation":
                                        fullscreen_mycreation = data[i].split("\\$")[1].trim();
                                        break;
                                    case "ads_loading_flgactivity":
                                        ads_loading_flgactivity = data[i].split("\\$")[1].trim();
                                        break;
                                    case "ads_loading_flg":
                                        ads_loading_flg = data[i].split("\\$")[1].trim();
                                        break;
                                    case "fullscreen_mycreation_adepter":
                                        fullscreen_mycreation_adepter = data[i].split("\\$")[1].trim();
                                        break;
                                    case "fullscreen_preload":
                                        fullscreen_preload = data[i].split("\\$")[1].trim();
                                        break;
                                    case "vpn_flg":
                                        vpn_flg = data[i].split("\\$")[1].trim();
                                        break;
                                    case "qureka_link":
                                        qureka_link = data[i].split("\\$")[1].trim();
                                        break;
                                    case "qureka_exit_banner1_flg":
                                        qureka_exit_banner1_flg = data[i].split("\\$")[1].trim();
                                        break;
                                    case "qureka_exit_banner2_flg":
                                        qureka_exit_banner2_flg = data[i].split("\\$")[1].trim();
                                        break;
                                    case "fullscreen_main_screen_back":
                                        fullscreen_main_screen_back = data[i].split("\\$")[1].trim();
                                        break;
                                    case "fullscreen_start":
                                        fullscreen_start = data[i].split("\\$")[1].trim();
                                        break;
                                    case "fullscreen_electrondrum":
                                        fullscreen_electrondrum = data[i].split("\\$")[1].trim();
                                        break;
                                    case "fullscreen_playmusic1":
                                        fullscreen_playmusic1 = data[i].split("\\$")[1].trim();
                                        break;
                                    case "nativeid_start_screen":
                                        nativeid_start_screen = data[i].split("\\$")[1].trim();
                                        break;
                                    case "nativeid_main_screen":
                                        nativeid_main_screen = data[i].split("\\$")[1].trim();
                                        break;
                                    case "fullscreen_drumpad_screen":
                                        fullscreen_drumpad_screen = data[i].split("\\$")[1].trim();
                                        break;
                                    case "fullscreen_play_music_screen":
                                        fullscreen_play_music_screen = data[i].split("\\$")[1].trim();
                                        break;
                                    case "fullscreen_VPN_screen":
                                        fullscreen_VPN_screen = data[i].split("\\$")[1].trim();
                                        break;
                                    case "nativeid_VPN_screen":
                                        nativeid_VPN_screen = data[i].split("\\$")[1].trim();
                                        break;
                                    case "fullscreen_splash":
                                        fullscreen_splash = data[i].split("\\$")[1].trim();
                                        break;

                                }
                            }

                            // Writes back every field that getOnlineIds read from the cache, so
                            // the next offline or failed launch starts from these values. Keys
                            // absent from the download are rewritten with their cached values
                            // unchanged.
                            myEdit.putString("isShowInterestialSplash", isShowInterestialSplash);

                            myEdit.putString("ads_loading_flg", ads_loading_flg);
                            myEdit.putString("ads_loading_flgactivity", ads_loading_flgactivity);

                            myEdit.putString("banner_start_screen", banner_start_screen);
                            myEdit.putString("banner_main_screen", banner_main_screen);
                            myEdit.putString("banner_select_sound", banner_select_sound);
                            myEdit.putString("banner_mycreation", banner_mycreation);
                            myEdit.putString("banner_play_music_screen", banner_play_music_screen);
                            myEdit.putString("fullscreen_drumpad_screen", fullscreen_drumpad_screen);
                            myEdit.putString("fullscreen_main_screen", fullscreen_main_screen);
                            myEdit.putString("fullscreen_preload", fullscreen_preload);
                            myEdit.putString("fullscreen_play_music_screen", fullscreen_play_music_screen);
                            myEdit.putString("fullscreen_splash", fullscreen_splash);
                            myEdit.putString("fullscreen_main_screen_back", fullscreen_main_screen_back);
                            myEdit.putString("fullscreen_start", fullscreen_start);

                            myEdit.putString("fullscreen_electrondrum", fullscreen_electrondrum);
                            myEdit.putString("fullscreen_selectsoundeffect", fullscreen_selectsoundeffect);
                            myEdit.putString("fullscreen_playmusic1", fullscreen_playmusic1);
                            myEdit.putString("fullscreen_mycreation_adepter", fullscreen_mycreation_adepter);
                            myEdit.putString("fullscreen_mycreation", fullscreen_mycreation);
                            myEdit.putString("fullscreen_startExit", fullscreen_startExit);

                            myEdit.putString("fullscreen_VPN_screen", fullscreen_VPN_screen);
                            myEdit.putString("nativeid_VPN_screen", nativeid_VPN_screen);

                            myEdit.putString("nativeid_main_screen", nativeid_main_screen);
                            myEdit.putString("nativeid_start_screen", nativeid_start_screen);
                            myEdit.putString("appopen", appopen);
                            myEdit.putString("pubid", pubid);

                            // commit() writes synchronously, but it runs on the OkHttp thread, so
                            // the save completes before next() is posted without blocking the UI.
                            myEdit.commit();

                            // next() starts activities and consent dialogs, so it is posted to the
                            // UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    next();
                                }
                            });

                        }
                    }
                });

            } catch (Exception e) {
                // Catches exceptions thrown while building or enqueuing the request, such as an
                // invalid URL. Errors inside the callbacks are not caught here because those run
                // later on another thread.
                next();
            }
        } else {
            next();
        }

    }

    /**
     * Continues after a successful download, or when no request was made. With vpn_flg "1" it
     * opens the VPN screen and resumes in onActivityResult under request code 100; otherwise it
     * runs the consent check here and then goToMain().
     */
    void next() {

        if (vpn_flg.equalsIgnoreCase("1")) {
            startActivityForResult(new Intent(getApplicationContext(), ActivityConnectVpn.class), 100);


        } else {
            initConsentSDK(getApplicationContext());
            // Consent is asked only when no answer was ever recorded, a network is up and
            // ConsentSDK places the user in the EEA. Any other combination goes straight to
            // goToMain().
            if (!isConsentDone() && isNetworkAvailable() && ConsentSDK.isUserLocationWithinEea(getApplicationContext())) {
                consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                    @Override
                    public void onResult(boolean isConsentGiven) {
                        // setPref runs whatever isConsentGiven is, so any answer keeps the dialog
                        // from being asked again. The dialog is dismissed before leaving.
                        setPref();
                        ConsentSDK.Builder.dialog.dismiss();
                        goToMain();

                    }
                });
            } else {
                goToMain();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only the VPN screen's request code 100 is handled. resultCode is not checked, so any
        // return from that screen continues to consent and goToMain().
        if (requestCode == 100) {

            // True only when the returned Intent is non-null and carries "isConnect" set to true;
            // a null Intent or a missing extra yields false.
            HelperResizer.isVpnConnected = data != null && data.getBooleanExtra("isConnect", false);

            initConsentSDK(getApplicationContext());
            if (!isConsentDone() && isNetworkAvailable() && ConsentSDK.isUserLocationWithinEea(getApplicationContext())) {
                consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                    @Override
                    public void onResult(boolean isConsentGiven) {
                        setPref();
                        ConsentSDK.Builder.dialog.dismiss();
                        goToMain();

                    }
                });
            } else {
                goToMain();
            }
        }
    }

    /**
     * Picks the splash ad. With isShowInterestialSplash at "0", it starts loading an app open ad
     * if none is held and polls for it with a timer; otherwise it loads an interstitial whose
     * callbacks move on to StartActivity.
     */
    public void goToMain() {
        if (isShowInterestialSplash.equalsIgnoreCase("0")) {
            secondsRemaining = 0;

            MyApplication splashApp = (MyApplication) getApplication();
            // Loads only when the manager has no ad available, so one it already holds is reused
            // instead of requested again.
            if (!splashApp.appOpenAdManager.isAdAvailable()) {
                splashApp.appOpenAdManager.loadAd(this);
            }
            // 600 seconds is the upper bound on waiting. The timer's per-second checks end the
            // wait as soon as the ad loads, fails or the network drops.
            int secondsInFuture = 600;
            createTimer(secondsInFuture);

        } else {
            loadInterstitial();
        }

    }

    private void loadInterstitial() {

        // A new InterstitialAd is built on each call, using the fullscreen_splash id that was
        // downloaded or cached earlier.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(fullscreen_splash);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // needToShow is set true in onAdLoaded and cleared here. Navigation and the next
                // preload through HelperResizer happen only after the user closes the ad.
                MyApplication.needToShow = false;
                startActivity(new Intent(SplashActivity.this, StartActivity.class));
                finish();

                HelperResizer.loadInterstitial(getApplicationContext());

            }

            @Override
            public void onAdFailedToLoad(LoadAdError i) {
                // On a load failure the user still reaches StartActivity right away, and a preload
                // is started as on close.
                Log.e("TAG", "onAdClosed: " + i);
                startActivity(new Intent(SplashActivity.this, StartActivity.class));
                finish();

                HelperResizer.loadInterstitial(getApplicationContext());
            }

            @Override
            public void onAdLoaded() {
                // Shows as soon as loading finishes, so the splash stays on screen for the whole
                // load time.
                MyApplication.needToShow = true;
                interstitialAd.show();
            }
        });
        // goToMain is reached only after the consent branches in next(), onActivityResult or
        // onFailure, so this request is made once the consent step is over.
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));

    }

    /**
     * Polls once a second for up to seconds * 1000 ms. It leaves the splash as soon as the network
     * drops, the app open ad fails, or an ad becomes available; each exit cancels the timer so
     * onFinish does not navigate a second time.
     */
    private void createTimer(long seconds) {
        CountDownTimer countDownTimer =
                new CountDownTimer(seconds * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Rounds the remaining time up to whole seconds. The first tick, with
                        // about 600000 ms left, gives 600, which is not below 600, so the checks
                        // below start about a second after the timer begins.
                        secondsRemaining = ((millisUntilFinished / 1000) + 1);

                        // Branch order matters: losing the network takes precedence, then a failed
                        // app open load, then an available ad.
                        if (secondsRemaining < seconds && !isNetworkAvailable()) {
                            MyApplication.needToShow = false;
                            HelperResizer.loadInterstitial(getApplicationContext());
                            startActivity(new Intent(SplashActivity.this, StartActivity.class));
                            finish();
                            this.cancel();

                        } else if (secondsRemaining < seconds && ((MyApplication) getApplication()).appOpenAdManager.isFaildLoadingAd()) {

                            // The manager's failure flag is reset, so this failure is consumed and
                            // not read again by a later check.
                            MyApplication.needToShow = false;
                            ((MyApplication) getApplication()).appOpenAdManager.isFaildLoadingAd = false;
                            HelperResizer.loadInterstitial(getApplicationContext());
                            startActivity(new Intent(SplashActivity.this, StartActivity.class));
                            finish();

                            this.cancel();

                        } else if (secondsRemaining < seconds && ((MyApplication) getApplication()).appOpenAdManager.isAdAvailable()) {

                            Application application = getApplication();
                            if (!(application instanceof MyApplication)) {

                                MyApplication.needToShow = false;
                                HelperResizer.loadInterstitial(getApplicationContext());
                                startActivity(new Intent(SplashActivity.this, StartActivity.class));
                                finish();


                                this.cancel();
                                return;
                            }
                            ((MyApplication) application).showAdIfAvailable(SplashActivity.this, new MyApplication.OnShowAdCompleteListener() {
                                @Override
                                public void onShowAdComplete() {
                                    MyApplication.needToShow = false;
                                    HelperResizer.loadInterstitial(getApplicationContext());

                                    startActivity(new Intent(SplashActivity.this, StartActivity.class));
                                    finish();

                                }
                            });

                            this.cancel();

                        }
                    }

                    @Override
                    public void onFinish() {
                        secondsRemaining = 0;

                        Application application = getApplication();
                        if (!(application instanceof MyApplication)) {

                            MyApplication.needToShow = false;
                            HelperResizer.loadInterstitial(getApplicationContext());
                            startActivity(new Intent(SplashActivity.this, StartActivity.class));
                            finish();

                            return;
                        }
                        ((MyApplication) application).showAdIfAvailable(SplashActivity.this, new MyApplication.OnShowAdCompleteListener() {
                            @Override
                            public void onShowAdComplete() {
                                MyApplication.needToShow = false;
                                HelperResizer.loadInterstitial(getApplicationContext());

                                startActivity(new Intent(SplashActivity.this, StartActivity.class));
                                finish();

                            }
                        });
                    }
                };
        countDownTimer.start();
    }

    /**
     * Reports only whether the active network is connected, not whether the config host is
     * reachable. It is used before the request, in every consent check and on every timer tick.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Builds a fresh ConsentSDK with the current pubid and the privacy link string resource, so it
     * has to run after getOnlineIds has set pubid.
     */
    private void initConsentSDK(Context context) {
        consentSDK = new ConsentSDK.Builder(this).addCustomLogTag("CUSTOM_TAG").addPrivacyPolicy(getString(R.string.privacy_link)).addPublisherId(pubid).build();
    }

    /**
     * Records that the consent step finished, with apply() so the write happens in the background.
     * isConsentDone reads the same "isDone" key from "consentpreff".
     */
    void setPref() {
        SharedPreferences sharedPreferences = getSharedPreferences("consentpreff", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }

    /**
     * Stays false until setPref has run once on this install; preferences persist across launches.
     */
    boolean isConsentDone() {
        SharedPreferences sharedPreferences = getSharedPreferences("consentpreff", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("isDone", false);
    }
}
