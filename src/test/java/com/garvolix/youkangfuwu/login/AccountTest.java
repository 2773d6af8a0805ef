/*
 * Exercises the account screens: registration reached from the service-hall tab, login with a
 * wrong password, password reset, and the checks each form makes before it sends a request. Each
 * test starts logged out, and server-backed steps type a phone, ask for a code and read that code
 * back from StandInServer before submitting. Success is judged by toasts, activity results, the
 * AppContext flags and what the login saved in the "youkang" shared preferences.
 */
package com.garvolix.youkangfuwu.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.Host;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.Session;
import com.garvolix.youkangfuwu.StandInServer;
import com.garvolix.youkangfuwu.activity.MainActivity;
import com.garvolix.youkangfuwu.help.UpdateNicknameActivity;
import com.garvolix.youkangfuwu.service_hall.BindLbossActivity;
import com.garvolix.youkangfuwu.service_hall.ServiceHallActivity;
import com.garvolix.youkangfuwu.service_hall.change_password.ChangePasswordActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@BeforeClass
	public static void server() throws Exception {
		StandInServer.start();
	}

	@Before
	public void loggedOut() {
		// These static flags may carry over from an earlier test, so each test resets them to the
		// logged-out, unbound state.
		AppContext.needLogin = true;
		AppContext.isBindLRB = false;
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * The same preferences file the login writes its account, key and account id into; mode 0 is
	 * private.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("youkang", 0);
	}

	/** types the phone, asks for a code and types the code the stand-in "sent" */
	static void code(Activity a, int phoneEt, int codeTv, int codeEt, String phone) throws Exception {
		// The previous code is read first so the wait below ends only once a different code has
		// been issued for this phone; String.valueOf turns both sides into text before comparing.
		String before = String.valueOf(StandInServer.lastCode(phone));
		type(a, phoneEt, phone);
		a.findViewById(codeTv).performClick();
		StandInServer.waitFor(() -> {
			try {
				return !before.equals(String.valueOf(StandInServer.lastCode(phone)));
			} catch (Exception e) {
				// The wait condition cannot throw checked exceptions, so a failure in lastCode is
				// rethrown unchecked.
				throw new RuntimeException(e);
			}
		});
		type(a, codeEt, StandInServer.lastCode(phone));
	}

	@Test
	public void registerOnServiceHallTabThenLogIn() throws Exception {
		Host.activityGroups();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Tapping the fourth tab posts its switch to the main looper, which idle() runs before the
		// hosted child is looked up.
		main.findViewById(R.id.main_four_tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// While logged out, the tab's slot, named main2 in MainActivity's local activity manager,
		// holds the login screen.
		Activity login = main.getLocalActivityManager().getActivity("main2");
		assertEquals(MainLoginActivity.class, login.getClass());

		login.findViewById(R.id.regist_account_tv).performClick();
		// The child asks for registration through its parent, so the request for a result is
		// recorded on MainActivity rather than on the login screen.
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		RegistrationActivity reg = Robolectric.buildActivity(RegistrationActivity.class, request.intent).setup().get();
		String phone = Session.newPhone();
		code(reg, R.id.regist_telphone_num_et, R.id.regist_verify_tv, R.id.regist_verify_et, phone);
		type(reg, R.id.regist_forget_passw_et, "abc123");
		type(reg, R.id.regist_again_passw_et, "abc123");
		reg.findViewById(R.id.regist_login_tv).performClick();
		// Submitting goes to the server; the test proceeds once the screen finishes itself.
		StandInServer.waitFor(reg::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());

		// Robolectric does not deliver results by itself, so the registration's result code and
		// intent are handed to the login screen by hand, which then logs in.
		shadowOf(login).receiveResult(request.intent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
		// A successful login swaps the tab's child for the service hall.
		StandInServer.waitFor(() -> main.getLocalActivityManager().getActivity("main2") instanceof ServiceHallActivity);
		assertFalse(AppContext.needLogin);
		assertEquals(phone, prefs().getString("account", ""));
		// A stored key is 32 characters; the wrong-password test checks it stays empty.
		assertEquals(32, prefs().getString("key", "").length());
		assertFalse(prefs().getString("account_id", "").isEmpty());
	}

	@Test
	public void wrongPasswordShowsServerMessage() throws Exception {
		String phone = Session.newPhone();
		Session.register(phone, "right1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_account_et, phone);
		type(login, R.id.login_password_et, "wrong1");
		login.findViewById(R.id.login_login_btn).performClick();
		// The toast text comes from the server's reply, so it is awaited rather than read at once.
		StandInServer.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(AppContext.needLogin);
		assertEquals("", prefs().getString("key", ""));
	}

	@Test
	public void forgottenPasswordLetsNewOneLogIn() throws Exception {
		String phone = Session.newPhone();
		Session.register(phone, "old123");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forget_passw_tv).performClick();
		// The reset screen is started for a result from the login screen, and that same login
		// screen is reused afterwards for the new password.
		Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
		ForgetPasswActivity forget = Robolectric.buildActivity(ForgetPasswActivity.class, intent).setup().get();
		code(forget, R.id.telphone_num_et, R.id.verify_tv, R.id.verify_et, phone);
		type(forget, R.id.forget_passw_et, "new456");
		type(forget, R.id.again_passw_et, "new456");
		forget.findViewById(R.id.sure_login_tv).performClick();
		StandInServer.waitFor(forget::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		type(login, R.id.login_account_et, phone);
		type(login, R.id.login_password_et, "new456");
		login.findViewById(R.id.login_login_btn).performClick();
		StandInServer.waitFor(() -> !AppContext.needLogin);
		// 记住密码 left unticked: the password is not kept
		assertEquals("", prefs().getString("password", ""));
	}

	/** what the screens check before they send anything */
	@Test
	public void screensRefuseBadInput() throws Exception {
		// None of these screens waits on the server: each toast is read right after the click, so
		// each rule is applied locally before any request.
		RegistrationActivity reg = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		// A five-digit number is refused before any code is requested.
		type(reg, R.id.regist_telphone_num_et, "12345");
		reg.findViewById(R.id.regist_verify_tv).performClick();
		assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.regist_telphone_num_et, Session.newPhone());
		type(reg, R.id.regist_verify_et, "123456");
		type(reg, R.id.regist_forget_passw_et, "abc123");
		type(reg, R.id.regist_again_passw_et, "abc124");
		reg.findViewById(R.id.regist_login_tv).performClick();
		assertEquals("两次输入密码不同", ShadowToast.getTextOfLatestToast());

		ForgetPasswActivity forget = Robolectric.buildActivity(ForgetPasswActivity.class).setup().get();
		forget.findViewById(R.id.sure_login_tv).performClick();
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		type(forget, R.id.telphone_num_et, Session.newPhone());
		type(forget, R.id.verify_et, "123456");
		// The confirmation field is left empty, yet for a three-character password the length rule
		// is the one reported.
		type(forget, R.id.forget_passw_et, "abc");
		forget.findViewById(R.id.sure_login_tv).performClick();
		assertEquals("密码为6到20位！", ShadowToast.getTextOfLatestToast());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_account_et, Session.newPhone());
		login.findViewById(R.id.login_login_btn).performClick();
		assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());

		ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		type(change, R.id.change_password_old_et, "old123");
		type(change, R.id.change_password_new_et, "new456");
		type(change, R.id.change_password_confirm_new_et, "new457");
		change.findViewById(R.id.change_password_submit_btn).performClick();
		assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());

		UpdateNicknameActivity nick = Robolectric.buildActivity(UpdateNicknameActivity.class).setup().get();
		// The trailing exclamation mark breaks the nickname rule.
		type(nick, R.id.et_update_nickname, "小明!");
		nick.findViewById(R.id.title_right).performClick();
		assertEquals("昵称里包含特殊字符或长度不正确！", ShadowToast.getTextOfLatestToast());

		BindLbossActivity bind = Robolectric.buildActivity(BindLbossActivity.class).setup().get();
		type(bind, R.id.bind_lboss_account, "18600000001");
		bind.findViewById(R.id.bind_lboss_btn).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

	}
}
