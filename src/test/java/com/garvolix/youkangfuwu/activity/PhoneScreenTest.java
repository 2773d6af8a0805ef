/*
 * Drives the app in Robolectric by synthetic touches and collects layout faults in one shared
 * list, which the single test asserts is empty at the end. The test follows whatever
 * WelcomeActivity starts, taps each main tab and, on three kinds of tab page, taps every control.
 * tap returns the last intent started, and checks then dismisses any new dialog or popup; open
 * builds the named activity, checks it and can tap each list's first row. After every action,
 * settle or draw advances the main looper so posted work and animations run before anything is
 * measured.
 */
package com.garvolix.youkangfuwu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.Host;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.StandInServer;
import com.garvolix.youkangfuwu.help.HelpMainActivity;
import com.garvolix.youkangfuwu.login.MainLoginActivity;
import com.garvolix.youkangfuwu.service_hall.ServiceHallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app on a phone of 360 by 740 dp, walked by touch from the first screen: the city choice, each tab, the sign-in,
 * every screen, dialog and popup that the entries of 首页, 服务大厅 and 我的 open, and what the first row of each list on
 * those screens opens. Each control on them has room, lies on the screen (or in what scrolls) and is the view that a
 * touch on it reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneScreenTest {
	/**
	 * Faults from every screen are gathered rather than failing at the first one, so a single run
	 * reports all of them in the final assert's message.
	 */
	private final List<String> faults = new ArrayList<>();

	@Test
	public void everyControlWithinThreeTouchesHasRoomOnTheScreenAndTakesItsTouch() throws Exception {
		StandInServer.start();
		Host.activityGroups();
		// needLogin starts true; the sign-in branch below waits for it to turn false, so it must
		// not already be false here.
		AppContext.needLogin = true;
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Gives the welcome screen's timed work time to start the next activity; without this wait
		// getNextStartedActivity would return null.
		settle(6000);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		// The guide and city pick are walked only when FirstStartActivity was started; otherwise
		// next must already name MainActivity, as the assert requires.
		if (next.getComponent().getClassName().equals(FirstStartActivity.class.getName())) {
			Activity guide = open(next, false);
			Activity pick = open(tap(guide.findViewById(R.id.first_start_btn)), false);
			ExpandableListView cities = pick.findViewById(R.id.location_expandablelistview);
			tap(cities.getChildAt(0)); // 上海
			// The group is tapped and the screen checked before a child row is tapped, so the rows
			// below it exist by then; the child tap's intent replaces next.
			check(pick.getWindow().getDecorView(), "LocationActivity, 上海 open");
			next = tap(cities.getChildAt(2)); // 徐汇区
		}
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		settle(1000);
		// The order matters: the i-th tab here is expected to show the page registered as "main" +
		// (i + 1), so main_four_tab pairs with main2, which the sign-in branch re-reads.
		int[] tabs = {R.id.main_first_tab, R.id.main_four_tab, R.id.main_two_tab, R.id.main_three_tab, R.id.main_five_tab};
		for (int i = 0; i < tabs.length; i++) {
			tap(main.findViewById(tabs[i]));
			draw(main.getWindow().getDecorView()); // the pager slides to the tab's page as the screen is drawn
			Activity page = main.getLocalActivityManager().getActivity("main" + (i + 1));
			check(main.getWindow().getDecorView(), page.getClass().getSimpleName());
			if (page instanceof MainLoginActivity) {
				((EditText) page.findViewById(R.id.login_account_et)).setText("13700000001");
				((EditText) page.findViewById(R.id.login_password_et)).setText("123456");
				tap(page.findViewById(R.id.login_login_btn));
				// waitFor blocks until sign-in clears needLogin; the settle and draw after it let
				// the page swap and lay out before main2 is read again.
				StandInServer.waitFor(() -> !AppContext.needLogin);
				settle(500);
				draw(main.getWindow().getDecorView());
				page = main.getLocalActivityManager().getActivity("main2");
				assertEquals(ServiceHallActivity.class, page.getClass());
				check(main.getWindow().getDecorView(), "ServiceHallActivity");
			}
			// The control list is taken once, before any tap, so views that a tap adds are not
			// visited.
			if (page instanceof MainFirstActivity || page instanceof ServiceHallActivity || page instanceof HelpMainActivity) {
				for (View entry : controls(page.getWindow().getDecorView(), new ArrayList<>())) {
					next = tap(entry);
					// A null intent means the tap opened no activity; one without a component
					// cannot be built, since open resolves the class by name.
					if (next != null && next.getComponent() != null) {
						open(next, true);
					}
				}
			}
		}
		assertTrue(String.join("\n", faults), faults.isEmpty());
	}

	/**
	 * Each round advances the looper 100 ms and sleeps 40 ms of real time, so both posted work and
	 * other threads make progress; settle(400) runs about ten rounds, about one second of looper
	 * time.
	 */
	private void settle(long millis) throws Exception {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(40);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The root must already be laid out: createBitmap throws on a zero width or height. Sixty
	 * frames of 16 ms advance the looper about 960 ms.
	 */
	private void draw(View root) {
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		for (int frame = 0; frame < 60; frame++) {
			root.draw(new Canvas(screen));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	@SuppressWarnings("unchecked")
	private Activity open(Intent intent, boolean rows) throws Exception {
		Activity a = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent)
				.setup().get();
		settle(600);
		check(a.getWindow().getDecorView(), a.getClass().getSimpleName());
		if (rows) { // the first row of each list on it: one touch more
			for (View row : firstRows(a.getWindow().getDecorView(), new ArrayList<>())) {
				Intent next = tap(row);
				if (next != null && next.getComponent() != null) {
					open(next, false);
				}
			}
		}
		return a;
	}

	/**
	 * Stops at the first visible AdapterView, so lists nested inside a list are not searched;
	 * controls supplies the rows, so header and footer rows are never taken as first.
	 */
	private List<View> firstRows(View v, List<View> found) {
		if (v.getVisibility() == View.VISIBLE && v instanceof AdapterView) {
			List<View> rows = controls(v, new ArrayList<>());
			if (!rows.isEmpty()) {
				found.add(rows.get(0));
			}
		} else if (v.getVisibility() == View.VISIBLE && v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				firstRows(((ViewGroup) v).getChildAt(i), found);
			}
		}
		return found;
	}

	/** touches the middle of the view as a finger would; what opens is checked, dialogs and popups are closed */
	private Intent tap(View v) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// Window coordinates of the centre: a view at 20,100 sized 80x40 is touched at 60,120.
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
		settle(400);
		Intent started = null, i;
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			started = i;
		}
		if (ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing()) {
			check(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "dialog of " + name(v));
			ShadowDialog.getLatestDialog().dismiss();
		}
		PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (shown != popup && shown.isShowing()) {
			check(shown.getContentView().getRootView(), "popup of " + name(v));
			shown.dismiss();
		}
		return started;
	}

	/** the controls that a user touches: views that answer a click and the rows of lists */
	private List<View> controls(View v, List<View> found) {
		if (v.getVisibility() != View.VISIBLE) {
			return found;
		}
		if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			// Only rows on screen count: with 12 items and one footer, rows is 11, and with one
			// header, position 0 is skipped.
			int rows = list.getCount() - (list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0);
			for (int i = 0; i < list.getChildCount(); i++) {
				int at = list.getFirstVisiblePosition() + i;
				if (at >= (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0) && at < rows) {
					found.add(list.getChildAt(i)); // its rows, not the pull-to-refresh header or the footer
				}
			}
		} else if (v.hasOnClickListeners() && !(v instanceof TextView && ((TextView) v).getText().toString().contains("退出"))) {
			found.add(v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				controls(((ViewGroup) v).getChildAt(i), found);
			}
		}
		return found;
	}

	/**
	 * texts adds shown words and pictures that are not already listed. A view with no size is
	 * reported first; only clickables that fit get the covering test.
	 */
	private void check(View root, String screen) {
		List<View> all = controls(root, new ArrayList<>());
		texts(root, all);
		for (View v : all) {
			int[] at = new int[2];
			v.getLocationInWindow(at);
			// Views in a ViewPager lying wholly left or right of the root belong to another page
			// and are skipped.
			if (within(v, p -> p instanceof ViewPager) && (at[0] >= root.getWidth() || at[0] + v.getWidth() <= 0)) {
				continue; // on another page of the tabs
			}
			boolean scrolls = within(v, p -> p instanceof ScrollView || p instanceof HorizontalScrollView || p instanceof AbsListView);
			String where = screen + ": " + name(v) + " at " + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight();
			if (v.getWidth() == 0 || v.getHeight() == 0) {
				faults.add(where + " has no room");
			} else if (!scrolls && (at[0] < 0 || at[1] < 0 || at[0] + v.getWidth() > root.getWidth() + 1
					|| at[1] + v.getHeight() > root.getHeight() + 1)) {
				faults.add(where + " is off the screen");
			} else if (v.hasOnClickListeners() && !(scrolls && (at[1] + v.getHeight() / 2 > root.getHeight()))) {
				View hit = hit(root, at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
				// A hit inside v itself, such as a clickable child, counts as v taking the touch.
				if (hit != null && hit != v && !within(hit, p -> p == v)) {
					faults.add(where + " is covered by " + name(hit));
				}
			}
		}
	}

	/** words that a screen shows, and its pictures */
	private void texts(View v, List<View> found) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if ((v instanceof TextView && ((TextView) v).getText().length() > 0)
				|| (v instanceof ImageView && ((ImageView) v).getDrawable() != null)) {
			if (!found.contains(v)) {
				found.add(v);
			}
		} else if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), found);
			}
		}
	}

	/** whether a view that holds v passes the test */
	private static boolean within(View v, Predicate<Object> holder) {
		// Starts at the parent, so v itself never matches, and stops when the parent is no longer
		// a View.
		for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
			if (holder.test(p)) {
				return true;
			}
		}
		return false;
	}

	/** the view that a touch at x,y (in the window) goes to: the topmost one there that takes clicks */
	private static View hit(View v, int x, int y) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		if (v.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) {
			return null;
		}
		if (v instanceof ViewGroup) {
			// Children are tried last to first because later children are drawn above earlier
			// ones; a subtree with nothing clickable at the point returns null and the next
			// sibling is tried.
			for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
				View hit = hit(((ViewGroup) v).getChildAt(i), x, y);
				if (hit != null) {
					return hit;
				}
			}
		}
		return v.isClickable() || v instanceof AdapterView ? v : null;
	}

	private static String name(View v) {
		String text = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
		try {
			// Views without a resource id make getResourceEntryName throw, so the class's simple
			// name is used instead.
			return v.getResources().getResourceEntryName(v.getId()) + text;
		} catch (RuntimeException noName) {
			return v.getClass().getSimpleName() + text;
		}
	}
}
