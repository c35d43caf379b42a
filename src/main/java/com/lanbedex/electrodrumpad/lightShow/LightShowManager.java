/*
 * Holds two light-show flags for a screen. One says whether lighting is enabled and is reloaded
 * from preferences by updateSettings. The other says whether the welcome animation has been shown,
 * and only that one is saved to and restored from the instance-state Bundle.
 */
package com.lanbedex.electrodrumpad.lightShow;

import android.content.Context;
import android.os.Bundle;

import com.lanbedex.electrodrumpad.utils.PreferenceUtil;

public class LightShowManager {
    /**
     * This is the Bundle key. The welcome flag is the only value written, so the enabled flag must
     * be reloaded through updateSettings after a restore.
     */
    private static final String PARAM_IS_WELCOME_ANIMATION_SHOWN = "PadsFragment_PARAM_IS_WELCOME_ANIMATION_SHOWN";

    private boolean mIsLightShowWelcomeShown = false;
    private boolean mIsLightShowEnabled = false;

    public void setLightShowWelcomeShown(boolean isLightShowWelcomeShown) {
        mIsLightShowWelcomeShown = isLightShowWelcomeShown;
    }

    public boolean isLightShowWelcomeShown() {
        return mIsLightShowWelcomeShown;
    }

    public boolean isLightShowEnabled() {
        return mIsLightShowEnabled;
    }

    public void setLightShowEnabled(boolean enabled) {
        mIsLightShowEnabled = enabled;
    }

    public void updateSettings(Context context) {
        mIsLightShowEnabled = PreferenceUtil.isLightShowEnabled(context);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(PARAM_IS_WELCOME_ANIMATION_SHOWN, mIsLightShowWelcomeShown);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        mIsLightShowWelcomeShown = savedInstanceState.getBoolean(PARAM_IS_WELCOME_ANIMATION_SHOWN, false);
    }
}
