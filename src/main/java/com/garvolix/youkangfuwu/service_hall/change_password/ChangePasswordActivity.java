/*
 * Lets the user change their login password. It checks the old, new and confirm fields on the
 * device, then sends them through ChangePasswordReq with the stored key and account id. A progress
 * layout stays visible until the reply reaches the handler built in changePassword. On a reply
 * with what == 0 it shows a toast and closes the screen.
 */
package com.garvolix.youkangfuwu.service_hall.change_password;

import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;
import com.garvolix.youkangfuwu.entity.BaseResult;
import com.garvolix.youkangfuwu.util.ToastHelper;
import com.umeng.analytics.MobclickAgent;

public class ChangePasswordActivity extends KeyInvalidActivty implements
		View.OnClickListener {
	private EditText oldEt;
	private EditText newEt;
	private EditText confirmNewEt;
	private ImageView titleLeftIv;// 标题左边按钮
	private View progressLayout;// 正在获取...的progressbar

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		initViews();
		setListeners();
	}

	private void initViews() {
		titleLeftIv = (ImageView) findViewById(R.id.title_left);
		titleLeftIv.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.title_title)).setText("修改友康服务登录密码");
		progressLayout = findViewById(R.id.progress_bar_layout);

		oldEt = (EditText) findViewById(R.id.change_password_old_et);
		newEt = (EditText) findViewById(R.id.change_password_new_et);
		confirmNewEt = (EditText) findViewById(R.id.change_password_confirm_new_et);
	}

	private void setListeners() {
		titleLeftIv.setOnClickListener(this);
		findViewById(R.id.change_password_submit_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			this.onBackPressed();
			break;
		case R.id.change_password_submit_btn:
			changePassword();
			break;
		}
	}

	/**
	 * The checks run in a fixed order and only the first failure shows a toast. Empty fields are
	 * reported first, then a mismatch, then the length. No request is sent unless all checks pass.
	 */
	private void changePassword() {
		String oldPswd = oldEt.getText().toString().trim();
		String newPswd = newEt.getText().toString().trim();
		String confirmPswd = confirmNewEt.getText().toString().trim();

		if (oldPswd.equals("")) {
			new ToastHelper(ChangePasswordActivity.this).showToast("原密码不能为空!");
		} else if (newPswd.equals("")) {
			new ToastHelper(ChangePasswordActivity.this).showToast("新密码不能为空!");
		} else if (confirmPswd.equals("")) {
			new ToastHelper(ChangePasswordActivity.this).showToast("确认密码不能为空!");
		} else if (!newPswd.equals(confirmPswd)) {
			new ToastHelper(ChangePasswordActivity.this).showToast("两次输入的密码不一致！");
		} else if (newPswd.length() < 6 || newPswd.length() > 20) {
			new ToastHelper(ChangePasswordActivity.this).showToast("密码为6到20位！");
		} else {
			progressLayout.setVisibility(View.VISIBLE);
			// The progress layout is hidden for every reply. Only what == 0 counts as success; any
			// other value leaves the screen open with no message.
			Handler handler = new Handler(new Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					progressLayout.setVisibility(View.GONE);
					if (msg.what == 0) {
						@SuppressWarnings("unused")
						BaseResult obj = (BaseResult) msg.obj;
						new ToastHelper(ChangePasswordActivity.this)
								.showToast("密码修改成功!");
						ChangePasswordActivity.this.finish();
					}
					return true;
				}
			});
			// Both values fall back to "" when absent, so the request is still sent with empty
			// credentials rather than failing here.
			String key = mPreferences.getString("key", "");
			String account_id = mPreferences.getString("account_id", "");
			ChangePasswordReq.changePassword(this, handler, key, account_id, oldPswd,
					newPswd, confirmPswd, "");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start/end and resume/pause are paired, so each visible period is reported under the
		// same page name.
		MobclickAgent.onPageStart("修改友康登陆密码");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("修改友康登陆密码");
		MobclickAgent.onPause(this);
	}

}
