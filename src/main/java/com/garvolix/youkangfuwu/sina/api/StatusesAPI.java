// Stand-in for the Sina Weibo share SDK, carried in the app's own package: not the real SDK; not signed in, posting always reports a WeiboException.
package com.garvolix.youkangfuwu.sina.api;

import com.garvolix.youkangfuwu.sina.Oauth2AccessToken;
import com.garvolix.youkangfuwu.sina.WeiboException;
import com.garvolix.youkangfuwu.sina.net.RequestListener;

public class StatusesAPI {
	private Oauth2AccessToken accessToken;

	public StatusesAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public void update(String content, String lat, String lon, RequestListener listener) {
		listener.onError(new WeiboException("未登录新浪微博"));
	}

	public void upload(String content, String file, String lat, String lon, RequestListener listener) {
		listener.onError(new WeiboException("未登录新浪微博"));
	}
}
