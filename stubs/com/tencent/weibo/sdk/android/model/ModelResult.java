// Stand-in for the Tencent Weibo SDK: not the real SDK; result of a Weibo call (never a success here).
package com.tencent.weibo.sdk.android.model;

public class ModelResult {
	private boolean success;
	private boolean expires;

	public boolean isSuccess() {
		return success;
	}

	public boolean isExpires() {
		return expires;
	}
}
