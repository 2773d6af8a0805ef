package com.garvolix.youkangfuwu.login;

import android.os.Handler;
import android.os.Message;

import com.garvolix.youkangfuwu.StandInServer;
import com.garvolix.youkangfuwu.entity.BaseResult;
import com.garvolix.youkangfuwu.net.ReqSSl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class AuthorizeReqTest {
	private final Message[] answer = new Message[1];
	private final Handler handler = new Handler(msg -> {
		answer[0] = Message.obtain(msg);
		return true;
	});

	@BeforeClass
	public static void server() throws Exception {
		StandInServer.start();
	}

	private Message await() throws Exception {
		StandInServer.waitFor(() -> answer[0] != null);
		Message m = answer[0];
		answer[0] = null;
		return m;
	}

	@Test
	public void registeredAccountLogsInAndWrongPasswordFails() throws Exception {
		String phone = "1390000" + (System.nanoTime() % 9000 + 1000);
		HashMap<String, Object> params = new HashMap<>();
		params.put("phone", phone);
		params.put("type", "");
		new ReqSSl(RuntimeEnvironment.getApplication(), BaseResult.class)
				.request("https://api.service.example:8202/1/reg/regAppCode", params, handler);
		assertEquals(0, await().what);
		params.put("pwd", "secret1");
		params.put("code", StandInServer.lastCode(phone));
		new ReqSSl(RuntimeEnvironment.getApplication(), Authorize.class)
				.request("https://api.service.example:8202/1/reg/regAccount", params, handler);
		assertEquals(0, await().what);

		AuthorizeReq.login(RuntimeEnvironment.getApplication(), handler, phone, "secret1");
		Message ok = await();
		assertEquals(0, ok.what);
		assertNotNull(((Authorize) ok.obj).getData().getKey());

		AuthorizeReq.login(RuntimeEnvironment.getApplication(), handler, phone, "wrong");
		Message fail = await();
		assertNotEquals(0, fail.what);
		assertEquals("密码错误", ((BaseResult) fail.obj).getErr_str());
	}
}
