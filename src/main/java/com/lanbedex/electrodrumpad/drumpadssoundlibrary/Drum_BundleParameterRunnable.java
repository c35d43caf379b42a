/*
 * Lets a Runnable carry a Bundle of parameters; it starts empty and setBundle replaces it whole.
 */
package com.lanbedex.electrodrumpad.drumpadssoundlibrary;

import android.os.Bundle;

public abstract class Drum_BundleParameterRunnable implements Runnable {

    private Bundle params = new Bundle();

    public void setBundle(Bundle params) {
        this.params = params;
    }

    public Bundle getBundle() {
        return params;
    }
}
