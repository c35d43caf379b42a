/*
 * Drives a pad light show plus a global brightness fade on a Handler loop. startAnimation rebuilds
 * the per-pad states, picks a step sequence, starts or resumes a fade-off and posts
 * mUpdateRunnable. Each pass of that runnable advances the fade, updates every pad's alpha,
 * launches the next step's pads when due, calls the repaint callback, and reposts itself until the
 * fade-in has completed and no sequence is playing. allowFadeIn and forbidFadeIn feed pad release
 * state into the loop, and getFadeState and getPadState expose what the repaint reads.
 */
package com.lanbedex.electrodrumpad.lightShow;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.os.Handler;
import android.os.SystemClock;

public class LightShowTimer {
    private static final boolean DEBUG = false;

    // Constants
    private static final float MIN_ALPHA_FRACTION = 0.5f;

    // Sub-timers durations
    public static final int FADE_TO_NORMAL_DURATION_MS = 1000;
    public static final int PAD_HIGHLIGHT_TO_NORMAL_DURATION_MS = 200;
    public static final int PAD_NORMAL_TO_HIGHLIGHT_DURATION_MS = 80;
    public static final int PAD_HIGHLIGHTED_TIME_MS = 40;
    public static final int NORMAL_TO_FADE_DURATION_MS = 200;
    public static final int LAST_PAD_RELEASE_TO_FADE_IN_DELAY_MS = 200;

    private long mAnimationStartTime;
    private long mLastAnimationStepTime;

    /**
     * Reference time for the current fade ramp; forceFadeOff sets it in the past so the ramp
     * resumes at the current alpha instead of restarting.
     */
    public long mFadeStartTime;

    /**
     * A new step launches only when more than this many ms have passed since the previous launch.
     */
    public static final int ANIMATION_STEP_LAUNCH_DELAY = 80;

    public boolean mAreAllPadsReleased;  // Input boolean variable from user action.
    /**
     * Set only by the update loop, after the release delay has passed with all pads released;
     * cleared by forbidFadeIn and by startAnimation.
     */
    public boolean mAllowFadeIn = false;  // Input boolean variable from user action.
    public boolean mIsFadeOffAnimationPlaying;  // State.
    public boolean mIsFadeInAnimationPlaying;  // State.
    public boolean mIsFadeInAnimationCompleted;  // State.
    public boolean mIsAnimationPlaying;  // State.
    private int mAnimationStep;  // Stores the index of the currently playing step.
    public int [][] mAnimationSequence = null;

    private float mFadeAlpha = 1.0f;

    private int mFrames;

    private Context mContext;
    private LightShowPaletteProvider mPaletteProvider;
    private LightShowPadState[] mPadStates;

    /**
     * A Handler built without a Looper argument binds to the constructing thread's looper, so the
     * update loop and the repaint callback run on that thread.
     */
    public Handler mHandler = new Handler();  // For timer
    public long mLastPadReleaseTime = 0;  // All in ms (1/1000 of second)

    public Runnable mRepaintRunnable;

    /**
     * The pad-state array is left full of nulls here; getPadState returns null until
     * startAnimation has filled it.
     */
    public LightShowTimer(Context context, Runnable repaintRunnable, int nbPads) {
        mAreAllPadsReleased = true;
        mAnimationStep = 0;
        mIsAnimationPlaying = false;

        mIsFadeOffAnimationPlaying = false;
        mIsFadeInAnimationCompleted = false;

        mRepaintRunnable = repaintRunnable;

        mContext = context;

        mPadStates = new LightShowPadState[nbPads];
    }

    public void startAnimation(int padNumber) {
        startAnimation(padNumber, false);
    }

    public void startAnimation(int padNumber, boolean isStartingAnimation) {
        // Every timestamp in this class comes from elapsedRealtime, so all differences share one
        // monotonic millisecond base.
        mAnimationStartTime = SystemClock.elapsedRealtime();
        // Zero makes the first pass see a gap from zero larger than ANIMATION_STEP_LAUNCH_DELAY,
        // so the first step launches at once.
        mLastAnimationStepTime = 0;
        mAnimationStep = 0;
        mPaletteProvider = new LightShowPaletteProvider(isStartingAnimation);

        // Fresh pad states on each start, so highlights from a previous sequence don't carry over.
        int nbPads = mPadStates.length;
        for (int i = 0; i < nbPads; ++i) {
            mPadStates[i] = new LightShowPadState();
            mPadStates[i].reset();
        }

        if (isStartingAnimation) {
            mAnimationSequence = LightShowAnimations.getAnimationSequenceForWelcomeAnimation();
        } else {
            mAnimationSequence =
                    LightShowAnimations.getAnimationSequenceForPadIndex(padNumber);
        }
        // With a null sequence no steps play and the loop skips pad updates, but it still runs the
        // fade.
        if (mAnimationSequence == null) {
            mIsAnimationPlaying = false;
        } else {
            mIsAnimationPlaying = true;
        }

        // If a fade is already moving or fade-in isn't yet permitted, the fade-off continues from
        // the current alpha rather than jumping back to full; otherwise a new fade-off starts from
        // 1.0.
        if (mIsFadeInAnimationPlaying || mIsFadeOffAnimationPlaying || (!mAllowFadeIn)) {
            forceFadeOff(mAnimationStartTime);
        } else {
            mFadeStartTime = mAnimationStartTime;
            mAllowFadeIn = false;
            mFadeAlpha = 1.0f;
            mIsFadeOffAnimationPlaying = true;
            mIsFadeInAnimationPlaying = false;
            mIsFadeInAnimationCompleted = false;
        }

        // Clearing pending posts before posting keeps exactly one loop alive; without it each call
        // would add another self-reposting runnable.
        mHandler.removeCallbacksAndMessages(null);  // Cancel all outstanding runnables.
        mHandler.post(mUpdateRunnable);  // Trigger again as soon as possible.
    }

    /**
     * Each pad computes its own alpha from currentTime; the loop calls this on every pass while a
     * sequence exists, even after launches stop, so the last highlights can finish decaying.
     */
    public void updateAnimation(long currentTime) {
        int nbPads = mPadStates.length;
        for (int i = 0; i < nbPads; ++i) {
            mPadStates[i].updateAlpha(currentTime);
        }
    }

    public void nextAnimationStep(long currentTime) {
        // We already keep track of currently playing steps with mAnimationStep.
        // However, waiting between steps does not need much computation, therefore we can just
        // wait until the last triplet has been launched.
        long sinceLastAnimationStep = currentTime - mLastAnimationStepTime;
        // While steps remain, one step launches per delay: every pad of that step is reset, marked
        // animated from currentTime and given one shared color filter from the palette. Pad
        // indices in the sequence must be below the pad count.
        if (mAnimationStep != mAnimationSequence.length) {
            if (sinceLastAnimationStep > ANIMATION_STEP_LAUNCH_DELAY) {
                mLastAnimationStepTime = currentTime;

                int[] currentAnimationStepPads = mAnimationSequence[mAnimationStep];
                LightingColorFilter colorFilter = mPaletteProvider.getNextColorFilter();

                // Launch Pad highlight triplet animation for each pad.
                for (int k = 0; k < currentAnimationStepPads.length; ++k) {
                    mPadStates[currentAnimationStepPads[k]].reset();
                    mPadStates[currentAnimationStepPads[k]].isAnimated = true;
                    mPadStates[currentAnimationStepPads[k]].animationStartTime = currentTime;
                    mPadStates[currentAnimationStepPads[k]].colorFilter = colorFilter;
                }

                ++mAnimationStep;
            }
        } else {
            // After the last launch the sequence still counts as playing for 80 + 200 + 40 = 320
            // ms; e.g. a last launch at t=1000 stops on the first pass after t=1320.
            if (sinceLastAnimationStep > ANIMATION_STEP_LAUNCH_DELAY + PAD_HIGHLIGHT_TO_NORMAL_DURATION_MS
                    + PAD_HIGHLIGHTED_TIME_MS) {
                // All steps have been launched and the last one has had time to play.
                mIsAnimationPlaying = false;
            }
        }
    }

    public void updateFadeOff(long currentTime) {
        long fadeElapsed = currentTime - mFadeStartTime;
        // Example: 100 ms into the fade gives 1 - 100/200*0.5 = 0.75; at 200 ms it reaches 0.5,
        // and the clamp below fires on the first pass beyond that.
        mFadeAlpha = 1 - (float)fadeElapsed / NORMAL_TO_FADE_DURATION_MS * MIN_ALPHA_FRACTION;
        if (mFadeAlpha < MIN_ALPHA_FRACTION) {
            // Done!
            mFadeAlpha = MIN_ALPHA_FRACTION;
            mIsFadeOffAnimationPlaying = false;
        }
    }

    public void updateFadeIn(long currentTime) {
        long fadeElapsed = currentTime - mFadeStartTime;
        // Example: 500 ms in gives 500/1000*0.5 + 0.5 = 0.75; after 1000 ms it passes 1.0, is
        // clamped and marks fade-in complete, which lets the loop stop.
        mFadeAlpha = (float)fadeElapsed / FADE_TO_NORMAL_DURATION_MS * MIN_ALPHA_FRACTION
                + MIN_ALPHA_FRACTION;
        if (mFadeAlpha > 1.0f) {
            // Done!
            mFadeAlpha = 1.0f;
            mIsFadeInAnimationPlaying = false;
            mIsFadeInAnimationCompleted = true;
        }
    }

    private void forceFadeOff(long currentTime) {
        // If it's already faded, just abort.
        if ((mFadeAlpha == MIN_ALPHA_FRACTION)) {
            return;
        }

        // (alpha - 0.5)/0.5*200 is the fade-off time still left before the floor; subtracting it
        // from the full duration places the start that far back. Example: alpha 0.75 gives 100,
        // the start moves 100 ms back, and updateFadeOff resumes at exactly 0.75 with no jump.
        int timeElapsed = (int)(
                (mFadeAlpha - MIN_ALPHA_FRACTION) / MIN_ALPHA_FRACTION * NORMAL_TO_FADE_DURATION_MS);
        mFadeStartTime = currentTime - (NORMAL_TO_FADE_DURATION_MS - timeElapsed);

        mIsFadeOffAnimationPlaying = true;
        mIsFadeInAnimationPlaying = false;
        mIsFadeInAnimationCompleted = false;
    }

    /**
     * Doesn't set mAllowFadeIn itself: it records the release time, and the loop grants fade-in
     * only once 200 ms have passed with no forbidFadeIn in between.
     */
    public void allowFadeIn() {
        mLastPadReleaseTime = SystemClock.elapsedRealtime();
        mAreAllPadsReleased = true;
    }

    /**
     * Clearing mAreAllPadsReleased too keeps the loop from granting fade-in again until
     * allowFadeIn is called.
     */
    public void forbidFadeIn() {
        mAllowFadeIn = false;
        mAreAllPadsReleased = false;
    }

    private Runnable mUpdateRunnable = new Runnable() {
        public void run() {
            long currentTime = SystemClock.elapsedRealtime();

            // Fade settings
            if (mIsFadeOffAnimationPlaying) {
                updateFadeOff(currentTime);
            } else if (mIsFadeInAnimationPlaying) {
                updateFadeIn(currentTime);
            } else {
                if ((currentTime - mLastPadReleaseTime >= LAST_PAD_RELEASE_TO_FADE_IN_DELAY_MS)
                        && (mAreAllPadsReleased)) {
                    mAllowFadeIn = true;
                }

                if (mAllowFadeIn && !mIsAnimationPlaying) {
                    // Start fading back in.
                    mIsFadeInAnimationPlaying = true;
                    mFadeStartTime = currentTime;
                }
            }

            if (mAnimationSequence != null) {
                updateAnimation(currentTime);
                if (mIsAnimationPlaying) {
                    nextAnimationStep(currentTime);
                }
            }

            // Do the rendering.
            mRepaintRunnable.run();

            // Only get back in the loop if the fade in animation is not finished yet or
            // an animation is playing.
            if (!mIsFadeInAnimationCompleted || mIsAnimationPlaying) {
                mHandler.post(this);
            }
        }
    };


    public float getFadeState() {
        return mFadeAlpha;
    }

    public boolean isAnimationPlaying() {
        return mIsAnimationPlaying;
    }

    public LightShowPadState getPadState(int padNumber) {
        return mPadStates[padNumber];
    }

    /**
     * Drops pending loop passes so the Handler stops calling the repaint runnable once the owner
     * is gone.
     */
    public void recycle() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
