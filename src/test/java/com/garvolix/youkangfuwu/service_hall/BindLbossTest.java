/*
 * Robolectric test that binds an account from the service hall, then unbinds it through the
 * equipment list. The bind screen is started for a result and its answer is handed back to the
 * hall by hand. The test checks the customer_id and lboss_user_name saved in the "youkang"
 * preferences and AppContext.isBindLRB. loginAgain repeats the login to prove that the server
 * itself holds the binding state and not just the device.
 */
package com.garvolix.youkangfuwu.service_hall;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.Session;
import com.garvolix.youkangfuwu.StandInServer;
import com.garvolix.youkangfuwu.adapters.EquipmentAdapter;
import com.garvolix.youkangfuwu.login.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindLbossTest {

	@BeforeClass
	public static void server() throws Exception {
		StandInServer.start();
	}

	/**
	 * Mode 0 is MODE_PRIVATE; this is the same preferences file the app writes at login and at
	 * binding.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("youkang", 0);
	}

	/** logs in again with the saved account (LoginActivity shows it) and returns the customer_id the server answers */
	static String loginAgain() throws Exception {
		// "?" marks the value as not yet answered, so the wait below ends only when this login
		// writes customer_id, which may be the empty string.
		prefs().edit().putString("customer_id", "?").commit();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_login_btn).performClick();
		StandInServer.waitFor(() -> !"?".equals(prefs().getString("customer_id", "?")));
		return prefs().getString("customer_id", "?");
	}

	@Test
	public void bindThenUnbind() throws Exception {
		Session.login();
		ServiceHallActivity hall = Robolectric.buildActivity(ServiceHallActivity.class).setup().get();
		// The bind entry shows while no account is bound.
		assertEquals(View.VISIBLE, hall.findViewById(R.id.hall_bind).getVisibility());
		hall.findViewById(R.id.hall_bind).performClick();
		ShadowActivity.IntentForResult request = shadowOf(hall).getNextStartedActivityForResult();
		BindLbossActivity bind = Robolectric.buildActivity(BindLbossActivity.class, request.intent).setup().get();
		((EditText) bind.findViewById(R.id.bind_lboss_account)).setText("18600000001");
		((EditText) bind.findViewById(R.id.bind_lboss_password)).setText("123456");
		bind.findViewById(R.id.bind_lboss_btn).performClick();
		StandInServer.waitFor(bind::isFinishing);
		// Result code 21 is what the hall receives for a successful bind.
		assertEquals(21, shadowOf(bind).getResultCode());
		assertEquals("1001", prefs().getString("customer_id", ""));
		assertEquals("18600000001", prefs().getString("lboss_user_name", ""));
		// Returning that result to the hall hides the bind entry.
		shadowOf(hall).receiveResult(request.intent, 21, shadowOf(bind).getResultIntent());
		assertEquals(View.GONE, hall.findViewById(R.id.hall_bind).getVisibility());
		// A new login still gives 1001, so the binding is kept on the server.
		assertEquals("1001", loginAgain());
		assertTrue(AppContext.isBindLRB);

		// The adapter hides this loading view when the unbind finishes, which the test uses as its
		// signal.
		LinearLayout loading = new LinearLayout(hall);
		EquipmentAdapter adapter = new EquipmentAdapter(hall, List.of(Map.of("meid", "A0001", "name", "老人宝")), null, loading);
		// Tapping a device row asks for confirmation in a dialog before unbinding.
		adapter.getView(0, null, new LinearLayout(hall)).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		StandInServer.waitFor(() -> loading.getVisibility() == View.GONE);
		assertFalse(AppContext.isBindLRB);
		// Unbinding clears customer_id to the empty string, and the next login also gives an empty
		// string.
		assertEquals("", prefs().getString("customer_id", "?"));
		assertEquals("", loginAgain());
	}
}
