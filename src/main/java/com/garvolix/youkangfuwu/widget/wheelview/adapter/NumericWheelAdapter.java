/*
 * Index i shows minValue + i, plain or through String.format when a format is given; the range
 * includes both ends.
 */
package com.garvolix.youkangfuwu.widget.wheelview.adapter;

import android.content.Context;

/**
 * 数字的滚轮Adapter：第index项显示minValue+index（可带格式，如"%02d"）
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		// Both ends count: 1 to 12 gives 12 items.
		return maxValue - minValue + 1;
	}

	@Override
	protected CharSequence getItemText(int index) {
		int value = minValue + index;
		// String.format here uses the device's default locale.
		return format == null ? Integer.toString(value) : String.format(format, value);
	}
}
