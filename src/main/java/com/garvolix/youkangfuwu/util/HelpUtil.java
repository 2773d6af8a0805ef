/*
 * Reads the account_id string saved in the youkang preferences, giving an empty string when none
 * was stored.
 */
package com.garvolix.youkangfuwu.util;

import android.content.Context;

public class HelpUtil {

	/**
	 * 生活便民订单用的用户标识（登录时保存的account_id）
	 */
	public static String getMeid(Context context) {
		return context.getSharedPreferences("youkang", Context.MODE_PRIVATE).getString("account_id", "");
	}
}
