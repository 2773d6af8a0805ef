package com.garvolix.youkangfuwu.care;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;

public class ApplyFourActivity extends Activity{
    private TextView mTvTitle;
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

		
	}

	private void initData() {
		mTvTitle.setText("老年照护服务需求用户信息表");
		ivLeft.setVisibility(View.VISIBLE);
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
