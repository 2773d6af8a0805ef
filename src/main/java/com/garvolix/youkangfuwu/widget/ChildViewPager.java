/*
 * A ViewPager that sits inside a CustomedViewPager. Each time it sees a touch, it tells that outer
 * pager not to intercept the gesture, so horizontal swipes stay with this inner pager.
 */
package com.garvolix.youkangfuwu.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ChildViewPager extends ViewPager {
	private CustomedViewPager viewPager = null;

	public ChildViewPager(Context context) {
		super(context);
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(CustomedViewPager viewPager) {
		this.viewPager = viewPager;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// setViewPager must be called before the first touch arrives, because viewPager is not
		// null-checked here.
		viewPager.requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		super.onTouchEvent(ev);
		// Consumes every event whatever super returned, so touches never bubble up to parents.
		return true;
	}
}
