// Stand-in for the Tencent Weibo SDK: not the real SDK; the listener of a sign-in.
package com.tencent.weibo.sdk.android.component.sso;

public interface OnAuthListener {

	void onWeiBoNotInstalled();

	void onWeiboVersionMisMatch();

	void onAuthFail(int result, String err);

	void onAuthPassed(String name, WeiboToken token);
}
