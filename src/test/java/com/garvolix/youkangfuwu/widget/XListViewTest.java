/*
 * Robolectric test that tapping XListView's footer calls onLoadMore once per load. More taps do
 * nothing until stopLoadMore ends the load, and no load starts while pull-load is off.
 */
package com.garvolix.youkangfuwu.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
	/**
	 * Counts onLoadMore calls; JUnit makes a new instance per test, so it starts at 0.
	 */
	private int loads = 0;

	@Test
	public void loadMoreFiresOnceUntilStopLoadMore() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		XListView list = new XListView(activity, null);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b", "c"}));
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				loads++;
			}
		});
		list.setPullLoadEnable(true);
		activity.setContentView(list);
		// Runs the pending layout so the list has its rows and footer as children.
		shadowOf(getMainLooper()).idle();
		// The footer is the last child.
		View footer = list.getChildAt(list.getChildCount() - 1);

		footer.performClick();
		// The second tap falls inside the running load, so it is ignored.
		footer.performClick();
		assertEquals(1, loads);
		list.stopLoadMore();
		footer.performClick();
		assertEquals(2, loads);

		list.stopLoadMore();
		list.setPullLoadEnable(false);
		// With pull-load turned off, the footer starts no load even though the last load has
		// ended.
		footer.performClick();
		assertEquals(2, loads);
	}
}
