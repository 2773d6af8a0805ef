/*
 * Lets the user pick the center point of an electronic fence on an AMap map, either by
 * long-pressing the map or by picking a keyword search result limited to Shanghai. Long presses
 * are reverse-geocoded and searches run as POI queries; both callbacks post numbered messages to a
 * Handler that redraws the map or the suggestion list. The shared center, addressStr and
 * searchList fields carry the choice between these steps. The chosen point is written into the
 * fence and either returned to the caller with result code 3 or passed on to
 * FenceCreateSettingActivity.
 */
package com.garvolix.youkangfuwu.service_hall.fence;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;
import com.garvolix.youkangfuwu.entity.SearchPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子围栏创建：选择中心点
 */
public class FenceSelectCenterActivity extends KeyInvalidActivty  implements View.OnClickListener{

	private ImageView titleLeftBtn;

	private Button btn_right;
	//编辑模式下  右侧提交按钮
	private TextView btn_right_edit;

	private TextView tv_title;

	private MapView mapView;
	/**
	 * Fetched once from mapView in initMapView; every clear() on it removes all overlays, so the
	 * map holds at most the one center marker.
	 */
	private AMap aMap;
	/**
	 * 长按 地图覆盖物点击地址信息
	 */
	private String addressStr="";
	/**
	 *中心点
	 */
	private LatLng center;

	private UiSettings uiSettings;
	/**
	 * 搜索框
	 */
	private EditText tv_search;
	/**
	 * 搜索结果列表
	 */
	private ListView listView;

	/**
	 * 提示框信息
	 */
	private ArrayAdapter<String> sugAdapter; 

	/**
	 *是否为编辑模式
	 */
	private boolean isEdit=false;

	/**
	 * 为true时直接返回结果，否则进入围栏设置页面
	 */
	private boolean isFrom=false;

	/**
	 * One instance is reused for every long-press reverse-geocode query.
	 */
	private GeocodeSearch geocodeSearch;
	/**
	 * In edit mode this is the Fence passed in by the caller, otherwise a new one; only its
	 * latitude, longitude and address are written here.
	 */
	private GetFenceList.Fence fence;

	//关键字搜索得到的地点
	private ArrayList<SearchPoint> searchList ;

	private Handler handler;
	/**
	 * The fence must be set before initMapView, because edit mode reads its coordinates there, and
	 * initView must run before setListener, which attaches listeners to the views it looks up.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fence_select_center);

		Intent intent=getIntent();
		isEdit=intent.getBooleanExtra("isEdit", false);
		isFrom=intent.getBooleanExtra("isFrom", false);

		if(isEdit){
			fence=(GetFenceList.Fence) intent.getSerializableExtra("fence");
		}else{
			fence=new GetFenceList.Fence();
		}
		setHandler();



		initMapView(savedInstanceState);
		initView();

		setListener();
	}

	/**
	 * 设置Handler
	 */
	private void setHandler(){
		// The Handler is created on the main thread in onCreate, so handleMessage runs there.
		// Codes: 17 means geocoding succeeded, 18 an empty address, 19 a geocode error, 21 POI
		// results are ready, 22 the search failed.
		handler=new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 17:
					initOverlay();
					break;

				// Codes 18 and 19 both clear the marker and address, so Next refuses to continue
				// until a new point is chosen.
				case 18:
					aMap.clear();
					addressStr="";
					Toast.makeText(FenceSelectCenterActivity.this, "获取地址失败", Toast.LENGTH_SHORT).show();
					break;
				case 19:
					aMap.clear();
					addressStr="";
					Toast.makeText(FenceSelectCenterActivity.this, "获取地址失败", Toast.LENGTH_SHORT).show();
					break;
				case 21:
					//搜索中
					if(tv_search.getText().toString().equals("")){
						searchList.clear();
						sugAdapter.notifyDataSetChanged();
					}else { 
						// The adapter is rebuilt from searchList in the same order, so list row i
						// matches searchList.get(i), which the item click relies on.
						sugAdapter.clear();
						for(SearchPoint cent : searchList){
							sugAdapter.add(cent.getName());
						} 
						sugAdapter.notifyDataSetChanged(); 
					}
					break;
				case 22:
					//搜索失败
					aMap.clear();
					addressStr="";
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * 自定义窗口信息
	 */
	protected  void initOverlay(){
		aMap.clear();
		// The bubble layout is inflated without a parent and turned into a bitmap, because the
		// marker icon takes an image rather than a view.
		View normalView=getLayoutInflater().inflate(R.layout.pop_fence_select_center, null);

		TextView textView=(TextView) normalView.findViewById(R.id.pop_fence_select_center_tv);
		textView.setText(addressStr);
		MarkerOptions markerOptions=new MarkerOptions();
		markerOptions.position(center);
		markerOptions.icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(normalView)));

		aMap.addMarker(markerOptions);

		// Shows the lower panel with the address and its Next button; center must already be
		// non-null when this runs.
		mSelectRly =  findViewById(R.id.fence_select_rly);
		mSelectRly.setVisibility(View.VISIBLE);

		TextView textView1=(TextView) findViewById(R.id.fence_select_center_tv_location);
		TextView tvNext=(TextView) findViewById(R.id.fence_select_center_tv_next);
		textView1.setText(addressStr);

		tvNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty addressStr means no usable point has been resolved yet.
				if(addressStr.equals("")){
					Toast.makeText(FenceSelectCenterActivity.this, "请设置中心点", Toast.LENGTH_LONG).show();
				}else{

					// With isFrom set, the fence goes straight back to the caller with result code
					// 3.
					if(isFrom){
						Intent intent2=new Intent();
						fence.setLatitude(center.latitude);   
						fence.setLongitude(center.longitude);
						fence.setAddress(addressStr);
						intent2.putExtra("fence", fence); 
						setResult(3, intent2);
						finish();
					}else{
						// Otherwise the settings screen is started with request code 1 and the
						// meid extra is forwarded; its result arrives in onActivityResult.
						Intent intent = new  Intent(FenceSelectCenterActivity.this,FenceCreateSettingActivity.class);

						fence.setLatitude(center.latitude); 
						fence.setLongitude(center.longitude);
						fence.setAddress(addressStr);
						intent.putExtra("fence",fence);
						intent.putExtra("meid", getIntent().getStringExtra("meid"));
						startActivityForResult(intent, 1);
					}
				}
			}
		});
	}


	/**
	 * 初始化控件
	 */
	private void initView(){
		titleLeftBtn = (ImageView) findViewById(R.id.title_left);
		titleLeftBtn.setVisibility(View.VISIBLE);

		// Only one of btn_right_edit and btn_right is looked up; setListener repeats the same
		// isEdit test so it never touches the other, which stays null.
		if(isEdit){
			btn_right_edit = (TextView) findViewById(R.id.title_right_iv);
			btn_right_edit.setVisibility(View.VISIBLE);
		}else{
			btn_right = (Button)findViewById(R.id.title_right);
			btn_right.setText("下一步");
			btn_right.setCompoundDrawables(null, null, null, null);
		}

		tv_title = (TextView) findViewById(R.id.title_title);
		tv_title.setText("选择中心点"); 

		tv_search=(EditText) findViewById(R.id.fence_select_center_search);
		listView=(ListView) findViewById(R.id.search_result_listview);
		sugAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1); 
		listView.setAdapter(sugAdapter);

		layout_guide = (LinearLayout) findViewById(R.id.fence_create_guide_layout);

		// The guide shows until its first touch, which stores the flag as false in the "youkang"
		// preferences; returning false lets that touch reach views underneath.
		boolean isFirstIn = getSharedPreferences("youkang", 
				Context.MODE_PRIVATE).getBoolean("fence_create_guide_show", true);
		if(isFirstIn){
			layout_guide.setVisibility(View.VISIBLE);
			layout_guide.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					layout_guide.setVisibility(View.GONE);
					getSharedPreferences("youkang", 
							Context.MODE_PRIVATE).edit().putBoolean("fence_create_guide_show", false).commit();
					return false;
				}
			});
		}
	}

	private LinearLayout layout_guide;  

	/**
	 * 设置监听事件
	 */
	private void setListener(){
		titleLeftBtn.setOnClickListener(this);
		if(isEdit){
			btn_right_edit.setOnClickListener(this);
		}else{
			btn_right.setOnClickListener(this);
		}

		tv_search.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				// An emptied field clears the results without querying; every other change starts
				// a new POI search, one per keystroke.
				if (cs.length() <= 0) {
					searchList.clear();
					sugAdapter.clear();
					sugAdapter.notifyDataSetChanged(); 
					return;
				}
				sugAdapter.clear();
				String newText = cs.toString();
				//搜索关键字
				searchQuery(newText);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Position indexes searchList, which matches the adapter order built in message
				// 21.
				SearchPoint point=searchList.get(position);
				addressStr=point.getName();
				center =point.getLatLng();  //用户选择的poi

				// Clearing the text fires onTextChanged with empty input, which empties the
				// suggestion list.
				tv_search.setText("");              

				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(center, 15));
				initOverlay();
			}
		});
	}

	/**
	 * 初始化  地图相关
	 */
	private void initMapView(Bundle savedInstanceState){
		mapView=(MapView) findViewById(R.id.fence_select_center_mapview);
		//在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
		mapView.onCreate(savedInstanceState);
		geocodeSearch=new GeocodeSearch(this);

		// The null check keeps map setup to a single pass: gestures, long-press listener, then
		// center from the fence in edit mode or the fixed default.
		if(aMap == null){
			aMap = mapView.getMap();
			uiSettings=aMap.getUiSettings();
			uiSettings.setZoomControlsEnabled(false);
			uiSettings.setRotateGesturesEnabled(false);
			uiSettings.setTiltGesturesEnabled(false);
			setMapListener();

			//初始化数据
			if(isEdit){
				// In edit mode the saved address is drawn at once, so the user can confirm without
				// choosing again.
				center=new LatLng(fence.getLatitude(),fence.getLongitude());
				addressStr=fence.getAddress();
				initOverlay();
			}else{
				center=new LatLng(31.235998, 121.478941);
			}

			//更新地图位置  默认上海市
			aMap.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.
					fromLatLngZoom(center, 15))); 
		}

		// Created before setListener attaches the text watcher that clears and fills it.
		searchList=new ArrayList<SearchPoint>();
	}		


	/**
	 * 设置地图监听事件
	 */
	private void setMapListener(){
		//设置地图长按监听
		aMap.setOnMapLongClickListener(new AMap.OnMapLongClickListener() {   
			@Override
			public void onMapLongClick(LatLng point) {
				// The center moves at once, but the marker is drawn only when message 17 arrives
				// with the resolved address.
				center=point;
				getAddress(point.latitude,point.longitude);   
			}
		});
	}


	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch (id) {  
		case R.id.title_left:
			finish();
			break;
		// In edit mode the fence is returned directly with result code 3.
		case R.id.title_right_iv:
			//编辑模式下右上角按钮
			if(addressStr.equals("")){
				Toast.makeText(FenceSelectCenterActivity.this, "请设置中心点", Toast.LENGTH_LONG).show();
			}else{

				Intent intent2=new Intent();
				fence.setLatitude(center.latitude);
				fence.setLongitude(center.longitude);
				fence.setAddress(addressStr);


				intent2.putExtra("fence", fence); 
				setResult(3, intent2);
				finish();
			}
			break;
		case R.id.title_right:
			//新建模式下右上角"下一步"，同中心点下方的"下一步"
			if(addressStr.equals("")){
				Toast.makeText(FenceSelectCenterActivity.this, "请设置中心点", Toast.LENGTH_LONG).show();
			}else{
				// Delegates to the panel's Next button, whose listener initOverlay attaches, so
				// both buttons share one branch.
				findViewById(R.id.fence_select_center_tv_next).performClick();
			}
			break;
		default:
			break;
		}
	}






	protected void onResume() {
		super.onResume();
		// MapView needs each activity lifecycle call forwarded to it to manage its rendering.
		mapView.onResume();
	}

	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mapView.onLowMemory();
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 3 from the settings screen means the fence is finished; this screen reports 5 to
		// its own caller and closes.
		if(resultCode == 3){
			setResult(5);
			finish();
		}
	}

	/**
	 * Reverse-geocodes within a 200 metre radius using AMAP coordinates; the callback sets
	 * addressStr and posts 17, 18 or 19.
	 */
	private void getAddress(final double mlat, final double mLon){
		//获取地址逆解析的坐标点
		LatLonPoint latLonPoint=new LatLonPoint(mlat, mLon);
		//地址逆解析
		RegeocodeQuery regeocodeQuery=new RegeocodeQuery(latLonPoint, 200f,GeocodeSearch.AMAP);
		//设置逆解析异步查询条件
		geocodeSearch.getFromLocationAsyn(regeocodeQuery);
		geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

			@Override
			public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
				Message msg=handler.obtainMessage();
				// rCode 0 is treated as success; any other value becomes message 19.
				if(rCode==0){  
					//逆地址解析成功
					if(result!=null&&result.getRegeocodeAddress()!=null&&result.getRegeocodeAddress().getFormatAddress()!=null){
						//获取详细的地址信息
						addressStr=result.getRegeocodeAddress().getFormatAddress();
						msg.what=17;
					}else{
						//返回地址为空
						addressStr="";
						msg.what=18;
					}
				}else{
					msg.what=19;
				}
				msg.sendToTarget();
			}

			@Override
			public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
			}
		});
	}

	/**
	 * 将View加载到Bitmap中
	 * @param view
	 * @return
	 */
	private static Bitmap getViewBitmap(View view){ 
		//让view重新计算宽高
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Measuring with UNSPECIFIED lets the bubble take its natural size for the text, and
		// layout gives it those bounds, so the drawing cache is not empty.
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap bitmap=view.getDrawingCache();
		return bitmap;
	}	

	private View mSelectRly;  

	/** 
	 * 根据关键字搜索地址
	 * @param keyword
	 */
	private void searchQuery(String keyword){
		// Each query asks for the first page of up to 50 POIs, restricted to the city "上海".
		searchList.clear();
		PoiSearch.Query query=new PoiSearch.Query(keyword, "", "上海");
		query.setPageSize(50);
		query.setPageNum(0);

		//进行搜索
		PoiSearch poiSearch=new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
			@Override
			public void onPoiSearched(PoiResult result, int rCode) {
				Message msg=handler.obtainMessage();
				if(rCode==0){
					if(result!=null&&result.getQuery()!=null){
						//搜索 poi的结果
						List<PoiItem> poiItems=result.getPois();//去捕获搜索的点
						// Results replace the list wholesale; each name is the title alone when
						// the snippet is empty, else "title;snippet".
						searchList.clear();
						if(poiItems!=null&&poiItems.size()>0){
							for(PoiItem item:poiItems){ 
								SearchPoint searchPoint=new SearchPoint();
								LatLonPoint latLonPoint=item.getLatLonPoint();
								searchPoint.setLatLng(new LatLng(latLonPoint.getLatitude(),latLonPoint.getLongitude()));
								String mtitle=item.getTitle();
								String mtext=item.getSnippet();
								if(mtext.equals("")){
									searchPoint.setName(mtitle);
								}else{
									searchPoint.setName(mtitle+";"+mtext);
								}
								searchList.add(searchPoint);
							}
						} 
						// Code 21 is sent even when no POIs came back, which leaves the list
						// empty.
						msg.what=21; 
					}else{  
						msg.what=22;
					} 
				}else{
					msg.what=22;
				}
				msg.sendToTarget();
			}

			@Override
			public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
			}
		});
		// The query runs asynchronously, and its callback reports back only through the handler.
		poiSearch.searchPOIAsyn();
	}



}
