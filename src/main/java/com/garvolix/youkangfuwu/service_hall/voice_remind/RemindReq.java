/*
 * Builds and sends the voice-reminder requests: listing alerts and recorded voices, editing one
 * alert, asking for an alert refresh, and uploading a recorded voice file. The four alert and
 * voice calls fill a string-keyed map with the shared key, phone and usually meid values, then
 * hand it to ReqSSl together with the class the reply is read into. None returns a value; the
 * caller's Handler is passed along to carry the reply. The upload uses AjaxParams instead, so a
 * File can be attached, and goes through HttpRquestByAfinal.
 */
package com.garvolix.youkangfuwu.service_hall.voice_remind;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.garvolix.youkangfuwu.entity.BaseResult;
import com.garvolix.youkangfuwu.net.HttpRquestByAfinal;
import com.garvolix.youkangfuwu.net.ReqSSl;

import java.io.File;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxParams;

public class RemindReq {
	/**
	 * Parameter names shared by the methods below, so the list, edit and refresh calls send
	 * identical field names.
	 */
	private static final String KEY = "key";
	private static final String MEID = "meid";

	private static final String ID = "id";
	private static final String ORDER = "order";
	private static final String VOICE_ID = "voice_id";
	private static final String START_AT = "start_at";
	private static final String END_AT = "end_at";
	private static final String ENABLE = "enable";
	private static final String ENABLE_PERIOD = "enable_period";
	private static final String ENABLE_TIMESPAN = "enable_timespan";
	private static final String ENABLE_DAY = "enable_day";
	private static final String ENABLE_WEEK = "enable_week";
	private static final String ENABLE_MONTH = "enable_month";
	private static final String ENABLE_MONTH_WEEK = "enable_month_week";
	private static final String ENABLE_YEAR = "enable_year";
	
	/**
	 * Fetches every alert for the given key, meid and phone, with the reply read as a
	 * GetRemindList.
	 */
	public static void getRemindAll(Context context, Handler handler, String key, String meid, String phone) {
		final String url = "https://api.service.example:8202/1/alert/all";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(KEY, key);
		params.put(MEID, meid);
		params.put("phone", phone);

		new ReqSSl(context, GetRemindList.class).request(url, params, handler);
	}

	/**
	 * Unlike the alert calls, no meid is sent here, and the reply is read as a GetVoiceList.
	 */
	public static void getVoiceAll(Context context, Handler handler, String key, String phone) {
		final String url = "https://api.service.example:8202/1/voice/all";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(KEY, key);
		params.put("phone", phone);

		new ReqSSl(context, GetVoiceList.class).request(url, params, handler);
	}

	/**
	 * remindInfo must be non-null, since every one of its getters is called. The reply is read
	 * only as a BaseResult.
	 */
	public static void editRemind(Context context, Handler handler, String key, String meid, GetRemindList.RemindInfo remindInfo, String phone) {
		final String url = "https://api.service.example:8202/1/alert/edit";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(KEY, key);
		params.put(MEID, meid);
		params.put("phone", phone);

		params.put(ID, remindInfo.getId());
		// Order and enable are turned into strings by concatenating with an empty string, so a
		// true flag is sent as "true". The other fields are put in as their getters return them.
		params.put(ORDER, remindInfo.getOrder()+"");
		params.put(VOICE_ID, remindInfo.getVoice_id());
		params.put(START_AT, remindInfo.getStart_at());
		params.put(END_AT, remindInfo.getEnd_at());
		params.put(ENABLE, remindInfo.isEnable()+"");
		params.put(ENABLE_PERIOD, remindInfo.getEnable_period());
		params.put(ENABLE_TIMESPAN, remindInfo.getEnable_timespan());
		params.put(ENABLE_DAY, remindInfo.getEnable_day());
		params.put(ENABLE_WEEK, remindInfo.getEnable_week());
		params.put(ENABLE_MONTH, remindInfo.getEnable_month());
		params.put(ENABLE_MONTH_WEEK, remindInfo.getEnable_month_week());
		params.put(ENABLE_YEAR, remindInfo.getEnable_year());

		new ReqSSl(context, BaseResult.class).request(url, params, handler);
	}

	/**
	 * Sends the same three fields as getRemindAll, but the reply is read only as a BaseResult.
	 */
	public static void refreshRemind(Context context, Handler handler, String key,
                                     String meid, String phone) {
		final String url = "https://api.service.example:8202/1/alert/refresh";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(KEY, key);
		params.put(MEID, meid);
		params.put("phone", phone);

		new ReqSSl(context, BaseResult.class).request(url, params, handler);
	}

//=============================上传录音文件=======================================
	public static void insertVoiceByBlob(Activity context, Handler handler,
			String key, String vrfid, String accountid, File voicefile,
			String varFileName, String voicetime) {
		// Any exception while building or sending the upload is printed and swallowed, so the
		// caller gets no error from this method.
		try {
			final String url = "https://api.service.example:8202/1/voice/InsertVoiceByBlob";
			AjaxParams params = new AjaxParams();
			params.put(KEY, key);
			params.put("vrfid", vrfid);
			params.put("accountid", accountid);
			// A null file leaves the voicefile field out, while the remaining fields are still
			// sent.
			if (voicefile != null) {
				params.put("voicefile", voicefile);
			}
			params.put("varFileName", varFileName);
			params.put("voicetime", voicetime);
			HttpRquestByAfinal.requestByAfinal(url, params,
					VoiceObject.class, handler, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
