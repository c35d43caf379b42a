/*
 * Stand-in for the Hydra VPN SDK, which is not served here: only the members the app calls. No VPN
 * server can be had, so the session lives in memory: an anonymous login marks the backend logged
 * in, start() refuses a session that is not logged in (NOT_AUTHORIZED) and otherwise moves the
 * state to CONNECTED, and stop() goes through DISCONNECTING to IDLE. Every
 * callback and listener call is posted to the main thread, as the SDK delivers them.
 */
package com.anchorfree.sdk;

import android.os.Handler;
import android.os.Looper;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.partner.api.auth.AuthMethod;
import com.anchorfree.partner.api.response.User;
import com.anchorfree.sdk.exceptions.PartnerApiException;
import com.anchorfree.vpnsdk.callbacks.Callback;
import com.anchorfree.vpnsdk.callbacks.CompletableCallback;
import com.anchorfree.vpnsdk.callbacks.TrafficListener;
import com.anchorfree.vpnsdk.callbacks.VpnStateListener;
import com.anchorfree.vpnsdk.exceptions.VpnException;
import com.anchorfree.vpnsdk.vpnservice.VPNState;

import java.util.ArrayList;
import java.util.List;

public class UnifiedSDK {
    private static UnifiedSDK instance;
    private static VPNState state = VPNState.IDLE;
    private static final List<VpnStateListener> stateListeners = new ArrayList<>();

    private final ClientInfo clientInfo;
    private final Backend backend = new Backend();
    private final VPN vpn = new VPN();

    private UnifiedSDK(ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    public static synchronized UnifiedSDK getInstance(ClientInfo clientInfo) {
        if (instance == null) {
            instance = new UnifiedSDK(clientInfo);
        }
        return instance;
    }

    public static synchronized UnifiedSDK getInstance() {
        if (instance == null) {
            throw new IllegalStateException("UnifiedSDK.getInstance(ClientInfo) was not called");
        }
        return instance;
    }

    public static synchronized void clearInstances() {
        instance = null;
    }

    public Backend getBackend() {
        return backend;
    }

    public VPN getVPN() {
        return vpn;
    }

    public static void getVpnState(Callback<VPNState> callback) {
        VPNState now = state;
        post(() -> callback.success(now));
    }

    /** No tunnel carries traffic here, so no traffic update is ever sent to a listener. */
    public static void addTrafficListener(TrafficListener listener) {
    }

    public static void removeTrafficListener(TrafficListener listener) {
    }

    /**
     * Listeners here only ever get vpnStateChanged: this stub never calls vpnError, while the SDK
     * reports connection failures through it.
     */
    public static void addVpnStateListener(VpnStateListener listener) {
        stateListeners.add(listener);
    }

    public static void removeVpnStateListener(VpnStateListener listener) {
        stateListeners.remove(listener);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static void setState(VPNState newState) {
        state = newState;
        post(() -> {
            for (VpnStateListener listener : new ArrayList<>(stateListeners)) {
                listener.vpnStateChanged(newState);
            }
        });
    }

    public class Backend {
        private boolean loggedIn;

        public void login(AuthMethod authMethod, Callback<User> callback) {
            loggedIn = true;
            post(() -> callback.success(new User()));
        }

        public boolean isLoggedIn() {
            return loggedIn;
        }
    }

    public class VPN {
        public void start(SessionConfig config, CompletableCallback callback) {
            if (!backend.isLoggedIn()) {
                post(() -> callback.error(new PartnerApiException("NOT_AUTHORIZED")));
                return;
            }
            setState(VPNState.CONNECTED);
            post(callback::complete);
        }

        public void stop(String reason, CompletableCallback callback) {
            if (state != VPNState.CONNECTED) {
                post(() -> callback.error(new VpnException("VPN is not connected")));
                return;
            }
            setState(VPNState.DISCONNECTING);
            setState(VPNState.IDLE);
            post(callback::complete);
        }
    }
}
