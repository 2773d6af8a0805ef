/*
 * Wheel adapter over an array: item i shows items[i].toString(), a null element shows null text,
 * and the count is the array length.
 */
package com.garvolix.youkangfuwu.widget.wheelview.adapter;

import android.content.Context;

/**
 * 数组的滚轮Adapter：第index项显示items[index]
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		T item = items[index];
		return item == null ? null : item.toString();
	}
}
