/*
 * Shows the most recent blood pressure and blood glucose readings for the logged-in phone and
 * links to the daily pressure and glucose screens. onCreate binds views, starts
 * HealthReq.getLastBpBs with handler, then wires clicks. The reply arrives later as a Message, and
 * handler fills the text views. A view keeps its layout text when its value is empty or missing.
 */
package com.garvolix.youkangfuwu.health;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.util.SharedPrefUtil;
import com.garvolix.youkangfuwu.util.Tools;

/**
 * 健康进行中的最近一次上传血压血糖的activity
 * 
 *
 */
public class HealthManagerAc extends Activity {
	
	private ImageView titleLeftBtn;
	private TextView tv_title;
	
	private LinearLayout mLlybp;
	private LinearLayout mLlybs;
	
	private TextView bp_tv_time;
	private TextView bp_tv_high;
	private TextView bp_tv_low;
	private TextView bp_tv_rate;
	private TextView bs_tv_time;
	private TextView bs_tv_scope;
	private TextView bs_tv_sugar;
	private TextView bs_tv_dose;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_manager);
		// findView must run first because initData and addAction use the views it assigns. handler
		// is already set by its field initializer, so passing it in initData is valid.
		findView();
		initData();
		addAction();
	}

	/** 初始化view */
	private void findView() {
		titleLeftBtn = (ImageView) findViewById(R.id.title_left);

		tv_title = (TextView) findViewById(R.id.title_title);
		bp_tv_time = (TextView) findViewById(R.id.bp_tv_time);
		bp_tv_high = (TextView) findViewById(R.id.bp_tv_high);
		bp_tv_low = (TextView) findViewById(R.id.bp_tv_low);
		bp_tv_rate = (TextView) findViewById(R.id.bp_tv_rate);
		bs_tv_time = (TextView) findViewById(R.id.bs_tv_time);
		bs_tv_scope = (TextView) findViewById(R.id.bs_tv_scope);
		bs_tv_sugar = (TextView) findViewById(R.id.bs_tv_sugar);
		bs_tv_dose = (TextView) findViewById(R.id.bs_tv_dose);
		
		mLlybs = (LinearLayout) findViewById(R.id.bs_lly);
		mLlybp = (LinearLayout) findViewById(R.id.bp_lly);

		
	}

	private void initData() {

		titleLeftBtn.setVisibility(View.VISIBLE);
		tv_title.setText("健康管理");
		
		// The phone number stored under the key phoneLogin identifies whose readings are
		// requested.
		String phone = SharedPrefUtil.getPhone(getApplication(), "phoneLogin");
		HealthReq.getLastBpBs(handler, getApplication(), phone);

	}

	private void addAction() {
		titleLeftBtn.setOnClickListener(new MyOnClickListener());
		mLlybs.setOnClickListener(new MyOnClickListener());
		mLlybp.setOnClickListener(new MyOnClickListener());
		
	}

	/**
	 * One listener class serves all three clickable views and dispatches on view id.
	 */
	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.title_left:
				finish();
				break;
			case R.id.bs_lly:	//血糖
				// Both child screens receive the same account extra this activity was started
				// with; if it was absent they receive null.
				Intent intent = new Intent(HealthManagerAc.this, TodayBloodSugarAc.class);
				intent.putExtra("account", getIntent().getStringExtra("account"));	//从启动本页的intent中得到account值
				startActivity(intent);
				break;
			case R.id.bp_lly:	//血压
				Intent intent1 = new Intent(HealthManagerAc.this, TodayBloodPressureAc.class);
				intent1.putExtra("account", getIntent().getStringExtra("account"));	//从启动本页的intent中得到account值
				startActivity(intent1);
				break;
			default:
				break;
			}
		}

	}
	
	
	/**
	 * Created during construction on the main thread without an explicit Looper, so handleMessage
	 * runs on the main thread and can update views directly.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what 0 is handled, and msg.obj is then cast to BpBsObject; any other code is
			// ignored and the screen keeps its layout text.
			if(msg.what == 0) {
				BpBsObject bpBsObject = (BpBsObject)msg.obj;
				BpBsObject.Bs bs = bpBsObject.getLastBG();
				BpBsObject.Bp bp = bpBsObject.getLastBP();
				if(bp != null) {	//如果bp存在则进行数据赋值
					if(!Tools.isEmpty(bp.getGetDate()))	// 血压时间
					bp_tv_time.setText("血压：" + bp.getGetDate());
					if(!Tools.isEmpty(bp.getLowBp()))	// 低压
					bp_tv_low.setText("低压：" + bp.getLowBp());
					if(!Tools.isEmpty(bp.getHighBp()))   // 高压
					bp_tv_high.setText("高压：" + bp.getHighBp());
					if(!Tools.isEmpty(bp.getHeartRate()))	//心率
					bp_tv_rate.setText("心率：" + bp.getHeartRate());
				}
				
				if(bs != null) {	//如果bs存在则进行数据赋值
					if(!Tools.isEmpty(bs.getGetDate()))	// 血糖时间
					bs_tv_time.setText("血糖：" + bs.getGetDate());
					
					if(!Tools.isEmpty(bs.getTimeScope())) {	//时段
						// A non-numeric period string throws here; codes outside 1 to 8 show the
						// bare "时段：" prefix.
						int scope = Integer.parseInt(bs.getTimeScope());
						String scopes = "";
						switch (scope) {
						case 1:
							scopes = "空腹";
							break;
						case 2:
							scopes = "早餐前";
							break;
						case 3:
							scopes = "早餐后";
							break;
						case 4:
							scopes = "午餐前";
							break;
						case 5:
							scopes = "午餐后";
							break;
						case 6:
							scopes = "晚餐前";
							break;
						case 7:
							scopes = "晚餐后";
							break;
						case 8:
							scopes = "睡前";
							break;

						default:
							break;
						}
						bs_tv_scope.setText("时段：" + scopes);
					}
					if(!Tools.isEmpty(bs.getBgValue()))	//血糖
					bs_tv_sugar.setText("血糖：" + bs.getBgValue());
					
					// getDoseValue must not be null here, since equals is called on it directly.
					// Only "ml" or "mg" alone show as "--"; a value such as "5mg" prints as
					// "用药：5mg".
					if(bs.getDoseValue().equals("ml")||bs.getDoseValue().equals("mg")) {	//用药量
						bs_tv_dose.setText("用药：" + "--");
					} else {
						bs_tv_dose.setText("用药：" + bs.getDoseValue());
					}
				}
			}
		};
	};

}
