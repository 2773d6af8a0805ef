/*
 * Robolectric test of app start-up against StandInServer. The first splash leads to the
 * first-start guide and then to city choice, which opens MainActivity; the second splash goes
 * straight to MainActivity. Each of the five tabs then selects its pager page and the hosted
 * screen for that page. Finally, a finish-main broadcast sent from another installed package must
 * be ignored, while one sent by the app itself finishes the activity.
 */
package com.garvolix.youkangfuwu.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.Host;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.StandInServer;
import com.garvolix.youkangfuwu.classify.ClassifyAc;
import com.garvolix.youkangfuwu.help.HelpMainActivity;
import com.garvolix.youkangfuwu.login.MainLoginActivity;
import com.garvolix.youkangfuwu.shop.ShoppingCarActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void server() throws Exception {
		StandInServer.start();
	}

	/**
	 * Builds the welcome screen and advances the main looper by 6 seconds so its delayed start
	 * runs, then returns the intent it started.
	 */
	private Intent splash() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		return shadowOf(welcome).getNextStartedActivity();
	}

	@Test
	public void welcomeLeadsToFirstStartAndCityChoiceThenMainWhoseTabsOpen() throws Exception {
		Host.activityGroups();
		AppContext.needLogin = true; // a new start of the app: nobody logged in
		Intent first = splash();
		assertEquals(FirstStartActivity.class.getName(), first.getComponent().getClassName());
		FirstStartActivity guide = Robolectric.buildActivity(FirstStartActivity.class, first).setup().get();
		guide.findViewById(R.id.first_start_btn).performClick();
		Intent city = shadowOf(guide).getNextStartedActivity();
		assertEquals(LocationActivity.class.getName(), city.getComponent().getClassName());
		LocationActivity pick = Robolectric.buildActivity(LocationActivity.class, city).setup().get();
		ExpandableListView cities = pick.findViewById(R.id.location_expandablelistview);
		cities.expandGroup(0);
		// 上海 — 徐汇区
		cities.performItemClick(cities, cities.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
		assertEquals(MainActivity.class.getName(), shadowOf(pick).getNextStartedActivity().getComponent().getClassName());

		// City choice was saved by the first pass, so a second splash skips the guide and goes
		// straight to main.
		Intent main = splash();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		// The two arrays are parallel: index i holds the tab that selects pager page i and the
		// screen kept under the id "main" + (i + 1).
		int[] tabs = {R.id.main_first_tab, R.id.main_four_tab, R.id.main_two_tab, R.id.main_three_tab, R.id.main_five_tab};
		Class<?>[] screens = {MainFirstActivity.class, MainLoginActivity.class, ClassifyAc.class, ShoppingCarActivity.class,
				HelpMainActivity.class};
		// Going from the last tab backward makes the first click move away from the default page
		// 0, so each assertion follows a real page change.
		for (int i = tabs.length - 1; i >= 0; i--) {
			activity.findViewById(tabs[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(i, ((ViewPager) activity.findViewById(R.id.main_viewpaper)).getCurrentItem());
			Activity shown = activity.getLocalActivityManager().getActivity("main" + (i + 1));
			assertEquals(screens[i], shown.getClass());
		}

		// 别的应用发的同名广播收不到；本应用发的照常
		PackageInfo other = new PackageInfo();
		other.packageName = "com.other.app";
		other.applicationInfo = new ApplicationInfo();
		other.applicationInfo.packageName = other.packageName;
		// Installs a second package so that a broadcast can be sent from its context, which lacks
		// the app's broadcast permission.
		shadowOf(activity.getPackageManager()).installPackage(other);
		activity.createPackageContext(other.packageName, 0).sendBroadcast(new Intent("com.youkang.action.finishMain"));
		shadowOf(Looper.getMainLooper()).idle();
		// The broadcast without the permission did not reach the receiver.
		assertFalse(activity.isFinishing());
		activity.sendBroadcast(new Intent("com.youkang.action.finishMain"));
		shadowOf(Looper.getMainLooper()).idle();
		// The app's own broadcast reaches the receiver and finishes MainActivity.
		assertTrue(activity.isFinishing());
	}
}
