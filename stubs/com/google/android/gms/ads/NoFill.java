/* Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: no ad ever fills. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/** Reports a failed load to the listener on the main thread, as the ad service does. */
public class NoFill {
    static final int ERROR_CODE_NO_FILL = 3;

    static void report(AdListener listener) {
        if (listener != null) {
            report(listener::onAdFailedToLoad);
        }
    }

    public static void report(Consumer<LoadAdError> onFailedToLoad) {
        new Handler(Looper.getMainLooper()).post(
                () -> onFailedToLoad.accept(new LoadAdError(ERROR_CODE_NO_FILL, "No fill.")));
    }
}
