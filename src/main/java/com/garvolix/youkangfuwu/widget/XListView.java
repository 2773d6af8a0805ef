/*
 * ListView with a pull-to-refresh header at position 0 and a load-more footer. onTouchEvent grows
 * the header while the list is at its top; releasing past headerHeight sets pullRefreshing and
 * calls onRefresh, and the header stays open until stopRefresh. Load more starts from a footer tap
 * or from the list coming to rest on its last row after an upward drag, and pullLoading blocks
 * repeats until stopLoadMore.
 */
package com.garvolix.youkangfuwu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * @description 下拉刷新、上拉加载更多的ListView（头部位置为0）
 */
public class XListView extends ListView {
	private IXListViewListener listener;
	private Scroller scroller;
	/**
	 * -1 marks no previous touch point, so the first move measures from itself.
	 */
	private float lastY = -1;
	/**
	 * Vertical step of the latest move; negative means the finger went up, which the scroll
	 * listener reads as a pull toward the end.
	 */
	private float lastDy;

	private LinearLayout headerView;
	private TextView headerHint, headerTime;
	private ProgressBar headerProgress;
	private int headerHeight;
	private boolean enablePullRefresh = true;
	private boolean pullRefreshing = false;

	private LinearLayout footerView;
	private LinearLayout footerContent;
	private TextView footerHint;
	private ProgressBar footerProgress;
	private boolean enablePullLoad = false;
	private boolean pullLoading = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		float dp = context.getResources().getDisplayMetrics().density;
		headerHeight = (int) (60 * dp);

		// 头部：可见高度随下拉变化，内容贴底
		headerView = new LinearLayout(context);
		// Content is pinned to the bottom of a header that starts at 0 height, so it slides into
		// view as the header grows.
		headerView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		headerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		LinearLayout headerContent = new LinearLayout(context);
		headerContent.setGravity(Gravity.CENTER);
		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerProgress.setVisibility(View.GONE);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER);
		headerHint = new TextView(context);
		headerHint.setText("下拉刷新");
		headerTime = new TextView(context);
		headerTime.setTextSize(12);
		texts.addView(headerHint);
		texts.addView(headerTime);
		headerContent.addView(headerProgress);
		headerContent.addView(texts);
		headerView.addView(headerContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
		// The header is not selectable and takes position 0, which the first-visible-position
		// checks rely on.
		addHeaderView(headerView, null, false);

		// 底部：点击或滑到最后一行时加载更多
		footerView = new LinearLayout(context);
		footerContent = new LinearLayout(context);
		footerContent.setGravity(Gravity.CENTER);
		footerContent.setPadding(0, (int) (10 * dp), 0, (int) (10 * dp));
		footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footerProgress.setVisibility(View.GONE);
		footerHint = new TextView(context);
		footerHint.setText("查看更多");
		footerContent.addView(footerProgress);
		footerContent.addView(footerHint);
		footerContent.setVisibility(View.GONE);
		footerView.addView(footerContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footerView, null, false);

		// The list installs its own scroll listener; a later setOnScrollListener call replaces it
		// and ends load-more on scroll.
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE && lastDy < 0
						&& getLastVisiblePosition() == getCount() - 1) {
					startLoadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		if (!enable) {
			// Hides the header at once, without animation.
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		if (pullRefreshing) {
			pullRefreshing = false;
			headerHint.setText("下拉刷新");
			headerProgress.setVisibility(View.GONE);
			// pullRefreshing is cleared first so resetHeader animates the header down to 0.
			resetHeader();
		}
	}

	public void stopLoadMore() {
		if (pullLoading) {
			pullLoading = false;
			footerHint.setText("查看更多");
			footerProgress.setVisibility(View.GONE);
		}
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	private void startLoadMore() {
		// Ignored while loading is off or already under way; the caller must call stopLoadMore
		// before another load can start.
		if (!enablePullLoad || pullLoading) {
			return;
		}
		pullLoading = true;
		footerHint.setText("正在加载...");
		footerProgress.setVisibility(View.VISIBLE);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private int getHeaderHeight() {
		return headerView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		headerView.getLayoutParams().height = Math.max(0, height);
		headerView.requestLayout();
	}

	// 松手后头部回到0或刷新高度
	private void resetHeader() {
		int height = getHeaderHeight();
		// Nothing to animate at 0; while refreshing, a header at or below headerHeight is left as
		// it is.
		if (height == 0 || pullRefreshing && height <= headerHeight) {
			return;
		}
		int target = pullRefreshing ? headerHeight : 0;
		// Example with a 180 px headerHeight: refreshing at 250 animates to 180 over 400 ms, and
		// not refreshing at 100 animates to 0.
		scroller.startScroll(0, height, 0, target - height, 400);
		postOnAnimation(headerAnimation);
	}

	private Runnable headerAnimation = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				setHeaderHeight(scroller.getCurrY());
				postOnAnimation(this);
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			// Stops a running header animation so the finger takes over at the current height; the
			// runnable's next computeScrollOffset returns false and it stops reposting.
			scroller.forceFinished(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			lastDy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (enablePullRefresh && !pullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || lastDy > 0)) {
				// Resistance: a 216 px drag adds 120 px, so with a 180 px headerHeight the hint
				// changes after about 324 px of drag.
				setHeaderHeight((int) (getHeaderHeight() + lastDy / 1.8f));
				headerHint.setText(getHeaderHeight() > headerHeight ? "松开刷新数据" : "下拉刷新");
				setSelection(0);
			}
			break;
		default:
			// Reached for up, cancel and extra pointers going down or up; each resets lastY.
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// Passing headerHeight on release starts the refresh; resetHeader then settles the
				// header at headerHeight or at 0.
				if (enablePullRefresh && !pullRefreshing && getHeaderHeight() > headerHeight) {
					pullRefreshing = true;
					headerHint.setText("正在刷新...");
					headerProgress.setVisibility(View.VISIBLE);
					if (listener != null) {
						listener.onRefresh();
					}
				}
				resetHeader();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
