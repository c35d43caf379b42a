/*
 * Counts held pads and forwards presses and drawing queries to a LightShowTimer it creates. A
 * press blocks fade-in and starts an animation only when none is playing.
 */
package com.lanbedex.electrodrumpad.lightShow;

import android.content.Context;

public class LightShowAnimator {

    private LightShowTimer mTimer;
    private int mPressedPadCounter = 0;

    public LightShowAnimator(Context context, Runnable endCallback, int animationDuration) {
        mTimer = new LightShowTimer(context, endCallback, animationDuration);
    }

    public void padPressed(int padNumber) {
        padPressed(padNumber, false);
    }

    public void padPressed(int padNumber, boolean noParticles) {
        mPressedPadCounter++;
        mTimer.forbidFadeIn();
        if (!mTimer.isAnimationPlaying())
            mTimer.startAnimation(padNumber, noParticles);
    }

    public float getFadeState() {
        return mTimer.getFadeState();
    }

    public LightShowPadState getPadState(int padNumber) {
        return mTimer.getPadState(padNumber);
    }

    public void padReleased() {
        // Each release must match an earlier press, because fade-in is allowed again only when the
        // count of held pads returns to exactly zero.
        mPressedPadCounter--;
        if (mPressedPadCounter == 0)
            mTimer.allowFadeIn();
    }

    public void recycle() {
        mTimer.recycle();
    }
}
