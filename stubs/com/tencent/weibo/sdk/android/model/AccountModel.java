// Stand-in for the Tencent Weibo SDK: not the real SDK; the signed-in account.
package com.tencent.weibo.sdk.android.model;

public class AccountModel {
	private String accessToken;

	public AccountModel(String accessToken) {
		this.accessToken = accessToken;
	}
}
