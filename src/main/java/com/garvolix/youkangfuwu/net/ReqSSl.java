/*
 * Sends a form-encoded POST on a new background thread and turns the response into one Handler
 * message. request starts the thread, post returns the body text, and answer reads that text first
 * as BaseResult to check err_code. Only when err_code is zero, or the result is null, does answer
 * parse the text into clazz. When a key-invalid code comes back, answer posts keyInvalid to the
 * main thread before it sends the message to the caller's handler.
 */
package com.garvolix.youkangfuwu.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.garvolix.youkangfuwu.activity.BaseActivity;
import com.garvolix.youkangfuwu.entity.BaseResult;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTPS 请求：POST 参数，返回的 json 解析成指定的类交给 Handler。
 * 成功时 msg.what 为 0，msg.obj 为解析后的对象；
 * 接口返回错误时 msg.what 为 err_code，msg.obj 为 BaseResult（err_str 为错误说明）；
 * 网络失败或返回的 json 解析不成指定的类时 msg.what 为 -1，msg.obj 为 null。
 * key 失效（err_code 为 KEY_INVALID）时调用当前页面的 BaseActivity.onKeyInvalid。
 */
public class ReqSSl<T> {
	private static final String TAG = "ReqSSl";
	/** 用户的 key 失效 */
	public static final int KEY_INVALID = 1001;
	public static final int NET_ERROR = -1;

	private Context context;
	private Class<T> clazz;

	/**
	 * The context is used only to find a BaseActivity when the key is reported invalid.
	 */
	public ReqSSl(Context context, Class<T> clazz) {
		this.context = context;
		this.clazz = clazz;
	}

	public void request(String url, Map<String, Object> params, Handler handler) {
		// checkKey defaults to true, so a key-invalid reply leads to BaseActivity.keyInvalid.
		request(url, params, handler, true);
	}

	/**
	 * @param checkKey 为 false 时 key 失效不退出页面
	 */
	public void request(final String url, final Map<String, Object> params, final Handler handler,
			final boolean checkKey) {
		// Each call starts its own thread. An exception from post is logged and json stays null,
		// which answer reports as NET_ERROR.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = null;
				try {
					json = post(url, params);
				} catch (Exception e) {
					Log.e(TAG, url + " " + e);
				}
				answer(json, handler, checkKey);
			}
		}).start();
	}

	/**
	 * 解析返回的 json（为 null 时网络失败）交给 handler
	 */
	void answer(String json, Handler handler, boolean checkKey) {
		// The default outcome. It stays -1 when json is null or when either Gson parse throws.
		int what = NET_ERROR;
		Object obj = null;
		if (json != null) {
			try {
				Gson gson = new Gson();
				BaseResult result = gson.fromJson(json, BaseResult.class);
				// A nonzero err_code becomes msg.what; for example, err_code 1001 gives what 1001
				// with the BaseResult as obj. An empty body makes Gson return null, so it takes
				// the else branch and gives what 0 with a null obj.
				if (result != null && result.getErr_code() != 0) {
					what = result.getErr_code();
					obj = result;
				} else {
					obj = gson.fromJson(json, clazz);
					// what is set only after the clazz parse succeeds, so a body that parses as
					// BaseResult but not as clazz still reports -1.
					what = 0;
				}
			} catch (Exception e) {
				Log.e(TAG, json + " " + e);
			}
		}
		// answer runs on the worker thread, so keyInvalid is posted to the main looper. When
		// handler is also on the main looper, keyInvalid is queued first and runs before
		// handleMessage.
		if (what == KEY_INVALID && checkKey && context instanceof BaseActivity) {
			final BaseActivity activity = (BaseActivity) context;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					activity.keyInvalid();
				}
			});
		}
		// A null handler is allowed; the request then only has its key-invalid effect.
		if (handler != null) {
			handler.obtainMessage(what, obj).sendToTarget();
		}
	}

	static String post(String url, Map<String, Object> params) throws Exception {
		StringBuilder body = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				// '&' goes only between pairs. For example, {a=1, b=null} becomes "a=1&b=", in the
				// map's own iteration order.
				if (body.length() > 0) {
					body.append('&');
				}
				// Keys and values are URL-encoded as UTF-8, and a null value is sent as an empty
				// string.
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : String.valueOf(entry.getValue()), "UTF-8"));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// A connect or read that takes longer than 15 seconds throws, and request reports it as
		// NET_ERROR.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		// HttpURLConnection throws here on an HTTP status of 400 or above, so such replies also
		// end as NET_ERROR and their body is not read.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			bytes.write(buf, 0, n);
		}
		in.close();
		conn.disconnect();
		// The whole body is buffered, then decoded as UTF-8.
		return bytes.toString("UTF-8");
	}
}
