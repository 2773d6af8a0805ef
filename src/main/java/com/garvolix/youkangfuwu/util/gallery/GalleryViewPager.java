/*
 * ViewPager that catches the IllegalArgumentException it can throw during multi-finger gestures
 * and treats such an event as not intercepted or not handled instead of letting it crash the app.
 */
package com.garvolix.youkangfuwu.util.gallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 大图翻页：放大的TouchImageView能横向拖动时不翻页；双指缩放时ViewPager的多指异常忽略
 */
public class GalleryViewPager extends ViewPager {

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
