/*
 * Entry screen for submitting a service request: it sets the title, shows the back arrow and waits
 * for clicks. The back arrow closes the screen, and the rl_submit_service_jdwx row opens
 * SubmitServiceDemandActivity. findView must run before initData and addAction, because both use
 * the views it looks up.
 */
package com.garvolix.youkangfuwu.lifeconvenience;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.BaseTabActivity;

public class SubmitServiceActivity extends BaseTabActivity {

	private TextView mTvTitle;
	private ImageView titleLeftBtn;
	private RelativeLayout rl_submit_service_jdwx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submit_service);
		findView();
		initData();
		addAction();
	}

	private void findView() {
		titleLeftBtn = (ImageView) findViewById(R.id.title_left);
		mTvTitle = (TextView) findViewById(R.id.title_title);
		rl_submit_service_jdwx = (RelativeLayout) findViewById(R.id.rl_submit_service_jdwx);
	}

	private void initData() {
		titleLeftBtn.setVisibility(View.VISIBLE);
		mTvTitle.setText("提交服务需求");
	}

	private void addAction() {
		titleLeftBtn.setOnClickListener(new MyClickListener());
		// Both views use the same listener class, whose onClick tells them apart by view id.
		rl_submit_service_jdwx.setOnClickListener(new MyClickListener());
	}

	private void back() {
		finish();
	}

	// 监听器
	private class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left:
				back();
				break;
			case R.id.rl_submit_service_jdwx:
				// The demand screen is started with no extras, and this screen stays on the back
				// stack beneath it.
				Intent intent = new Intent(SubmitServiceActivity.this,
						SubmitServiceDemandActivity.class);
				startActivity(intent);
				break;
			}
		}
	}

}
