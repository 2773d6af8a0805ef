/*
 * Posts afinal AjaxParams with FinalHttp and hands the reply to ReqSSl.answer. Callers therefore
 * get the same Handler messages as ReqSSl.request: what 0 with the parsed object, the server's
 * error code with a BaseResult, or -1.
 */
package com.garvolix.youkangfuwu.net;

import android.app.Activity;
import android.os.Handler;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 用 afinal 上传文件（multipart），结果的交付方式同 ReqSSl
 */
public class HttpRquestByAfinal {

	public static <T> void requestByAfinal(String url, AjaxParams params, Class<T> clazz, final Handler handler,
			Activity context) {
		final ReqSSl<T> req = new ReqSSl<T>(context, clazz);
		new FinalHttp().post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				req.answer(t, handler, true);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Failure passes null, which answer turns into NET_ERROR with a null obj.
				req.answer(null, handler, true);
			}
		});
	}
}
