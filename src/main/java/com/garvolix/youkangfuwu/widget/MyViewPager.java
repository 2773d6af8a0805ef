/*
 * ViewPager that, while isMeasure is true, takes the height of its tallest attached page so it can
 * size itself inside a scroll view; false restores normal measuring.
 */
package com.garvolix.youkangfuwu.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * @description 可按子页高度自适应的ViewPager（放在ScrollView中时用）
 */
public class MyViewPager extends ViewPager {
	private boolean isMeasure = true;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMeasure(boolean isMeasure) {
		this.isMeasure = isMeasure;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (isMeasure) {
			int height = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				// Each attached page, not only the visible one, is measured with unlimited height:
				// pages of 300 and 500 px give 500.
				child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				height = Math.max(height, child.getMeasuredHeight());
			}
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
