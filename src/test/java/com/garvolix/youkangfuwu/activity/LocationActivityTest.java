/*
 * Checks that LocationActivity saves the chosen city and district under youkang_info in
 * SharedPreferences, and that HelpActivity reads them. The single test runs three steps on that
 * shared store: a pick from the list, a located city taken by tapping its row, and a failed fix
 * that must leave the saved values alone. Each fix is handed to LocationManagerProxy.setLocation,
 * and the @After method clears it so other tests start with none.
 */
package com.garvolix.youkangfuwu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.StandInServer;
import com.garvolix.youkangfuwu.help.HelpActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		// Started once for the class; StandInServer.start returns at once when port 8202 already
		// answers.
		StandInServer.start();
	}

	@After
	public void noLocation() {
		LocationManagerProxy.setLocation(null);
	}

	/** the city picked from the list is kept (the help screen's hotline follows it); later the located city is taken, and kept when a later fix fails */
	@Test
	public void cityChoiceKept() throws Exception {
		LocationActivity pick = Robolectric.buildActivity(LocationActivity.class).setup().get();
		ExpandableListView cities = pick.findViewById(R.id.location_expandablelistview);
		// Expanding group 1 puts its children into the flat list; without it, getFlatListPosition
		// finds no position for the child clicked next.
		cities.expandGroup(1);
		// 武汉 — 武昌区（除石洞）：第 2 组的第 1 项
		cities.performItemClick(cities, cities.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
		SharedPreferences info = pick.getSharedPreferences("youkang_info", Context.MODE_PRIVATE);
		assertEquals("武汉", info.getString("city", ""));
		assertEquals("武昌区", info.getString("district", ""));
		// 第一次选择：进入首页
		assertEquals(MainActivity.class.getName(), shadowOf(pick).getNextStartedActivity().getComponent().getClassName());

		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		assertEquals("服务热线:027-00000000", ((TextView) help.findViewById(R.id.tv_help_service_tel)).getText().toString());

		AMapLocation here = new AMapLocation("lbs");
		here.setCity("上海市");
		here.setDistrict("静安区");
		LocationManagerProxy.setLocation(here);
		// Built with an Intent this time, unlike the first pick; the result code is checked below
		// instead of a started MainActivity.
		LocationActivity located = Robolectric.buildActivity(LocationActivity.class, new Intent()).setup().get();
		TextView city = located.findViewById(R.id.tv_city_info);
		// The fix arrives asynchronously, so the test runs the looper until the label reads city
		// and district; the label shows 上海 where the fix said 上海市.
		StandInServer.waitFor(() -> city.getText().toString().equals("上海 — 静安区"));
		located.findViewById(R.id.rl_location).performClick();
		assertEquals("上海", info.getString("city", ""));
		assertEquals("静安区", info.getString("district", ""));
		// Compared as a literal, so a change to the result code LocationActivity sets must be
		// matched here.
		assertEquals(8, shadowOf(located).getResultCode());

		// 再次打开：定位失败（没有城市），仍显示保存的城市；点它，区不变
		LocationManagerProxy.setLocation(new AMapLocation("lbs"));
		LocationActivity again = Robolectric.buildActivity(LocationActivity.class, new Intent()).setup().get();
		// One idle pass lets the failed fix be handled before the label is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("上海", ((TextView) again.findViewById(R.id.tv_city_info)).getText().toString());
		again.findViewById(R.id.rl_location).performClick();
		assertEquals("上海", info.getString("city", ""));
		assertEquals("静安区", info.getString("district", ""));
	}
}
