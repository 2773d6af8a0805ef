/*
 * Makes requests that have no owning page. Each doPost builds a new ReqSSl, passing null for the
 * page and the stored result class, then hands it the url, the params, the handler and false.
 */
package com.garvolix.youkangfuwu.net;

import android.os.Handler;

import java.util.HashMap;

/**
 * 不依赖页面的请求，结果的交付方式同 ReqSSl
 */
public class ReqServer<T> {
	/**
	 * Result type that ReqSSl is given for every request made through this instance.
	 */
	private Class<T> clazz;

	public ReqServer(Class<T> clazz) {
		this.clazz = clazz;
	}

	public void doPost(Handler handler, String url, HashMap<String, Object> params) {
		new ReqSSl<T>(null, clazz).request(url, params, handler, false);
	}
}
