/*
 * Shows a device's safety fences on a map next to a side list. It fetches the fences for the
 * "meid" intent extra and fills missing fields with defaults. The selected fence is drawn as a
 * circle plus a labelled marker. The list, the map overlay and the edit link all read the shared
 * fenceList and currentIndex, so choosing a row only moves the index and redraws. Adding or
 * editing a fence opens another screen for a result, and the result code decides how the list is
 * reloaded and which fence is selected.
 */
package com.garvolix.youkangfuwu.service_hall.fence;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;
import com.garvolix.youkangfuwu.adapters.FenceListAdapter;
import com.garvolix.youkangfuwu.service_hall.fence.GetFenceList.Fence;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FenceActivity extends KeyInvalidActivty implements
		OnClickListener, OnTouchListener {

	private MapView mapView;
	private LinearLayout layout_guide;
	private LinearLayout mLlRight;

	private CheckBox cb_sidebar_isExpand;
	private ListView listView;
	private FenceListAdapter adapter;
	private ArrayList<GetFenceList.Fence> fenceList = new ArrayList<GetFenceList.Fence>();

	private UiSettings uiSettings;
	private AMap aMap;

	private TextView tv_title;
	private TextView btn_right;
	private ImageView titleLeftBtn;

	private LatLng center;// 视图要显示的中心位置

	/**
	 * Index into fenceList of the fence that is highlighted and drawn. Every path that redraws
	 * reads it.
	 */
	private int currentIndex = 0;

	private LinearLayout layout_loading;// 正在获取...的progressbar

	/**
	 * Chooses how currentIndex is set after the next list load: INIT_INIT selects the first fence,
	 * INIT_EDIT selects the fence whose id equals fenceID, and INIT_CREATE selects the last one.
	 */
	private int initType;
	private final int INIT_INIT = 1;
	private final int INIT_EDIT = 2;
	private final int INIT_CREATE = 3;
	/**
	 * Set just before the edit screen opens, so that a reload with INIT_EDIT can select the same
	 * fence again.
	 */
	private String fenceID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fence);

		// The map is set up before initData because the list reply calls initOverLay, which draws
		// on aMap. initData also runs before initView, because initView attaches the adapter that
		// initData creates.
		initMapView(savedInstanceState);

		initData();

		initView();

		setListener();
	}

	private View fenceShow;

	private void initView() {
		gestureDetector = new GestureDetector(this, new MyGestureListener());

		titleLeftBtn = (ImageView) findViewById(R.id.title_left);
		titleLeftBtn.setVisibility(View.VISIBLE);

		btn_right = (TextView) findViewById(R.id.title_right_iv);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("添加");

		tv_title = (TextView) findViewById(R.id.title_title);
		tv_title.setText("安全范围");

		listView = (ListView) findViewById(R.id.fence_listview);
		listView.setAdapter(adapter);

		cb_sidebar_isExpand = (CheckBox) findViewById(R.id.fence_sidebar_cb);
		// Touches on the sidebar checkbox go to the gesture detector, so a fling can toggle the
		// list as well as a tap.
		cb_sidebar_isExpand.setOnTouchListener(this);

		layout_guide = (LinearLayout) findViewById(R.id.fence_guide);
		// The guide overlay appears until it is first touched; that touch stores false so it never
		// shows again.
		if (getSharedPreferences("youkang", MODE_PRIVATE).getBoolean(
				"fence_guide_show", true)) {
			layout_guide.setVisibility(View.VISIBLE);
			layout_guide.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					layout_guide.setVisibility(View.GONE);
					getSharedPreferences("youkang", MODE_PRIVATE).edit()
							.putBoolean("fence_guide_show", false).commit();
					// Returning false lets the touch continue to the views underneath after the
					// guide is hidden.
					return false;
				}
			});
		}
		mLlRight = (LinearLayout) findViewById(R.id.ll_fence_right);
	}

	private void setListener() {
		titleLeftBtn.setOnClickListener(this);
		btn_right.setOnClickListener(this);

		cb_sidebar_isExpand
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							listView.setVisibility(View.VISIBLE);
						} else {
							listView.setVisibility(View.GONE);
						}
					}
				});

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The old row is cleared before the new one is set, so only one fence is marked
				// selected at a time.
				fenceList.get(currentIndex).setSelected(false);
				fenceList.get(position).setSelected(true);

				currentIndex = position;
				adapter.notifyDataSetChanged();

				initOverLay();
			}
		});
	}

	private void initData() {
		layout_loading = (LinearLayout) findViewById(R.id.progress_bar_layout);
		initType = INIT_INIT;// 设置初始化为直接显示地圖
		adapter = new FenceListAdapter(FenceActivity.this, fenceList);
		getFenceList();
	}

	/**
	 * Results are appended to fenceList, so callers clear the list before reloading. Otherwise
	 * fences would appear twice.
	 */
	private void getFenceList() {
		layout_loading.setVisibility(View.VISIBLE);
		Handler handler = new Handler(new Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				layout_loading.setVisibility(View.GONE);
				if (msg.what == 0) {
					GetFenceList getFenceList = (GetFenceList) msg.obj;
					if (getFenceList.getFences() != null) {
						fenceList.addAll(getFenceList.getFences());

						for (int i = 0; i < fenceList.size(); i++) {
							Fence fence = fenceList.get(i);

							// In edit mode the reloaded list is searched by id, because the edited
							// fence may not keep its old position.
							if (initType == INIT_EDIT) {
								if (fence.getId().equals(fenceID)) {
									currentIndex = i;
								}
							}

							// Missing fields get defaults so later code can use them without null
							// checks. For example, a radius of 0 becomes 200 and an alert type of
							// 0 becomes 1.
							if (fence.getName() == null)
								fence.setName("");

							if (fence.getRadius() == 0)
								fence.setRadius(200);

							if (fence.getAlert_type() == 0)
								fence.setAlert_type(1);

							if (fence.getEnable_timespans() == null)
								fence.setEnable_timespans("");

							if (fence.getEnable_period() == 0)
								fence.setEnable_period(1);

							if (fence.getEnable_weeks() == null)
								fence.setEnable_weeks("");

							if (fence.getEnable_month() == null)
								fence.setEnable_month("");

							if (fence.getEnable_date() == null)
								fence.setEnable_date("");

						}
					}

					if (initType == INIT_INIT) {
						currentIndex = 0;
					} else if (initType == INIT_CREATE) {
						currentIndex = fenceList.size() - 1;
					}

					// Skipped for an empty list, since get(currentIndex) would have no element to
					// return.
					if (fenceList.size() != 0) {
						fenceList.get(currentIndex).setSelected(true);
					}

					adapter.notifyDataSetChanged();
					initOverLay();
				}
				return true;
			}
		});
		String key = mPreferences.getString("key", "");
		String meid = getIntent().getStringExtra("meid");
		FenceReq.getFenceList(this, handler, key, meid);
	}

	private void initMapView(Bundle savedInstanceState) {
		mapView = (MapView) findViewById(R.id.fence_mapview);
		mapView.onCreate(savedInstanceState);

		if (aMap == null) {
			aMap = mapView.getMap();
			uiSettings = aMap.getUiSettings();

			uiSettings.setZoomControlsEnabled(false);
			uiSettings.setRotateGesturesEnabled(false);
			uiSettings.setTiltGesturesEnabled(false);
			setMapListener();
			// Fixed starting view at zoom 15 that is shown before any fence loads; initOverLay
			// later moves the camera to the selected fence.
			center = new LatLng(31.235998, 121.478941);
			aMap.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition
					.fromLatLngZoom(center, 15)));
		}
	}

	private void setMapListener() {
		// Returning true consumes the marker tap; it opens the edit screen for the current fence
		// with request code 1.
		aMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// 点击打开编辑安全范围
				fenceID = fenceList.get(currentIndex).getId();
				Intent intent = new Intent(FenceActivity.this,
						FenceCreateSettingActivity.class);
				intent.putExtra("meid", getIntent().getStringExtra("meid"));
				intent.putExtra("fence", fenceList.get(currentIndex));
				intent.putExtra("isEdit", true);
				startActivityForResult(intent, 1);

				return true;
			}
		});

		aMap.setInfoWindowAdapter(new InfoWindowAdapter() {
			@Override
			public View getInfoWindow(Marker marker) {
				return null;
			}

			@Override
			public View getInfoContents(Marker marker) {
				return null;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			this.finish();
			break;
		case R.id.title_right_iv:
			// The add button opens the centre-picking screen with request code 5; the list is
			// reloaded when a matching result code comes back.
			Intent intent = new Intent(FenceActivity.this,
					FenceSelectCenterActivity.class);
			intent.putExtra("meid", getIntent().getStringExtra("meid"));
			startActivityForResult(intent, 5);
			break;
		default:
			break;
		}
	}

	private void initOverLay() {
		// The map is cleared first, so only the selected fence's circle and marker are ever on
		// screen.
		aMap.clear();
		if (fenceList.size() != 0) {
			Fence fence = fenceList.get(currentIndex);

			center = new LatLng(fence.getLatitude(), fence.getLongitude());
			aMap.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition
					.fromLatLngZoom(center, 15)));

			CircleOptions circle = new CircleOptions();
			circle.center(center);
			// Fill and stroke use the same colour, but the fill alpha is 100 of 255, so the circle
			// is see-through with an opaque edge.
			circle.fillColor(Color.argb(100, 144, 177, 224));
			circle.radius(fence.getRadius());
			circle.strokeColor(Color.argb(255, 144, 177, 224));
			circle.strokeWidth(2.0f);
			aMap.addCircle(circle);

			MarkerOptions marker = new MarkerOptions();
			marker.position(center);
			// The marker's icon is a layout showing the fence name and address, inflated and
			// rendered to a bitmap through getViewBitmap.
			View pop_fence = getLayoutInflater().inflate(
					R.layout.util_map_pop, null);
			TextView pop_title = (TextView) pop_fence
					.findViewById(R.id.pop_fence_title_tv);
			pop_title.setText(fence.getName() + "\n" + fence.getAddress());
			marker.icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(pop_fence)));
			aMap.addMarker(marker);

			fenceShow = findViewById(R.id.fence_show_rly);
			fenceShow.setVisibility(View.VISIBLE);
			mLlRight.setVisibility(View.VISIBLE);
			TextView textView1 = (TextView) findViewById(R.id.fence_show_center_tv_location);
			TextView tvEdit = (TextView) findViewById(R.id.fence_show_center_tv_edit);
			textView1.setText(fence.getName() + "：" + fence.getAddress());
			// The listener is attached again on every redraw and reads currentIndex when clicked,
			// so it always edits the fence selected at that moment.
			tvEdit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (fenceList != null && fenceList.size() > 0) {
						fenceID = fenceList.get(currentIndex).getId();
						Intent intent = new Intent(FenceActivity.this,
								FenceCreateSettingActivity.class);
						intent.putExtra("meid",
								getIntent().getStringExtra("meid"));
						intent.putExtra("fence", fenceList.get(currentIndex));
						intent.putExtra("isEdit", true);
						startActivityForResult(intent, 1);
					}

				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("安全范围");
		MobclickAgent.onResume(this);
		// The MapView needs each lifecycle call passed to it, and the same goes for onPause,
		// onDestroy, onLowMemory and onSaveInstanceState below.
		mapView.onResume();
		fenceShow = findViewById(R.id.fence_show_rly);
		// The fence details and right-hand panel are shown only while fences are loaded, and
		// hidden otherwise.
		if (fenceList != null && fenceList.size() > 0 && fenceShow != null) {
			fenceShow.setVisibility(View.VISIBLE);
			mLlRight.setVisibility(View.VISIBLE);
		} else {
			fenceShow.setVisibility(View.GONE);
			mLlRight.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("安全范围");
		MobclickAgent.onPause(this);
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mapView.onLowMemory();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The result code, not the request code, picks the reload mode. Codes 1 and 5 reload and
		// select the first fence. Code 2 reloads and selects the fence stored in fenceID.
		if (resultCode == 1) {
			initType = INIT_INIT;
			fenceList.clear();
			aMap.clear();
			getFenceList();
		}

		if (resultCode == 5) {
			initType = INIT_INIT;
			fenceList.clear();
			aMap.clear();
			getFenceList();
		}

		if (resultCode == 2) {
			initType = INIT_EDIT;
			fenceList.clear();
			aMap.clear();
			getFenceList();
		}

	}

	// --------------处理menu划出-----------变量-----

	private GestureDetector gestureDetector;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * A fling to the right collapses an expanded list and a fling to the left expands a collapsed
	 * one, by setting the checkbox, whose listener changes the list's visibility.
	 */
	private class MyGestureListener extends SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if (cb_sidebar_isExpand.isChecked() && e2.getX() > e1.getX()) {
				cb_sidebar_isExpand.setChecked(false);
			} else if (!cb_sidebar_isExpand.isChecked()
					&& e2.getX() < e1.getX()) {
				cb_sidebar_isExpand.setChecked(true);
			}
			// Returning false leaves the event unconsumed, so the checkbox can still handle it.
			return false;
		}
	}

	/**
	 * The view is not attached to a window, so it is measured with UNSPECIFIED specs to take its
	 * natural size. It is then laid out at that size before its drawing cache is read as a bitmap.
	 */
	private static Bitmap getViewBitmap(View view) {

		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),

		MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

		view.buildDrawingCache();

		Bitmap bitmap = view.getDrawingCache();
		return bitmap;

	}

}
