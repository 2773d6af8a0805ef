/*
 * Vertical layout with a hidden header above its content: a downward drag while the content child
 * is at its top pulls the header into view, and releasing with the header fully shown starts a
 * refresh. The header then stays open and touches are ignored until the caller ends the work with
 * finishRefresh().
 */
package com.garvolix.youkangfuwu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * @description 下拉刷新的容器：第一个子View在顶部时下拉出现刷新头
 */
public class RefreshableView extends LinearLayout {
	private RefreshListener refreshListener;
	private TextView header;
	private int headerHeight;
	private boolean isRefreshing = false;
	private float downY;
	private int touchSlop;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setText("下拉刷新");
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		// A negative top margin equal to its height hides the header; the header is child 0, so
		// the content is child 1.
		lp.topMargin = -headerHeight;
		addView(header, lp);
	}

	public void setRefreshListener(RefreshListener listener) {
		this.refreshListener = listener;
	}

	public void finishRefresh() {
		isRefreshing = false;
		header.setText("下拉刷新");
		setHeaderMargin(-headerHeight);
	}

	private void setHeaderMargin(int margin) {
		LayoutParams lp = (LayoutParams) header.getLayoutParams();
		lp.topMargin = margin;
		header.setLayoutParams(lp);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (isRefreshing || getChildCount() < 2) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Takes the gesture only for a downward move past the touch slop while child 1 cannot
			// scroll further up.
			return ev.getY() - downY > touchSlop && !getChildAt(1).canScrollVertically(-1);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isRefreshing) {
			return false;
		}
		// The header follows half the drag: with a 180 px header, a 400 px drag gives -180 + 200 =
		// 20, which is 0 or more, so releasing refreshes.
		int margin = -headerHeight + (int) ((ev.getY() - downY) / 2);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Bounded from fully hidden to one header height of extra space; the hint flips once
			// the whole header is visible.
			setHeaderMargin(Math.max(-headerHeight, Math.min(margin, headerHeight)));
			header.setText(margin >= 0 ? "松开刷新" : "下拉刷新");
			return true;
		case MotionEvent.ACTION_UP:
			if (margin >= 0) {
				isRefreshing = true;
				header.setText("正在刷新...");
				setHeaderMargin(0);
				if (refreshListener != null) {
					refreshListener.onRefresh(this);
				}
				return true;
			}
		}
		// Release short of the threshold, cancel and any other action hide the header again.
		setHeaderMargin(-headerHeight);
		return true;
	}

	public interface RefreshListener {
		public void onRefresh(RefreshableView view);
	}
}
