// Stand-in for the Tencent Weibo SDK: not the real SDK; nothing is posted, the callback gets a failed result.
package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

public class WeiboAPI {
	private AccountModel account;

	public WeiboAPI(AccountModel account) {
		this.account = account;
	}

	/**
	 * Posts nothing and ignores every argument but the callback, unlike the Tencent Weibo SDK,
	 * which sends the post to its server.
	 */
	public void addWeibo(Context context, String content, String format, double longitude, double latitude,
			int syncflag, int compatibleflag, HttpCallback callback, Class<?> cx, int requestType) {
		fail(callback);
	}

	public void addPic(Context context, String content, String format, double longitude, double latitude,
			Bitmap pic, int syncflag, int compatibleflag, HttpCallback callback, Class<?> cx, int requestType) {
		fail(callback);
	}

	// 未发送
	private void fail(final HttpCallback callback) {
		new Handler(Looper.getMainLooper()).post(() -> callback.onResult(new ModelResult()));
	}
}
