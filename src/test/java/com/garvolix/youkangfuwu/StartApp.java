/*
 * A JUnit method run under Robolectric that walks through the app's first screens and prints the
 * visible text of each. It starts StandInServer and the Host flag change, builds WelcomeActivity,
 * then advances the main looper six seconds so its timed start can fire. It follows the next
 * started Intent: through the guide and the city picker when it points at FirstStartActivity, or
 * straight to MainActivity otherwise. print and walk dump each view tree depth first.
 */
package com.garvolix.youkangfuwu;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garvolix.youkangfuwu.activity.FirstStartActivity;
import com.garvolix.youkangfuwu.activity.LocationActivity;
import com.garvolix.youkangfuwu.activity.MainActivity;
import com.garvolix.youkangfuwu.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): launches the launcher activity under Robolectric with the stand-in server, lets the splash
 * end, goes on as a user would and prints what each screen shows. Run it alone: it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StandInServer.start();
		// This runs before any activity is built, because MainActivity's tabs go through
		// LocalActivityManager.
		Host.activityGroups();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		print("WelcomeActivity", welcome.getWindow().getDecorView());
		// If the splash has started nothing within these six seconds of looper time, next is null
		// and the following line throws a NullPointerException.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		if (next.getComponent().getClassName().equals(FirstStartActivity.class.getName())) {
			Activity guide = Robolectric.buildActivity(FirstStartActivity.class, next).setup().get();
			print("FirstStartActivity (first start; its button is pressed)", guide.getWindow().getDecorView());
			guide.findViewById(R.id.first_start_btn).performClick();
			Activity pick = Robolectric.buildActivity(LocationActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
			ExpandableListView cities = pick.findViewById(R.id.location_expandablelistview);
			cities.expandGroup(0);
			print("LocationActivity (the first start's city choice; 上海 — 徐汇区 is picked)", pick.getWindow().getDecorView());
			// Packed position (0, 1) is the second child of the first group; it is turned into a
			// flat position, which works only because group 0 was expanded above.
			cities.performItemClick(cities, cities.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
			next = shadowOf(pick).getNextStartedActivity();
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Two more seconds of looper time let pending posted work in the tabs run before their
		// views are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		print("MainActivity, first tab (" + main.getLocalActivityManager().getActivity("main1").getClass().getSimpleName()
				+ ")", main.getLocalActivityManager().getActivity("main1").getWindow().getDecorView());
		print("MainActivity, tab bar", main.findViewById(R.id.main_radio));
	}

	private static void print(String title, View root) {
		System.out.println("=== " + title);
		walk(root, "  ");
	}

	private static void walk(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only non-empty TextViews are printed, Buttons included since they extend TextView; an
		// invisible or gone view hides its whole subtree.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				// The same indent is passed down, so the output is a flat list rather than nested
				// by depth.
				walk(((ViewGroup) v).getChildAt(i), indent);
			}
		}
	}
}
