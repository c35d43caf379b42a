/*
 * Seek bar that draws a filled bar from the horizontal center toward the current progress in place
 * of the standard track. Progress above MIDDLE+INDENT extends right, below MIDDLE-INDENT extends
 * left, and in between a thin center marker is drawn. The geometry assumes a 0–100 range through
 * the MAX constant, while the corner rounding uses getMax(). onDraw does not call super, so the
 * default track and thumb are not drawn.
 */
package com.lanbedex.electrodrumpad.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.lanbedex.electrodrumpad.R;

public class MiddleSeekBar extends AppCompatSeekBar {
	private static final float MIDDLE = 50f;
	private static final float INDENT = MIDDLE/25f; //progress within MIDDLE +/- INDENT is drawn as the middle marker
	private static final float MAX = 100f;
	private static final float WIDTH_K = 1.6f; //how "thin" will seem "progress bar"
	/**
	 * Above 95% of getMax() the corner radius shrinks linearly to zero at 100%.
	 */
	private static final float RELAX_CORNERS_RADIUS_PROGRESS_FACTOR = 0.95f;
	private Paint paint;
	private RectF rect;
	private int roundRadius;
	public static final int POSITIVE_VALUES = 10;
	public static final int NEGATIVE_VALUES = 5;

	public MiddleSeekBar(Context context) {
		super(context);
		init();
	}

	public MiddleSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}


	public MiddleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		rect = new RectF();
		paint = new Paint();
		roundRadius = getContext().getResources().getDimensionPixelSize(R.dimen.pitch_slider_round_radius_xy);
	}


	@Override
	public synchronized void onDraw(Canvas canvas) {
		// The fraction uses getMax(), while the bar geometry below uses the MAX constant of 100.
		float progressPercent = (float)getProgress()/getMax();

		rect.set(0,0,getMeasuredWidth(),getHeight());
		float cornerRadius = roundRadius;
		if(progressPercent > RELAX_CORNERS_RADIUS_PROGRESS_FACTOR){
			// At 97.5% the factor is 1 − (0.025/0.05) = 0.5, so the radius is halved; at 100% it
			// is 0.
			cornerRadius *= 1 - ((progressPercent - RELAX_CORNERS_RADIUS_PROGRESS_FACTOR)/(1-RELAX_CORNERS_RADIUS_PROGRESS_FACTOR));
		}

		if (getProgress() > MIDDLE+INDENT) { //IF UP FROM MIDDLE
			// With a width of 400 and progress 75, the left edge is 200 − 4·1.6 = 193.6, cast to
			// 193, and the right edge is 200 + 4·25 = 300.
			rect.set((int) (getMeasuredWidth()/2 - getMeasuredWidth()/MAX*WIDTH_K), 0, (int) (getMeasuredWidth()/2f + getMeasuredWidth()/MAX*((float)(getProgress() - MIDDLE))), getHeight()); //RECT from Center - WIDTH_K TO PROGRESS WIDTH
			paint.setColor(getResources().getColor(R.color.new_app_main));
			canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
		}else if(getProgress() < MIDDLE-INDENT){  //IF DOWN FROM MIDDLE
			rect.set((int) (getMeasuredWidth()/2f - ((float)getMeasuredWidth()/MAX)*(MIDDLE - getProgress())), 0, (int)(getMeasuredWidth()/2 + getMeasuredWidth()/MAX*WIDTH_K), getHeight()); //RECT from PROGRESS WIDTH TO Center + WIDTH_K
			paint.setColor(getResources().getColor(R.color.new_app_main));
			// The left and middle branches keep the full roundRadius, so the relaxed radius
			// applies only to the right side.
			canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
		}else{  //IF AROUND MIDDLE
			rect.set((int) (getMeasuredWidth()/2 - getMeasuredWidth()/MAX*WIDTH_K), 0, (int)(getMeasuredWidth()/2 + getMeasuredWidth()/MAX*WIDTH_K), getHeight());
			paint.setColor(getResources().getColor(R.color.new_app_main));
			canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
		}

		// Invalidating from onDraw schedules another draw after every frame.
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		invalidate();
		return super.onTouchEvent(event);
	}

	/**
	 * Returns the constant 50 whatever getMax() is.
	 */
	public float getMiddle() {
		return MIDDLE;
	}

}
