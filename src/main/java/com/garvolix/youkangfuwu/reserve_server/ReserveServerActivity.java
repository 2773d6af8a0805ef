/*
 * Shows a reservation-services tab whose content depends on a role read from the "youkang"
 * preferences. Roles 1 and 21 get a three-row list that opens the requirement, process and
 * feedback screens; any other role sees a no-service message and a logout button. Logout revokes
 * the stored key, sets AppContext.needLogin, broadcasts a logout action and detaches this screen's
 * listeners. A receiver registered in onCreate and unregistered in onDestroy also detaches them
 * whenever that logout broadcast arrives. Screen size is measured first so the adapter can scale
 * each row's padding.
 */
package com.garvolix.youkangfuwu.reserve_server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.BaseTabActivity;
import com.garvolix.youkangfuwu.login.AuthorizeReq;
import com.garvolix.youkangfuwu.reserve_server.feedback.FeedBackActivity;
import com.garvolix.youkangfuwu.reserve_server.requirement.RequirementActivity;
import com.garvolix.youkangfuwu.reserve_server.requirement.ServiceProcessActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReserveServerActivity extends BaseTabActivity {

	private TextView tv_title;

	private ListView listView;

	private Button btn_logout;

	private TextView tv_no_server;

	/**
	 * Read once in onCreate; -1 when no role has been saved, which falls into the no-service
	 * branch.
	 */
	private int role;

	/**
	 * Filled by getScreenSize before initData runs, so the adapter pads rows with real dimensions.
	 */
	private int screenWidth;
	private int screenHeight;

	private BroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline_services);
		getScreenSize();
		role = getSharedPreferences("youkang", MODE_PRIVATE).getInt("role", -1);
		initView();
		setListener();
		// Only these two role values get the service list; the logout button stays hidden for
		// them.
		if (role == 1 || role == 21) {
			initData();
		} else {
			tv_no_server.setVisibility(View.VISIBLE);
			btn_logout.setVisibility(View.VISIBLE);
		}
		// Fires for any logout broadcast, including the one this screen sends itself, so every tab
		// listening can stop reacting to taps.
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				removeListener();
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.youkang.action.logout");
		// Only senders holding AppContext.BROADCAST_PERMISSION can reach this receiver.
		registerReceiver(receiver, filter, AppContext.BROADCAST_PERMISSION, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(receiver);
	}

	private void initView() {

		tv_title = (TextView) findViewById(R.id.title_title);
		tv_title.setText("预约服务");

		listView = (ListView) findViewById(R.id.offline_server_listview);
		tv_no_server = (TextView) findViewById(R.id.no_offline_server_tv);
		tv_no_server.setText("您购买的套餐不含此项服务\n无法进行预约");
		btn_logout = (Button) findViewById(R.id.order_service_logout);
	}

	private void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Positions follow the row order built in initData.
				if (position == 0) {
					intent.setClass(ReserveServerActivity.this, RequirementActivity.class);
				} else if (position == 1) {
					intent.setClass(ReserveServerActivity.this, ServiceProcessActivity.class);
				} else if (position == 2) {
					intent.setClass(ReserveServerActivity.this, FeedBackActivity.class);
				}
				startActivity(intent);
			}
		});
		btn_logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				logout();
				// The key is revoked before the flag is set and other screens are told through the
				// broadcast.
				AppContext.needLogin = true;
				Intent intent = new Intent("com.youkang.action.logout");
				sendBroadcast(intent);
				// After logout, taps on the list or button do nothing.
				removeListener();
			}
		});

	}

	private void initData() {

		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		// 提交需求
		HashMap<String, Object> hashMap_1 = new HashMap<String, Object>();
		hashMap_1.put("title", "提交需求");
		data.add(hashMap_1);
		// 受理进度
		HashMap<String, Object> hashMap_2 = new HashMap<String, Object>();
		hashMap_2.put("title", "受理进度");
		data.add(hashMap_2);
		// 意见反馈
		HashMap<String, Object> hashMap_3 = new HashMap<String, Object>();
		hashMap_3.put("title", "意见反馈");
		data.add(hashMap_3);

		// Binds each row map's "title" value to the row's text view.
		String[] from = { "title" };
		int[] to = { R.id.device_server_item_tv };

		MySimpleAdapter adapter = new MySimpleAdapter(this, data, R.layout.list_item_device_server, from, to);
		listView.setAdapter(adapter);
	}

	private void logout() {
		// Revokes authorization for whatever key the shared preferences hold under "key".
		String key = mPreferences.getString("key", "");
		AuthorizeReq.revokeAuth(this, key);
	}

	/**
	 * Clearing both listeners leaves the views visible but inert.
	 */
	private void removeListener() {
		btn_logout.setOnClickListener(null);
		listView.setOnItemClickListener(null);
	}

	private void getScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
	}

	private class MySimpleAdapter extends SimpleAdapter {

		public MySimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
				int[] to) {
			super(context, data, resource, from, to);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			// Rows use only the text, so the item layout's icon is hidden.
			ImageView iv = (ImageView) view.findViewById(R.id.device_server_item_iv);
			iv.setVisibility(View.GONE);

			// Padding scales with the screen, e.g. 1080 x 1920 gives 54 px on the sides and 1920 /
			// 50 = 38 px top and bottom by integer division.
			view.setPadding(screenWidth / 20, screenHeight / 50, screenWidth / 20, screenHeight / 50);
			return view;
		}

	}

}
