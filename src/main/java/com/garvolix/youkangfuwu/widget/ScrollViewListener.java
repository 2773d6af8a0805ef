package com.garvolix.youkangfuwu.widget;

/**
 * Callback interface that receives the scrolling view plus its new (x, y) and previous (oldx,
 * oldy) positions on each scroll change.
 */
public interface ScrollViewListener {

	public void onScrollChanged(MyScrollView scrollView, int x, int y,
			int oldx, int oldy);

}
