// Stand-in for the Sina Weibo share SDK, carried in the app's own package: not the real SDK; an error of the sign-in dialog.
package com.garvolix.youkangfuwu.sina;

public class WeiboDialogError extends Throwable {

	public WeiboDialogError(String message) {
		super(message);
	}
}
