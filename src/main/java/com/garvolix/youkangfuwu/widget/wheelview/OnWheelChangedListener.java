/*
 * WheelView calls onChanged with old and new index whenever its current item changes.
 */
package com.garvolix.youkangfuwu.widget.wheelview;

/**
 * 滚轮当前项变化的监听
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
