/*
 * City picker. onCreate starts an AMap location request over the "lbs" provider and fills a
 * two-level list of cities and districts. A location result goes to a Handler, which writes the
 * city's first two characters and the district into mTvCity and stops updates. Tapping a district
 * writes that choice instead. selectLocation parses mTvCity's text into city and district and
 * saves them to "youkang_info" preferences. It then refreshes ClassifyAc's static state when this
 * is not the first login, and either opens MainActivity on first login or returns result code 8.
 */
package com.garvolix.youkangfuwu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.classify.ClassifyAc;
import com.garvolix.youkangfuwu.util.SharedPrefUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationActivity extends Activity implements AMapLocationListener {

	private static final String TAG = "LocationActivity";
	private RelativeLayout mRlLocation;//定位层
	private ImageView mIvRefresh;//刷新button
	private TextView mTvCity;//所在城市信息
	private TextView mTvTitle;//标题栏title
	private ImageView titleLeftBtn;
	private RelativeLayout mRlCityWh;
	private RelativeLayout mRlCitySh;
	private RelativeLayout mRlCityQt;
	private LocationManagerProxy mLocationManagerProxy;
	/**
	 * Latest non-null location result; it is assigned before message 0 is sent, so the handler can
	 * read it.
	 */
	private AMapLocation aMapLocation = null;
	private SharedPreferences sp;
	private ExpandableListView mainlistview;//城市选择列表
	
	/**
	 * Group names in display order; the map keys are these same strings, so every group needs a
	 * map entry or the adapter's child lookups throw NullPointerException.
	 */
	private List<String> parent = null;//一级list
	private Map<String, List<String>> map = null;//二级map
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		// Location is requested first; initData then shows the stored newCity, which a later
		// location result overwrites.
		init();
		findView();
		initData();
		addAction();
	}

	private void findView() {
		mTvTitle = (TextView) findViewById(R.id.title_title);
		mTvCity = (TextView)findViewById(R.id.tv_city_info);
		mIvRefresh = (ImageView) findViewById(R.id.iv_locetion_refresh);
		mRlLocation = (RelativeLayout) findViewById(R.id.rl_location);
		titleLeftBtn = (ImageView) findViewById(R.id.title_left);
		mainlistview = (ExpandableListView) findViewById(R.id.location_expandablelistview);
		mainlistview.setGroupIndicator(null);//去掉小图表
	}
	/**
	 * 初始化数据
	 * */
	private void initData() {
		mTvTitle.setText("城市选择");
		titleLeftBtn.setVisibility(View.VISIBLE);
		sp = getSharedPreferences("youkang_info", Activity.MODE_PRIVATE);
		// The default text also serves as the "no location" marker checked before the rl_location
		// tap saves anything.
		String newCity = sp.getString("newCity", "定位失败，请在下方选择您所在的城市");
		mTvCity.setText(newCity);
		
		parent = new ArrayList<String>();
		parent.add("上海");
		parent.add("武汉");
		parent.add("其它");
		
		map = new HashMap<String, List<String>>();
		List<String> list_sh = new ArrayList<String>();
		list_sh.add("黄浦区");
		list_sh.add("徐汇区");
		list_sh.add("长宁区");
		list_sh.add("静安区");
		list_sh.add("普陀区");
		list_sh.add("闸北区");
		list_sh.add("虹口区");
		list_sh.add("杨浦区");
		list_sh.add("闵行区");
		list_sh.add("宝山区");
		list_sh.add("嘉定区");
		list_sh.add("浦东新区");
		list_sh.add("金山区");
		list_sh.add("松江区");
		list_sh.add("青浦区");
		list_sh.add("南汇区");
		list_sh.add("奉贤区");
		map.put("上海", list_sh);

		List<String> list_wh = new ArrayList<String>();
		list_wh.add("武昌区（除石洞）");
		map.put("武汉", list_wh);

		List<String> list_qt = new ArrayList<String>();
		list_qt.add("其它");
		map.put("其它", list_qt);
		// This instance is used only for lookups in the click listener; the list gets a separate
		// MyAdapter, but both read the same parent and map, so positions resolve the same.
		final MyAdapter adapter = new MyAdapter();
		mainlistview.setAdapter(new MyAdapter());
		mainlistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				String city = (String)adapter.getGroup(groupPosition);
				String dis = (String)adapter.getChild(groupPosition, childPosition);
				Log.i(TAG, city);
				// The "其它" group shows just "其它"; others combine group and child, e.g. "上海" with
				// "徐汇区" gives "上海 — 徐汇区", which selectLocation splits on " — ".
				if(city.equals("其它")){
					mTvCity.setText("其它");
				}else{
					mTvCity.setText(city+" — "+dis);
				}
				selectLocation();
				return true;
			}
		});
	}

	private void addAction() {
		mIvRefresh.setOnClickListener(new MyClickListener());
		titleLeftBtn.setOnClickListener(new MyClickListener());
		mRlLocation.setOnClickListener(new MyClickListener());
	}

	private class MyClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_locetion_refresh:
				// Refresh calls init again, which gets the proxy and requests updates anew after a
				// previous stopLocation.
				init();
				break;
			case R.id.rl_location:
				// The tap saves only once mTvCity shows something other than the failure text.
				if(!"定位失败，请在下方选择您所在的城市".equals(mTvCity.getText().toString()))
				{
					finish();
					selectLocation();
				}
				break;
			case R.id.title_left:
				finish();
				Intent intent = new Intent(LocationActivity.this,MainActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
		
	}
	
	/****
	 * 初始化定位，并开始发起定位
	 */
	private void init() {
		/**
		 * 初始化定位
		 */
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);

		/**
		 * 设置定位监听
		 */
		mLocationManagerProxy.requestLocationUpdates(
				"lbs", 20 * 1000, 15, this);
		// GPS is turned off, so only the "lbs" network provider is used; the request above asks
		// for updates every 20000 ms or 15 m.
		mLocationManagerProxy.setGpsEnable(false);
	}

	/**
	 * 此方法已经废弃
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	/**
	 * 定位结果回调
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Null results are ignored and updates keep running until a non-null one arrives.
		if (amapLocation != null) { 
			aMapLocation = amapLocation;
			Double geoLat = aMapLocation.getLatitude();
			Double geoLng = aMapLocation.getLongitude();
			String cityCode = "";
			String desc = "";
			Bundle locBundle = aMapLocation.getExtras();
			if (locBundle != null) {
				// citycode and desc are read only to build the log string below.
				cityCode = locBundle.getString("citycode");
				desc = locBundle.getString("desc");
			}
			String str = ("定位成功:(" + geoLng + "," + geoLat + ")"
					+ "\n精    度    :" + aMapLocation.getAccuracy() + "米" + "\n定位方式:"
					+ aMapLocation.getProvider() + "\n定位时间:"
					+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
							.format(aMapLocation.getTime()) + "\n城市编码:"
					+ cityCode + "\n位置描述:" + desc + "\n省:"
					+ aMapLocation.getProvince() + "\n市:"
					+ aMapLocation.getCity() + "\n区(县):"
					+ aMapLocation.getDistrict() + "\n区域编码:"
					+ aMapLocation.getAdCode());
			Log.i(TAG, str);
			// The visible text is updated in the handler, which reads aMapLocation.
			handler.sendEmptyMessage(0);
			// Updates stop after the first result, so only one fix is taken unless refresh calls
			// init again.
			stopLocation();// 停止定位
		}
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	/**
	 * 销毁定位
	 */
	private void stopLocation() {
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destory();
		}
		// Cleared so a repeat call skips the removal, and init creates a fresh proxy.
		mLocationManagerProxy = null;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				String locCity = aMapLocation.getCity();
				// Example: city "上海市" and district "徐汇区" show "上海 — 徐汇区"; a city name shorter than
				// two characters leaves the text unchanged.
				if (locCity != null && locCity.length() >= 2) {
					mTvCity.setText(locCity.substring(0, 2)+" — "+aMapLocation.getDistrict());
				}
				break;
			}
		};
	};
	
	/**
	 * Text containing "上海" is split on " — ", e.g. "上海 — 闵行区" gives 上海 and 闵行区. If there is no
	 * second part, the stored district is kept. Text containing "武汉" always saves district 武昌区.
	 * Anything else, including the failure text, saves 其它 for both.
	 */
	private void selectLocation(){
		SharedPreferences.Editor ed = sp.edit();
		String city ;
		String district;
		
		if(mTvCity.getText().toString().contains("上海")){
			String[] parts = mTvCity.getText().toString().split(" — ");
			city = parts[0];
			district = parts.length > 1 ? parts[1] : sp.getString("district", "");
			
		}else if(mTvCity.getText().toString().contains("武汉")){
			city = mTvCity.getText().toString().split(" — ")[0];
			district = "武昌区";
		}else{
			city = "其它";
			district = "其它";
		}
		
		ed.putString("district",district);
		ed.putString("city",city);
		// newCity gets only the city, so the next visit's initData shows the city name without a
		// district.
		ed.putString("newCity",city);
		ed.commit();
		
		//如果不是第一次登录就刷新分类页的城市数据
		if (!SharedPrefUtil.isFistLogin(this)) {
			// These static ClassifyAc fields can be null, so each refresh runs only when its field
			// is set.
			if(null!=ClassifyAc.city){
				ClassifyAc.initCity(sp);
			}
			if(null!=ClassifyAc.classifyAc){
				ClassifyAc.classifyAc.init();
			}
		}
		
		//如果是第一次登录就跳到首页
		if (SharedPrefUtil.isFistLogin(this)) {

			Intent intent = new Intent(LocationActivity.this,
					MainActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			finish(); 
			// The first-login flag is changed only after both checks above have run, so both read
			// the same value within this call.
			SharedPrefUtil.setFistLogined(LocationActivity.this);
			
		}else{
			//否则返回结果并关闭本页
			Intent intent = new Intent();
			// Result code 8 with an empty intent; the caller can tell a saved choice only by the
			// code.
			setResult(8, intent);
			finish();
		}
	
	}
	
	/**
	 * Reads the outer parent list and map directly; ids are positions, and hasStableIds holds
	 * because the lists are not changed after initData.
	 */
	class MyAdapter extends BaseExpandableListAdapter{

		public Object getChild(int groupPosition, int childPosition) {
			String key = parent.get(groupPosition);
			return map.get(key).get(childPosition);
		}

		public long getChildId(int groupPosition, int childPosition) {
		
			return childPosition;
		}

		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// The outer class name is needed because the method's ViewGroup parameter named parent
			// hides the list field.
			String key = LocationActivity.this.parent.get(groupPosition);
			String info = map.get(key).get(childPosition);

			// A recycled row view is reused and only its text is reset, so each row is inflated
			// once.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) LocationActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.expandale_children, null);
			}

			TextView tv = (TextView) convertView
					.findViewById(R.id.second_textview);
			tv.setText(info);
			return convertView;
		}

		public int getChildrenCount(int groupPosition) {
			
			String key = LocationActivity.this.parent.get(groupPosition);
			int size = map.get(key).size();
			return size;
		}

		public Object getGroup(int groupPosition) {
			
			return LocationActivity.this.parent.get(groupPosition);
		}

		public int getGroupCount() {
			
			return LocationActivity.this.parent.size();
		}

		public long getGroupId(int groupPosition) {
			
			return groupPosition;
		}

		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) LocationActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.expandale_parent, null);
				
			}

			TextView tv = (TextView) convertView
					.findViewById(R.id.parent_textview);
			tv.setText(LocationActivity.this.parent.get(groupPosition));
			
			ImageView parentImageViw=(ImageView)convertView.
					findViewById(R.id.parent_image);
			
			// The arrow image follows the expanded state of the group.
			if(isExpanded){
				parentImageViw.setBackgroundResource(R.drawable.location_up_icon);
			}else{
				parentImageViw.setBackgroundResource(R.drawable.down_icon);
			}
			
			return convertView;
		}

		public boolean hasStableIds() {
			
			return true;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			
			return true;
		}

	
	}
}
