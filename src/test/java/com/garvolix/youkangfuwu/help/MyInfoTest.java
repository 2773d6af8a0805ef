/*
 * Checks the profile screen against the server: a nickname changed through the nickname screen
 * appears on MyInfoActivity and is sent back by the next login. It also checks that after logging
 * out, the old key kept in the preferences is refused. Both tests read the app's youkang
 * preferences. The logout test reads the server's log file to count revoke requests, which
 * confirms that the revoke reached the server before the old key is tried again.
 */
package com.garvolix.youkangfuwu.help;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.Session;
import com.garvolix.youkangfuwu.StandInServer;
import com.garvolix.youkangfuwu.login.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {

	@BeforeClass
	public static void server() throws Exception {
		StandInServer.start();
	}

	/**
	 * Mode 0 is Context.MODE_PRIVATE. This is the preferences file the app uses for key, nickname
	 * and the login flag.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("youkang", 0);
	}

	/** the nickname screen MyInfoActivity opens, with the nickname typed and sent */
	static UpdateNicknameActivity sendNickname(MyInfoActivity info, String nickname) {
		// Opens the nickname screen from the profile, types the name and submits it. It returns
		// without waiting, so the caller decides what to wait for.
		info.findViewById(R.id.my_info_update_nickname).performClick();
		Intent intent = shadowOf(info).getNextStartedActivity();
		UpdateNicknameActivity nick = Robolectric.buildActivity(UpdateNicknameActivity.class, intent).setup().get();
		((EditText) nick.findViewById(R.id.et_update_nickname)).setText(nickname);
		nick.findViewById(R.id.title_right).performClick();
		return nick;
	}

	@Test
	public void nicknameChangeShowsOnMyInfo() throws Exception {
		Session.login();
		ActivityController<MyInfoActivity> controller = Robolectric.buildActivity(MyInfoActivity.class).setup();
		UpdateNicknameActivity nick = sendNickname(controller.get(), "小明");
		// The nickname screen finishes once the server has answered.
		StandInServer.waitFor(nick::isFinishing);
		// Resuming the profile screen makes it show the new nickname.
		controller.pause().resume();
		assertEquals("小明", ((TextView) controller.get().findViewById(R.id.tv_my_info_nickname)).getText().toString());

		// the server keeps it: the next login answers it
		prefs().edit().putString("nickname", "").commit();
		// Clears the stored nickname first, so after the login the value can only have come from
		// the server's answer.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Resets the flag so that the waitFor below tracks this login and not the earlier one.
		AppContext.needLogin = true;
		login.findViewById(R.id.login_login_btn).performClick();
		StandInServer.waitFor(() -> !AppContext.needLogin);
		assertEquals("小明", prefs().getString("nickname", ""));
	}

	@Test
	public void logOutThenTheOldKeyEndsInKeyInvalid() throws Exception {
		Session.login();
		// Counts the revoke lines already in the log before logging out, so an increase can only
		// come from this logout.
		File log = new File("target/stand-in-server.log");
		long revoked = revokes(log);
		MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		info.findViewById(R.id.my_info_but_exit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		// The flag and the login preference change as soon as the dialog is confirmed, while the
		// revoke request is sent after that.
		assertTrue(AppContext.needLogin);
		assertFalse(prefs().getBoolean("login", true));
		StandInServer.waitFor(() -> revokes(log) > revoked);

		// the key kept in the preferences is no longer known to the server
		UpdateNicknameActivity nick = sendNickname(info, "小红");
		// With the old key refused, the app shows a re-login toast, clears the key to an empty
		// string and sets needLogin again.
		StandInServer.waitFor(nick::isFinishing);
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals("", prefs().getString("key", null));
		assertTrue(AppContext.needLogin);
	}

	/**
	 * Reads the whole log on every call. A read failure is rethrown unchecked because this method
	 * is called inside waitFor lambdas, which cannot throw checked exceptions.
	 */
	static long revokes(File log) {
		try {
			return Files.readAllLines(log.toPath()).stream().filter(l -> l.contains("/1/auth/revoke_auth")).count();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
