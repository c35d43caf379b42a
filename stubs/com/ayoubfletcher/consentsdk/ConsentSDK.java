/*
 * Stand-in for ConsentSDK, which is not served here: EEA location from the device's country, a
 * plain two-button consent dialog, and a plain ad request for the ads stand-in.
 */
package com.ayoubfletcher.consentsdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ConsentSDK {
    private static final List<String> EEA_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY",
            "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL",
            "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO");

    private final Context context;
    private final String privacyUrl;

    private ConsentSDK(Context context, String privacyUrl) {
        this.context = context;
        this.privacyUrl = privacyUrl;
    }

    public static boolean isUserLocationWithinEea(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return EEA_COUNTRIES.contains(locale.getCountry().toUpperCase(Locale.ROOT));
    }

    /**
     * The context is ignored and the request never asks for non-personalised ads, whereas
     * ConsentSDK builds a non-personalised request when consent was declined.
     */
    public static AdRequest getAdRequest(Context context) {
        return new AdRequest.Builder().build();
    }

    public void checkConsent(ConsentCallback callback) {
        Builder.dialog = new AlertDialog.Builder(context)
                .setMessage("This app shows ads. May they be personalised? Privacy policy: " + privacyUrl)
                .setCancelable(false)
                .setPositiveButton("Yes", (d, w) -> callback.onResult(true))
                .setNegativeButton("No", (d, w) -> callback.onResult(false))
                .show();
    }

    public abstract static class ConsentCallback {
        public abstract void onResult(boolean isConsentGiven);
    }

    public static class Builder {
        public static Dialog dialog;
        private final Context context;
        private String privacyUrl;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addCustomLogTag(String tag) {
            return this;
        }

        public Builder addPrivacyPolicy(String url) {
            this.privacyUrl = url;
            return this;
        }

        /**
         * The publisher ID is dropped here; ConsentSDK uses it to ask Google's consent service for
         * consent status.
         */
        public Builder addPublisherId(String publisherId) {
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK(context, privacyUrl);
        }
    }
}
