package com.garvolix.youkangfuwu;

import android.os.Handler;
import android.widget.EditText;

import com.garvolix.youkangfuwu.entity.BaseResult;
import com.garvolix.youkangfuwu.login.LoginActivity;
import com.garvolix.youkangfuwu.net.ReqSSl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** A test's user: registers an account on the stand-in server and logs in through LoginActivity, as a user would. */
public class Session {
	/**
	 * The starting number comes from the clock, so runs against a server that is still up from an
	 * earlier run pick different numbers. For example, if next is 1234, newPhone gives
	 * "13800001234".
	 */
	private static int next = (int) (System.nanoTime() % 90000);

	/** a phone number not registered yet in this run */
	public static synchronized String newPhone() {
		return "138" + String.format("%08d", next++);
	}

	public static void register(String phone, String pwd) throws Exception {
		final Object[] answer = new Object[1];
		// The handler records only msg.what, which marks that a reply has arrived.
		Handler handler = new Handler(msg -> {
			answer[0] = msg.what;
			return true;
		});
		HashMap<String, Object> params = new HashMap<>();
		params.put("phone", phone);
		params.put("type", "");
		new ReqSSl(RuntimeEnvironment.getApplication(), BaseResult.class)
				.request("https://api.service.example:8202/1/reg/regAppCode", params, handler);
		StandInServer.waitFor(() -> answer[0] != null);
		// The answer is cleared so the next wait lasts until the reply to regAccount, not the
		// earlier one.
		answer[0] = null;
		params.put("pwd", pwd);
		// This is the code the server printed to its log for the first request.
		params.put("code", StandInServer.lastCode(phone));
		new ReqSSl(RuntimeEnvironment.getApplication(), BaseResult.class)
				.request("https://api.service.example:8202/1/reg/regAccount", params, handler);
		StandInServer.waitFor(() -> answer[0] != null);
	}

	/** registers a new account and logs in with it through LoginActivity; returns the phone */
	public static String login() throws Exception {
		String phone = newPhone();
		register(phone, "pwd123");
		return login(phone, "pwd123");
	}

	/** logs in with an existing account through LoginActivity */
	public static String login(String phone, String pwd) throws Exception {
		// The flag is set to true first, so the wait below ends only when this login turns it off.
		AppContext.needLogin = true;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_account_et)).setText(phone);
		((EditText) login.findViewById(R.id.login_password_et)).setText(pwd);
		login.findViewById(R.id.login_record_password_rly).performClick(); // 记住密码
		login.findViewById(R.id.login_login_btn).performClick();
		StandInServer.waitFor(() -> !AppContext.needLogin);
		return phone;
	}
}
