// Stand-in for the Tencent Weibo SDK: not the real SDK; keeps the sign-in values in SharedPreferences, no location.
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;
import android.location.Location;

import java.util.Properties;

public class Util {
	private static final String PREFS = "tencent_weibo";

	public static String getSharePersistent(Context context, String key) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void saveSharePersistent(Context context, String key, String value) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	// 未注册应用：占位的 key
	public static Properties getConfig() {
		Properties config = new Properties();
		config.setProperty("APP_KEY", "0");
		config.setProperty("APP_KEY_SEC", "");
		return config;
	}

	public static Location getLocation(Context context) {
		return null;
	}
}
