/*
 * Robolectric checks of WheelView with numeric and array adapters. The test covers how the current
 * index maps to text, how an index past the end is handled, when the changing listener fires, and
 * what happens to the index when the adapter is replaced. The text helper reads the value through
 * the adapter, as the wheel does.
 */
package com.garvolix.youkangfuwu.widget;

import android.content.Context;
import android.widget.TextView;

import com.garvolix.youkangfuwu.widget.wheelview.WheelView;
import com.garvolix.youkangfuwu.widget.wheelview.adapter.AbstractWheelTextAdapter;
import com.garvolix.youkangfuwu.widget.wheelview.adapter.ArrayWheelAdapter;
import com.garvolix.youkangfuwu.widget.wheelview.adapter.NumericWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
	/**
	 * The Robolectric application context is enough, because no wheel here is attached to a
	 * window.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	private static String text(AbstractWheelTextAdapter adapter, WheelView wheel) {
		// getItem with no view to reuse and no parent builds a fresh TextView for the current
		// index.
		return ((TextView) adapter.getItem(wheel.getCurrentItem(), null, null)).getText().toString();
	}

	@Test
	public void wheelMapsCurrentIndexToAdapterValue() {
		WheelView hour = new WheelView(context, null);
		// The range is 0 to 23, and %02d pads index 7 to "07".
		NumericWheelAdapter hours = new NumericWheelAdapter(context, 0, 23, "%02d");
		hour.setViewAdapter(hours);
		hour.setCurrentItem(7);
		assertEquals(7, hour.getCurrentItem());
		assertEquals("07", text(hours, hour));

		WheelView year = new WheelView(context, null);
		NumericWheelAdapter years = new NumericWheelAdapter(context, 2025, 2050);
		year.setViewAdapter(years);
		// Index 3 of a range starting at 2025 gives 2025 + 3 = 2028.
		year.setCurrentItem(3);
		assertEquals("2028", text(years, year));
		year.setCurrentItem(99);
		// Index 99 is past the 26 values from 2025 to 2050, and the wheel stops at the last one.
		assertEquals("2050", text(years, year));

		String[] provinces = {"上海市", "湖北省"};
		String[] wuhan = {"江岸区", "江汉区", "硚口区", "汉阳区", "武昌区"};
		String[] shanghai = {"黄浦区", "徐汇区"};
		final List<int[]> changes = new ArrayList<int[]>();
		WheelView province = new WheelView(context, null);
		province.setViewAdapter(new ArrayWheelAdapter<String>(context, provinces));
		province.addChangingListener((wheel, oldValue, newValue) -> changes.add(new int[] {oldValue, newValue}));
		province.setCurrentItem(1);
		// Setting the index it already has fires no change, so only the change from 0 to 1 is
		// recorded.
		province.setCurrentItem(1);
		assertEquals(1, changes.size());
		assertEquals(0, changes.get(0)[0]);
		assertEquals(1, changes.get(0)[1]);

		WheelView area = new WheelView(context, null);
		ArrayWheelAdapter<String> wuhanAdapter = new ArrayWheelAdapter<String>(context, wuhan);
		area.setViewAdapter(wuhanAdapter);
		area.setCurrentItem(4);
		assertEquals("武昌区", text(wuhanAdapter, area));
		area.setViewAdapter(new ArrayWheelAdapter<String>(context, shanghai));
		// The index stays 4 after the swap, but the new adapter has 2 items, so it drops to 1, the
		// last valid index.
		assertEquals("徐汇区", shanghai[area.getCurrentItem()]);
	}
}
