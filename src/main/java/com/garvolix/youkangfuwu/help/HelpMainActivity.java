package com.garvolix.youkangfuwu.help;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.BaseTabActivity;
import com.garvolix.youkangfuwu.adapters.CommonAdapter;
import com.garvolix.youkangfuwu.adapters.ViewHolder;
import com.garvolix.youkangfuwu.coupon.MyCouponActivity;
import com.garvolix.youkangfuwu.entity.HelpItem;
import com.garvolix.youkangfuwu.login.LoginActivity;
import com.garvolix.youkangfuwu.message.MessageCenterActivity;
import com.garvolix.youkangfuwu.reserve_server.feedback.FeedBackActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HelpMainActivity extends BaseTabActivity {
	/** 
	 * 消息
	 */
	public RelativeLayout rlyMessage;
	public static TextView messageIconTv,tvMessage;
	/**
	 * title
	 */
	private static TextView tv_title;
	/**
	 * title的左边的设置图片
	 */
	private ImageView settingIv;
	/**
	 * 帮助主界面中的itemView
	 */
	private ListView mListView;
	/**
	 * 是否登陆
	 */
	private static TextView mTvIsLogin;
	/**
	 * 当前版本
	 */
	private static TextView mTvCurrentVersion;
	/**
	 * 账号名
	 */
	private String accoutName;
	
	/**
	 * 帮助列表项集合
	 */
	private List<HelpItem> list = new ArrayList<HelpItem>();
	/**
	 * 加载中。。。
	 */
	private View progressLayout;
	public static Activity context;
	public static View mView;
	
	private String city;
	private String address;
	private String account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = getLayoutInflater().inflate(R.layout.help_main, null);
		setContentView(mView);
		context = this;
		findView();
		initData();
		addAction();
	}
	/**
	 * 
	 * 方法说明:控件的绑定id
	 */
	private void findView() {
		rlyMessage = (RelativeLayout)mView.findViewById(R.id.main_message_rly);
		rlyMessage.setVisibility(View.VISIBLE);
		messageIconTv = (TextView) mView.findViewById(R.id.message_tv);
		tvMessage = (TextView) mView.findViewById(R.id.message_count_tv_one);
		
		tv_title = (TextView) mView.findViewById(R.id.title_title);
		settingIv = (ImageView) mView.findViewById(R.id.title_left);
		settingIv.setImageResource(R.drawable.setting_icon);
		settingIv.setVisibility(View.VISIBLE);
		mListView = (ListView) mView.findViewById(R.id.help_main_listview);
		mTvCurrentVersion = (TextView) mView.findViewById(R.id.help_main_current_version);
		progressLayout = mView.findViewById(R.id.progress_bar_layout);
		if(AppContext.messageBean != null){
			int messageCount = AppContext.messageBean.getNOTICEMESSAGE_COUNT() + AppContext.messageBean.getCOUPONMESSAGE_COUNT() + AppContext.messageBean.getSYSMESSAGE_COUNT() + AppContext.messageBean.getFENCEMESSAGE_COUNT() + AppContext.messageBean.getLOWPOWERMESSAGE_COUNT() + AppContext.messageBean.getSTATUSMESSAGE_COUNT();
			if(messageCount > 0){
				tvMessage.setVisibility(View.VISIBLE);
				if(messageCount > 99){
					tvMessage.setText("99+");
				}else{
					tvMessage.setText(String.valueOf(messageCount));
				}
			}else{
				tvMessage.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * 
	 * 方法说明:初始化数据
	 */
	private void initData() {
		tv_title.setText("我的");
		list.add(new HelpItem("个人信息管理" , R.drawable.my_user_icon));
		list.add(new HelpItem("我的订单" , R.drawable.my_order_icon));
		list.add(new HelpItem("我的优惠券" , R.drawable.coupon_icon));
		list.add(new HelpItem("常用地址管理" , R.drawable.my_address_icon));
		list.add(new HelpItem("意见反馈" , R.drawable.feedback_icon));
		list.add(new HelpItem("关于" , R.drawable.about_icon));
		mListView.setAdapter(new CommonAdapter<HelpItem>(getApplicationContext(), list ,R.layout.help_item) {
			@Override
			public void convert(ViewHolder helper, HelpItem item) {
				helper.setText(R.id.text_context , item.getText());
				helper.setImageResource(R.id.iv_icon, item.getIcon());
				if("个人信息管理".equals(item.getText())){
					HelpMainActivity.mTvIsLogin = (TextView) helper.getView(R.id.text_right);
					HelpMainActivity.mTvIsLogin.setVisibility(View.VISIBLE);
					if (AppContext.needLogin){
						mTvIsLogin.setText("未登录");
					}else{
						mTvIsLogin.setText("");
					}
				}
			}
		});
		accoutName = mPreferences.getString("account" , "");
		initView(accoutName);
		mTvCurrentVersion.setText("当前版本: V" + getVersion());
	}
	
	public static void initView(String accountName){
		if(mTvIsLogin != null){
			if (AppContext.needLogin){
				mTvIsLogin.setText("未登录");
			}else{
				mTvIsLogin.setText("");
			}
		}
		if(AppContext.messageBean != null){
			int messageCount = AppContext.messageBean.getNOTICEMESSAGE_COUNT() + AppContext.messageBean.getCOUPONMESSAGE_COUNT() + AppContext.messageBean.getSYSMESSAGE_COUNT() + AppContext.messageBean.getFENCEMESSAGE_COUNT() + AppContext.messageBean.getLOWPOWERMESSAGE_COUNT() + AppContext.messageBean.getSTATUSMESSAGE_COUNT();
			if(messageCount > 0){
				tvMessage.setVisibility(View.VISIBLE);
				if(messageCount > 99){
					tvMessage.setText("99+");
				}else{
					tvMessage.setText(String.valueOf(messageCount));
				}
			}else{
				tvMessage.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 
	 * 方法说明:点击事件
	 */
	private void addAction() {
		settingIv.setOnClickListener(new MyClickListener());
		messageIconTv.setOnClickListener(new MyClickListener());
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = null;
				switch (position) {
				case 0:
					if(AppContext.needLogin){
						// 需要登陆
						intent = new Intent(HelpMainActivity.this, LoginActivity.class);
						intent.putExtra("servicetypes", "personalinfos");
						startActivity(intent);
						return;
					}else{
						// 已经登录
						startActivity(new Intent(HelpMainActivity.this, MyInfoActivity.class));
					}
					break;
				case 1:
					if(AppContext.needLogin){
						// 需要登陆
						intent = new Intent(HelpMainActivity.this, LoginActivity.class);
						intent.putExtra("servicetypes", "personalinfos");
						startActivity(intent);
						return;
					}else{
						// 已经登录
						startActivity(new Intent(HelpMainActivity.this, OrderActivity.class));
					}
					break;
				case 2:
					if(AppContext.needLogin){
						// 需要登陆
						intent = new Intent(HelpMainActivity.this, LoginActivity.class);
						intent.putExtra("servicetypes", "personalinfos");
						startActivity(intent);
						return;
					}else{
						intent =new Intent(HelpMainActivity.this, MyCouponActivity.class);
						intent.putExtra("from", "5");
						startActivity(intent);
					}
					break;
				case 3:
					if(AppContext.needLogin){
						// 需要登陆
						intent = new Intent(HelpMainActivity.this, LoginActivity.class);
						intent.putExtra("servicetypes", "personalinfos");
						startActivity(intent);
						return;
					}else{
						intent = new Intent(HelpMainActivity.this, AddressManageActivity.class);
						intent.putExtra("type", "personAdd");
						startActivity(intent);
					}
					break;
				case 4:
					startActivity(new Intent(HelpMainActivity.this, FeedBackActivity.class));
					break;
				case 5:
					startActivity(new Intent(HelpMainActivity.this, AboutActivity.class));
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 返回当前应用的版本名
	 */
	private String getVersion() {
		String strVersion = "";
		try {
			PackageInfo pckInfo = getPackageManager().getPackageInfo(getPackageName(),0);
			strVersion = pckInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return strVersion;
	}

	private class MyClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.title_left:
					startActivity(new Intent(HelpMainActivity.this, SettingActivity.class));
					break;
				case R.id.message_tv:
					startActivityForResult(new Intent(
							HelpMainActivity.this,
							MessageCenterActivity.class), 16);
					break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的"); //统计页面
		
		//是否登录
		if (mTvIsLogin != null){
			if (AppContext.needLogin){
				mTvIsLogin.setText("未登录");
			}else{
				mTvIsLogin.setText(accoutName);
			}
		}
		findView();
		
		//统计时长
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的"); 
		MobclickAgent.onPause(this);
	}

}
