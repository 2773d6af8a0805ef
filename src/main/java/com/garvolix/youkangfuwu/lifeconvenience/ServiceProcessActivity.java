/*
 * Shows the signed-in user's service orders as a list, newest progress step first. initData reads
 * the account id and key from mPreferences and calls LifeConvenienceReq.queryAllService, which
 * reports back through handler; a result with what 0 replaces servicesList and binds a fresh
 * MyAdapter. The same query is sent again when the refreshProcessData broadcast arrives and on
 * every onResume, since onResume re-runs findView and initData. Tapping a row passes the matching
 * Services object to ServiceToProcessActivity, and an invalid key closes the screen.
 */
package com.garvolix.youkangfuwu.lifeconvenience;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;
import com.garvolix.youkangfuwu.lifeconvenience.ServiceInfo.Services;
import com.garvolix.youkangfuwu.lifeconvenience.ServiceInfo.StatusList;
import com.garvolix.youkangfuwu.util.CallServiceUtil;
import com.garvolix.youkangfuwu.widget.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ServiceProcessActivity extends KeyInvalidActivty implements XListView.IXListViewListener {

	private String TAG = ServiceProcessActivity.class.getSimpleName();

	private ImageView titleLeftIv;
	// 所有服务单
	private XListView mLvAll;
	// 无服务单提示
	private TextView mTvNoOrder;
	// 加载更多后显示的订单提示
	private TextView mTvOrder;
	// title的显示
	private TextView mTvTitle;
	// 点击弹出隐藏对话框的区域
	private RelativeLayout mRlHiden;
	// 进度条
	private View progressLayout;
	// 呼叫服务时隐藏的View
	public static View mView;

	/**
	 * Account id and key are re-read from mPreferences before each query, so changes to the stored
	 * login are picked up on the next request.
	 */
	private String uuid;
	private String key;
	/**
	 * Replaced by each successful query result. The adapter, the item-click handler and both
	 * delayed list callbacks read it, and they only act when it holds at least one order.
	 */
	private List<Services> servicesList;
	private String city;

	/**
	 * Receives queryAllService results. The progress overlay is hidden for every message, but only
	 * what 0 updates the list, so any other code leaves the current rows in place.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			progressLayout.setVisibility(View.GONE);
			if (msg.what == 0) {
				ServiceInfo serviceInfo = (ServiceInfo) msg.obj;
				servicesList = serviceInfo.getServices();
				if (servicesList != null && servicesList.size() > 0) {
					mTvNoOrder.setVisibility(View.GONE);
					// 每个服务单的进度倒序排列，最新的在前
					for (Services servicesll : servicesList) {
						List<StatusList> statusLists = servicesll.getStatusList();
						List<StatusList> statusListList = new ArrayList<ServiceInfo.StatusList>();
						for (int i = 0; i < statusLists.size(); i++) {
							statusListList.add(statusLists.get(statusLists.size() - 1 - i));
						}
						servicesll.setStatusList(statusListList);
					}
					// A new adapter is built for each result instead of updating the old one, so
					// the list always reflects exactly the latest servicesList.
					MyAdapter listAdapter = new MyAdapter(servicesList);
					mLvAll.setAdapter(listAdapter);
					mTvNoOrder.setVisibility(View.GONE);
				} else {
					mTvNoOrder.setVisibility(View.VISIBLE);
				}

			}
			return true;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = this.getLayoutInflater().inflate(R.layout.service_process, null);
		setContentView(mView);
		findView();
		initData();
		addAction();
		registerReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in onCreate. registerReceiver runs once per instance,
		// so this single unregister balances it.
		unregisterReceiver();
	}

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.youkang.action.refreshProcessData");
		// Only senders holding AppContext.BROADCAST_PERMISSION can trigger a reload, because the
		// permission is passed to the registration.
		this.registerReceiver(receiver, filter, AppContext.BROADCAST_PERMISSION, null);
	}

	private void unregisterReceiver() {
		this.unregisterReceiver(receiver);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Shows the spinner before the asynchronous query, and handler hides it when the
			// answer arrives. Credentials are read again here so the reload uses the current
			// login.
			progressLayout.setVisibility(View.VISIBLE);
			uuid = mPreferences.getString("account_id", "");
			key = mPreferences.getString("key", "");
			LifeConvenienceReq.queryAllService(ServiceProcessActivity.this, handler, key, uuid, "YKAPP");
		}
	};

	private void findView() {
		progressLayout = findViewById(R.id.progress_bar_layout);
		mTvTitle = (TextView) findViewById(R.id.title_title);
		mTvNoOrder = (TextView) findViewById(R.id.service_process_tv_no_order);
		mTvOrder = (TextView) findViewById(R.id.service_process_tv_order);
		mLvAll = (XListView) findViewById(R.id.service_process_lv_all);
		mRlHiden = (RelativeLayout) findViewById(R.id.server_hiden_view);

	}

	private void initData() {
		titleLeftIv = (ImageView) mView.findViewById(R.id.title_left);
		titleLeftIv.setVisibility(View.VISIBLE);
		mTvTitle.setText("生活健康");
		mLvAll.setXListViewListener(this);
		mLvAll.setHeaderDividersEnabled(false);
		mLvAll.setFooterDividersEnabled(false);
		// Pull-to-refresh is disabled and load-more is enabled, so the footer gesture is the one
		// the list offers. initData runs on every resume, so these settings are re-applied each
		// time.
		mLvAll.setPullLoadEnable(true);
		mLvAll.setPullRefreshEnable(false);

		progressLayout.setVisibility(View.VISIBLE);
		uuid = mPreferences.getString("account_id", "");
		key = mPreferences.getString("key", "");
		LifeConvenienceReq.queryAllService(this, handler, key, uuid, "YKAPP");
	}

	@Override
	public void onRefresh() {
		// Waits 2000 ms, then re-sends the query and resets the list indicators, but only when
		// orders are already loaded.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (servicesList != null && servicesList.size() > 0) {
					LifeConvenienceReq.queryAllService(ServiceProcessActivity.this, handler, key, uuid,
							"YKAPP");
					mLvAll.stopRefresh();
					mLvAll.stopLoadMore();
					mLvAll.setRefreshTime("");
				}
			}
		}, 2000L);

	}

	@Override
	public void onLoadMore() {
		// No request is made here: after 2000 ms it only stops the indicators and shows the
		// mTvOrder hint, and only if orders are loaded.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (servicesList != null && servicesList.size() > 0) {
					mLvAll.stopRefresh();
					mLvAll.stopLoadMore();
					mLvAll.setRefreshTime("");
					mTvOrder.setVisibility(View.VISIBLE);
				}
			}
		}, 2000L);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的订单");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的订单");
		MobclickAgent.onResume(this);
		// Because onCreate already calls initData and onResume always follows it, the first launch
		// sends two queries. Each later return to the foreground sends one more.
		findView();
		initData();
	}

	/**
	 * Binds one Services object per row. Rows are recycled through a ViewHolder stored in the view
	 * tag, so every field that can vary is set explicitly on each call.
	 */
	private class MyAdapter extends BaseAdapter {
		private List<Services> serviceInfoList;

		private MyAdapter(List<Services> serviceInfoList) {
			this.serviceInfoList = serviceInfoList;
		}

		@Override
		public int getCount() {
			return serviceInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return serviceInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder viewHolder;
			if (view == null) {
				view = LayoutInflater.from(getApplication()).inflate(R.layout.order_item, null);
				viewHolder = new ViewHolder();
				viewHolder.order_item_tv_order_id = (TextView) view.findViewById(R.id.order_item_tv_order_id);
				viewHolder.order_item_tv_service_process = (TextView) view
						.findViewById(R.id.order_item_tv_service_process);
				viewHolder.order_item_tv_service_context = (TextView) view
						.findViewById(R.id.order_item_tv_service_context);
				viewHolder.order_item_tv_service_requirment = (TextView) view
						.findViewById(R.id.order_item_tv_service_requirment);
				viewHolder.order_item_tv_service_time = (TextView) view.findViewById(R.id.order_item_tv_service_time);
				viewHolder.order_item_tv_coupon = (TextView) view.findViewById(R.id.order_item_tv_coupon);
				viewHolder.order_item_iv_icon = (ImageView) view.findViewById(R.id.order_item_iv_icon);
				viewHolder.order_money = (TextView) view.findViewById(R.id.order_item_tv_money);
				viewHolder.order_pay_time = (TextView) view.findViewById(R.id.order_item_tv_time);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			// If the list is empty or the bean is null, a recycled row keeps the texts from its
			// previous use.
			if (serviceInfoList != null && serviceInfoList.size() > 0) {
				Services bean = serviceInfoList.get(position);
				if (bean != null) {
					viewHolder.order_item_tv_service_context.setText("服务内容：" + bean.getName());
					viewHolder.order_item_tv_service_requirment.setText("服务需求：" + bean.getDescription());
					viewHolder.order_item_tv_service_time.setText("服务时间：" + bean.getReserveDate());
					String type = bean.getService_type();
					// A type of "生活便民" gets the convenience label and icon, and any other
					// non-empty type is shown as health and medical. With a null or empty type,
					// the order id and coupon are cleared and the amount and payment time are
					// hidden, but the icon is not reset.
					if (type != null && !type.equals("")) {
						if (type.equals("生活便民")) {
							viewHolder.order_item_tv_order_id.setText("生活便民：" + bean.getOrder_no());
							viewHolder.order_item_iv_icon.setImageResource(R.drawable.live_convinence);
						} else {
							viewHolder.order_item_tv_order_id.setText("健康医疗：" + bean.getOrder_no());
							viewHolder.order_item_iv_icon.setImageResource(R.drawable.health);
						}
						if (bean.getCouponName() != null && !bean.getCouponName().equals("")) {
							viewHolder.order_item_tv_coupon.setText("优惠券：" + bean.getCouponName());
						} else {
							viewHolder.order_item_tv_coupon.setText("优惠券：" + "无");
						}

						// Amount and payment time are hidden when absent, so unpaid orders show
						// neither line.
						if (bean.getPay_amount() != null && !bean.getPay_amount().equals("")) {
							viewHolder.order_money.setVisibility(View.VISIBLE);
							viewHolder.order_money.setText("服务金额：" + bean.getPay_amount() + "元");
						} else {
							viewHolder.order_money.setVisibility(View.GONE);
						}
						if (bean.getGmt_payment() != null && !bean.getGmt_payment().equals("")) {
							viewHolder.order_pay_time.setVisibility(View.VISIBLE);
							viewHolder.order_pay_time.setText("付款时间：" + bean.getGmt_payment());
						} else {
							viewHolder.order_pay_time.setVisibility(View.GONE);
						}
					} else {
						viewHolder.order_item_tv_order_id.setText("");
						viewHolder.order_item_tv_coupon.setText("");
						viewHolder.order_money.setVisibility(View.GONE);
						viewHolder.order_pay_time.setVisibility(View.GONE);
					}
					List<StatusList> statusLists = bean.getStatusList();
					if (statusLists != null && statusLists.size() > 0) {
						// Index 0 is the newest status, because handler reversed every list before
						// binding.
						viewHolder.order_item_tv_service_process.setText("服务进度：" + statusLists.get(0).getOperation());
					} else {
						viewHolder.order_item_tv_service_process.setText("服务进度：");
					}
				}
			}
			return view;
		}
	}

	class ViewHolder {
		TextView order_item_tv_order_id;// 订单号
		TextView order_item_tv_service_process;// 服务进度
		TextView order_item_tv_service_context;// 服务内容
		TextView order_item_tv_service_requirment;// 服务需求
		TextView order_item_tv_service_time;// 服务时间
		TextView order_item_tv_coupon;// 优惠券
		ImageView order_item_iv_icon;// 图标
		TextView order_money;// 服务金额
		TextView order_pay_time;// 付款时间
	}

	/**
	 * XListView counts its header as position 0, so a tap on position 1 reads servicesList.get(0).
	 * The Services object is passed as a Serializable extra under "serviceInfo".
	 */
	private void action(List<Services> servicesList, int position) {
		if (servicesList != null && servicesList.size() > 0) {
			Intent intent = new Intent(ServiceProcessActivity.this, ServiceToProcessActivity.class);
			Bundle bundle = new Bundle();
			// 列表带有头部，位置需减一
			bundle.putSerializable("serviceInfo", servicesList.get(position - 1));
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	private void addAction() {
		mRlHiden.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CallServiceUtil.showHidenDialog(ServiceProcessActivity.this, mView);
			}
		});

		mLvAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				action(servicesList, position);

			}
		});

		titleLeftIv.setOnClickListener(new MyClickListener());
	}

	/**
	 * Reacts only to the title's back icon, and other view ids are ignored.
	 */
	private class MyClickListener implements View.OnClickListener {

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

	}
	/**
	 * After the base class handles an expired key, the screen is closed through the normal back
	 * path.
	 */
	@Override
	protected void onKeyInvalid() {
		super.onKeyInvalid();
		onBackPressed();
	}

}
