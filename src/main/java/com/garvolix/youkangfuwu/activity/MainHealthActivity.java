/*
 * Shows the health-care service screen: a title bar, a grid of service types chosen by the city
 * saved in preferences, and call and hidden-view controls. onCreate inflates the layout into the
 * static mView, stores the activity in the static context, then binds views, fills the grid and
 * attaches listeners, in that order because initData and addAction use the fields findView sets.
 * Tapping a grid item opens either the login screen or the demand form. onActivityResult sends
 * each result code returned by those screens to a further screen, and an OK result for the form
 * request broadcasts an action and closes this screen.
 */
package com.garvolix.youkangfuwu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.lifeconvenience.PersonInfoManagerActivity;
import com.garvolix.youkangfuwu.lifeconvenience.ServiceProcessActivity;
import com.garvolix.youkangfuwu.lifeconvenience.SubmitServiceDemandActivity;
import com.garvolix.youkangfuwu.login.LoginActivity;
import com.garvolix.youkangfuwu.message.MessageCenterActivity;
import com.garvolix.youkangfuwu.util.CallServiceUtil;
import com.garvolix.youkangfuwu.util.ShowMessageUtil;
import com.garvolix.youkangfuwu.widget.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面：健康医疗
 */
public class MainHealthActivity extends Activity {

	/**
	 * Static so the static initView can reach it without an instance; each onCreate reassigns it,
	 * so it holds the root of the most recently created instance.
	 */
	public static View mView;
	private LinearLayout mLyIntroduce;
	private RelativeLayout mLlyServiceProcess;
	private RelativeLayout mLlyInfoManager;
	private TextView mTvTitle;
	public static Activity context;
	private ImageView titleLeftBtn;
	public static TextView tvMessage;
	private MyGridView gv_service_type;
	/**
	 * Request code for the demand form; onActivityResult checks it together with RESULT_OK before
	 * broadcasting and finishing.
	 */
	private final int SUBMTI_SERVICE = 515;
	private LinearLayout mLlyCall;
	private RelativeLayout mRlhidenView;
	private String city;
	/**
	 * typeName and typeImage are parallel arrays: index i of each describes the same service and
	 * matches grid position i.
	 */
	private String[] typeName;// 乐保士提供的服务
	private int[] typeImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept as a field so CallServiceUtil and ShowMessageUtil can be given the root view.
		mView = getLayoutInflater().inflate(R.layout.activity_main_thr, null);
		setContentView(mView);
		context = this;
		findView();
		initData();
		addAction();
	}

	private void findView() {
		mTvTitle = (TextView) findViewById(R.id.title_title);
		titleLeftBtn = (ImageView) findViewById(R.id.title_left);
		mLlyCall = (LinearLayout) findViewById(R.id.main_three_call_lly);
		mRlhidenView = (RelativeLayout) findViewById(R.id.rl_hiden_view);
		tvMessage = (TextView) findViewById(R.id.message_count_tv_one);
	}

	private void initData() {
		// initView reads the static mView and context, so it must run after onCreate has set both.
		initView();
		titleLeftBtn.setVisibility(View.VISIBLE);
		mTvTitle.setText("健康医疗");
		// With no saved city the default is an empty string, which falls into the else branch and
		// yields all four services.
		city = getSharedPreferences("youkang_info", MODE_PRIVATE).getString(
				"city", "");
		// Example: city "武汉" gives a one-item grid with only 陪医; any other city gives four items.
		if ("武汉".equals(city)) {
			typeName = new String[] { "陪医" };
			typeImage = new int[] { R.drawable.jkyl_doctor };
		} else {
			typeName = new String[] { "陪医", "送药", "上门护理", "预约挂号" };
			typeImage = new int[] { R.drawable.jkyl_doctor,
					R.drawable.jkyl_medicine, R.drawable.jkyl_nurse,
					R.drawable.jkyl_registration };
		}
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		// Builds one map per service, with keys that match the adapter's from array so image and
		// text land in iv_image and tv_name.
		for (int i = 0; i < typeName.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("imageItem", typeImage[i]);
			map.put("textItem", typeName[i]);
			data.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, data,
				R.layout.grid_item, new String[] { "imageItem", "textItem" },
				new int[] { R.id.iv_image, R.id.tv_name });
		gv_service_type = (MyGridView) findViewById(R.id.gv_service_type);
		// 不显示选中的点击效果
		gv_service_type.setSelector(new ColorDrawable(0));
		gv_service_type.setAdapter(adapter);
	}

	private void addAction() {
		titleLeftBtn.setOnClickListener(new MyClickListener());
		mLlyCall.setOnClickListener(new MyClickListener());
		mRlhidenView.setOnClickListener(new MyClickListener());
		gv_service_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// For each of the four known names the chain sets selectName to
				// typeName[position]; any other name leaves the default 陪医.
				String selectName = "陪医";
				if (typeName[position].equals("陪医")) {
					selectName = "陪医";
				} else if (typeName[position].equals("送药")) {
					selectName = "送药";
				} else if (typeName[position].equals("上门护理")) {
					selectName = "上门护理";
				} else if (typeName[position].equals("预约挂号")) {
					selectName = "预约挂号";
				}
				// The login screen gets the type under the plural key "servicetypes" and request
				// code 0. A result code of 1 from that screen reads the type back under the same
				// key.
				if (AppContext.needLogin) {
					intent.setClass(MainHealthActivity.this, LoginActivity.class);
					intent.putExtra("servicetypes", typeName[position]);
					intent.putExtra("selectName", selectName);
					startActivityForResult(intent, 0);
				} else {
					intent.setClass(MainHealthActivity.this,
							SubmitServiceDemandActivity.class);
					intent.putExtra("servicetype", typeName[position]);
					intent.putExtra("selectName", selectName);
					startActivityForResult(intent, SUBMTI_SERVICE);

				}
			}
		});
	}

	/**
	 * 监听事件
	 */
	private class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.title_left:
				finish();
				break;
			case R.id.ll_service_jdwx:
				startActivity(new Intent(MainHealthActivity.this,
						SubmitServiceDemandActivity.class));
				break;
			case R.id.main_three_call_lly:
				CallServiceUtil.callService(MainHealthActivity.this, view, mView);
				break;
			case R.id.rl_hiden_view:
				CallServiceUtil.showHidenDialog(MainHealthActivity.this, mView);
				break;
			default:
				break;
			}
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reopens the form with the type and selection returned by the called screen. data must be
		// non-null here, or getStringExtra fails.
		if (resultCode == 1) {
			Intent intent = new Intent(MainHealthActivity.this,
					SubmitServiceDemandActivity.class);
			intent.putExtra("servicetype", data.getStringExtra("servicetypes"));
			intent.putExtra("selectName", data.getStringExtra("selectName"));
			startActivityForResult(intent, SUBMTI_SERVICE);
		}
		if (resultCode == 2) {
			startActivity(new Intent(MainHealthActivity.this,
					ServiceProcessActivity.class));
		}
		if (resultCode == 5) {
			startActivity(new Intent(MainHealthActivity.this,
					MessageCenterActivity.class));
		}
		if (resultCode == 3) {
			// Opens the person-info list when at least one saved address exists or no login is
			// needed; otherwise it opens the add-person screen.
			if (AppContext.db.getAllAddressInfo().size() > 0
					|| !AppContext.needLogin) {
				startActivity(new Intent(MainHealthActivity.this,
						PersonInfoManagerActivity.class));
			} else {
				Intent intent = new Intent(MainHealthActivity.this,
						AddPersonInfoActivity.class);
				startActivity(intent);
			}
		}

		// RESULT_OK is -1, so this check never coincides with the numbered result codes handled
		// above.
		if (requestCode == SUBMTI_SERVICE && resultCode == RESULT_OK) {
			sendBroadcast(new Intent("com.youkang.action.checkOutService"));
			finish();
		}
	}

	/**
	 * 消息提示
	 */
	public static void initView() {
		ShowMessageUtil.showMessage(mView, context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("健康医疗"); // 统计页面
		MobclickAgent.onResume(this);
		// Sets result 16 on every resume, so the caller receives 16 unless a later setResult
		// replaces it.
		setResult(16);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("健康医疗");
		MobclickAgent.onPause(this);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// In 武汉 and 上海 the hidden view is removed. Elsewhere it is shown, and the dialog
			// reopens each time the window regains focus.
			if ("武汉".equals(city) || "上海".equals(city)) {
				mRlhidenView.setVisibility(View.GONE);
			} else {
				mRlhidenView.setVisibility(View.VISIBLE);
				CallServiceUtil.showHidenDialog(this, mView);
			}
		}
	}
}
