/*
 * Shows push-notification text in a list, either the single alert carried in the launching
 * intent's bundle or every stored Push in AppContext.pushList when the "open" extra is false. Rows
 * live in data, and the SimpleAdapter maps each map's "content" key to a TextView. onCreate
 * registers a receiver for the finish action, then builds the views, then fills the list. Leaving
 * via back or the title button broadcasts a read notice chosen by the open flag, then broadcasts
 * the finish action, which closes every registered instance of this page.
 */
package com.garvolix.youkangfuwu.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.entity.Push;

import java.util.ArrayList;
import java.util.HashMap;

public class BarPushMessageHandleActivity extends Activity implements View.OnClickListener {

	private ImageView titleLeftBtn;
	private TextView tv_title;

	private ArrayList<HashMap<String, Object>> data;

	private SimpleAdapter adapter;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_message_detail);

		IntentFilter filter = new IntentFilter("com.youkang.action.finishPushPage");
		// Registered with a permission, so only senders holding AppContext.BROADCAST_PERMISSION
		// can close this page this way.
		registerReceiver(receiver, filter, AppContext.BROADCAST_PERMISSION, null);

		initView();
		// Must run after initView, because it appends to data and notifies the adapter created
		// there.
		initIntent();
	}

	private void initView() {
		titleLeftBtn = (ImageView) findViewById(R.id.title_left);
		titleLeftBtn.setVisibility(View.VISIBLE);

		tv_title = (TextView) findViewById(R.id.title_title);
		tv_title.setText("消息提醒");

		titleLeftBtn.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.push_list_view);

		data = new ArrayList<HashMap<String, Object>>();

		String[] from = { "content" };
		int[] to = { R.id.push_detail_content_tv };

		adapter = new SimpleAdapter(this, data, R.layout.list_item_push_detail, from, to);
		listView.setAdapter(adapter);
	}

	private void initIntent() {
		// bundle中包括了本条推送的消息
		Bundle bundle = getIntent().getBundleExtra("bundle");

		// With no bundle the list stays empty even when open is false, since the stored-message
		// branch sits inside this check.
		if (bundle != null) {
			
			// A missing extra defaults to true, so only the single alert is shown.
			boolean isOpen = getIntent().getBooleanExtra("open", true);
			//如果是open==true，直接显示本条推送消息
			if (isOpen) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				String content = bundle.getString(JPushInterface.EXTRA_ALERT);
				map.put("content", content);
				data.add(map);

				// Rows are added after setAdapter, so the ListView needs this call to redraw.
				adapter.notifyDataSetChanged();
				
			} else {
				//如果open==false，显示全部已收到的推送消息
				for (Push push : AppContext.pushList) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("content", push.getContent());
					data.add(map);
				}
				adapter.notifyDataSetChanged();
			}

		}

	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals("com.youkang.action.finishPushPage")) {
				finish();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			onBackPressed();
			break;

		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Uses the same default as initIntent, so the read broadcast matches the content that was
		// shown.
		boolean isOpen = getIntent().getBooleanExtra("open", true);
		if (isOpen) {
			Log.e("xixi", "我进来了1~");
			sendBroadcast(new Intent("com.youkang.action.hasReadNotify"));
		} else {
			Log.e("xixi", "我进来了2~");
			sendBroadcast(new Intent("com.youkang.action.hasReadNotify2"));
		}
		Log.e("xixi", "我进来了3~");
		// Other open instances receive this too and finish, as does this one.
		sendBroadcast(new Intent("com.youkang.action.finishPushPage"));
	}
}
