/*
 * Final step of the four-screen care application. It sends every extra gathered on the earlier
 * screens, together with a stored key, through CareReq.addApplyInfo. It then writes either the
 * returned acceptance number or the server's error text into one label. The back image only closes
 * the screen.
 */
package com.garvolix.youkangfuwu.care;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.entity.BaseResult;

public class ApplyFourActivity extends Activity{
    private TextView mTvTitle;
    // 受理编号或错误说明
    private TextView mTvResult;
    private ImageView ivLeft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_four);
		findView();
		initData();
		addAction();
	}
	
	private void findView() {
		mTvTitle=(TextView) findViewById(R.id.title_title);
		ivLeft=(ImageView) findViewById(R.id.title_left);
		mTvResult=(TextView) findViewById(R.id.apply_four_tv_result);

		
	}

	private void initData() {
		mTvTitle.setText("老年照护服务需求用户信息表");
		ivLeft.setVisibility(View.VISIBLE);
		// 提交前三步选择的内容
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					CareLookObject.Look look = ((CareLookObject) msg.obj).getData().get(0);
					mTvResult.setText("申请已提交，受理编号：" + look.getAcception_number());
				} else if (msg.obj != null) {
					mTvResult.setText(((BaseResult) msg.obj).getErr_str());
				}
			}
		};
		String key = getSharedPreferences("youkang", MODE_PRIVATE).getString("key", "");
		// A null extras bundle is replaced by an empty one because addApplyInfo iterates over its
		// keys.
		CareReq.addApplyInfo(getApplication(), handler, key, getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
	}
	
	private void addAction() {
		ivLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

}
