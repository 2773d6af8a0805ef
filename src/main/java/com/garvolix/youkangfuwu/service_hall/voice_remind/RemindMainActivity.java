/*
 * Shows the alerts of one device, named by the meid extra this screen was started with, and opens
 * the settings screen for a tapped alert. onCreate binds views, wires listeners, then creates the
 * shared remindList and adapter and starts a fetch. The fetch callback appends to that same list,
 * fills in missing fields and refreshes the adapter. When the settings screen returns result code
 * 5, the list is cleared and fetched again.
 */
package com.garvolix.youkangfuwu.service_hall.voice_remind;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;
import com.garvolix.youkangfuwu.adapters.RemindListAdapter;
import com.garvolix.youkangfuwu.util.SharedPrefUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**************************************************************
 * @classpath :  com.garvolix.youkangfuwu.service_hall.voice_remind.RemindMainActivity
 **************************************************************/
public class RemindMainActivity extends KeyInvalidActivty {
	private ImageView titleLeftBtn;
	private TextView tv_title;
	private ListView listView;
	private LinearLayout layout_loading;

	private RemindListAdapter adapter;
	/**
	 * Backing list shared with the adapter. After initData it is only changed in place and never
	 * reassigned, so the adapter keeps seeing its contents.
	 */
	private ArrayList<GetRemindList.RemindInfo> remindList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remind_main);
		// Views must be found before setListener attaches handlers to them, and the list view must
		// exist before initData sets its adapter.
		initView();
		setListener();
		initData();
	}

	private void initView() {
		titleLeftBtn = (ImageView) findViewById(R.id.title_left);
		titleLeftBtn.setVisibility(View.VISIBLE);

		tv_title = (TextView) findViewById(R.id.title_title);
		tv_title.setText("提醒父母");

		listView = (ListView) findViewById(R.id.remind_main_listview);
		layout_loading = (LinearLayout) findViewById(R.id.progress_bar_layout);
	}

	private void setListener() {
		titleLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(RemindMainActivity.this, RemindSettingActivity.class);
				// position indexes remindList directly, which lines up with the rows because the
				// adapter was built on this same list.
				intent.putExtra("remind", remindList.get(position));
				intent.putExtra("meid", getIntent().getStringExtra("meid"));
				// Request code 5; onActivityResult checks resultCode, not this value.
				startActivityForResult(intent, 5);
			}
		});
	}

	private void initData() {
		remindList = new ArrayList<GetRemindList.RemindInfo>();
		adapter = new RemindListAdapter(this, remindList);
		listView.setAdapter(adapter);

		getRemindAll();
	}

	private void getRemindAll() {
		// Shown on every fetch and hidden on any reply, successful or not.
		layout_loading.setVisibility(View.VISIBLE);
		Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {

				layout_loading.setVisibility(View.GONE);

				// Only what 0 carries a GetRemindList in obj; any other code just hides the
				// loader.
				if (msg.what == 0) {
					GetRemindList response = (GetRemindList) msg.obj;
					// Appends rather than replaces, which is why onActivityResult clears the list
					// before fetching again.
					remindList.addAll(response.getVoices());
					for (GetRemindList.RemindInfo remindInfo : remindList) {
						String enable_period = remindInfo.getEnable_period();
						// A missing or empty period defaults to "1"; the other schedule fields
						// only need to be non-null, so null becomes "". Example: an item with
						// enable_period null and end_at null leaves this loop with "1" and "".
						if (enable_period == null || enable_period.equals("")) {
							remindInfo.setEnable_period("1");
						}
						if (remindInfo.getStart_at() == null) {
							remindInfo.setStart_at("");
						}
						if (remindInfo.getEnd_at() == null) {
							remindInfo.setEnd_at("");
						}
						if (remindInfo.getEnable_day() == null) {
							remindInfo.setEnable_day("");
						}
						if (remindInfo.getEnable_week() == null) {
							remindInfo.setEnable_week("");
						}
						if (remindInfo.getEnable_month() == null) {
							remindInfo.setEnable_month("");
						}
						if (remindInfo.getEnable_month_week() == null) {
							remindInfo.setEnable_month_week("");
						}
						if (remindInfo.getEnable_year() == null) {
							remindInfo.setEnable_year("");
						}
						if (remindInfo.getEnable_timespan() == null) {
							remindInfo.setEnable_timespan("");
						}
					}
					adapter.notifyDataSetChanged();
				}

				return true;
			}
		});

		// Login key from the inherited preferences, or "" if it is absent. meid comes from the
		// launching Intent and is also forwarded to the settings screen on a tap.
		String key = mPreferences.getString("key", "");
		String meid = getIntent().getStringExtra("meid");
		String account = SharedPrefUtil.getPhone(getApplication(), "phoneLogin");

		RemindReq.getRemindAll(this, handler, key, meid, account);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 5 from the settings screen triggers a reload; clearing first stops the
		// appended reply from duplicating rows.
		if (resultCode == 5) {
			remindList.clear();
			getRemindAll();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Start and end use the same page name so the analytics calls pair up; onPause mirrors
		// this.
		MobclickAgent.onPageStart("提醒父母");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("提醒父母");
		MobclickAgent.onPause(this);
	}
}
