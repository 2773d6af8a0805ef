/*
 * Draws one row marker of a vertical step list: a 6 px wide line through the horizontal centre,
 * broken by a dot of radius 10 at the view's centre. isEnd and onlyOne choose whether the upper
 * line is drawn and which dot colour is used. The setters do not call invalidate, so a change made
 * after the view is shown needs a redraw.
 */
package com.garvolix.youkangfuwu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.garvolix.youkangfuwu.R;

// 步骤展示的自定义View
public class StepStatusView extends View {

	private Paint mPaint;
	private boolean isEnd = false;// true为最后一项
	private boolean onlyOne = false;// true为只有一项

	public StepStatusView(Context context) {
		super(context);
		init();
	}

	public StepStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		// This red is replaced by a resource colour before every shape is drawn in onDraw.
		mPaint.setColor(Color.RED);
		mPaint.setStyle(Paint.Style.FILL);
	}

	public void setEnd(boolean end) {
		isEnd = end;
	}

	public void setOnlyOne(boolean onlyOne) {
		this.onlyOne = onlyOne;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The upper line ends 16 px above the centre, the dot's radius plus a 6 px gap. For height
		// 100 it spans y 0–34, and the dot covers 40–60.
		if (!isEnd) {// 不是最后一项，绘制上半部分竖线和圆点
			mPaint.setColor(getResources().getColor(R.color.step_status_rect));
			canvas.drawRect(getWidth() / 2 - 3, 0, getWidth() / 2 + 3,
					getHeight() / 2 - 10 - 6, mPaint);
			mPaint.setColor(getResources().getColor(R.color.step_status_circle));
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, 10, mPaint);
		} else { // 是最后一项，圆点使用结束颜色
			// The last item of a longer list gets no upper line. A single item still gets one, and
			// its dot uses the end colour.
			if (onlyOne) { // 只有一项时绘制上半部分竖线
				mPaint.setColor(getResources().getColor(R.color.step_status_rect));
				canvas.drawRect(getWidth() / 2 - 3, 0, getWidth() / 2 + 3,
						getHeight() / 2 - 10 - 6, mPaint);
			}

			mPaint.setColor(getResources().getColor(R.color.step_status_circle_end));
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, 10, mPaint);
		}

		// 绘制下半部分竖线
		mPaint.setColor(getResources().getColor(R.color.step_status_rect));
		// Drawn in every case, from 16 px below the centre to the bottom, for example y 66–100 at
		// height 100.
		canvas.drawRect(getWidth() / 2 - 3, getHeight() / 2 + 10 + 6, getWidth() / 2 + 3,
				getHeight(), mPaint);

	}
}
