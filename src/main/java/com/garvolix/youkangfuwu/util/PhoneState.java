/*
 * Wraps a context so callers can ask CommonTool whether an active network is connected.
 */
package com.garvolix.youkangfuwu.util;

import android.content.Context;

/**
 * 手机状态
 */
public class PhoneState {
	private Context context;

	public PhoneState(Context context) {
		this.context = context;
	}

	/**
	 * 网络是否可用
	 */
	public boolean netWorkAvailable() {
		return CommonTool.isNetworkAvailable(context);
	}
}
