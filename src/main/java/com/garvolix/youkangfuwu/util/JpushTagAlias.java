/*
 * Process-wide singleton that sets the JPush alias for this device and clears its tags in the same
 * call by passing an empty set.
 */
package com.garvolix.youkangfuwu.util;

import android.content.Context;

import java.util.HashSet;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送：设置别名（登录账号），解绑时设为默认别名
 */
public class JpushTagAlias {
	private static JpushTagAlias instance;
	private Context context;

	private JpushTagAlias(Context context) {
		// Only the first caller's context is used, held as the application context so no activity
		// is kept alive.
		this.context = context.getApplicationContext();
	}

	public static synchronized JpushTagAlias getInstance(Context context) {
		if (instance == null) {
			instance = new JpushTagAlias(context);
		}
		return instance;
	}

	public void initSetTag$Alias(String alias) {
		JPushInterface.setAliasAndTags(context, alias, new HashSet<String>());
	}
}
