/*
 * Location screen for one device. startLocate asks the server to locate the device, and the answer
 * arrives later as a broadcast. showLocation draws that answer on the map, and getLocateList loads
 * today's position records into a list and the map. positions and timePanList are filled together
 * with the same index, so a tapped row maps to its position. The MapView lifecycle calls are
 * forwarded from the activity, and the isLocate flag set in onCreate is cleared in onDestroy.
 */
package com.garvolix.youkangfuwu.service_hall.locate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;
import com.garvolix.youkangfuwu.adapters.LocatePointAdapter;
import com.garvolix.youkangfuwu.entity.BaseResult;
import com.garvolix.youkangfuwu.entity.TimePan;
import com.garvolix.youkangfuwu.util.SharedPrefUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 老人宝定位：主动定位，显示定位结果和今天的位置记录
 */
public class LocateActivity extends KeyInvalidActivty {

	private MapView mapView;
	private AMap aMap;
	private TextView tvLocation;
	private View progressLayout;
	/**
	 * Rows for the list adapter. Row i always describes positions.get(i).
	 */
	private ArrayList<TimePan> timePanList = new ArrayList<TimePan>();
	private List<GetPositionList.Position> positions = new ArrayList<GetPositionList.Position>();
	private LocatePointAdapter adapter;
	private String meid;
	private BroadcastReceiver receiver;
	/**
	 * Shared by getLocateList and parseTime. All use happens on the main thread through Handler
	 * callbacks.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locate_main);
		meid = getIntent().getStringExtra("meid");
		// 本页打开时，定位结果由推送广播到本页；通知栏打开本页时用 lmeid
		mPreferences.edit().putString("lmeid", meid).putBoolean("isLocate", true).commit();
		((TextView) findViewById(R.id.title_title)).setText("定位");
		findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.locate_start_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLocate();
			}
		});
		progressLayout = findViewById(R.id.progress_bar_layout);
		tvLocation = (TextView) findViewById(R.id.locate_result_tv);
		mapView = (MapView) findViewById(R.id.locate_mapview);
		// MapView needs its onCreate called with the saved state before getMap can be used.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		ListView listView = (ListView) findViewById(R.id.locate_point_list);
		adapter = new LocatePointAdapter(this, timePanList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marks only the tapped row as selected, then centres the map at zoom 16 on the
				// position with the same index.
				for (int i = 0; i < timePanList.size(); i++) {
					timePanList.get(i).setSelected(i == position);
				}
				adapter.notifyDataSetChanged();
				GetPositionList.Position p = positions.get(position);
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(p.getLatitude(), p.getLongitude()), 16));
			}
		});

		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The location action shows the point and reloads today's list. Any other action
				// this receiver is registered for is treated as a timeout.
				if ("com.youkang.ucan.MESSAGE_LOCATION_ACTION".equals(intent.getAction())) {
					showLocation(intent.getStringExtra("message"));
					getLocateList();
				} else {
					tvLocation.setText("定位超时，请稍后再试");
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.youkang.ucan.MESSAGE_LOCATION_ACTION");
		filter.addAction("com.youkang.ucan.MESSAGE_LOCATION_ERRO_ACTION");
		registerReceiver(receiver, filter);

		String location = getIntent().getStringExtra("location");
		// A location passed in the Intent is shown directly without starting a new request. In
		// either case today's list is loaded below.
		if (location != null) {
			showLocation(location);
		} else {
			startLocate();
		}
		getLocateList();
	}

	/**
	 * 主动定位：老人宝的位置稍后由推送送达
	 */
	private void startLocate() {
		progressLayout.setVisibility(View.VISIBLE);
		// A Handler built without a Looper uses the current thread's Looper, so the callback runs
		// on the main thread.
		Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				progressLayout.setVisibility(View.GONE);
				// Code 0 only means the request was accepted. The coordinates come later through
				// the broadcast receiver.
				if (msg.what == 0) {
					tvLocation.setText("正在定位，请稍候…");
				} else if (msg.obj != null) {
					tvLocation.setText(((BaseResult) msg.obj).getErr_str());
				}
				return true;
			}
		});
		String phone = SharedPrefUtil.getPhone(getApplication(), "phoneLogin");
		LocateReq.startLocate(this, handler, mPreferences.getString("key", ""), meid, phone,
				mPreferences.getString("account", ""));
	}

	/**
	 * 推送的定位结果：纬度_经度_地址
	 */
	private void showLocation(String message) {
		// Plus signs are removed before splitting on '_'. For example, "+30.5_114.3_Addr" gives
		// the parts "30.5", "114.3" and "Addr", so the label shows "Addr" and a marker goes at
		// (30.5, 114.3). With fewer than three parts the raw message is shown instead.
		String[] str = message.replaceAll("\\+", "").split("_");
		tvLocation.setText(str.length > 2 ? str[2] : message);
		if (str.length >= 2) {
			// If the numbers fail to parse, no marker is added, but the label has already been
			// set.
			try {
				LatLng latLng = new LatLng(Double.parseDouble(str[0]), Double.parseDouble(str[1]));
				aMap.addMarker(new MarkerOptions().position(latLng));
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 今天的位置记录
	 */
	private void getLocateList() {
		Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 0) {
					GetPositionList obj = (GetPositionList) msg.obj;
					// Both lists are cleared and refilled in one pass, which keeps their indexes
					// aligned for the click handler.
					positions.clear();
					timePanList.clear();
					// A missing list leaves both lists empty, so the adapter shows nothing.
					if (obj.getPositions() != null) {
						positions.addAll(obj.getPositions());
					}
					for (GetPositionList.Position p : positions) {
						timePanList.add(new TimePan(parseTime(p.getStart_at()), parseTime(p.getEnd_at())));
						aMap.addMarker(new MarkerOptions().position(new LatLng(p.getLatitude(), p.getLongitude())));
					}
					adapter.notifyDataSetChanged();
				}
				return true;
			}
		});
		// The query covers midnight today up to the current moment.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		LocateReq.getLocateList(this, handler, mPreferences.getString("key", ""), meid,
				today + " 00:00:00", sdf.format(new Date()));
	}

	/**
	 * Converts a time string to epoch milliseconds. It returns 0 when the string does not match
	 * the pattern.
	 */
	private long parseTime(String time) {
		try {
			return sdf.parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Turns off the flag set in onCreate before the receiver is removed.
		mPreferences.edit().putBoolean("isLocate", false).commit();
		unregisterReceiver(receiver);
		mapView.onDestroy();
	}
}
