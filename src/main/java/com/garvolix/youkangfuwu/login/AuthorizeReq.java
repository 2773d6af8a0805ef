/*
 * Static helpers that build form parameters and post them over HTTPS through ReqSSl to the
 * login-related endpoints. login sends the phone and password and revokeAuth sends the session
 * key; checkNewImage sends no form fields. login and checkNewImage hand the reply, parsed as
 * Authorize or NewImage, to the caller's Handler.
 */
package com.garvolix.youkangfuwu.login;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.garvolix.youkangfuwu.entity.NewImage;
import com.garvolix.youkangfuwu.net.ReqSSl;

import java.util.HashMap;

/**
 * 请求类
 */
public class AuthorizeReq {

	private static final String TAG = "AuthorizeReq";

	/**
	 * Form field names the server expects for the phone number, the password and the session key.
	 */
	private static final String USER_NAME = "phone";
	private static final String PASSWORD = "pwd";
	private static final String KEY= "key";

	/**
	 * 登录
	 */
	public static void login(Context context, Handler handler, String userName,
			String password) {
		HashMap<String, Object> rawParams = new HashMap<String, Object>();
		rawParams.put(USER_NAME, userName);
		rawParams.put(PASSWORD, password);
		// "type" is always sent as an empty string.
		rawParams.put("type", "");
		new ReqSSl(context,Authorize.class).request("https://api.service.example:8202/1/reg/regLogin", rawParams, handler);
		
	}
	
	public static void revokeAuth(Context context, String key){
		HashMap<String, Object> rawParams = new HashMap<String, Object>();
		rawParams.put(KEY, key);
		// new Handler() binds to the calling thread's Looper, so revokeAuth must be called on a
		// thread that has one, such as the main thread; the caller never sees the reply.
		new ReqSSl(context,Authorize.class).request("https://api.service.example:8202/1/auth/revoke_auth", rawParams, new Handler());
		
	}
	public static void checkNewImage (Context mContext,Handler handler){
		HashMap<String, Object> rawParams = new HashMap<String, Object>();
		Log.e(TAG,"https://api.service.example:8202/1/appindex/GetAppIndexServlet");
		new ReqSSl(mContext, NewImage.class).request("https://api.service.example:8202/1/appindex/GetAppIndexServlet", null, handler);
	}
}
