// Stand-in for the Sina Weibo share SDK, carried in the app's own package: not the real SDK; an error of a Weibo call.
package com.garvolix.youkangfuwu.sina;

public class WeiboException extends Exception {

	public WeiboException(String message) {
		super(message);
	}
}
