/*
 * Shows today's blood pressure readings for the account passed in the intent. onCreate builds
 * today's date and calls HealthReq.getBpList. The handler then fills the list when the reply
 * arrives on the main thread.
 */
package com.garvolix.youkangfuwu.health;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 今日血压
 */
public class TodayBloodPressureAc extends Activity {

	private ListView listView;
	private TextView tvEmpty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.today_bp_bs_list);
		((TextView) findViewById(R.id.title_title)).setText("今日血压");
		findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.today_list);
		tvEmpty = (TextView) findViewById(R.id.today_empty);
		// Uses the device's default time zone and locale, so "today" is the local calendar day.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		HealthReq.getBpList(handler, getApplication(), getIntent().getStringExtra("account"), today);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Only a success reply is handled. On an error, a network failure or an empty list, no
			// adapter is set and tvEmpty keeps its layout visibility.
			if (msg.what == 0) {
				BPObject obj = (BPObject) msg.obj;
				if (obj.getData() != null && obj.getData().size() > 0) {
					tvEmpty.setVisibility(View.GONE);
					listView.setAdapter(new BloodPressureAdapter(TodayBloodPressureAc.this, obj.getData()));
				}
			}
		}
	};
}
