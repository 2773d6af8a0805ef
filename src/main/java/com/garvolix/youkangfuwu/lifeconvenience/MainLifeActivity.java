/*
 * Shows a grid of household service types for the city saved in shared preferences, and routes a
 * tapped type either through login or straight to a service-demand form. onCreate inflates the
 * root view and keeps it and the activity in static fields, then runs findView, initData and
 * addAction in that order. Results from the screens it starts come back to onActivityResult, where
 * resultCode picks the next screen to open. On focus, a hidden panel and its dialog appear for
 * cities other than 武汉 and 上海.
 */
package com.garvolix.youkangfuwu.lifeconvenience;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.AddPersonInfoActivity;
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

public class MainLifeActivity extends Activity {
	private String TAG = "MainSecondActivity";
	
	private TextView mTvTitle;
	private ImageView titleLeftBtn;
	private MyGridView gv_service_type;

	private String[] typeName;
	private int[] typeImage;

	private LinearLayout ll_service_introduce;
	private RelativeLayout rl_person_info_manager;
	private LinearLayout mLlyCall;
	public static TextView tvMessage;
	private RelativeLayout mRlyServiceProcess;
	private String city;// 城市信息

	private RelativeLayout mRlHiden;

	/**
	 * Static so the static initView can reach the root view and activity; both are set in onCreate
	 * before initData calls initView.
	 */
	public static View mView;
	public static Activity context;

	/**
	 * Request code for the demand form; only this code together with RESULT_OK triggers the
	 * broadcast and finish in onActivityResult.
	 */
	private final int SUBMTI_SERVICE = 515;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated root is kept because ShowMessageUtil and CallServiceUtil are handed this
		// view rather than looking it up themselves.
		mView = getLayoutInflater().inflate(R.layout.activity_main_two, null);
		setContentView(mView);
		context = MainLifeActivity.this;
		
		// findView must run first because initData and addAction dereference the views it assigns.
		findView();
		initData();
		addAction();

	}

	private void findView() {
		mTvTitle = (TextView) findViewById(R.id.title_title);
		titleLeftBtn = (ImageView) findViewById(R.id.title_left);
		tvMessage = (TextView) findViewById(R.id.message_count_tv_one);
		mLlyCall = (LinearLayout) findViewById(R.id.main_two_lly_call);
		gv_service_type = (MyGridView) findViewById(R.id.gv_service_type);
		mRlHiden = (RelativeLayout) findViewById(R.id.ll_hiden_view);

	}

	private void initData() {
		mTvTitle.setText("生活便民");
		initView();

		titleLeftBtn.setVisibility(View.VISIBLE);
		// Default is the empty string, so a missing city falls into the else branch and gets the
		// seven-item list.
		city = getSharedPreferences("youkang_info",
				MainLifeActivity.this.MODE_PRIVATE).getString("city", "");
		// typeName and typeImage are index-aligned: entry i of one pairs with entry i of the
		// other, and a grid position indexes both.
		if ("武汉".equals(city)) {
			typeName = new String[] { "家电维修", "修锁开锁", "家政服务", "开荒保洁", "洗衣" };
			typeImage = new int[] { R.drawable.shbm_repair,
					R.drawable.shbm_lock, R.drawable.shbm_intermediary,
					R.drawable.shbm_clean, R.drawable.shbm_washing };
		} else {
			typeName = new String[] { "家电维修", "修锁开锁", "家政服务", "家庭保洁", "洗衣",
					"空调清洗", "油烟机清洗" };
			typeImage = new int[] { R.drawable.shbm_repair,
					R.drawable.shbm_lock, R.drawable.shbm_intermediary,
					R.drawable.shbm_clean, R.drawable.shbm_washing,
					R.drawable.air_wash, R.drawable.flue_wash };
		}
		// One map per grid cell; the adapter binds "imageItem" to iv_image and "textItem" to
		// tv_name.
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < typeName.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("imageItem", typeImage[i]);
			item.put("textItem", typeName[i]);
			data.add(item);
		}
		SimpleAdapter saImageItems = new SimpleAdapter(this, data,
				R.layout.grid_item, new String[] { "imageItem", "textItem" },
				new int[] { R.id.iv_image, R.id.tv_name });
		gv_service_type = (MyGridView) findViewById(R.id.gv_service_type);
		// ColorDrawable(0) is fully transparent, so tapping a cell shows no selector highlight.
		gv_service_type.setSelector(new ColorDrawable(0));
		gv_service_type.setAdapter(saImageItems);
	}

	public static void initView() {
		ShowMessageUtil.showMessage(mView, context);
	}

	private class MyClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left:
				MainLifeActivity.this.finish();
				break;
			case R.id.main_two_lly_call:
				CallServiceUtil.callService(MainLifeActivity.this, v, mView);
				break;
			case R.id.ll_hiden_view:
				CallServiceUtil
						.showHidenDialog(MainLifeActivity.this, mView);
				break;
			default:
				break;
			}
		}
	}

	private void addAction() {
		titleLeftBtn.setOnClickListener(new MyClickListener());
		mLlyCall.setOnClickListener(new MyClickListener());
		mRlHiden.setOnClickListener(new MyClickListener());
		gv_service_type.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				Intent intent = new Intent();
				// selectName starts as "空调" and stays that way if no branch matches; only 家电维修 and
				// 开荒保洁 map to a different name, the rest pass their own label.
				String selectName = "空调";
				if (typeName[position].equals("家电维修")) {
					selectName = "空调";
				} else if (typeName[position].equals("修锁开锁")) {
					selectName = "修锁开锁";
				} else if (typeName[position].equals("家政服务")) {
					selectName = "家政服务";
				} else if (typeName[position].equals("家庭保洁")) {
					selectName = "家庭保洁";
				} else if (typeName[position].equals("开荒保洁")) {
					selectName = "装修进户保洁";
				} else if (typeName[position].equals("洗衣")) {
					selectName = "洗衣";
				} else if (typeName[position].equals("空调清洗")) {
					selectName = "空调清洗";
				} else if (typeName[position].equals("油烟机清洗")) {
					selectName = "油烟机清洗";
				}

				// With login required, the type travels under "servicetypes" to LoginActivity with
				// request code 0; otherwise it goes under "servicetype" straight to the demand
				// form.
				if (AppContext.needLogin){
					intent.putExtra("servicetypes", typeName[position]);
					intent.putExtra("selectName", selectName);
					intent.setClass(MainLifeActivity.this, LoginActivity.class);
					startActivityForResult(intent, 0);
				}else {
					intent.putExtra("servicetype", typeName[position]);
					intent.putExtra("selectName", selectName);
					intent.setClass(MainLifeActivity.this, SubmitServiceDemandActivity.class);
					startActivityForResult(intent, SUBMTI_SERVICE);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 1 reads "servicetypes", the same key put on the login intent, and forwards it to
		// the demand form as "servicetype".
		if (resultCode == 1) {
			Intent intent = new Intent(MainLifeActivity.this,
					SubmitServiceDemandActivity.class);
			intent.putExtra("servicetype",
					data.getStringExtra("servicetypes"));
			intent.putExtra("selectName",
					data.getStringExtra("selectName"));
			startActivityForResult(intent, SUBMTI_SERVICE);
		}
		if (resultCode == 2) {
			Intent intent_two = new Intent(MainLifeActivity.this,
					ServiceProcessActivity.class);
			startActivity(intent_two);
		}
		if (resultCode == 5) {
			Intent intent_two = new Intent(MainLifeActivity.this,
					MessageCenterActivity.class);
			startActivity(intent_two);
		}

		if (resultCode == 3) {
			
			// The add-info screen opens only when the database holds no addresses and login is
			// required; in every other case the info manager opens.
			if (AppContext.db.getAllAddressInfo().size() <= 0&&AppContext.needLogin) {
				Intent intent = new Intent(MainLifeActivity.this,
						AddPersonInfoActivity.class);
				startActivity(intent);
				
			} else {
				Intent intent_two = new Intent(MainLifeActivity.this,
						PersonInfoManagerActivity.class);
				startActivity(intent_two);
			}
		}
		// A successful submission broadcasts the check-out action and closes this screen.
		if (requestCode == SUBMTI_SERVICE && resultCode == RESULT_OK) {
			Intent inteitnt = new Intent();
			inteitnt.setAction("com.youkang.action.checkOutService");
			sendBroadcast(inteitnt);
			finish();
		}
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("生活便民");
		MobclickAgent.onResume(this);
		// Every resume sets result 0x10 for whichever screen started this one, replacing any
		// earlier result.
		this.setResult(0x10);

	};

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("生活便民");
		MobclickAgent.onPause(this);
	};
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
			// city was read in initData; each time the window regains focus outside these two
			// cities, the dialog is shown again.
			if("武汉".equals(city)||"上海".equals(city)){
				mRlHiden.setVisibility(View.GONE);
			}else{
				mRlHiden.setVisibility(View.VISIBLE);
				CallServiceUtil.showHidenDialog(this, mView);
			}
		}
	}

}
