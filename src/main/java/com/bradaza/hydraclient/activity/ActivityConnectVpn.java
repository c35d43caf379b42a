/*
 * Screen that asks the user to turn on VPN protection and reports the outcome to its caller as a
 * boolean "isConnect" extra. At creation it finishes at once if there is no connectivity or the
 * VPN is already connected; otherwise it shows the prompt. A tap on connect shows a progress
 * dialog, logs in anonymously if needed, then onProtection starts a session with hydra as the
 * primary transport, a transport fallback list, the selectedCountry location and a DNS bypass
 * rule. At the same time a 15 s Handler check decides the outcome if the start callback has not.
 * The instance handler and progressDialog are shared by the timer, the SDK callbacks, handleError
 * and isNotConnect, and removeCallbacksAndMessages cancels the pending check. The static methods
 * run the same start sequence without this screen and report success through
 * OnVPNtInteractionListener.
 */
package com.bradaza.hydraclient.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.bradaza.hydraclient.R;
import com.bradaza.hydraclient.StartApplication;
import com.bradaza.hydraclient.services.Protection_NotificationService;
import com.bradaza.hydraclient.utils.Protection_Converter;
import com.bradaza.hydraclient.utils.Protection_Resizer;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ActivityConnectVpn extends AppCompatActivity {

    ImageView skip_now, protect_now;

    ConstraintLayout protect_holder;
    ProgressDialog progressDialog;
    String TAG = "ActivityConnectVpn";
    /**
     * Set only by initProtection and separate from StartApplication.unifiedSDK. The other calls go
     * through UnifiedSDK.getInstance().
     */
    UnifiedSDK unifiedSDK;

    /**
     * A static initializer runs once at class load, so this keeps the code for whatever
     * StartApplication.country held then ("United States" unless changed earlier).
     */
    public static String selectedCountry = Protection_Converter.getCountryCode(StartApplication.country);
     /**
      * Created lazily in onProtection and reused. isNotConnect null-checks it because failures can
      * come before it exists.
      */
     Handler handler;
    /**
     * In milliseconds, so the connection outcome is checked 15 s after onProtection starts the
     * session.
     */
    int CONNECTION_TIME_OUT = 15000;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // With no connectivity the activity finishes immediately with isConnect false. Otherwise
        // the layout is not set until the VPN state is known.
        if (!Protection_Resizer.isconnectivity(getApplicationContext())) {
            isNotConnect();
        } else {
            checkConnected();
        }

        super.onCreate(savedInstanceState);
    }

    public void checkConnected() {


        UnifiedSDK.getVpnState(new Callback<VPNState>() {
            @Override
            public void success(@NonNull VPNState vpnState) {
                // When already connected the result code is RESULT_CANCELED but the extra still
                // says true, and ui() never runs.
                if (vpnState==VPNState.CONNECTED){
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("isConnect", true);
                    setResult(Activity.RESULT_CANCELED, returnIntent);
                    finish();
                }else {
                    ui();
                }
            }

            // If the state cannot be read, the prompt is shown anyway.
            @Override
            public void failure(@NonNull VpnException e) {
                ui();
                Log.e(TAG, "onCreate : " + e.getMessage());

            }
        });
    }
    public void ui() {
        setContentView(R.layout.activity_connect_vpn);

        protect_now = findViewById(R.id.protect_now);
        skip_now = findViewById(R.id.skip_now);

        protect_holder = findViewById(R.id.protect_holder);

        Protection_Resizer.getheightandwidth(ActivityConnectVpn.this);

        Protection_Resizer.setSize(protect_holder, 860, 704, true);

        Protection_Resizer.setSize(protect_now, 377, 92, true);
        Protection_Resizer.setSize(skip_now, 75, 42, true);





        // The SDK is built here only if StartApplication.initHydra left the application field
        // null.
        if (StartApplication.unifiedSDK == null) {
            initProtection();

        }

    }

    /**
     * Shared by connect_click and skip, so a tap on either within 1000 ms of the last accepted tap
     * on either is dropped. For example, skip 500 ms after connect is ignored.
     */
    private long mLastClickTime = 0;
    public void connect_click(View view) {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();


        // The dialog cannot be cancelled by the user. It is dismissed on success, in the timeout
        // check or in isNotConnect. The prompt is hidden meanwhile so it cannot be tapped again.
        progressDialog = new ProgressDialog(this,  R.style.MyAlertDialogStyle);
        progressDialog.setMessage("Configuration Protection..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        protect_holder.setVisibility(View.INVISIBLE);

        // A logged-in backend goes straight to starting the session; otherwise login runs first
        // and onProtection follows on success.
        if (UnifiedSDK.getInstance().getBackend().isLoggedIn()){

            onProtection();
        }else {

            logIntoProtection();
        }


    }

    public void initProtection() {

        // Checks the instance field, which is null on every new activity. So whenever ui() calls
        // this, the SDK instances are cleared and rebuilt.
        if (unifiedSDK == null && !TextUtils.isEmpty("https://backend.bradaza.com") && !TextUtils.isEmpty("YOUR_CARRIER_ID")) {
            ClientInfo clientInfo = ClientInfo.newBuilder()
                    .baseUrl("https://backend.bradaza.com")
                    .carrierId("YOUR_CARRIER_ID")
                    .build();
            UnifiedSDK.clearInstances();
            unifiedSDK = UnifiedSDK.getInstance(clientInfo);
        }
    }



    /**
     * On login failure the activity finishes with isConnect false and no session is started.
     */
    public void logIntoProtection() {
        AuthMethod authMethod = AuthMethod.anonymous();

        UnifiedSDK.getInstance().getBackend().login(authMethod, new Callback<User>() {
            @Override
            public void success(@NonNull User result) {
                onProtection();
            }

            @Override
            public void failure(@NonNull VpnException e) {

                isNotConnect();
                Log.e("VPN_ERRORS", "show_error:==" + e.getMessage());
            }
        });
    }



    /**
     * Static entry for callers outside this screen. The listener hears only about success, and
     * failures are just logged.
     */
    public static void CallOutsideProtection(Context context,OnVPNtInteractionListener listener){
        if (UnifiedSDK.getInstance().getBackend().isLoggedIn()) {
            onProtectionFromOutSide(context,listener);
        } else {
            logIntoProtectionForOutSide(context,listener);
        }


    }
    /**
     * On failure only a log line is written and the listener is never called.
     */
    public static void logIntoProtectionForOutSide(Context context,OnVPNtInteractionListener listener) {
        AuthMethod authMethod = AuthMethod.anonymous();

        UnifiedSDK.getInstance().getBackend().login(authMethod, new Callback<User>() {
            @Override
            public void success(@NonNull User result) {

                onProtectionFromOutSide(context,listener);


            }

            @Override
            public void failure(@NonNull VpnException e) {
                Log.e("VPN_ERRORS", "show_error:==" + e.getMessage());
            }
        });
    }

    /**
     * A local Handler on the calling thread's Looper posts a state check 15000 ms later. The check
     * acts only if the state is CONNECTED at that moment.
     */
    public static void onProtectionFromOutSide(Context context,OnVPNtInteractionListener listener){
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                UnifiedSDK.getVpnState(new Callback<VPNState>() {
                    @Override
                    public void success(@NonNull VPNState vpnState) {

                        Log.e("VPN_ERRORS", "show_state: " + vpnState);

                        // CONNECTING_CREDENTIALS, like every other state except CONNECTED, leads
                        // to no action.
                        if (vpnState==VPNState.CONNECTING_CREDENTIALS) {


                        }else {

                            if (vpnState==VPNState.CONNECTED){

                                handler.removeCallbacksAndMessages(null);

                                // Success starts the foreground notification service with the
                                // country name, then notifies the listener.
                                ContextCompat.startForegroundService(context.getApplicationContext(), new Intent(context.getApplicationContext(), Protection_NotificationService.class).putExtra("country", StartApplication.country));
                                listener.onVPNDone();


                            }


                        }

                    }

                    @Override
                    public void failure(@NonNull VpnException e) {

                        Log.e("VPN_ERRORS", "show_error:==" + e.getMessage());

                    }
                });

            }
        }, 15000);

        // Transports are tried in list order, and hydra is also the one chosen first via
        // withTransport.
        List<String> allOrder = new ArrayList<>();
        allOrder.add("hydra");
        allOrder.add("openvpn_tcp");
        allOrder.add("openvpn_udp");

        // These patterns feed a DNS rule of bypass type in the session config.
        List<String> domains = new LinkedList<>();
        domains.add("*domain1.com");
        domains.add("*domain2.com");

        // The reason string "m_ui" is the same one offProtection and offProtectionOnExit pass to
        // stop.
        UnifiedSDK.getInstance()
                .getVPN()
                .start(new SessionConfig.Builder()
                        .withReason("m_ui")
                        .withTransportFallback(allOrder)
                        .withTransport("hydra")
                        .withVirtualLocation(selectedCountry)
                        .addDnsRule(TrafficRule.Builder.bypass().fromDomains(domains))
                        .build(), new CompletableCallback() {
                    @Override
                    public void complete() {
                        // The pending 15 s check is cancelled so it does not run after the session
                        // completes.
                        handler.removeCallbacksAndMessages(null);
                        ContextCompat.startForegroundService(context.getApplicationContext(), new Intent(context.getApplicationContext(), Protection_NotificationService.class).putExtra("country", StartApplication.country));
                        listener.onVPNDone();
                    }

                    @Override
                    public void error(@NonNull VpnException e) {
                        // Start errors are only logged here. The pending 15 s check still runs and
                        // calls the listener only if the state has become CONNECTED.
                        Log.e("VPN_ERRORS", "show_error:==" + e.getMessage());
                    }
                });

    }


    public void onProtection() {

        if (handler == null) {
            handler = new Handler();
        }
        // Timeout check. If the state is not CONNECTED by now, it warns, stops the VPN and
        // finishes with isConnect false; a state that cannot be read is stopped and finished the
        // same way.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                UnifiedSDK.getVpnState(new Callback<VPNState>() {
                    @Override
                    public void success(@NonNull VPNState vpnState) {

                        Log.e("VPN_ERRORS", "show_state: " + vpnState);

                        // Reaching CONNECTED by the timeout counts as success even though
                        // complete() has not been called.
                        if (vpnState==VPNState.CONNECTED) {

                            handler.removeCallbacksAndMessages(null);

                            ContextCompat.startForegroundService(getApplicationContext(), new Intent(getApplicationContext(), Protection_NotificationService.class).putExtra("country", StartApplication.country));

                            if (progressDialog!=null) {
                                progressDialog.dismiss();
                            }

                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("isConnect", true);
                            setResult(Activity.RESULT_OK, returnIntent);
                            finish();

                        }else {

                            // Any other state, including one that is still connecting, is treated
                            // as failure: the VPN is stopped and the screen finishes with
                            // isConnect false.
                            Toasty.warning(getApplicationContext(), "Might issue with server try again after some time", Toast.LENGTH_SHORT).show();


                            offProtection();
                            isNotConnect();

                        }

                    }

                    @Override
                    public void failure(@NonNull VpnException e) {

                        Log.e("VPN_ERRORS", "show_error:==" + e.getMessage());
                        offProtection();
                        isNotConnect();

                    }
                });



            }
        }, CONNECTION_TIME_OUT);





        // Same fallback order, location and DNS rule as the static path.
        List<String> allOrder = new ArrayList<>();
        allOrder.add("hydra");
        allOrder.add("openvpn_tcp");
        allOrder.add("openvpn_udp");

        List<String> domains = new LinkedList<>();
        domains.add("*domain1.com");
        domains.add("*domain2.com");

        UnifiedSDK.getInstance()
                .getVPN()
                .start(new SessionConfig.Builder()
                        .withReason("m_ui")
                        .withTransportFallback(allOrder)
                        .withTransport("hydra")
                        .withVirtualLocation(selectedCountry)
                        .addDnsRule(TrafficRule.Builder.bypass().fromDomains(domains))
                        .build(), new CompletableCallback() {
                    @Override
                    public void complete() {


                        Toasty.success(getApplicationContext(), "Protection on", Toast.LENGTH_SHORT).show();

                        // Cancels the 15 s check so the timeout branch cannot also finish the
                        // activity.
                        handler.removeCallbacksAndMessages(null);

                        ContextCompat.startForegroundService(getApplicationContext(), new Intent(getApplicationContext(), Protection_NotificationService.class).putExtra("country", StartApplication.country));

                        if (progressDialog!=null) {
                            progressDialog.dismiss();
                        }

                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("isConnect", true);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    }

                    @Override
                    public void error(@NonNull VpnException e) {

                        Log.e(TAG, "connection_erorr: " + e.getMessage());
                        // Some handleError branches only log, for example the revoked-permission
                        // branch and code 181. In those cases the timeout check stays pending and
                        // finishes the screen 15 s after the start.
                        handleError(e);

                    }
                });

    }

    /**
     * Stops the session with the same reason string. The notification service is stopped only
     * after the stop completes, and only if it is running.
     */
    private void offProtection() {

        UnifiedSDK.getInstance().getVPN().stop("m_ui", new CompletableCallback() {
            @Override
            public void complete() {
                if (Protection_Resizer.isMyServiceRunning
                        (Protection_NotificationService.class, getApplicationContext())) {
                    ActivityConnectVpn.this.stopService(new Intent(getApplicationContext(),
                            Protection_NotificationService.class));
                }
            }

            @Override
            public void error(@NonNull VpnException e) {
                Log.e("VPN_ERRORS", "show_error:==" + e.getMessage());
            }
        });



    }

    /**
     * Skipping returns RESULT_OK with isConnect false. Callers must read the extra, not the result
     * code.
     */
    public void skip(View view) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        Intent returnIntent = new Intent();
        returnIntent.putExtra("isConnect", false);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Back is swallowed, so the screen closes only through skip, success or a failure path.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Common failure exit. It cancels any pending timeout, dismisses the dialog and returns
     * RESULT_OK with isConnect false. It is safe to call before the handler or dialog exist.
     */
    public void isNotConnect() {

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Intent returnIntent = new Intent();
        returnIntent.putExtra("isConnect", false);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();


    }


    /**
     * The first matching instanceof branch wins, so NetworkRelatedException is tested before the
     * general VpnException branch. Only some branches stop the VPN or finish the screen.
     */
    public void handleError(@NonNull Throwable e) {
        Log.e("VPN_ERRORS", "show_error:==" + e.getMessage());
        if (e instanceof NetworkRelatedException) {

            offProtection();

            isNotConnect();


            showLog("Check internet connection");
        } else if (e instanceof VpnException) {
            if (e instanceof VpnPermissionRevokedException) {
                showLog("User revoked vpn permissions");
            } else if (e instanceof VpnPermissionDeniedException) {
                isNotConnect();
                showLog("User canceled to grant vpn permissions");
            } else if (e instanceof HydraVpnTransportException) {
                HydraVpnTransportException hydraVpnTransportException =
                        (HydraVpnTransportException) e;
                // Code 181 only logs, while 191 takes the same path as the TRAFFIC_EXCEED case
                // below: warn, finish and stop the notification service.
                if (hydraVpnTransportException.getCode() == 181) {
                    showLog("Connection with vpn server was lost");
                } else if (hydraVpnTransportException.getCode() == 191) {

                    if (progressDialog!=null) {
                        progressDialog.dismiss();

                    }
                    Toasty.warning(getApplicationContext(), "Your Daily Limit Exceeded", Toast.LENGTH_SHORT).show();
                    // finish() does not end this method, so the service check below still runs
                    // after the result is set.
                    isNotConnect();

                    if (Protection_Resizer.isMyServiceRunning
                            (Protection_NotificationService.class, getApplicationContext())) {
                        stopService(new Intent(getApplicationContext(),
                                Protection_NotificationService.class));
                    }


                    showLog("Client traffic exceeded");
                } else {
                    showLog("Error in VPN transport");
                }
            } else if (e instanceof PartnerApiException) {
                // The API error content is compared as a plain string against the two known
                // values, and anything else falls to the last branch.
                String error_code = ((PartnerApiException) e).getContent();
                if (TextUtils.equals(error_code, "NOT_AUTHORIZED")) {
                    showLog("User unauthorized");
                } else if (TextUtils.equals(error_code, "TRAFFIC_EXCEED")) {

                    if (progressDialog!=null) {

                        progressDialog.dismiss();

                    }

                    Toasty.warning(getApplicationContext(), "Your Daily Limit Exceeded", Toast.LENGTH_SHORT).show();

                    if (Protection_Resizer.isMyServiceRunning
                            (Protection_NotificationService.class, getApplicationContext())) {
                        stopService(new Intent(getApplicationContext(),
                                Protection_NotificationService.class));
                    }

                    isNotConnect();
                    showLog("Server unavailable");
                } else {
                    if (progressDialog!=null) {

                        progressDialog.dismiss();

                    }
                    isNotConnect();
                    showLog("Other error. Check PartnerApiException constants");
                }
            }
        } else {
            showLog("Error in VPN Service");
        }
    }

    /**
     * Writes only to the log and shows nothing to the user.
     */
    protected void showLog(final String message) {
        Log.e(TAG, "showMessage:==" + message);
    }




    /**
     * Static stop used outside this screen. It stops only a CONNECTED session, and a failure to
     * read the state is ignored.
     */
    public  static void offProtectionOnExit() {

        UnifiedSDK.getVpnState(new Callback<VPNState>() {
            @Override
            public void success(@NonNull VPNState vpnState) {
                if (vpnState==VPNState.CONNECTED){
                    UnifiedSDK.getInstance().getVPN().stop("m_ui", new CompletableCallback() {
                        @Override
                        public void complete() {

                            // The notification service stops itself once the state reaches
                            // DISCONNECTING, so nothing is left to stop here.


                        }

                        @Override
                        public void error(@NonNull VpnException e) {
                            Log.e("VPN_ERRORS", "show_error:==onExit" + e.getMessage());
                        }
                    });
                }
            }

            @Override
            public void failure(@NonNull VpnException e) {

            }
        });




    }

    /**
     * Used by the static path. onVPNDone fires when the start completes or when CONNECTED is seen
     * at the 15 s check.
     */
    public interface OnVPNtInteractionListener {

        void onVPNDone();

    }


}
