// Stand-in for the Sina Weibo share SDK, carried in the app's own package: not the real SDK; not signed in, sign-in always reports an error.
package com.garvolix.youkangfuwu.sina;

import android.content.Context;

public class Weibo {

	public static Weibo getInstance(String appKey, String redirectUrl) {
		return new Weibo();
	}

	public void authorize(Context context, WeiboAuthListener listener) {
		listener.onError(new WeiboDialogError("未登录新浪微博"));
	}
}
