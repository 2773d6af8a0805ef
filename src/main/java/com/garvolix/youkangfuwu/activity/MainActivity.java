/*
 * Hosts the app's five main screens as child activities inside one ActivityGroup and shows each
 * child's window as one page of a pager that is kept in step with a tab radio group. Tab clicks,
 * page selections and broadcasts all move between pages through select(), which checks the
 * matching tab and sets the pager item. The last tab chosen is kept in the static index. A
 * receiver, registered in onCreate and unregistered in onDestroy, reacts to login, logout, cart
 * and badge events by rebuilding or switching pages. Static fields expose the instance, pager and
 * radio group, and the pager is also handed to CommonUtils.
 */
package com.garvolix.youkangfuwu.activity;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.classify.ClassifyAc;
import com.garvolix.youkangfuwu.help.HelpMainActivity;
import com.garvolix.youkangfuwu.login.MainLoginActivity;
import com.garvolix.youkangfuwu.message.MessageCenterActivity;
import com.garvolix.youkangfuwu.service_hall.ServiceHallActivity;
import com.garvolix.youkangfuwu.shop.ShoppingCarActivity;
import com.garvolix.youkangfuwu.util.CommonUtils;
import com.garvolix.youkangfuwu.widget.CommonRadioGroup;
import com.garvolix.youkangfuwu.widget.CustomedViewPager;

/**
 * 主界面
 */
public class MainActivity extends ActivityGroup {

	/**
	 * Assigned in onCreate so other classes can reach the running main screen.
	 */
	public static MainActivity instance = null;
	public static View mView;
	private BroadcastReceiver reciver;
	/**
	 * Time in ms of the last back press that showed the exit hint; starting at 0 makes the first
	 * press always show it.
	 */
	private long exitTime = 0;
	public static CustomedViewPager mainViewPager;

	private MainViewPagerAdapter pagerAdapter;

	public static CommonRadioGroup main_radio;

	/**
	 * Page last chosen by tab, 0 to 4. The receiver and onResume read it to restore or refresh
	 * that page.
	 */
	public static int index = 0;
	private SharedPreferences mPreferences;
	private String city;
	private TextView shopNumTv, lrbNumTv;

	int screenWidth;
	int screenHeigh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because the framework rejects window features once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mView = getLayoutInflater().inflate(R.layout.activity_main, null);
		setContentView(mView);

		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Starts the update check; the callback's completion hook does nothing.
		BDAutoUpdateSDK.asUpdateAction(MainActivity.this,
				new MyUICheckUpdateCallback());

		instance = this;

		screenWidth = metrics.widthPixels;
		screenHeigh = metrics.heightPixels;
		mPreferences = getSharedPreferences("youkang", MODE_PRIVATE);

		// Runs before the receiver is created, so shopNumTv, lrbNumTv, the radio group and the
		// pager are already set when a broadcast arrives.
		initView();

		reciver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action.equals("com.youkang.action.login.success")) { // 登陆
					// Each branch first moves to a page two or more positions away, then moves
					// back. When the pager keeps only neighbouring pages, the target page is
					// dropped and then rebuilt by instantiateItem, so it reflects the new login
					// state.
					if (index == 0) {
						main_radio.check(R.id.main_first_tab);
						mainViewPager.setCurrentItem(0);
					} else if (index == 2) {
						main_radio.check(R.id.main_two_tab);
						mainViewPager.setCurrentItem(0);
						mainViewPager.setCurrentItem(2);
					} else if (index == 3) {
						main_radio.check(R.id.main_three_tab);
						mainViewPager.setCurrentItem(0);
						mainViewPager.setCurrentItem(3);
					} else if (index == 1) {
						main_radio.check(R.id.main_four_tab);
						// Jumping to page 4 without animation and then to 1 rebuilds page 1, which
						// then shows the service hall instead of the login screen because
						// showOrRemove reads AppContext.needLogin again.
						mainViewPager.setCurrentItem(4, false);
						mainViewPager.setCurrentItem(1);
					}
				} else if (action.equals("com.youkang.action.logout")) {
					if (index == 2) {
						main_radio.check(R.id.main_two_tab);
						mainViewPager.setCurrentItem(0);
						mainViewPager.setCurrentItem(2);
					} else if (index == 3) {
						main_radio.check(R.id.main_three_tab);
						mainViewPager.setCurrentItem(0);
						mainViewPager.setCurrentItem(3);
					} else if (index == 1) {
						main_radio.check(R.id.main_four_tab);
						mainViewPager.setCurrentItem(0);
						mainViewPager.setCurrentItem(1);
					}
					// Clears the stored meid after logout.
					MainActivity.this.getSharedPreferences("youkang", MODE_PRIVATE)
							.edit().putString("meid", "").commit();
				} else if (action.equals("com.youkang.action.hasReadNotify")) {
					select(0);
				} else if (action.equals("com.youkang.action.finishMain")) {
					finish();
				} else if (action.equals("com.youkang.action.checkOutService")) {
					main_radio.check(R.id.main_two_tab);
					mainViewPager.setCurrentItem(0);
					mainViewPager.setCurrentItem(3);
				} else if (action.equals("com.youkang.action.mainlrb")) {
					// Goes to page 4 first, then to page 1 when type is moreService and to page 0
					// otherwise, so the landing page is rebuilt.
					mainViewPager.setCurrentItem(4);
					if (intent.getStringExtra("type") != null
							&& intent.getStringExtra("type").equals(
									"moreService")) {
						mainViewPager.setCurrentItem(1);
					} else {
						mainViewPager.setCurrentItem(0);
					}
				} else if (action.equals("com.youkang.action.shopNum")) {// 商城及乐保士数量
					// Either count may be absent, and only the counts present are applied. For
					// example, shop_num "3" shows a badge of 3 and sets AppContext.shopcount,
					// while "0" hides the badge; both values are saved as total_shop_count.
					String num = intent.getStringExtra("shop_num");
					String lrb_num = intent.getStringExtra("lrb_num");
					if (num != null) {
						if (Integer.parseInt(num) > 0) {// 更新这个账户购物车商品数量
							shopNumTv.setVisibility(View.VISIBLE);
							shopNumTv.setText(num);
							AppContext.shopcount = Integer.valueOf(num);
						} else {
							shopNumTv.setVisibility(View.GONE);
						}
						mPreferences.edit().putString("total_shop_count", num)
								.commit();
					}

					if (lrb_num != null) {
						// The service badge is capped for display, so "150" shows as "99+", "42"
						// shows as "42", and "0" hides the badge.
						if (!lrb_num.equals("0")) {
							lrbNumTv.setVisibility(View.VISIBLE);
							if (Integer.valueOf(lrb_num) > 99) {
								lrbNumTv.setText("99+");
							} else {
								lrbNumTv.setText(lrb_num);
							}
						} else {
							lrbNumTv.setVisibility(View.GONE);
						}
					}
				} else if (action.equals("com.youkang.action.shopCar")) {
					select(3);
				}
			}
		};

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.youkang.action.login.success");
		intentFilter.addAction("com.youkang.action.logout");
		intentFilter.addAction("com.youkang.action.hasReadNotify");
		intentFilter.addAction("com.youkang.action.finishMain");
		intentFilter.addAction("com.youkang.action.checkOutService");
		intentFilter.addAction("com.youkang.action.mainlrb");
		intentFilter.addAction("com.youkang.action.shopNum");
		intentFilter.addAction("com.youkang.action.shopCar");
		// Only senders holding AppContext.BROADCAST_PERMISSION can deliver these actions to this
		// receiver.
		registerReceiver(reciver, intentFilter, AppContext.BROADCAST_PERMISSION, null);

		initIntent();
		// A launch with isMessage set to main_launcher also opens the message center, marked with
		// isProcess=main.
		String ss = getIntent().getStringExtra("isMessage");
		if (ss != null) {
			if (ss.equals("main_launcher")) {
				Intent intent5 = new Intent(MainActivity.this,
						MessageCenterActivity.class);
				intent5.putExtra("isProcess", "main");
				startActivity(intent5);
			}
		}
	}

	/**
	 * 打开点击按钮的消息
	 */
	private void initIntent() {
		Intent intent2 = getIntent();
		boolean fromPushMessage = intent2.getBooleanExtra("fromPushMessage",
				false);
		// Forwards the launch bundle from a push notification to the activity that handles push
		// messages.
		if (fromPushMessage) {
			Intent intent3 = new Intent(this,
					BarPushMessageHandleActivity.class);
			intent3.putExtra("bundle", intent2.getBundleExtra("bundle"));
			startActivity(intent3);
		}
	}

	private void initView() {
		shopNumTv = (TextView) findViewById(R.id.shop_car_num_tv);
		lrbNumTv = (TextView) findViewById(R.id.lrb_num_tv);

		main_radio = (CommonRadioGroup) findViewById(R.id.main_radio);
		oncheckedChanged();

		mainViewPager = (CustomedViewPager) findViewById(R.id.main_viewpaper);
		// Shares the pager so other code can switch main pages.
		CommonUtils.viewPager = mainViewPager;
		pagerAdapter = new MainViewPagerAdapter();
		mainViewPager.setAdapter(pagerAdapter);
		mainViewPager.setCanScroll(false);
		mainViewPager.setOnPageChangeListener(pageChangeLinstener);

		// A launch with type sayHi opens page 1 directly and records it as the current tab.
		if (getIntent().getStringExtra("type") != null
				&& getIntent().getStringExtra("type").equals("sayHi")) {
			index = 1;
			select(1);
		}

	}

	private ViewPager.OnPageChangeListener pageChangeLinstener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Keeps the checked tab in line with the page shown.
			select(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * viewpager适配器
	 */
	class MainViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Fixed at five pages. Positions 0 to 4 each map to one child activity in
			// showOrRemove.
			return 5;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the child window's decor view itself, so identity comparison is
			// enough.
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// A new view is built by showOrRemove each time a page is instantiated, which is what
			// the detours in the receiver rely on.
			View currentView = showOrRemove(position);
			((ViewPager) container).addView(currentView);
			return currentView;
		}

		@Override
		public void startUpdate(ViewGroup container) {
		}

		@Override
		public Parcelable saveState() {
			// Pager state is not saved, so pages are rebuilt from scratch after a restore.
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

	}

	/**
	 * Starts the child activity for a position under the fixed ids main1 to main5 and returns its
	 * decor view to serve as the page. Any other position returns null.
	 */
	private View showOrRemove(int position) {
		View view = null;
		switch (position) {
		case 0:
			Intent intent = new Intent(MainActivity.this,
					MainFirstActivity.class);
			view = getLocalActivityManager()
					.startActivity("main1", intent).getDecorView();
			break;

		case 1:
			// The login state is read only when the page is built, so page 1 switches between
			// login and the service hall only after it is rebuilt.
			if (AppContext.needLogin) { // 判断是否登录
				Intent intent3 = new Intent(MainActivity.this,
						MainLoginActivity.class);
				view = getLocalActivityManager()
						.startActivity("main2", intent3).getDecorView();
			} else {
				Intent intent2 = new Intent(MainActivity.this,
						ServiceHallActivity.class);
				view = getLocalActivityManager()
						.startActivity("main2", intent2).getDecorView();
				// is_new_lboss defaults to true, so a missing preference also triggers a refresh
				// of the service data.
				boolean isNewLboss = mPreferences.getBoolean("is_new_lboss",
						true);
				if (isNewLboss) {
					sendBroadcast(new Intent("com.youkang.action.refreshLBossData"));// 刷新乐保士信息
				}
			}
			break;
		case 2:
			Intent intent5 = new Intent(MainActivity.this, ClassifyAc.class);
			view = getLocalActivityManager()
					.startActivity("main3", intent5).getDecorView();
			break;
		case 3:
			Intent intent4 = new Intent(MainActivity.this,
					ShoppingCarActivity.class);
			view = getLocalActivityManager()
					.startActivity("main4", intent4).getDecorView();
			break;
		case 4:
			Intent intent7 = new Intent(MainActivity.this,
					HelpMainActivity.class);
			view = getLocalActivityManager()
					.startActivity("main5", intent7).getDecorView();
			// Passes the saved account, or an empty string when none is stored.
			HelpMainActivity.initView(mPreferences
					.getString("account", ""));
			break;
		default:
			break;

		}
		return view;
	}

	private void oncheckedChanged() {
		main_radio
				.setOnCheckedChangeListener(new CommonRadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CommonRadioGroup group,
							int checkedId) {
						// Tab ids map to pages as follows: first to 0, four to 1, two to 2, three
						// to 3, five to 4. The index field records that page.
						switch (checkedId) {
						case R.id.main_first_tab:
							index = 0;
							select(0);
							break;
						case R.id.main_four_tab:
							index = 1;
							select(1);
							break;
						case R.id.main_two_tab:
							index = 2;
							select(2);
							break;
						case R.id.main_three_tab:
							index = 3;
							select(3);
							// The cart data is refreshed every time the cart tab is checked.
							sendBroadcast(new Intent(
									"com.youkang.action.refreshShopData"));
							break;
						case R.id.main_five_tab:
							index = 4;
							select(4);
							break;
						}
					}
				});
	}

	/**
	 * The parameter shadows the static index, so this method switches pages without updating the
	 * remembered tab.
	 */
	public void select(int index) {
		switch (index) {
		case 0:
			main_radio.check(R.id.main_first_tab);
			mainViewPager.setCurrentItem(0);
			break;
		case 1:
			main_radio.check(R.id.main_four_tab);
			mainViewPager.setCurrentItem(1);
			break;
		case 2:
			main_radio.check(R.id.main_two_tab);
			mainViewPager.setCurrentItem(2);
			break;
		case 3:
			main_radio.check(R.id.main_three_tab);
			mainViewPager.setCurrentItem(3);
			break;
		case 4:
			main_radio.check(R.id.main_five_tab);
			mainViewPager.setCurrentItem(4);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isProcess is true while paused and false after destroy, which lets other code check
		// whether the main screen is still alive.
		mPreferences.edit().putBoolean("isProcess", true).commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPreferences.edit().putBoolean("isProcess", false).commit();
		unregisterReceiver(reciver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isHiMsg is a one-shot request to open page 1, cleared once it has been handled.
		if (mPreferences.getBoolean("isHiMsg", false)) {
			index = 1;
			select(1);
			mPreferences.edit().putBoolean("isHiMsg", false).commit();
		}
		// Reloads the help page with the current account when it is the last chosen tab.
		if (index == 4) {
			HelpMainActivity.initView(mPreferences
					.getString("account", ""));
		}

	}

	@Override
	public void onBackPressed() {
		back();
	}

	private void back() {
		// Two presses within 2000 ms exit. For example, a first press at t shows the hint and sets
		// exitTime to t; a second press at t+1500 gives 1500, which is not greater than 2000, so
		// the app exits.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Log.e("haha", "再按一次退出程序");
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			Log.e("haha", "直接退出");
			// Clears the stored meid before shutting down.
			getSharedPreferences("youkang", MODE_PRIVATE).edit()
					.putString("meid", "").commit();
			finish();
			System.exit(0);
			AppContext.db.close();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}


	/**
	 * Update-check callback whose completion hook is left empty.
	 */
	private class MyUICheckUpdateCallback implements UICheckUpdateCallback {

		@Override
		public void onCheckComplete() {
		}
	}

}
