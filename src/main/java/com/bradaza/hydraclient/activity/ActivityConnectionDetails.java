/*
 * Drives a single VPN on/off screen that also shows ads. onCreate loads a native ad, creates a VPN
 * SDK instance when the application has none, and sets the connect image and label from the
 * current VPN state. connect_click reads the state and either stops the VPN, warns when it is
 * paused, or shows a blocking dialog, logs in if needed and calls onProtection. onProtection
 * starts the session and schedules a 15-second check, and the first of these to settle closes the
 * dialog. handleError maps exception types to logging, dialog dismissal or finishing with
 * RESULT_CANCELED, and onBackPressed returns RESULT_OK only while connected.
 */
package com.bradaza.hydraclient.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.partner.api.auth.AuthMethod;
import com.anchorfree.partner.api.response.User;
import com.anchorfree.sdk.SessionConfig;
import com.anchorfree.sdk.UnifiedSDK;
import com.anchorfree.sdk.exceptions.PartnerApiException;
import com.anchorfree.sdk.rules.TrafficRule;
import com.anchorfree.vpnsdk.callbacks.Callback;
import com.anchorfree.vpnsdk.callbacks.CompletableCallback;
import com.anchorfree.vpnsdk.exceptions.NetworkRelatedException;
import com.anchorfree.vpnsdk.exceptions.VpnException;
import com.anchorfree.vpnsdk.exceptions.VpnPermissionDeniedException;
import com.anchorfree.vpnsdk.exceptions.VpnPermissionRevokedException;
import com.anchorfree.vpnsdk.transporthydra.HydraVpnTransportException;
import com.anchorfree.vpnsdk.vpnservice.VPNState;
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
import com.google.android.material.imageview.ShapeableImageView;
import com.bradaza.hydraclient.R;
import com.bradaza.hydraclient.StartApplication;
import com.bradaza.hydraclient.services.Protection_NotificationService;
import com.bradaza.hydraclient.utils.Protection_Converter;
import com.bradaza.hydraclient.utils.Protection_Resizer;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ActivityConnectionDetails extends AppCompatActivity {
    /**
     * Tag used by showLog and the start-error log; the other log calls use fixed tags of their
     * own.
     */
    String TAG = "ActivityConnectionDetails";
    /**
     * Static and first computed when the class loads, then recomputed in onCreate; onProtection
     * passes it to the session as the virtual location.
     */
    public static String selectedCountry = Protection_Converter.getCountryCode(StartApplication.country_inside);
    /**
     * Replaced by a new dialog on each connect attempt; every dismissal checks for null because
     * errors and login failures can arrive before any dialog exists.
     */
    ProgressDialog progressDialog;
    /**
     * Carries the delayed timeout check; removeCallbacksAndMessages(null) clears every pending
     * message on it, which cancels that check.
     */
    Handler handler;
    ShapeableImageView img_connet;
    ImageView img_back_hydra;
    /**
     * Set only when the user taps to disconnect, so offProtection shows "Protection off" for that
     * path and not when the timeout or an error stops the VPN; it is reset after the toast.
     */
    Boolean isDisConnetion = false;
    /**
     * Milliseconds, so onProtection waits 15 seconds before checking the state.
     */
    int CONNECTION_TIME_OUT = 15000;
    /**
     * Written only by initProtection; the null check there keeps it to one instance per activity.
     */
    UnifiedSDK unifiedSDK;

    //for native advanced ads
    private AdLoader adLoader;
    public UnifiedNativeAdView nativeAdView;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    /**
     * Set to GONE in onCreate and made visible only once a native ad has loaded.
     */
    private FrameLayout flNativeAds;
    /**
     * Static, so the last loaded native ad stays reachable after this activity is gone.
     */
    public static UnifiedNativeAd unifiedNativeAd1;
    //for prevent multiple clicks
    private long mLastClickTime = 0;


    /**
     * Registers each asset view with the native ad view and then starts loading.
     * populateNativeAdView later reads these views back through the getters and casts them, so the
     * registration must come first. It needs the inflated layout, which is why onCreate calls it
     * after setContentView.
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
     * Fills the headline, body and call-to-action text without checks. Icon, star rating and
     * advertiser are optional: when one is null its view becomes INVISIBLE, which keeps its layout
     * space, and when it is present the view is filled and shown again. The casts need the layout
     * to use a TextView, Button, ImageView and RatingBar in those slots.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController videoController = nativeAd.getVideoController();
        // The video callback only calls super, so the end of a video changes nothing here.
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        TextView hTxt = (TextView) adView.getHeadlineView();
        hTxt.setText(nativeAd.getHeadline());
        TextView bTxt = (TextView) adView.getBodyView();
        bTxt.setText(nativeAd.getBody());
        Button captxt = (Button) adView.getCallToActionView();
        captxt.setText(nativeAd.getCallToAction());
        com.google.android.gms.ads.formats.NativeAd.Image icon = nativeAd.getIcon();
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ImageView icoimgview = (ImageView) adView.getIconView();
            icoimgview.setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            RatingBar ratingBar = (RatingBar) adView.getStarRatingView();
            ratingBar.setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            TextView advertisertxt = (TextView) adView.getAdvertiserView();
            advertisertxt.setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Called after every asset is filled, so the ad is bound to a fully populated view.
        adView.setNativeAd(nativeAd);
    }

    /**
     * The ad unit id comes from the "AdsPref" preferences under "nativeid_VPN_screen", falling
     * back to "11" when the key is absent. Video starts unmuted, and the request comes from
     * ConsentSDK.getAdRequest.
     */
    private void loadNativeAds() {
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        AdLoader.Builder builder = new AdLoader.Builder(this, getSharedPreferences("AdsPref", MODE_PRIVATE).getString("nativeid_VPN_screen", "11"));
        adLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd NativeAd) {
                // The ad is shown only once the loader reports that it is no longer loading; the
                // activity then keeps it in the static field and binds it to the view.
                if (!adLoader.isLoading()) {
                    flNativeAds.setVisibility(View.VISIBLE);
                    ActivityConnectionDetails.unifiedNativeAd1 = NativeAd;
                    populateNativeAdView(NativeAd, nativeAdView);
                }
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Failure is only logged and no new request is made, so the container stays
                // hidden.
                Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");
            }
        }).withNativeAdOptions(adOptions).build();
        adLoader.loadAd(ConsentSDK.getAdRequest(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recomputed here so that a country changed in StartApplication after the class loaded
        // takes effect on this screen.
        selectedCountry = Protection_Converter.getCountryCode(StartApplication.country_inside);
        setContentView(R.layout.activity_connection_details);
        flNativeAds = findViewById(R.id.flNativeAds);
        flNativeAds.setVisibility(View.GONE);
        initNativeAdvanceAds();

        handler = new Handler();
        // initProtection fills this activity's own field, not StartApplication.unifiedSDK, so this
        // check passes again each time the activity is created while the application's instance is
        // null.
        if (StartApplication.unifiedSDK == null) {
            initProtection();
        }


        img_connet = findViewById(R.id.img_connet);
        img_back_hydra = findViewById(R.id.img_back_hydra);

        Protection_Resizer.FS(this);
        Protection_Resizer.getheightandwidth(ActivityConnectionDetails.this);
        Protection_Resizer.setSize(img_connet, 662, 662,true);
        Protection_Resizer.setSize(img_back_hydra, 60, 52,true);

        Protection_Resizer.setSize(findViewById(R.id.relativeTopBar), 1080, 150,true);
        Protection_Resizer.setMargins(img_back_hydra, 40, 0, 0, 0);

        // Only CONNECTED shows the connected image. Every other state, and a failed state query,
        // shows Disconnected.
        UnifiedSDK.getVpnState(new Callback<VPNState>() {
            @Override
            public void success(@NonNull VPNState vpnState) {
                if (vpnState == VPNState.CONNECTED) {
                    img_connet.setImageResource(R.drawable.connect_logo);
                    ((TextView) findViewById(R.id.txtConect)).setText("Connected");
                } else {
                    img_connet.setImageResource(R.drawable.disconnect_logo);
                    ((TextView) findViewById(R.id.txtConect)).setText("Disconnected");
                }
            }

            @Override
            public void failure(@NonNull VpnException e) {
                Log.e("VPN_ERRORS", "show_error:==" + e.getMessage());
                img_connet.setImageResource(R.drawable.disconnect_logo);
                ((TextView) findViewById(R.id.txtConect)).setText("Disconnected");
            }
        });

        img_back_hydra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap less than 1000 ms after the last accepted tap is dropped. For example,
                // taps at 0 ms and 600 ms count once, and a third at 1200 ms counts.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                onBackPressed();
            }
        });
    }

    /**
     * Takes a View so it can serve as a click handler. It debounces, checks connectivity, then
     * reads the VPN state and toggles. For example, a tap at 0 ms runs, a tap at 400 ms is
     * ignored, and a tap at 1100 ms runs.
     */
    public void connect_click(View view) {

        //prevents multiple clicks
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // The connectivity check runs before any SDK call, so an offline tap only shows a warning.
        if (!Protection_Resizer.isconnectivity(getApplicationContext())) {
            Toasty.warning(getApplicationContext(), "Something Went Wrong  or Check Your Network Connectivity", Toast.LENGTH_SHORT, false).show();
        } else {
            UnifiedSDK.getVpnState(new Callback<VPNState>() {
                @Override
                public void success(@NonNull VPNState vpnState) {
                    Log.e("VPN_ERRORS", "show_state1: " + vpnState);
                    // The flag is set before stopping so that offProtection shows the "Protection
                    // off" toast.
                    if (vpnState == VPNState.CONNECTED) {
                        isDisConnetion = true;
                        offProtection();
                    } else if (vpnState == VPNState.PAUSED) {
                        Toasty.warning(getApplicationContext(), "Something Went Wrong  or Check Your Network Connectivity", Toast.LENGTH_SHORT, false).show();
                    } else {
                        // The dialog is not cancelable. It is closed by the timeout check, by the
                        // interstitial callbacks, by a failed login, or by the traffic-limit
                        // branches of handleError.
                        progressDialog = new ProgressDialog(ActivityConnectionDetails.this, R.style.MyAlertDialogStyle);
                        progressDialog.setMessage("Configuration Protection..");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        // Without a backend session, an anonymous login runs first and
                        // onProtection follows on success. On login failure the error is
                        // logged and the dialog closed.
                        if (UnifiedSDK.getInstance().getBackend().isLoggedIn()) {
                            onProtection();
                        } else {
                            logIntoProtection();
                        }
                    }
                }

                @Override
                public void failure(@NonNull VpnException e) {
                    // handleError may already finish the activity, but the image and label are
                    // still reset afterwards.
                    handleError(e);
                    img_connet.setImageResource(R.drawable.disconnect_logo);
                    ((TextView) findViewById(R.id.txtConect)).setText("Disconnected");
                }
            });

        }

    }

    /**
     * clearInstances runs first so that getInstance(clientInfo) builds a new instance with this
     * base URL and carrier. The guard on the field keeps this to a single run for each activity.
     */
    public void initProtection() {
        if (unifiedSDK == null &&
                !TextUtils.isEmpty("https://backend.bradaza.com") &&
                !TextUtils.isEmpty("YOUR_CARRIER_ID")) {
            ClientInfo clientInfo = ClientInfo.newBuilder()
                    .baseUrl("https://backend.bradaza.com")
                    .carrierId("YOUR_CARRIER_ID")
                    .build();
            UnifiedSDK.clearInstances();
            unifiedSDK = UnifiedSDK.getInstance(clientInfo);
        }
    }

    public void logIntoProtection() {
        // An anonymous login needs no credentials. On success it chains to onProtection, which
        // assumes connect_click has already shown the progress dialog.
        AuthMethod authMethod = AuthMethod.anonymous();
        UnifiedSDK.getInstance().getBackend().login(authMethod, new Callback<User>() {
            @Override
            public void success(@NonNull User user) {
                onProtection();
            }

            @Override
            public void failure(@NonNull VpnException e) {
                Log.e("VPN_ERRORS", "show_error:==" + e.getMessage());
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Runs two paths at once: a delayed state check after CONNECTION_TIME_OUT and the session
     * start. On a successful start, the interstitial callbacks cancel the check. If nothing
     * cancels it within 15 s, the check either stops the VPN or confirms the connection.
     */
    public void onProtection() {

        // Keeps postDelayed from running on a null handler if this public method is called before
        // onCreate has set the handler.
        if (handler == null) {
            handler = new Handler();

        }
        // checks the state once the timeout has passed and stops the VPN if it is still not connected
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UnifiedSDK.getVpnState(new Callback<VPNState>() {
                    @Override
                    public void success(@NonNull VPNState vpnState) {
                        Log.e("VPN_ERRORS", "show_state2: " + vpnState);
                        // A session still not connected at the timeout is stopped. isDisConnetion
                        // stays false, so the user sees only the server warning and not
                        // "Protection off".
                        if (vpnState != VPNState.CONNECTED) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            Toasty.warning(getApplicationContext(), "Might issue with server try again after some time", Toast.LENGTH_SHORT).show();
                            offProtection();
                        } else {
                            // Reached when the session connected but the interstitial has not
                            // closed or failed within 15 s, for example connected at 3 s with the
                            // ad still open at 15 s. This branch sets the UI, starts the
                            // notification service again and closes the dialog.
                            handler.removeCallbacksAndMessages(null);
                            img_connet.setImageResource(R.drawable.connect_logo);
                            ((TextView) findViewById(R.id.txtConect)).setText("Connected");
                            ContextCompat.startForegroundService(getApplicationContext(), new Intent(getApplicationContext(), Protection_NotificationService.class).putExtra("country", StartApplication.country_inside));
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void failure(@NonNull VpnException e) {
                        // A failed state query at the timeout is only logged, so the dialog stays
                        // open until an interstitial callback closes it.
                        Log.e("VPN_ERRORS", "show_error:==" + e.getMessage());

                    }
                });
            }
        }, CONNECTION_TIME_OUT);

        // Passed as the transport fallback list in this order, with hydra also set as the primary
        // transport.
        List<String> fallbackOrder = new ArrayList<>();

        fallbackOrder.add("hydra");
        fallbackOrder.add("openvpn_tcp");
        fallbackOrder.add("openvpn_udp");

        // Wildcard domain patterns for a DNS bypass rule added to the session.
        List<String> domains = new LinkedList<>();
        domains.add("*domain1.com");
        domains.add("*domain2.com");

        // Uses the same "m_ui" reason that offProtection passes to stop.
        UnifiedSDK.getInstance().getVPN().start(new SessionConfig.Builder()
                .withReason("m_ui")
                .withTransportFallback(fallbackOrder)
                .withTransport("hydra")
                .withVirtualLocation(selectedCountry)
                .addDnsRule(TrafficRule.Builder.bypass().fromDomains(domains))
                .build(), new CompletableCallback() {
            @Override
            public void complete() {
                // The country goes along as an extra. Because it starts as a foreground service,
                // the service must promote itself to the foreground soon after it starts.
                ContextCompat.startForegroundService(getApplicationContext(), new Intent(getApplicationContext(), Protection_NotificationService.class).putExtra("country", StartApplication.country_inside));

                Toasty.success(getApplicationContext(), "Protection On", Toast.LENGTH_SHORT).show();
                // A new interstitial is loaded after each successful start and shown as soon as it
                // loads. Its ad unit comes from "fullscreen_VPN_screen", falling back to "11". The
                // UI switches to Connected only when the ad closes or fails to load.
                final InterstitialAd interstitialAd = new InterstitialAd(ActivityConnectionDetails.this);
                interstitialAd.setAdUnitId(getSharedPreferences("AdsPref", MODE_PRIVATE).getString("fullscreen_VPN_screen", "11"));
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Runs on the UI thread because it touches views and the dialog.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                img_connet.setImageResource(R.drawable.connect_logo);
                                // Removing the handler's callbacks cancels the pending 15-second
                                // check, so it cannot stop this connected session later.
                                handler.removeCallbacksAndMessages(null);
                                ((TextView) findViewById(R.id.txtConect)).setText("Connected");
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                img_connet.setImageResource(R.drawable.connect_logo);
                                // The UI shows Connected even when the ad fails, because the VPN
                                // start has already completed.
                                handler.removeCallbacksAndMessages(null);
                                ((TextView) findViewById(R.id.txtConect)).setText("Connected");
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }
                        });
                    }

                    @Override
                    public void onAdLoaded() {
                        interstitialAd.show();
                    }

                });
                interstitialAd.loadAd(ConsentSDK.getAdRequest(ActivityConnectionDetails.this));
            }

            @Override
            public void error(@NonNull VpnException e) {
                // Start errors go to handleError, which closes the dialog only for the
                // traffic-limit cases.
                Log.e(TAG, "mainError: " + e.getMessage());
                handleError(e);

            }
        });

    }

    /**
     * Called for a user disconnect, a timeout and a network error. After the stop it resets the
     * UI, shows the toast only for a user disconnect, and stops the notification service only if
     * it is running.
     */
    private void offProtection() {
        UnifiedSDK.getInstance().getVPN().stop("m_ui", new CompletableCallback() {
            @Override
            public void complete() {

                img_connet.setImageResource(R.drawable.disconnect_logo);
                ((TextView) findViewById(R.id.txtConect)).setText("Disconnected");

                if (isDisConnetion) {
                    isDisConnetion = false;
                    Toasty.warning(getApplicationContext(), "Protection off", Toast.LENGTH_SHORT).show();
                }
                // The running check keeps stopService from being called when the service was never
                // started.
                if (Protection_Resizer.isMyServiceRunning(Protection_NotificationService.class, getApplicationContext())) {
                    stopService(new Intent(getApplicationContext(), Protection_NotificationService.class));
                }


            }

            @Override
            public void error(@NonNull VpnException e) {
                // Stop errors go through the same mapping as start errors.
                handleError(e);

            }
        });

    }

    @Override
    public void onBackPressed() {

        UnifiedSDK.getVpnState(new Callback<VPNState>() {
            @Override
            public void success(@NonNull VPNState vpnState) {
                if (vpnState == VPNState.CONNECTED) {
                    Intent returnIntent = new Intent();
                    setResult(RESULT_OK, returnIntent);
                    finish();
                } else {
                    Intent returnIntent = new Intent();
                    setResult(RESULT_CANCELED, returnIntent);
                    finish();
                }
            }

            @Override
            public void failure(@NonNull VpnException e) {
                Intent returnIntent = new Intent();
                setResult(RESULT_CANCELED, returnIntent);
                finish();
            }
        });


    }

    /**
     * Order matters: NetworkRelatedException is tested first, so it wins even if it is also a
     * VpnException. Only the network, permission-denied and unknown partner-error branches finish
     * the activity, and only code 191 and TRAFFIC_EXCEED close the dialog. A Throwable that is not
     * a VpnException is only logged.
     */
    public void handleError(@NonNull final Throwable e) {
        Log.e("VPN_ERRORS", "show_error:==" + e.getMessage());

        if (e instanceof NetworkRelatedException) {
            // Stops the VPN, hands RESULT_CANCELED to the caller and closes the screen.
            offProtection();
            setResult(RESULT_CANCELED, new Intent());
            finish();
            showLog("Check internet connection");
        } else if (e instanceof VpnException) {
            // A revoked permission is only logged, so the activity stays open.
            if (e instanceof VpnPermissionRevokedException) {
                showLog("User revoked vpn permissions");

            } else if (e instanceof VpnPermissionDeniedException) {
                setResult(RESULT_CANCELED, new Intent());
                finish();
                showLog("User canceled to grant vpn permissions");

            } else if (e instanceof HydraVpnTransportException) {
                HydraVpnTransportException he = (HydraVpnTransportException) e;
                // Code 181 is only logged. Code 191 also closes the dialog and warns about the
                // daily limit. Any other code falls through to a generic log line.
                if (he.getCode() == 181) {
                    showLog("Connection with vpn server was lost");
                } else if (he.getCode() == 191) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Toasty.warning(getApplicationContext(), "Your Daily Limit Exceeded", Toast.LENGTH_SHORT).show();
                    showLog("Client traffic exceeded");
                } else {
                    showLog("Error in VPN transport");
                }
            } else if (e instanceof PartnerApiException) {
                PartnerApiException partnerApiException = (PartnerApiException) e;
                // getContent must not be null here, because a switch on a null String throws
                // NullPointerException.
                switch (partnerApiException.getContent()) {

                    case "TRAFFIC_EXCEED":
                        // Closes the dialog and warns the user but keeps the activity open.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Toasty.warning(getApplicationContext(), "Your Daily Limit Exceeded", Toast.LENGTH_SHORT).show();
                        showLog("Server unavailable");
                        break;
                    case "NOT_AUTHORIZED":
                        // An unauthorized user is only logged; the activity stays open and the
                        // dialog is not closed here.
                        showLog("User unauthorized");
                        break;
                    default:
                        // Any other partner error ends the activity with RESULT_CANCELED.
                        setResult(RESULT_CANCELED, new Intent());
                        finish();
                        showLog("Other error. Check PartnerApiException constants");
                        break;
                }
            }

        } else {
            showLog("Error in VPN Service");
        }
    }

    /**
     * Writes only to the error log under TAG and shows nothing to the user.
     */
    protected void showLog(String data) {
        Log.e(TAG, "showMessage:==" + data);
    }
}
