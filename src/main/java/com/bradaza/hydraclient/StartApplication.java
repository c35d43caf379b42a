/*
 * On process start the application builds the UnifiedSDK client once into the static unifiedSDK
 * field, then logs in anonymously and sets islogin to true only when that login succeeds. A failed
 * login is ignored, so islogin stays false. The static country fields hold shared state that other
 * classes read, such as ActivityConnectVpn building its virtual location from country.
 */
package com.bradaza.hydraclient;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDexApplication;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.partner.api.auth.AuthMethod;
import com.anchorfree.partner.api.response.User;
import com.anchorfree.sdk.UnifiedSDK;
import com.anchorfree.vpnsdk.callbacks.Callback;
import com.anchorfree.vpnsdk.exceptions.VpnException;

public class StartApplication extends MultiDexApplication {
    public static String country="United States";
    public static String country_inside="United States";
    public static UnifiedSDK unifiedSDK;
    public static Boolean islogin=false;
    @Override
    public void onCreate() {
        super.onCreate();
        initHydra();
    }

    public void initHydra() {

        // Both literals are non-empty, so only the null check decides, and it makes the setup run
        // at most once per process.
        if (unifiedSDK == null && !TextUtils.isEmpty("https://backend.bradaza.com") && !TextUtils.isEmpty("YOUR_CARRIER_ID")) {
            ClientInfo clientInfo = ClientInfo.newBuilder()
                    .baseUrl("https://backend.bradaza.com")
                    .carrierId("YOUR_CARRIER_ID")
                    .build();
            // Existing instances are cleared before getInstance(clientInfo), and loginvpn then
            // goes through the no-argument getInstance().
            UnifiedSDK.clearInstances();
            unifiedSDK = UnifiedSDK.getInstance(clientInfo);

            loginvpn();
        }
    }
    public void loginvpn(){
        AuthMethod authMethod = AuthMethod.anonymous();

        // Login runs asynchronously. Failure is swallowed with no retry, so islogin stays false.
        UnifiedSDK.getInstance().getBackend().login(authMethod, new Callback<User>() {
            @Override
            public void success(@NonNull User result) {
                islogin=true;
            }

            @Override
            public void failure(@NonNull VpnException e) {
            }
        });
    }
}
