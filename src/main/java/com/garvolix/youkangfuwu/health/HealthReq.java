/*
 * Static helpers that post a phone number, plus a date for the list queries, to the health
 * endpoints through ReqSSl. Each call returns at once. The parsed reply arrives later on the given
 * Handler, with msg.what 0 on success and the ReqSSl error codes otherwise.
 */
package com.garvolix.youkangfuwu.health;

import android.content.Context;
import android.os.Handler;

import com.garvolix.youkangfuwu.net.ReqSSl;

import java.util.HashMap;

/**
 * 血压血糖请求
 */
public class HealthReq {
	/**
	 * Form field names shared by all three requests.
	 */
	private static final String PHONE = "phone";
	private static final String DATE = "date";

	/**
	 * 最近一次上传的血压血糖
	 */
	public static void getLastBpBs(Handler handler, Context context, String phone) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(PHONE, phone);
		new ReqSSl<BpBsObject>(context, BpBsObject.class).request("https://api.service.example:8202/1/health/getLastBpBs", params, handler);
	}

	/**
	 * 某天的血压记录
	 */
	public static void getBpList(Handler handler, Context context, String phone, String date) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(PHONE, phone);
		// The date is sent exactly as passed; TodayBloodPressureAc formats it as yyyy-MM-dd.
		params.put(DATE, date);
		new ReqSSl<BPObject>(context, BPObject.class).request("https://api.service.example:8202/1/health/getBpList", params, handler);
	}

	/**
	 * 某天的血糖记录
	 */
	public static void getBsList(Handler handler, Context context, String phone, String date) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(PHONE, phone);
		params.put(DATE, date);
		new ReqSSl<BSObject>(context, BSObject.class).request("https://api.service.example:8202/1/health/getBsList", params, handler);
	}
}
