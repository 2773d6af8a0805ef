/*
 * First screen of the care application. Each of the five labels opens CareSelectActivity for one
 * named category, and the picked entry's name is written back into the label that was tapped. Next
 * copies the current text of all five labels into extras named street, household, neighborhood,
 * old_state and requirement, then starts ApplyTwoActivity, which passes them on. The tapped label
 * is kept in a field between the click and onActivityResult.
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

public class ApplyOneActivity extends Activity{
    private TextView mTvTitle;
    private ImageView ivLeft;
    private Button btnNext;
    private TextView mTvSelectAddress,mTvHousehold,mTvNeighborhood,mTvoldState,mTvRequirment;
    // 正在选择的项
    private TextView mTvSelecting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_main);
		findView();
		initData();
		addAction();
	}
	
	private void findView() {
		mTvTitle=(TextView) findViewById(R.id.title_title);

		mTvSelectAddress=(TextView) findViewById(R.id.apply_main_tv_select_address);
		mTvHousehold=(TextView) findViewById(R.id.apply_main_tv_household);
		mTvNeighborhood=(TextView) findViewById(R.id.apply_main_tv_neighborhood);
		mTvoldState=(TextView) findViewById(R.id.apply_main_tv_old_state);
		mTvRequirment=(TextView) findViewById(R.id.apply_main_tv_requirment);
		
		ivLeft=(ImageView) findViewById(R.id.title_left);
		btnNext=(Button) findViewById(R.id.bt_one_next);
	}

	private void initData() {
		mTvTitle.setText("老年照护服务需求用户信息表");
		ivLeft.setVisibility(View.VISIBLE);
	}
	
	private void addAction() {

		ivLeft.setOnClickListener(new MyOnclickListener());
		btnNext.setOnClickListener(new MyOnclickListener());
		mTvSelectAddress.setOnClickListener(new MyOnclickListener());
		mTvHousehold.setOnClickListener(new MyOnclickListener());
		mTvNeighborhood.setOnClickListener(new MyOnclickListener());
		mTvoldState.setOnClickListener(new MyOnclickListener());
		mTvRequirment.setOnClickListener(new MyOnclickListener());
		
	}
	
	private class MyOnclickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			mTvSelecting = v instanceof TextView ? (TextView) v : null;
			switch (v.getId()) {
			case R.id.title_left:
				finish();
				break;
			
			// Label text is sent as it appears, so a label that was never picked still contributes
			// whatever text the layout gave it.
			case R.id.bt_one_next:
				startActivity(new Intent(ApplyOneActivity.this,ApplyTwoActivity.class)
						.putExtra("street", mTvSelectAddress.getText().toString())
						.putExtra("household", mTvHousehold.getText().toString())
						.putExtra("neighborhood", mTvNeighborhood.getText().toString())
						.putExtra("old_state", mTvoldState.getText().toString())
						.putExtra("requirement", mTvRequirment.getText().toString()));
				break;
				
			case R.id.apply_main_tv_select_address:
				initIntent("街道");
				break;
				
			case R.id.apply_main_tv_household:
				initIntent("所属户籍");
				break;
				
			case R.id.apply_main_tv_neighborhood:
				initIntent("所属居委");
				break;
				
			case R.id.apply_main_tv_old_state:
				initIntent("现实养老状态");
				break;
				
			case R.id.apply_main_tv_requirment:
				initIntent("服务需求");
				break;
			}
			
		}
		
	}

	/**
	 * The type string is what CareSelectActivity compares to choose which dictionary to load, so
	 * it must match one of the strings it checks. Request code 1 is not checked on return.
	 */
	private void initIntent(String type) {
		Intent mIntent=new Intent(ApplyOneActivity.this,CareSelectActivity.class);
		mIntent.putExtra("selecttype", type);
		startActivityForResult(mIntent, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// CareSelectActivity sets code 100 when an item is picked and puts a serializable Select
		// under "select". Any other code, such as backing out of the chooser, leaves the label
		// unchanged.
		if (resultCode == 100 && mTvSelecting != null) {
			mTvSelecting.setText(((SelectObject.Select) data.getSerializableExtra("select")).getDataName());
		}
	}

}
