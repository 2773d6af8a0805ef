// Stand-in for the Tencent Weibo SDK: not the real SDK; every sign-in fails (not signed in).
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;

public class AuthHelper {
	private static OnAuthListener listener;

	public static void register(Context context, long appKey, String appSecret, OnAuthListener authListener) {
		listener = authListener;
	}

	public static void auth(Context context, String name) {
		if (listener != null) {
			listener.onAuthFail(-1, "未登录");
		}
	}
}
