/*
 * Holds one pad's flash animation: its start time, tint filter and current alpha. updateAlpha
 * computes the alpha from elapsed time as an 80-unit rise, a 40-unit hold and a 200-unit fall,
 * then marks the animation finished.
 */
package com.lanbedex.electrodrumpad.lightShow;

import android.graphics.LightingColorFilter;

public class LightShowPadState {
    public long animationStartTime;
    public boolean isAnimated;
    public LightingColorFilter colorFilter;
    public float alpha;

    public LightShowPadState() {
        reset();
        alpha = 0;
    }

    public void reset() {
        isAnimated = false;
        animationStartTime = 0;
        colorFilter = null;
    }

    public void updateAlpha(long currentTime) {
        if (!isAnimated) {
            alpha = 0;
            return;
        }

        long relativeTime = currentTime - animationStartTime;

        if (relativeTime <= 80) {
            alpha = (float) relativeTime / 80;
            return;
        }
        relativeTime -= 80;

        if (relativeTime <= 40) {
            alpha = 1;
            return;
        }
        relativeTime -= 40;

        // Example: at 200 after the start, the two subtractions leave 80, giving alpha 1 - 80/200
        // = 0.6.
        if (relativeTime <= 200) {
            alpha = 1 - (float) relativeTime / 200;
            return;
        }

        isAnimated = false;
        alpha = 0;
    }
}
