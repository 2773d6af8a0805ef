/*
 * Two full-height pages stacked vertically and shifted together by moveLen, from 0 showing the
 * first to minus the height showing the second. A touch is intercepted when an upward drag starts
 * with the first page scrolled to its bottom, or a downward drag with the second at its top; the
 * drag then moves both pages, and release completes the page change or springs back through a
 * Scroller animation.
 */
package com.garvolix.youkangfuwu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * @description 上下两页：第一页滚到底再上拉显示第二页，第二页在顶部下拉回到第一页
 */
public class ScrollViewContainer extends ViewGroup {
	private int heightPixels;
	private boolean isGroup;// 团购商品
	private int page = 0;
	private int moveLen = 0;// 两页整体的偏移，0 到 -页高
	private float downY;
	private int touchSlop;
	private Scroller scroller;

	public ScrollViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scroller = new Scroller(context);
	}

	public void setHeightPixels(int heightPixels) {
		this.heightPixels = heightPixels;
		requestLayout();
	}

	public void setIsGroup(boolean isGroup) {
		this.isGroup = isGroup;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Without an exact height, heightPixels supplies the page height; every child gets that
		// exact size.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && heightPixels > 0) {
			height = heightPixels;
		}
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int h = getMeasuredHeight();
		for (int i = 0; i < getChildCount(); i++) {
			// Child i sits i page heights down, all shifted by moveLen; since moveLen stays
			// between -h and 0, children past the second never scroll into view.
			getChildAt(i).layout(0, moveLen + i * h, r - l, moveLen + (i + 1) * h);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getChildCount() < 2) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			return false;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (page == 0 && dy < -touchSlop && !getChildAt(0).canScrollVertically(1)
					|| page == 1 && dy > touchSlop && !getChildAt(1).canScrollVertically(-1)) {
				// Resetting downY here starts the page drag at the interception point, so the slop
				// distance does not make the pages jump.
				downY = ev.getY();
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int h = getMeasuredHeight();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			// Claims the gesture only when there are two pages.
			return getChildCount() >= 2;
		case MotionEvent.ACTION_MOVE:
			int base = page == 0 ? 0 : -h;
			setMoveLen(Math.max(-h, Math.min(0, base + (int) (ev.getY() - downY))));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 拖过三分之一页高则翻页，否则回弹
			if (page == 0 && moveLen < -h / 3) {
				page = 1;
			} else if (page == 1 && moveLen > -h * 2 / 3) {
				page = 0;
			}
			// Example with h = 900: on page 0 a drag to -400 passes -300 and switches; on page 1 a
			// drag to -550 passes -600 and returns, while -700 springs back to -900.
			int target = page == 0 ? 0 : -h;
			// Animates over 300 ms; pageAnimation applies each frame's offset and reposts itself
			// until the scroller finishes.
			scroller.startScroll(0, moveLen, 0, target - moveLen, 300);
			postOnAnimation(pageAnimation);
			break;
		}
		return true;
	}

	private Runnable pageAnimation = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				setMoveLen(scroller.getCurrY());
				postOnAnimation(this);
			}
		}
	};

	private void setMoveLen(int len) {
		moveLen = len;
		requestLayout();
	}
}
