// Stand-in for the Umeng analytics SDK: not the real SDK; records and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}

	/**
	 * Empty here; Umeng's updateOnlineConfig fetches the app's online parameters from its server.
	 */
	public static void updateOnlineConfig(Context context) {
	}
}
