/*
 * Confirmation screen shown once a service request has been submitted, with a back arrow and one
 * button. Back sets result code 0 and closes; the button opens ServiceProcessActivity with
 * "pay_type" set to "pay" and closes this screen, so going back from there skips it.
 */
package com.garvolix.youkangfuwu.lifeconvenience;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.BaseActivity;

/**
 * 提交服务需求
 */
public class SubmitServiceSuccessActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTvSubmit;
	private Activity context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.submit_service_success);
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.title_title)).setText("提交服务需求");
		findViewById(R.id.title_left).setVisibility(View.VISIBLE);
		mTvSubmit = (TextView) findViewById(R.id.service_success_submit);
		findViewById(R.id.title_left).setOnClickListener(this);
		mTvSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			// 0 equals Activity.RESULT_CANCELED; it is set before finish so a caller that started
			// this screen for a result receives it.
			setResult(0);
			finish();
			break;
		case R.id.service_success_submit:
			Intent intent = new Intent(this, ServiceProcessActivity.class);
			// The next screen reads "pay_type"; here it is always "pay".
			intent.putExtra("pay_type", "pay");
			startActivity(intent);
			finish();
			break;
		}
	}

}
