/*
 * Base for screens that use login state. onCreate opens the private "youkang" preferences, and
 * this must happen before onKeyInvalid or any subclass reads mPreferences. When a request reports
 * an invalid key, the stored key is cleared, login is set to false and the global needLogin flag
 * is raised.
 */
package com.garvolix.youkangfuwu.activity;

import android.support.v4.app.FragmentActivity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.dialog.ConfirmCancelDialog;
import com.garvolix.youkangfuwu.dialog.ConfirmInterface;

/**
 * activity 的父类：登录信息保存在 mPreferences 中
 */
public class BaseActivity extends FragmentActivity {

	protected SharedPreferences mPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPreferences = getSharedPreferences("youkang", MODE_PRIVATE);
	}

	/**
	 * 请求返回 key 失效（ReqSSl 调用）
	 */
	public void keyInvalid() {
		// This public entry point delegates to the protected hook, so subclasses can override the
		// reaction.
		onKeyInvalid();
	}

	/**
	 * 用户的key失效：清除登录信息，需要重新登录
	 */
	protected void onKeyInvalid() {
		AppContext.needLogin = true;
		// commit writes synchronously, so the cleared key is on disk before the toast appears.
		mPreferences.edit().putString("key", "").putBoolean("login", false).commit();
		Toast.makeText(this, "登录已失效，请重新登录", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 只有确定按钮的提示框
	 */
	protected void showConfirmDialog(String content) {
		// A one-element array lets the anonymous listener reach a dialog that is created in the
		// same statement. A plain local variable could not be used there, because it would not yet
		// be assigned.
		final ConfirmCancelDialog[] dialog = new ConfirmCancelDialog[1];
		dialog[0] = new ConfirmCancelDialog(this, "提示", content, new ConfirmInterface() {
			@Override
			public void confirmSeleted() {
				dialog[0].dismiss();
			}
		}, null);
		dialog[0].show();
	}
}
