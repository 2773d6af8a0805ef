/*
 * Picks the alert endpoint for one category and requests that category's message list for a
 * device, parsing the reply as GetMsgList and passing it to the caller's Handler.
 */
package com.garvolix.youkangfuwu.service_hall.msg_alert;

import android.content.Context;
import android.os.Handler;

import com.garvolix.youkangfuwu.net.ReqSSl;

import java.util.HashMap;

public class MsgListReq {
	private static final String KEY = "key";
	private static final String MEID = "meid";

	/**
	 * 
	 * @param context
	 * @param handler
	 * @param key
	 * @param meid
	 * @param type
	 *            : 1.安全范围提醒，2.低电提醒，3.开关机提醒
	 */
	public static void getMsgLisyt(Context context, Handler handler,
			String key, String meid, int type) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(KEY, key);
		params.put(MEID, meid);
		String url = "";
		// Only types 1, 2 and 3 have an endpoint; any other value matches no case and leaves url
		// at its initial value.
		switch (type) {
		case 1:
			url = "https://api.eldercare.example:8202/1/msg/getFenceAlertMsg";
			break;
		case 2:
			url = "https://api.eldercare.example:8202/1/msg/getLowPowerAlertMsg";
			break;
		case 3:
			url = "https://api.eldercare.example:8202/1/msg/getPhoneStatusChangedMsg";
			break;
		}

		ReqSSl req = new ReqSSl(context, GetMsgList.class);
		req.request(url, params, handler);
	}
}
