/*
 * Static helpers that each pack form parameters into a HashMap and post them to one endpoint
 * through ReqSSl, with BaseResult as the expected reply type. The caller's Handler is passed
 * straight to ReqSSl, so the caller decides how to read the reply. Nothing is kept between calls.
 */
package com.garvolix.youkangfuwu.service_hall.change_password;

import android.content.Context;
import android.os.Handler;

import com.garvolix.youkangfuwu.entity.BaseResult;
import com.garvolix.youkangfuwu.net.ReqSSl;

import java.util.HashMap;

public class ChangePasswordReq {
	private static final String KEY = "key";
	private static final String ACCOUNTID = "accountid";
	private static final String OLD_PASSWORD = "oldpwd";
	private static final String NEW_PASSWORD = "pwd";
	private static final String NEW_PASSWORD_AGIN = "pwd2";

	/**
	 * The values are sent as given under the keys key, accountid, oldpwd, pwd, pwd2 and type; any
	 * validation has to happen in the caller.
	 */
	public static void changePassword(Context context, Handler handler,
			String key, String accountid, String oldPswd, String newPswd,
			String confirmPswd, String type) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(KEY, key);
		params.put(ACCOUNTID, accountid);
		params.put(OLD_PASSWORD, oldPswd);
		params.put(NEW_PASSWORD, newPswd);
		params.put(NEW_PASSWORD_AGIN, confirmPswd);
		params.put("type", type);
		ReqSSl<BaseResult> req = new ReqSSl<BaseResult>(context, BaseResult.class);
		req.request("https://api.service.example:8202/1/reg/editPassword", params, handler);
	}
	
	/**
	 * This sends the same fields as changePassword to a different endpoint. The only other
	 * difference is that the account id goes under "customer_id" instead of "accountid".
	 */
	public static void changeLrbPassword(Context context, Handler handler,
			String key, String accountid, String oldPswd, String newPswd,
			String confirmPswd, String type) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(KEY, key);
		params.put("customer_id", accountid);
		params.put(OLD_PASSWORD, oldPswd);
		params.put(NEW_PASSWORD, newPswd);
		params.put(NEW_PASSWORD_AGIN, confirmPswd);
		params.put("type", type);
		ReqSSl<BaseResult> req = new ReqSSl<BaseResult>(context, BaseResult.class);
		req.request("https://api.service.example:8202/1/edit/editInfoPassword", params, handler);
	}
	
	/**
	 * The argument order differs from the password methods: account_id and nick_name come before
	 * key. A fixed "iostype" of "1" is always added.
	 */
	public static void changeNickname(Context context, Handler handler,
														   String account_id, String nick_name, String key, String type) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(KEY, key);
		params.put("account_id", account_id);
		params.put("nick_name", nick_name);
		params.put("type", type);
		params.put("iostype", "1");
		ReqSSl<BaseResult> req = new ReqSSl<BaseResult>(context, BaseResult.class);
		req.request("https://api.service.example:8202/1/edit/editNickname", params, handler);
	}
}
