/*
 * Logs a registered phone in through the real login screen, opens the health manager from the home
 * page, and checks the latest blood-pressure and blood-sugar readings shown on its cards. It then
 * opens the day's blood-pressure list and the day's blood-sugar list and checks their rows. Each
 * screen is built from the intent the previous screen recorded with Robolectric, so a click must
 * come before the next activity is built. Every step that depends on a network answer is followed
 * by StandInServer.waitFor on a visible condition, because those answers arrive asynchronously.
 */
package com.garvolix.youkangfuwu.health;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.Session;
import com.garvolix.youkangfuwu.StandInServer;
import com.garvolix.youkangfuwu.activity.MainFirstActivity;
import com.garvolix.youkangfuwu.login.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** HealthManagerAc (from the home page) with the readings of the logged-in phone, and the day's lists it opens. */
@RunWith(RobolectricTestRunner.class)
public class HealthManagerTest {
	/** the phone whose readings the stand-in's care.json holds */
	private static final String PHONE = "13912340001";

	/**
	 * Runs once before any test in the class, and the readings asserted below come from this
	 * server's data.
	 */
	@BeforeClass
	public static void server() throws Exception {
		StandInServer.start();
	}

	/**
	 * Reads a TextView's text as a String and fails with a ClassCastException if the id belongs to
	 * a different kind of view.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * The click only records the intent the home screen would start; getNextStartedActivity pops
	 * that intent, so it is read exactly once and used to build HealthManagerAc.
	 */
	private static HealthManagerAc open() {
		MainFirstActivity home = Robolectric.buildActivity(MainFirstActivity.class).setup().get();
		home.findViewById(R.id.main_first_health_manager).performClick();
		return Robolectric.buildActivity(HealthManagerAc.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	/**
	 * Clicks a row on the health screen, checks that the recorded intent targets cls before
	 * building that activity, and returns its list once loaded.
	 */
	private static ListView today(Activity health, int row, Class<? extends Activity> cls) throws Exception {
		health.findViewById(row).performClick();
		Intent next = shadowOf(health).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		Activity list = Robolectric.buildActivity(cls, next).setup().get();
		// The empty-state view is taken to be hidden once the day's rows have arrived, so this is
		// the wait for the list's data.
		StandInServer.waitFor(() -> list.findViewById(R.id.today_empty).getVisibility() == View.GONE);
		return (ListView) list.findViewById(R.id.today_list);
	}

	@Test
	public void latestReadingsOfThePhoneAndTheDaysLists() throws Exception {
		// Registers the phone and password first, so the login below is accepted.
		Session.register(PHONE, "pwd123");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_account_et)).setText(PHONE);
		((EditText) login.findViewById(R.id.login_password_et)).setText("pwd123");
		login.findViewById(R.id.login_login_btn).performClick();
		// needLogin turns false only after the login answer has been handled, so the screens
		// opened next see a logged-in user.
		StandInServer.waitFor(() -> !AppContext.needLogin);

		HealthManagerAc health = open();
		View root = health.getWindow().getDecorView();
		// Waits until the sugar field has text and then asserts every card field, so the other
		// fields must already be filled by the same answer.
		StandInServer.waitFor(() -> text(root, R.id.bs_tv_sugar).length() > 0);
		assertEquals("高压：132", text(root, R.id.bp_tv_high));
		assertEquals("低压：84", text(root, R.id.bp_tv_low));
		assertEquals("心率：75", text(root, R.id.bp_tv_rate));
		assertEquals("时段：早餐后", text(root, R.id.bs_tv_scope));
		assertEquals("血糖：8.4", text(root, R.id.bs_tv_sugar));
		assertEquals("用药：10mg", text(root, R.id.bs_tv_dose));

		// Row 0 holds 126 at 07:30:00, not the 132 shown on the card, so the card's values and the
		// list's values are checked separately.
		ListView bp = today(health, R.id.bp_lly, TodayBloodPressureAc.class);
		assertEquals(2, bp.getAdapter().getCount());
		View first = bp.getAdapter().getView(0, null, bp);
		assertEquals("126", text(first, R.id.high_bp));
		assertEquals("07:30:00", text(first, R.id.bp_time));
		ListView bs = today(health, R.id.bs_lly, TodayBloodSugarAc.class);
		assertEquals(2, bs.getAdapter().getCount());
		assertEquals("5.6mmol", text(bs.getAdapter().getView(0, null, bs), R.id.bg_value));
		assertEquals("空腹\n06:50:00", text(bs.getAdapter().getView(0, null, bs), R.id.scope_and_time));
		// A row with no dose shows "--" in place of a value.
		assertEquals("--", text(bs.getAdapter().getView(0, null, bs), R.id.dose_value));
	}
}
