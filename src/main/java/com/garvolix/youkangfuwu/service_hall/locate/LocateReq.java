/*
 * Builds the parameter maps for two location calls on one device and hands each to ReqSSl together
 * with the caller's Handler, which is where the parsed reply ends up. startLocate asks for an
 * immediate position and expects an ActiveResult; getLocateList asks for the stored positions
 * between a start and an end time and expects a GetPositionList.
 */
package com.garvolix.youkangfuwu.service_hall.locate;

import android.content.Context;
import android.os.Handler;

import com.garvolix.youkangfuwu.net.ReqSSl;

import java.util.HashMap;

public class LocateReq {
	/**
	 * Parameter names used by both requests; phone and account are written inline because only
	 * startLocate sends them.
	 */
	private static final String KEY = "key";
	private static final String MEID = "meid";
	private static final String START_AT = "start_at";
	private static final String END_AT = "end_at";

	/**
	 * 主动定位
	 * 
	 * @param context
	 * @param handler
	 * @param key
	 * @param meid
	 * @param phone
	 * @param account
	 */
	public static void startLocate(Context context, Handler handler, String key,
			String meid, String phone, String account) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(KEY, key);
		params.put(MEID, meid);
		params.put("phone", phone);
		params.put("account", account);

		ReqSSl req = new ReqSSl(context, ActiveResult.class);
		req.request("https://api.eldercare.example:8202/1/position/start", params,
				handler);
	}

	/**
	 * 历史 定位数据查询
	 * 
	 * @param context
	 * @param handler
	 * @param key
	 *            登陆key
	 * @param meid
	 * @param startAt
	 * @param endAt
	 */
	public static void getLocateList(Context context, Handler handler,
			String key, String meid, String startAt, String endAt) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(KEY, key);
		params.put(MEID, meid);
		params.put(START_AT, startAt);
		params.put(END_AT, endAt);

		ReqSSl req = new ReqSSl(context, GetPositionList.class);
		req.request("https://api.eldercare.example:8202/1/position/show", params,
				handler);
	}
}
