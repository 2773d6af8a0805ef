/*
 * A ViewPager whose swiping can be turned off and on through setCanScroll. It also overrides
 * canScroll so nested ViewPagers decide whether a drag is taken.
 */
package com.garvolix.youkangfuwu.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class CustomedViewPager extends ViewPager {
	private ListView listView = null;
	
	/**
	 * When false, both intercept and touch handling return false, so this pager ignores swipes
	 * entirely.
	 */
	private boolean isCanScroll = true;

	public CustomedViewPager(Context context) {
		super(context);
	}

	public CustomedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListView(ListView listView) {
		this.listView = null;
		this.listView = listView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(isCanScroll)
			return super.onInterceptTouchEvent(ev);
		else
			return false;
	}
	
	/**
	 * Passing true allows swiping and false blocks it, whatever the parameter name suggests.
	 */
	public void setCanScroll(boolean noScroll){
		isCanScroll=noScroll;
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(isCanScroll)
			return super.onTouchEvent(ev);
		else
			return false;
	}

	/**
	 * ViewPager calls this with itself first, so v is a ViewPager on that call. On page 0 it
	 * reports scrollable content and this pager does not take the drag. On any other page it
	 * returns false without looking at children.
	 */
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {

		if (v instanceof ViewPager) {
			int currentPosition = ((ViewPager) v).getCurrentItem();
			if (currentPosition == 0) {
				return true;
			} else {

				return false;
			}
			
		}

		return super.canScroll(v, checkV, dx, x, y);
	}
}
