/*
 * Closes the page with onBackPressed after the inherited key-invalid handling runs.
 */
package com.garvolix.youkangfuwu.activity;

/**
 * 用户的key失效时退出当前页面
 * */
public class KeyInvalidActivty extends BaseActivity {

	@Override
	protected void onKeyInvalid() {
		super.onKeyInvalid();
		onBackPressed();
	}
}
