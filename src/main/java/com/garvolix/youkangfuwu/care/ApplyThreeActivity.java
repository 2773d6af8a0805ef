/*
 * Third application screen. One label opens CareSelectActivity for the medical insurance category
 * and shows the picked name. Next starts ApplyFourActivity with every extra received from the
 * earlier screens plus this label's text as insurance.
 */
package com.garvolix.youkangfuwu.care;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;

public class ApplyThreeActivity extends Activity{
    private TextView mTvTitle,mTvType;
    private ImageView ivLeft;
    private Button btnNext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_three);
		findView();
		initData();
		addAction();
	}
	
	private void findView() {
		mTvTitle=(TextView) findViewById(R.id.title_title);
		mTvType=(TextView) findViewById(R.id.apply_three_tv_type);
		ivLeft=(ImageView) findViewById(R.id.title_left);
		btnNext=(Button) findViewById(R.id.bt_three_next);

		
	}

	private void initData() {
		mTvTitle.setText("老年照护服务需求用户信息表");
		ivLeft.setVisibility(View.VISIBLE);
	}
	
	private void addAction() {
		ivLeft.setOnClickListener(new MyOnClickListener());
		btnNext.setOnClickListener(new MyOnClickListener());
		mTvType.setOnClickListener(new MyOnClickListener());
		
	}
	
	private class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent mIntent;
			switch (v.getId()) {
			case R.id.title_left:
				finish();
				break;
				
			case R.id.apply_three_tv_type:
				mIntent=new Intent(ApplyThreeActivity.this,CareSelectActivity.class);
				mIntent.putExtra("selecttype", "医保类别");
				startActivityForResult(mIntent, 1);
				break;
				
			case R.id.bt_three_next:
				// putExtras(getIntent()) copies all incoming extras, so street through economy
				// reach the submit screen. Insurance is added afterwards, so it would replace an
				// incoming extra with the same name.
				startActivity(new Intent(ApplyThreeActivity.this,ApplyFourActivity.class).putExtras(getIntent())
						.putExtra("insurance", mTvType.getText().toString()));
				break;

			default:
				break;
			}
			
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 100, set by CareSelectActivity on a pick, carries a Select. This screen
		// has a single selectable label, so it does not need to record which label was tapped.
		if (resultCode == 100) {
			mTvType.setText(((SelectObject.Select) data.getSerializableExtra("select")).getDataName());
		}
	}

}
