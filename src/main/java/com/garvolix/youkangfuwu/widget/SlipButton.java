/*
 * An on/off switch drawn as a rounded track with a round knob. A touch that moves no more than a
 * quarter of the view's height flips the state when the finger lifts. A longer drag makes the knob
 * follow the finger and sets the state by which half the finger lifts in. The listener hears only
 * changes made by touch; setSlipOn changes the state without calling it.
 */
package com.garvolix.youkangfuwu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * @description 滑动开关：点击切换，或拖动滑块松手后按位置定开关
 */
public class SlipButton extends View {
	private boolean isOn = false;
	private boolean isSlipping = false;
	private float downX, nowX;
	private OnChangedListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSlipOn(boolean on) {
		isOn = on;
		invalidate();
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float dp = getResources().getDisplayMetrics().density;
		// Default size is 52×30 dp, e.g. 156×90 px at density 3, then fitted to the parent's
		// limits by resolveSize.
		setMeasuredDimension(resolveSize((int) (52 * dp), widthMeasureSpec), resolveSize((int) (30 * dp), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight(), r = h / 2;
		// While dragging, the knob centre is clamped to [r, w - r] so the circle stays inside the
		// track; otherwise it rests at the right end when on and the left end when off.
		float knobX = isSlipping ? Math.max(r, Math.min(w - r, nowX)) : (isOn ? w - r : r);
		rect.set(0, 0, w, h);
		paint.setColor(knobX > w / 2 ? Color.rgb(76, 217, 100) : Color.rgb(200, 200, 200));
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(knobX, r, r - 2, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			nowX = downX;
			isSlipping = false;
			break;
		case MotionEvent.ACTION_MOVE:
			nowX = event.getX();
			// Integer division: on a 90 px high view, 90 / 4 = 22, so a drag starts only after
			// more than 22 px of sideways movement.
			if (Math.abs(nowX - downX) > getHeight() / 4) {
				isSlipping = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			// A drag decides by position (e.g. lifting at x = 100 on a 156 px wide view, past 78,
			// means on); a tap just flips the state.
			boolean newState = isSlipping ? event.getX() > getWidth() / 2 : !isOn;
			isSlipping = false;
			if (newState != isOn) {
				isOn = newState;
				if (listener != null) {
					listener.OnChanged(isOn);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			isSlipping = false;
			break;
		}
		invalidate();
		// Returning true for every event keeps the MOVE and UP events of the gesture coming to
		// this view.
		return true;
	}

	public interface OnChangedListener {
		public void OnChanged(boolean CheckState);
	}
}
