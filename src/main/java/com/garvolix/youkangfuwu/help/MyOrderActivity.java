/*
 * Shows the logged-in account's shopping orders in a paged, pull-to-refresh list filtered by
 * status, and also a small fixed list of service-order entries. onCreate inflates the layout and
 * then runs findView, initData and addAction in that order. Every list load goes through
 * countOrder: it first requests per-status counts and writes them into the tab labels, then always
 * chains getAllData. getAllData posts one page of orders to the shared handler, which builds a new
 * MyAdapter for page 1 or appends for later pages. The shared fields index (status filter), page
 * and type_load (0 shopping view, 1 service view) decide what each reload fetches. Row buttons
 * open payment, tracking or evaluation screens, or cancel or confirm an order through a dialog,
 * and the list then reloads from page 1.
 */
package com.garvolix.youkangfuwu.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;
import com.garvolix.youkangfuwu.adapters.CommonAdapter;
import com.garvolix.youkangfuwu.adapters.OrderAdapter;
import com.garvolix.youkangfuwu.classify.OrderObject;
import com.garvolix.youkangfuwu.classify.WaitObject;
import com.garvolix.youkangfuwu.classify.WaitPayAc;
import com.garvolix.youkangfuwu.classify.WaitPayObject;
import com.garvolix.youkangfuwu.dialog.CancelInterface;
import com.garvolix.youkangfuwu.dialog.ConfirmCancelDialog;
import com.garvolix.youkangfuwu.dialog.ConfirmInterface;
import com.garvolix.youkangfuwu.dialog.MyDialog;
import com.garvolix.youkangfuwu.entity.OrderCount;
import com.garvolix.youkangfuwu.lifeconvenience.ServiceProcessActivity;
import com.garvolix.youkangfuwu.util.StringUtil;
import com.garvolix.youkangfuwu.widget.MyListView;
import com.garvolix.youkangfuwu.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends KeyInvalidActivty implements XListView.IXListViewListener {
	private static final String TAG = "MyOrderActivity";

	/**
	 * Both statics point to the most recently created instance; confirm() uses context as the
	 * parent of its follow-up dialog.
	 */
	public static MyOrderActivity instance = null;
	public static Activity context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = getLayoutInflater().inflate(R.layout.activity_my_order, null);
		setContentView(mView);
		instance = this;
		context = this;
		findView();
		initData();
		addAction();
	}

	private LinearLayout progressBarLayout; // 加载
	private TextView mTvNoOrder;
	private TextView mTvProcess;
	private TextView mTvTitle;
	private TextView mTvRight;
	private ImageView titleLeftIv; // 返回

	/**
	 * Inflated in onCreate before findView runs, because every view lookup in this class goes
	 * through it.
	 */
	public static View mView;
	private MyAdapter myAdapter;
	private ConfirmCancelDialog outDialog;
	private LinearLayout mLlShoopOrder;
	private LinearLayout mLlServerOrder;
	private RadioGroup mRg;
	private TextView mTvOrder;
	private LinearLayout mLlChileServer;
	private View mVshoopLine;
	private View mVserverLine;
	private XListView mXlv;
	private RadioButton mRbAll;
	private RadioButton mRbPayment;
	private RadioButton mRbDeliver;
	private RadioButton mRbReceipt;
	private RadioButton mRbEvaluation;
	/**
	 * Replaced by each page the handler receives, and reassigned from the adapter on item clicks,
	 * so it does not always hold the full list.
	 */
	private List<OrderObject> data = new ArrayList<OrderObject>();
	private OrderAdapter orderAdapter;
	/**
	 * Status filter sent as order_status: "" means all orders, and "1" to "4" match the payment,
	 * deliver, receipt and evaluation tabs.
	 */
	private String index = "";
	/**
	 * One-based page number; the handler checks it to decide between replacing the list and
	 * appending to it.
	 */
	private int page = 1;
	/**
	 * Set to 1 while the service view is shown; onResume then skips reloading the shopping list.
	 */
	private int type_load = 0;

	private ListView mListViewS;

	private List<String> listStr = new ArrayList<String>();

	private void findView() {
		titleLeftIv = (ImageView) mView.findViewById(R.id.title_left);
		titleLeftIv.setVisibility(View.VISIBLE);
		mTvTitle = (TextView) mView.findViewById(R.id.title_title);
		mTvRight = (TextView) mView.findViewById(R.id.title_right_iv);
		mTvRight.setVisibility(View.VISIBLE);
		mTvRight.setText("退货");
		mTvTitle.setText("购物订单");
		progressBarLayout = (LinearLayout) mView.findViewById(R.id.progress_bar_layout);
		mLlShoopOrder = (LinearLayout) mView.findViewById(R.id.ll_shoop_order);
		mLlServerOrder = (LinearLayout) mView.findViewById(R.id.ll_server_order);
		mRg = (RadioGroup) mView.findViewById(R.id.ll_child_shoop);
		mLlChileServer = (LinearLayout) mView.findViewById(R.id.ll_child_order);
		mVshoopLine = mView.findViewById(R.id.shoop_line);
		mVserverLine = mView.findViewById(R.id.server_line);
		mXlv = (XListView) mView.findViewById(R.id.order_lists_lv);
		mRbAll = (RadioButton) mView.findViewById(R.id.radio_all_order);
		mRbPayment = (RadioButton) mView.findViewById(R.id.radio_payment_order);
		mRbDeliver = (RadioButton) mView.findViewById(R.id.radio_deliver_order);
		mRbReceipt = (RadioButton) mView.findViewById(R.id.radio_receipt_order);
		mRbEvaluation = (RadioButton) mView.findViewById(R.id.radio_evaluation_order);
		mTvProcess = (TextView) mView.findViewById(R.id.my_process_tv_order);

		// The two entries are added later, in initData; addAction maps position 0 and position 1
		// to their screens in the same order.
		mListViewS = (ListView) mView.findViewById(R.id.service_order_listview);
		mListViewS.setAdapter(new CommonAdapter<String>(getApplicationContext(), listStr,
				R.layout.service_item_list) {
			@Override
			public void convert(com.garvolix.youkangfuwu.adapters.ViewHolder helper,
					String item) {
				helper.setText(R.id.service_item_tv, item);

			}
		});

	}

	private String accout_id; //登陆账户
	private String key;
	/**
	 * Runs on the main thread for getOrderList results and hides the spinner for any outcome; only
	 * what == 0 changes the list.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			progressBarLayout.setVisibility(View.GONE);
			if (msg.what == 0) {
				WaitPayObject list = (WaitPayObject) msg.obj;
				data = list.getData();
				// Example: a refresh (page 1) wraps the returned list in a fresh adapter.
				// Load-more on page 2 with 10 orders appends them, giving 20 rows. An empty page 3
				// shows mTvProcess instead.
				if(page==1){
					myAdapter = new MyAdapter(data);
					mXlv.setAdapter(myAdapter);
					mTvProcess.setVisibility(View.GONE);
				}else{
					if(data.size()!=0){
						// Needs an adapter from an earlier page-1 response; the new orders are
						// appended into the list the adapter already holds.
						myAdapter.addList(data);
					}else{
						mTvProcess.setVisibility(View.VISIBLE);
					}
				}
				myAdapter.notifyDataSetChanged();
			}


		};

	};
	// 加载控件统一方法
	private void initData() {
		// Both default to "" and are sent with every order request below.
		accout_id = mPreferences.getString("account_id", "");
		key = mPreferences.getString("key", "");
		// Starts a load of all statuses, page 1; onResume, which follows onCreate, also reloads
		// unless the service view was opened.
		countOrder(index, "1");

		mXlv.setXListViewListener(MyOrderActivity.this);
		mXlv.setPullLoadEnable(true);

		// An extra of "pay" opens straight into the service view and marks it in type_load, so
		// onResume does not reload the shopping list.
		String type = getIntent().getStringExtra("pay_type");
		if (type != null && type.equals("pay")) {
			type_load = 1;
			showOrder("server");
		}
		listStr.add("生活健康");
		listStr.add("医院体检");
	}

	/**
	 * Shows the spinner, which the list handler hides later. Counts fill the tab labels, e.g. a
	 * pending-payment count of 3 gives "待付款(3)". A null count leaves the labels unchanged. The
	 * list request is made whatever the count result, so the two calls always run one after the
	 * other.
	 */
	private void countOrder(final String index, final String page_no) {
		progressBarLayout.setVisibility(View.VISIBLE);
		OrderReq.countOrder(new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if(msg.what == 0){
					OrderCount orderCount = (OrderCount) msg.obj;
					OrderCount.Count count = orderCount.getData();
					if(count!=null){
						mRbPayment.setText("待付款(" +count.getPayments_Posted() +")");
						mRbDeliver.setText("待发货(" +count.getDelivered() +")");
						mRbReceipt.setText("待收货(" +count.getWait_goods() +")");
						mRbEvaluation.setText("待评价(" +count.getWait_appraise() +")");
						mTvRight.setText("退货(" +count.getRefund() +")");
					}
				}
				getAllData(index, page_no);
			}
		}, getApplication(), key,accout_id);
	}

	// 加载所有订单
	private void getAllData(final String order_status,final String page_no) {
		// Requests pages of size "10", passing the given status and page number.
		OrderReq.getOrderList(handler, getApplication(), "", key,accout_id,order_status, "10", page_no);
	}

	// 添加事件
	private void addAction() {
		titleLeftIv.setOnClickListener(new MyClickListener());
		mLlShoopOrder.setOnClickListener(new MyClickListener());
		mLlServerOrder.setOnClickListener(new MyClickListener());
		mTvRight.setOnClickListener(new MyClickListener());
		// Each tab stores its status in index and reloads page 1. page is reset after the call,
		// but the response reaches the handler later on the same thread, so page is already 1 when
		// the handler checks it.
		mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio_all_order:// 全部订单
					index = "";
					countOrder(index, "1");
					break;
				case R.id.radio_payment_order:// 待付款
					index = "1";
					countOrder(index, "1");
					break;
				case R.id.radio_deliver_order:// 待发货
					index = "2";
					countOrder(index, "1");
					break;
				case R.id.radio_receipt_order:// 待收货
					index = "3";
					countOrder(index, "1");
					break;
				case R.id.radio_evaluation_order:// 待评价
					index = "4";
					countOrder(index, "1");
					break;
				}
				page = 1;
			}
		});

		mXlv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				data = myAdapter.getDatas();
				if(data!=null && data.size()>0){
					Intent intent = new Intent();
					// Positions here are offset by one from the data: position 0 is ignored, and
					// position 1 maps to data.get(0).
					if(position != 0){
						OrderObject order = data.get(position-1);
						// Unpaid orders (status "1") open the payment screen with only the order
						// id; every other status opens the details screen with the whole order.
						if("1".equals(order.getOrder_status())){
							intent.setClass(MyOrderActivity.this, WaitPayAc.class);
							intent.putExtra("data", order.getOrder_id());
							intent.putExtra("back_type", "order");
							startActivity(intent);
						}else{
							intent.setClass(MyOrderActivity.this, OrderDetailsActivity.class);
							intent.putExtra("order", order);
							startActivity(intent);
						}
					}
				}
			}
		});

		mListViewS.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Position 0 is "生活健康" and position 1 is "医院体检", matching the order in which
				// initData fills listStr.
				if (0 == position) {
					intent.setClass(MyOrderActivity.this, ServiceProcessActivity.class);
				} else if (1 == position) {
					intent.setClass(MyOrderActivity.this, HospitalActivity.class);
				}
				startActivity(intent);
			}
		});
	}

	// 实现点击类
	private class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The shopping and service headers switch views and record the choice in type_load, so
			// onResume knows whether to reload.
			switch (v.getId()) {
			case R.id.ll_shoop_order: // 商品订单按钮
				type_load = 0;
				showOrder("shoop");
				break;
			case R.id.ll_server_order: // 服务订单按钮
				type_load = 1;
				showOrder("server");
				break;
			case R.id.title_left:// 返回
				onBackPressed();
				break;
			case R.id.title_right_iv:// 退货
				startActivity(new Intent(MyOrderActivity.this, ReturnActivity.class));
				break;
			default:
				break;
			}
		}

	}

	// 我的订单展示
	private class MyAdapter extends BaseAdapter {
		/**
		 * Held by reference; addList grows this same list, so getDatas returns every loaded page.
		 */
		private List<OrderObject> datas;

		private MyAdapter(List<OrderObject> datas) {
			super();
			this.datas = datas;
		}

		public List<OrderObject> getDatas() {
			return datas;
		}
		
		public void addList(List<OrderObject> datalist){
			datas.addAll(datalist);
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused, so views hidden
			// in one branch below never carry over to another row.
			View view = getLayoutInflater().inflate(R.layout.order_lists_item, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.tv_order_number = (TextView) view.findViewById(R.id.tv_order_number);
			viewHolder.tv_order_time = (TextView) view.findViewById(R.id.tv_order_time);
			viewHolder.xlist = (MyListView) view.findViewById(R.id.order_lists_item_lv);
			viewHolder.tv_order_right1 = (TextView) view.findViewById(R.id.tv_order_right1);
			viewHolder.tv_order_right2 = (TextView) view.findViewById(R.id.tv_order_right2);
			viewHolder.tv_order_endtime = (TextView) view.findViewById(R.id.tv_order_endtime);
			viewHolder.tv_order_count = (TextView) view.findViewById(R.id.tv_order_count);
			viewHolder.ll_order_main = (LinearLayout) view.findViewById(R.id.ll_order_main);
			viewHolder.tv_order_start = (TextView) view.findViewById(R.id.tv_order_start);
			viewHolder.tv_order_freight = (TextView) view.findViewById(R.id.tv_order_freight);
			viewHolder.iv_order_group = (ImageView) view.findViewById(R.id.iv_order_group);
			view.setTag(viewHolder);
			if(datas!=null && datas.size()>0){
				final OrderObject orderList = datas.get(position);
				final String status = orderList.getOrder_status();
				if(orderList != null){
					viewHolder.tv_order_number.setText("订单号：" + orderList.getOrder_no());
					viewHolder.tv_order_time.setText("下单时间：" + orderList.getFcd());
					double count = 0.0d;
					int statistics = 0;
					List<WaitObject> list = null;
					list = orderList.getItem_list();
					// Needs a non-null item list whose price and num are numeric strings, because
					// parseDouble and parseInt throw otherwise.
					for (WaitObject order : list) {
						double price = Double.parseDouble(order.getPrice());
						int number = Integer.parseInt(order.getNum());
						count += (number * price);
						statistics += number;
					}
					// Activity type "1" shows the group icon. An express amount of "0" shows free
					// shipping, and any other value is shown as the freight amount. The displayed
					// total comes from actual_amount, not from the loop above.
					if ("1".equals(orderList.getActivityType())) {
						viewHolder.iv_order_group.setVisibility(View.VISIBLE);
						if("0".equals(orderList.getExpress_amount())){
							viewHolder.tv_order_freight.setText("（包邮）");
						}else{
							viewHolder.tv_order_freight.setText("（运费" + orderList.getExpress_amount() + ")");
						}
						viewHolder.tv_order_count.setText("￥"+StringUtil.numberFormat(Double.parseDouble(orderList.getActual_amount())));
					} else {
						viewHolder.iv_order_group.setVisibility(View.GONE);
						if("0".equals(orderList.getExpress_amount())){
							viewHolder.tv_order_freight.setText("（包邮）");
						}else{
							viewHolder.tv_order_freight.setText("（运费" + orderList.getExpress_amount() + ")");
						}
						viewHolder.tv_order_count.setText("￥"+StringUtil.numberFormat(Double.parseDouble(orderList.getActual_amount())));
					}

					// Builds a nested adapter per row from the order's items and flags; the
					// orderAdapter field ends up holding the adapter of the last row drawn.
					orderAdapter = new OrderAdapter(MyOrderActivity.this, orderList.getItem_list(), status,
							orderList.getOrder_id(), orderList.getIsRefund(),
							orderList.getActivityType(),orderList.getGroup_price());
					viewHolder.xlist.setAdapter(orderAdapter);
					
					// Tapping an item in the nested list goes to the same place as tapping the
					// order row: payment for status "1", details otherwise.
					viewHolder.xlist.setOnItemClickListener(new AdapterView.OnItemClickListener(){

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							Intent intent = new Intent();
							if("1".equals(status)){
								intent.setClass(MyOrderActivity.this, WaitPayAc.class);
								intent.putExtra("data", orderList.getOrder_id());
								intent.putExtra("back_type", "order");
							}else{
								intent.setClass(MyOrderActivity.this, OrderDetailsActivity.class);
								intent.putExtra("order", orderList);
							}
							startActivity(intent);
						}
					});
					
					// Pending payment shows no deadline for group orders and the latest payment
					// time for the rest. The first button pays and the second asks, through the
					// dialog, whether to cancel.
					if ("1".equals(status)) {// 待付款
						viewHolder.tv_order_start.setText("待付款");
						viewHolder.tv_order_endtime.setVisibility(View.VISIBLE);
						if("1".equals(orderList.getActivityType())){
							viewHolder.tv_order_endtime.setVisibility(View.GONE);
						}else{
							viewHolder.tv_order_endtime.setVisibility(View.VISIBLE);
							viewHolder.tv_order_endtime.setText("最晚付款时间:" + orderList.getToDate());
						}
						viewHolder.tv_order_right1.setText("去支付");
						viewHolder.tv_order_right1.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								toActivity(orderList, "waiPay");
							}
						});
						viewHolder.tv_order_right1.setBackgroundResource(R.drawable.contact_order_selector);
						viewHolder.tv_order_right2.setText("取消订单");
						viewHolder.tv_order_right2.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								showDialog(orderList, "您确定取消订单吗？", "cancle");
							}
						});
						viewHolder.tv_order_right2.setBackgroundResource(R.drawable.esc_order_selector);
					} else if ("2".equals(status)) {// 待发货
						viewHolder.tv_order_start.setText("待发货");
						viewHolder.tv_order_right1.setText("订单跟踪");
						viewHolder.tv_order_right1.setBackgroundResource(R.drawable.contact_order_selector);
						viewHolder.tv_order_right1.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								toActivity(orderList, "track");
								
							}
						});
						// Group-buy orders waiting for delivery cannot be cancelled from here;
						// only tracking is offered.
						if (!"1".equals(orderList.getActivityType())) {// 判断是否团购活动
							viewHolder.tv_order_right2.setText("取消订单");
							viewHolder.tv_order_right2.setBackgroundResource(R.drawable.esc_order_selector);
							viewHolder.tv_order_right2.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									showDialog(orderList, "您确定取消订单吗？", "cancle");
								}
							});
						} else {
							viewHolder.tv_order_right2.setVisibility(View.GONE);
						}
					} else if ("3".equals(status)) {// 待收货
						viewHolder.tv_order_start.setText("待收货");
						viewHolder.tv_order_right1.setText("确认收货");
						viewHolder.tv_order_right1.setBackgroundResource(R.drawable.confirm_order_selector);
						viewHolder.tv_order_right1.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								showDialog(orderList, "您已收到货了吗？", "confirm");
							}
						});
						viewHolder.tv_order_right2.setText("订单跟踪");
						viewHolder.tv_order_right2.setBackgroundResource(R.drawable.contact_order_selector);
						viewHolder.tv_order_right2.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								toActivity(orderList, "track");
								
							}
						});
					} else if ("4".equals(status)) {// 待评价
						// Appraise status "0" offers evaluation and "1" hides both buttons; any
						// other value keeps the buttons as the layout defines them.
						if ("0".equals(orderList.getAppraise_status())) {
							viewHolder.tv_order_start.setText("待评价");
							viewHolder.tv_order_right1.setText("评价");
							viewHolder.tv_order_right1.setBackgroundResource(R.drawable.track_order_selector);
							viewHolder.tv_order_right1.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									toActivity(orderList, "evaluation");
								}
							});
							viewHolder.tv_order_right2.setVisibility(View.GONE);
						} else if ("1".equals(orderList.getAppraise_status())) {
							viewHolder.tv_order_start.setText("已评价");
							viewHolder.tv_order_right1.setVisibility(View.GONE);
							viewHolder.tv_order_right2.setVisibility(View.GONE);
						}
					} else if ("5".equals(status)) {// 已取消
						// Cancelled orders show no deadline and no action buttons.
						viewHolder.tv_order_endtime.setVisibility(View.GONE);
						viewHolder.tv_order_start.setText("已取消");
						viewHolder.tv_order_right1.setVisibility(View.GONE);
						viewHolder.tv_order_right2.setVisibility(View.GONE);
					}
				}
			}
			return view;
		}
	}

	/**
	 * Attached to each row as its tag; getView fills a new holder every time rather than reading
	 * one back.
	 */
	class ViewHolder {
		TextView tv_order_number;
		TextView tv_order_time;
		MyListView xlist;
		TextView tv_order_right1;
		TextView tv_order_right2;
		TextView tv_order_endtime;
		TextView tv_order_count;
		LinearLayout ll_order_main;
		TextView tv_order_start;
		TextView tv_order_freight;//运费
		ImageView iv_order_group;
	}

	/**
	 * "shoop" shows the status tabs and the order frame, and "server" shows the service list in
	 * their place; any other string changes nothing.
	 */
	private void showOrder(String type) {
		if (type.equals("shoop")) {
			mRg.setVisibility(View.VISIBLE);
			mVshoopLine.setVisibility(View.VISIBLE);
			mLlChileServer.setVisibility(View.GONE);
			mVserverLine.setVisibility(View.GONE);
			findViewById(R.id.order_fl).setVisibility(View.VISIBLE);
		} else if (type.equals("server")) {
			mRg.setVisibility(View.GONE);
			mLlChileServer.setVisibility(View.VISIBLE);
			mVserverLine.setVisibility(View.VISIBLE);
			findViewById(R.id.order_fl).setVisibility(View.GONE);
			mVshoopLine.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When coming back from a payment, detail or evaluation screen in the shopping view, page
		// 1 of the current filter is reloaded so the statuses and counts are current.
		if(type_load==1){
			showOrder("server");
		}else{
			page = 1;
			countOrder(index, ""+page);
		}
	}

	@Override
	public void onRefresh() {
		// After 2000 ms the pull indicators stop and page 1 of the current filter is fetched
		// again, labels included.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mXlv.stopRefresh();
				mXlv.stopLoadMore();
				mXlv.setRefreshTime("");
				page = 1;
				countOrder(index, ""+page);
			}
		}, 2000);
		
	}

	@Override
	public void onLoadMore() {
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mXlv.stopRefresh();
				mXlv.stopLoadMore();
				mXlv.setRefreshTime("");
				// page is raised before the request, so load-more from page 2 asks for page 3; an
				// empty reply does not bring it back down.
				page++;
				countOrder(index,""+page);
				
			}
		}, 2000);
		
	}
	
	/**
	 * The mode strings are "track" (whole order to tracking), "waiPay" (order id to payment) and
	 * "evaluation" (supplier and order ids, type "0").
	 */
	private void toActivity(OrderObject orderList,String activity){
		Intent intent = new Intent();
		if("track".equals(activity)){
			intent.setClass(this, TrackOrderActivity.class);
			intent.putExtra("data", orderList);
		}else if("waiPay".equals(activity)){
			intent.setClass(this, WaitPayAc.class);
			intent.putExtra("data", orderList.getOrder_id());
			intent.putExtra("back_type", "order");
		}else if("evaluation".equals(activity)){
			intent.setClass(this, OrderEvaluationActivity.class);
			intent.putExtra("supplier_id", orderList.getFk_supplier_id());
			intent.putExtra("order_id", orderList.getOrder_id());
			intent.putExtra("type", "0");
		}
		startActivity(intent);
	}
	
	/**
	 * Hides the spinner whatever the result; after a successful cancel, page 1 of the current
	 * filter and the counts are reloaded.
	 */
	private void cancle(String order_id) {
		OrderReq.cancleOrder(new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				Log.i(TAG, "index===" +index);
				progressBarLayout.setVisibility(View.GONE);
				if(msg.what == 0){
					page = 1;
					countOrder(index, "1");
				}
			}
		}, getApplication(), key,accout_id, order_id);
	}
	
	/**
	 * Any what other than 0 returns with no change. On success, a dialog offers evaluation right
	 * away; choosing later reloads page 1 instead.
	 */
	private void confirm(final OrderObject orderList) {
		OrderReq.confirmOrder(new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if(msg.what != 0){
					return;
				}
				final MyDialog confirmDialog = new MyDialog(MyOrderActivity.context,
						"已确认收货！是否评价商品？","马上评价","稍后再说");
				confirmDialog.show();
				confirmDialog.setClicklistener(new MyDialog.ClickListenerInterface() {
					@Override
					public void doConfirm() {
						confirmDialog.dismiss();
						Intent intent = new Intent();
						intent.setClass(MyOrderActivity.this, OrderEvaluationActivity.class);
						intent.putExtra("supplier_id",
								orderList.getFk_supplier_id());
						intent.putExtra("order_id", orderList.getOrder_id());
						intent.putExtra("type", "0");
						startActivity(intent);
					}
					@Override
					public void doCancel() {
						confirmDialog.dismiss();
						page = 1;
						countOrder(index, "1");
					}
				});

			}
		}, getApplication(), key,accout_id, orderList.getOrder_id());
	}
	
	/**
	 * The dialog is kept in outDialog so both callbacks can dismiss it; type "cancle" cancels by
	 * order id and "confirm" confirms receipt.
	 */
	private void showDialog(final OrderObject orderList,String context,final String type){
		outDialog = new ConfirmCancelDialog(
				this, "提示",context,
				new ConfirmInterface() {
					@Override
					public void confirmSeleted() {
						outDialog.dismiss();
						if("cancle".equals(type)){
							cancle(orderList.getOrder_id());
						}else if("confirm".equals(type)){
							confirm(orderList);
						}
					}
				}, new CancelInterface() {

					@Override
					public void cancelSeleted() {
						outDialog.dismiss();
					}
				});
		outDialog.show();
	}
}
