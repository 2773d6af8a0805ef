/*
 * Shows the service period of one terminal handed in by the caller. onCreate reads the Terminal
 * extra, initView copies its package name, user name, start and end values into the layout's text
 * views, and setListener makes the title's back arrow close the page. The layout must be set and
 * the extra read before initView runs, because initView looks up the views and reads terminal
 * directly.
 */
package com.garvolix.youkangfuwu.service_hall.service_period;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;
import com.garvolix.youkangfuwu.service_hall.TerminalInfo;

/**
 * 服务期查询页面
 * 
 */
public class ServicePeriodActivity extends KeyInvalidActivty {

	private ImageView titleLeftBtn;
	private TextView tv_title;
	private TextView tv_package_name;
	private TextView tv_userName;
	private TextView tv_start_time;
	private TextView tv_end_time;
	private TerminalInfo.Terminal terminal;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_server_period_query);
		// The caller must put a TerminalInfo.Terminal under "terminal", since initView calls its
		// getters without a null check.
		terminal = (TerminalInfo.Terminal) getIntent().getSerializableExtra("terminal");
		initView();
		setListener();
	}
	
	private void initView(){
		titleLeftBtn = (ImageView) findViewById(R.id.title_left);
		// The shared title bar's left arrow is shown so that setListener can wire it to finish().
		titleLeftBtn.setVisibility(View.VISIBLE);
		
		tv_title = (TextView) findViewById(R.id.title_title);
		tv_title.setText("服务期查询");
		
		tv_package_name = (TextView)findViewById(R.id.server_period_device_type);
		tv_package_name.setText(terminal.getPackage_name());
		
		tv_userName = (TextView)findViewById(R.id.server_period_username);
		tv_userName.setText(terminal.getUser_name());
		
		tv_start_time = (TextView) findViewById(R.id.server_period_start_time);
		tv_start_time.setText(terminal.getStart_at());
		
		tv_end_time = (TextView) findViewById(R.id.server_period_end_time);
		tv_end_time.setText(terminal.getEnd_at());
	}
	
	private void setListener(){
		titleLeftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onKeyInvalid() {
		super.onKeyInvalid();
	}
}
