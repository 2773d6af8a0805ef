/*
 * Requests version info from the server with app_type and system_type both set to "1"; ReqSSl
 * parses the reply into VersionObject and delivers it to the caller's Handler.
 */
package com.garvolix.youkangfuwu.help;

import android.content.Context;
import android.os.Handler;

import com.garvolix.youkangfuwu.net.ReqSSl;

import java.util.HashMap;

public class VersionReq {

	/**
	 * 获取版本号
	 * @param context
	 * @param handler
	 */
	public static void getVersion(Context context, Handler handler) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("app_type", "1");
		params.put("system_type", "1");
		ReqSSl request = new ReqSSl(context, VersionObject.class);
		request.request("https://api.service.example:8202/1//request/getVersionUcan", params, handler);
	}
}
