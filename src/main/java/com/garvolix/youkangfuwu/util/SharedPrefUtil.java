/*
 * Stores login values in the youkang preferences and the first-launch flag in a separate
 * youkang_info file, committing each write synchronously. Setters use fixed keys while getters
 * take the key from the caller, so reading back a stored phone or MEID means passing phoneLogin or
 * meidLogin.
 */
package com.garvolix.youkangfuwu.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录信息（youkang）和首次启动标志（youkang_info）的保存
 */
public class SharedPrefUtil {

	private static final String PREF_NAME = "youkang";
	private static final String PREF_INFO = "youkang_info";
	private static final String PHONE = "phoneLogin";
	private static final String MEID = "meidLogin";
	private static final String FIRST_LOGIN = "isFirstLogin";
	private static final String IS_ALL = "isAll";

	/**
	 * Every accessor except the first-launch pair goes through this one file.
	 */
	private static SharedPreferences getPref(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static void setPhone(Context context, String phone) {
		getPref(context).edit().putString(PHONE, phone).commit();
	}

	/**
	 * Reads whatever key is passed, not PHONE; an unset key gives an empty string.
	 */
	public static String getPhone(Context context, String key) {
		return getPref(context).getString(key, "");
	}

	public static void setMeid(Context context, String meid) {
		getPref(context).edit().putString(MEID, meid).commit();
	}

	public static String getMeid(Context context, String key) {
		return getPref(context).getString(key, "");
	}

	public static void setIsAll(Context context, boolean isAll) {
		getPref(context).edit().putBoolean(IS_ALL, isAll).commit();
	}

	/**
	 * Shares the youkang file with the fixed-key setters, so a caller key equal to phoneLogin or
	 * meidLogin overwrites those values.
	 */
	public static void saveSharedValue(Context context, String key, String value) {
		getPref(context).edit().putString(key, value).commit();
	}

	public static String getSharedValue(Context context, String key) {
		return getPref(context).getString(key, "");
	}

	/**
	 * 是否第一次启动
	 */
	public static boolean isFistLogin(Context context) {
		// Defaults to true, so a fresh install counts as a first launch until setFistLogined
		// writes false.
		return context.getSharedPreferences(PREF_INFO, Context.MODE_PRIVATE).getBoolean(FIRST_LOGIN, true);
	}

	/**
	 * 记录已经启动过
	 */
	public static void setFistLogined(Context context) {
		context.getSharedPreferences(PREF_INFO, Context.MODE_PRIVATE).edit().putBoolean(FIRST_LOGIN, false).commit();
	}
}
