/*
 * Custom view that draws one pad's lit background and, while the light show animates, a tinted
 * grey copy over it. initForAnimation and onSizeChanged may arrive in either order, and both call
 * createBackgroundBitmap, which renders the two drawables only once a size and both drawables are
 * known. onDraw reads the shared fade level and this pad's state from the LightShowAnimator on
 * every frame.
 */
package com.lanbedex.electrodrumpad.lightShow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.lanbedex.electrodrumpad.R;

public class LightShowPadBackground extends View {

    private LightingColorFilter mFilterWhite = new LightingColorFilter(Color.WHITE, getResources().getColor(R.color.light_blue));
    private Drawable mBackgroundDrawable;
    private Drawable mGreyDrawable;
    private int mPadIndex;
    private boolean mIsHold = false;

    private int mWidth = 0;
    private int mHeight = 0;

    private Paint mPaint = new Paint(Paint.DITHER_FLAG);

    private Bitmap mBgBitmap = null;
    private Bitmap mBwBgBitmap = null;
    private LightShowAnimator mAnimator = null;

    public LightShowPadBackground(Context context) {
        super(context);
    }

    public LightShowPadBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LightShowPadBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LightShowPadBackground(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void initForAnimation(LightShowAnimator animator, int backgroundDrawableId, int greyBackgroundDrawableId, int padNumber) {
        mPadIndex = padNumber;
        mAnimator = animator;
        mBackgroundDrawable = getResources().getDrawable(backgroundDrawableId);
        mGreyDrawable = getResources().getDrawable(greyBackgroundDrawableId);
        createBackgroundBitmap();
    }

    /**
     * Draws each drawable once into an offscreen bitmap of the view's size so onDraw can blit
     * bitmaps instead of redrawing drawables. It returns early until onSizeChanged has given a
     * non-zero size and initForAnimation has loaded the drawables.
     */
    private void createBackgroundBitmap() {
        if (mWidth == 0 || mHeight == 0 || mBackgroundDrawable == null)
            return;

        mBgBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Canvas tmpCanvas = new Canvas(mBgBitmap);
        mBackgroundDrawable.setBounds(0, 0, tmpCanvas.getWidth(), tmpCanvas.getHeight());
        mBackgroundDrawable.draw(tmpCanvas);

        mBwBgBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        tmpCanvas = new Canvas(mBwBgBitmap);
        mGreyDrawable.setBounds(0, 0, tmpCanvas.getWidth(), tmpCanvas.getHeight());
        mGreyDrawable.draw(tmpCanvas);

        // Requests a redraw because the bitmaps may exist only now, after an earlier onDraw
        // returned without drawing.
        invalidate();
    }

    public void setIsHold(boolean hold) {
        mIsHold = hold;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
        mHeight = h;
        createBackgroundBitmap();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until initForAnimation has run and a sized bitmap exists.
        if (mAnimator == null || mBgBitmap == null) return;
        LightShowPadState padState = mAnimator.getPadState(mPadIndex);
        if (!mIsHold) {
            mPaint.setColorFilter(null);
            // The fade state is scaled to a 0 to 255 alpha; for example, 0.5 gives 127 after
            // truncation.
            mPaint.setAlpha((int) (mAnimator.getFadeState() * 255));
            canvas.drawBitmap(mBgBitmap, 0, 0, mPaint);
            // The grey layer is added only while this pad's state reports an animation. Its alpha
            // follows the pad's flash curve and its colour comes from the pad's tint filter.
            if (padState == null || !padState.isAnimated) return;
            mPaint.setColorFilter(padState.colorFilter);
            mPaint.setAlpha((int) (padState.alpha * 255));
            canvas.drawBitmap(mBwBgBitmap, 0, 0, mPaint);
        } else {
            // Pad is in hold state: draw the grey background fully opaque and untinted.
            mPaint.setColorFilter(null);
            mPaint.setAlpha(255);
            canvas.drawBitmap(mBwBgBitmap, 0, 0, mPaint);
        }
    }
}
