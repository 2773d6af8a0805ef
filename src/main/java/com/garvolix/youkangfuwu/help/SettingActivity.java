/*
 * Shows the settings screen, with a back arrow and a checkbox stored as the "isOpenNoticefy"
 * preference. initView sets the checkbox from the stored value before addAction attaches the
 * change listener, so filling it in at startup does not write the preference back.
 */
package com.garvolix.youkangfuwu.help;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;

/***
 * 设置界面
 *
 */
public class SettingActivity extends KeyInvalidActivty {
	
	private ImageView backIv;
	private TextView tv_title;
	/* 屏蔽新消息提示 */
	private CheckBox noDisturbCb;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		initView();
		addAction();
	}
	
	private void initView(){
		backIv=(ImageView) findViewById(R.id.title_left);
		backIv.setVisibility(View.VISIBLE);
		tv_title=(TextView) findViewById(R.id.title_title);
		tv_title.setText("设置");
		
		noDisturbCb = (CheckBox) findViewById(R.id.message_no_disturb);
		// A missing preference counts as false, so the box starts unchecked.
		if(mPreferences.getBoolean("isOpenNoticefy", false)){
			noDisturbCb.setChecked(true);
		}else{
			noDisturbCb.setChecked(false);
		}
	}
	
	private void addAction(){
		backIv.setOnClickListener(new MyOnClicklistener());
		// Each toggle is written right away with commit, so the stored value always matches the
		// checkbox.
		noDisturbCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					mPreferences.edit().putBoolean("isOpenNoticefy", true).commit();
				}else{
					mPreferences.edit().putBoolean("isOpenNoticefy", false).commit();
				}
			}
		});
	}
	
	class MyOnClicklistener implements View.OnClickListener{

		@Override
		public void onClick(View v) {	
			// Only the back arrow is handled; any other id does nothing.
			switch (v.getId()) {
			case R.id.title_left:
				onBackPressed();
				break;
			}
		}
		
	}
	
}
