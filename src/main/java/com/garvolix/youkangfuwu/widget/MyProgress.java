/*
 * Horizontal progress bar that draws a caller-set label, white at 12 sp, in the middle of the bar.
 */
package com.garvolix.youkangfuwu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * @description 中间显示文字的水平进度条
 */
public class MyProgress extends ProgressBar {
	private String text = "";
	private Paint paint;

	public MyProgress(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setText(String text) {
		// Null becomes empty text so getTextBounds in onDraw never receives null; invalidate
		// redraws the label.
		this.text = text == null ? "" : text;
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = new Rect();
		paint.getTextBounds(text, 0, text.length(), rect);
		// The baseline sits half the text height below the center: with a 40 px bar and 12 px
		// text, at 26.
		canvas.drawText(text, (getWidth() - rect.width()) / 2f, (getHeight() + rect.height()) / 2f, paint);
	}
}
