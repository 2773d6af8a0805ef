/*
 * Vertical picker that stacks an adapter's item views around a centred band between two lines and
 * lets the user drag or fling through them. Drags call doScroll directly; flings, animated
 * setCurrentItem calls and snapping drive a Scroller whose per-frame movement the scrolling
 * Runnable passes to doScroll. doScroll holds the selection as currentItem plus a pixel offset,
 * stepping currentItem and notifying listeners per full item height crossed, and justify snaps the
 * leftover offset when motion stops.
 */
package com.garvolix.youkangfuwu.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.garvolix.youkangfuwu.widget.wheelview.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器：拖动、惯性滑动后停在某一项，中间一项为当前项
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	private AbstractWheelTextAdapter viewAdapter;
	private int currentItem = 0;
	/**
	 * doScroll keeps it under one item height in magnitude, and zero when pushed past either end.
	 */
	private int scrollingOffset = 0;// 相对当前项的像素偏移，向下为正
	private int itemHeight = 0;
	private SparseArray<View> items = new SparseArray<View>();
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private GestureDetector gestureDetector;
	private Scroller scroller;
	/**
	 * Scroller Y at the previous frame, so only the change is applied; reset to 0 before each
	 * fling or startScroll.
	 */
	private int lastScrollY;
	private Paint linePaint = new Paint();

	private Runnable scrolling = new Runnable() {
		@Override
		public void run() {
			// Each frame the Scroller's Y change becomes a doScroll delta; once done, justify may
			// start a snap run by this same Runnable.
			boolean more = scroller.computeScrollOffset();
			doScroll(scroller.getCurrY() - lastScrollY);
			lastScrollY = scroller.getCurrY();
			if (more) {
				postOnAnimation(this);
			} else {
				justify();
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		linePaint.setColor(0xFFBBBBBB);
		linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				removeCallbacks(scrolling);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is old minus new position, so negating it gives a downward drag a
				// positive delta, like scrollingOffset.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				postOnAnimation(scrolling);
				return true;
			}
		});
		// Otherwise holding still before a drag would count as a long press, after which the
		// detector stops reporting scrolls.
		gestureDetector.setIsLongpressEnabled(false);
	}

	public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		items.clear();
		itemHeight = 0;
		scrollingOffset = 0;
		// Clamps into the new range without notifying listeners: item 7 with 5 items becomes 4; an
		// empty adapter gives 0.
		currentItem = Math.max(0, Math.min(currentItem, getItemsCount() - 1));
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		index = Math.max(0, Math.min(index, count - 1));
		if (index == currentItem) {
			return;
		}
		scroller.forceFinished(true);
		removeCallbacks(scrolling);
		if (animated && getHeight() > 0) {
			lastScrollY = 0;
			// Current 2, target 4, height 100, offset 30 gives -230, so the offset ends at exactly
			// the target row; doScroll notifies listeners as rows are passed.
			scroller.startScroll(0, 0, 0, (currentItem - index) * getItemHeight() - scrollingOffset, 400);
			postOnAnimation(scrolling);
		} else {
			scrollingOffset = 0;
			changeItem(index);
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private void changeItem(int index) {
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	// 取第index项的View并按控件宽度排版
	private View getItemView(int index) {
		View view = items.get(index);
		if (view == null) {
			view = viewAdapter.getItem(index, null, null);
			items.put(index, view);
		}
		int widthSpec = getWidth() > 0 ? MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		return view;
	}

	private int getItemHeight() {
		if (itemHeight == 0) {
			// Item 0's height stands for every row; 40dp when there are no items or it measures 0.
			itemHeight = getItemsCount() > 0 ? getItemView(0).getMeasuredHeight() : 0;
			if (itemHeight <= 0) {
				itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
			}
		}
		return itemHeight;
	}

	// 滚动delta像素，越过整项时换当前项，到两端不再滚
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int height = getItemHeight();
		scrollingOffset += delta;
		// Height 100, current 5, offset 250: pos 5 - 2 = 3, offset left 50; truncating division
		// keeps it under one row.
		int pos = Math.max(0, Math.min(currentItem - scrollingOffset / height, count - 1));
		scrollingOffset -= (currentItem - pos) * height;
		if (pos == 0 && scrollingOffset > 0 || pos == count - 1 && scrollingOffset < 0) {
			scrollingOffset = 0;
		}
		changeItem(pos);
		invalidate();
	}

	// 停下时对齐到最近的一项
	private void justify() {
		if (scrollingOffset == 0) {
			return;
		}
		int height = getItemHeight();
		int distance = -scrollingOffset;
		// Within half a row, go back; beyond, go on to the neighbour: height 100, offset 70 gives
		// distance 30, landing on the previous item with offset 0.
		if (Math.abs(scrollingOffset) > height / 2) {
			distance = scrollingOffset > 0 ? height - scrollingOffset : -height - scrollingOffset;
		}
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, distance, 200);
		postOnAnimation(scrolling);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			width = Math.max(width, getItemView(i).getMeasuredWidth());
		}
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getItemHeight();
		int center = getHeight() / 2;
		// Rows drawn each side: half of those that fit, plus two, plus one per row of offset; a
		// 500px view with 100px rows gives 4.
		int range = getHeight() / height / 2 + 2 + Math.abs(scrollingOffset) / height;
		int last = Math.min(getItemsCount() - 1, currentItem + range);
		for (int i = Math.max(0, currentItem - range); i <= last; i++) {
			canvas.save();
			canvas.translate(0, center - height / 2 + (i - currentItem) * height + scrollingOffset);
			getItemView(i).draw(canvas);
			canvas.restore();
		}
		// 选中框
		canvas.drawLine(0, center - height / 2, getWidth(), center - height / 2, linePaint);
		canvas.drawLine(0, center + height / 2, getWidth(), center + height / 2, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getItemsCount() == 0) {
			return true;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		// Checked after the detector ran, so a fling it just started keeps the scroller busy and
		// the Runnable snaps at the fling's end instead.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			justify();
		}
		return true;
	}
}
