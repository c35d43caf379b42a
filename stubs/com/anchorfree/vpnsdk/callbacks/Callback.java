/* Stand-in for the Hydra VPN SDK, which is not served here: only the members the app calls. */
package com.anchorfree.vpnsdk.callbacks;

import androidx.annotation.NonNull;

import com.anchorfree.vpnsdk.exceptions.VpnException;

public interface Callback<T> {
    void success(@NonNull T result);

    void failure(@NonNull VpnException e);
}
