/*
 * Shows one service order, passed in through the "serviceInfo" intent extra, and lets the user
 * call, cancel, or finish and rate it. onCreate inflates the layout, then findView binds the
 * widgets, initData fills them and sets button visibility from the order's status history, and
 * addAction wires the clicks; each step relies on fields the step before it set. The status checks
 * scan the StatusList entries for fixed order-status codes, and an inner adapter draws that
 * history as a vertical timeline. Network replies come back through Handlers: one fills the rating
 * list, one reacts to a cancellation, and one opens the completion screen with the supplier's
 * online-pay flag.
 */
package com.garvolix.youkangfuwu.lifeconvenience;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.lifeconvenience.ServiceInfo.Services;
import com.garvolix.youkangfuwu.lifeconvenience.ServiceInfo.StatusList;
import com.garvolix.youkangfuwu.net.ReqSSl;
import com.garvolix.youkangfuwu.util.CallServiceUtil;
import com.garvolix.youkangfuwu.util.HelpUtil;
import com.garvolix.youkangfuwu.util.MyToast;
import com.garvolix.youkangfuwu.widget.MyListView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceToProcessActivity extends Activity {
	private String TAG = "ServiceToProcessActivity";
	private ScrollView mSv;// 大滚动条
	private MyListView mLvPeocess, mLvEv;
	private TextView mTvTitle;// 标题
	private View progressLayout;// 进度条布局加载界面
	private ImageView titleLeftBtn;// 左上角的返回，并且关闭当前界面
	private LinearLayout mLlyCall,mLlyShow;// 电话
	private TextView mLlyCancel;// 取消
	/* 服务流程 */
	private TextView mTvServiceProcess, mTvServiceContext, mTvServiceRequirment,
			mTvServiceTime, mTvServiceAddress, mTvCoupon, mTvMoney,
			mTvPayTime;
	private ImageView mIvIcon;
	private TextView mTvServiceNo;
	/* 完成订单 */
	private TextView mTvFinish;// 完成订单
	/**
	 * Order shown on this screen, read from the intent in initData; initData fills the detail
	 * fields only when it is non-null.
	 */
	private ServiceInfo.Services services;
	private View mView;
	/**
	 * Set in onCreate to the latest instance so other code can reach this screen statically.
	 */
	public static ServiceToProcessActivity serviceToProcessActivity;
	/**
	 * Sent with the cancel request; stays "0" unless initData finds the service name equal to the
	 * appointment-registration label, which sets it to "1".
	 */
	private String ordertype="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeping the inflated root in mView lets findView search it and lets the call and cancel
		// helpers anchor their popups to it.
		mView = getLayoutInflater().inflate(R.layout.service_schedule_select,
				null);
		setContentView(mView);
		serviceToProcessActivity = this;
		findView();
		initData();
		addAction();
	}

	private void findView() {
		progressLayout = mView.findViewById(R.id.progress_bar_layout);
		titleLeftBtn = (ImageView) mView.findViewById(R.id.title_left);
		mLvPeocess = (MyListView) mView
				.findViewById(R.id.service_schedule_select_lv);
		mLvEv = (MyListView) mView
				.findViewById(R.id.service_schedule_select_lv_ev);
		mSv = (ScrollView) mView.findViewById(R.id.sv1);
		mTvTitle = (TextView) mView.findViewById(R.id.title_title);
		mLlyCall=(LinearLayout)mView.findViewById(R.id.service_service_select_lly_cll);
		mLlyShow=(LinearLayout)mView.findViewById(R.id.service_schedule_select_lly);
		mLlyCancel=(TextView)mView.findViewById(R.id.online_purchase_cancel_lly);
		mTvFinish = (TextView) mView.findViewById(R.id.service_finish_order);
		mIvIcon = (ImageView) mView.findViewById(R.id.order_iv_icon);
		mTvServiceProcess = (TextView) mView
				.findViewById(R.id.order_tv_service_process);
		mTvServiceContext = (TextView) mView
				.findViewById(R.id.order_tv_service_context);
		mTvServiceRequirment = (TextView) mView
				.findViewById(R.id.order_tv_service_requirment);
		mTvServiceTime = (TextView) mView
				.findViewById(R.id.order_tv_service_time);
		mTvServiceAddress = (TextView) mView
				.findViewById(R.id.order_tv_service_address);
		mTvServiceNo = (TextView) mView.findViewById(R.id.order_tv_order_id);
		mTvCoupon = (TextView) mView.findViewById(R.id.order_tv_coupon);
		mTvMoney = (TextView) mView.findViewById(R.id.order_tv_money);
		mTvPayTime = (TextView) mView.findViewById(R.id.order_tv_time);
	}

	private void initData() {
		titleLeftBtn.setVisibility(View.VISIBLE);
		mTvTitle.setText("订单详情");
		// Starts the outer scroll view at the top, because the two embedded lists could otherwise
		// leave it scrolled down.
		mSv.smoothScrollTo(0, 0);
		services = (Services) getIntent()
				.getSerializableExtra("serviceInfo");
		// The coupon line falls back to the "none" text when the order is null or its coupon name
		// is null or empty.
		if (services != null && services.getCouponName() != null
				&& !services.getCouponName().equals("")) {
			mTvCoupon.setText("优惠券：" + services.getCouponName());
		} else {
			mTvCoupon.setText("优惠券：" + "无");
		}
		if (services != null) {
			String typeName = services.getName();
			mTvServiceContext.setText("服务内容：" + services.getName());
			mTvServiceRequirment.setText("服务需求：" + services.getDescription());
			mTvServiceTime.setText("服务时间：" + services.getReserveDate());
			// Both branches set the same address text; the branch only decides whether ordertype
			// becomes "1".
			if (typeName.equals("预约挂号")) {
				mTvServiceAddress.setText("服务地址：" + services.getAddress());
				ordertype="1";
			} else {
				mTvServiceAddress.setText("服务地址：" + services.getAddress());
			}
			// The status checks below run in sequence, so later ones override earlier ones: a
			// history holding codes "3" and "16" first shows the finish button and then hides it
			// again. Code "8" only relabels the button, while code "18" hides it and opens the
			// rating area. Each check walks the list, so statusLists must be non-null here.
			List<StatusList> statusLists = services.getStatusList();
			if (isAccpect(statusLists)) {
				mTvFinish.setVisibility(View.VISIBLE);
			}
			if (isCancel(statusLists)) {
				mTvFinish.setVisibility(View.INVISIBLE);
			}
			if (isComplete(statusLists)) {
				mTvFinish.setText("评价");
			}
			if (isEvaluate(statusLists)) {// 评价
				progressLayout.setVisibility(View.VISIBLE);
				mTvFinish.setVisibility(View.INVISIBLE);
				mLlyShow.setVisibility(View.VISIBLE);
				// Reads the stored "key" from the "youkang" preferences, or "" when none is
				// stored. The rating-search reply goes to the handler field, which hides
				// progressLayout again and fills mLvEv.
				SharedPreferences sp=getSharedPreferences("youkang", 0);
				String key=sp.getString("key", "");
				LifeConvenienceReq.apprSearch(getApplication(), handler, key, "YKAPP", services.getSupply_id(), "2", "1", "10", services.getOrderid());
			}
			// The adapter keeps the same list reference, so its rows follow the order's status
			// entries one to one.
			mLvPeocess.setAdapter(new MyAdapter(statusLists));
			mTvServiceProcess.setText("订单编号：" + services.getOrder_no());
			String serviceType = services.getService_type();
			// A null or empty service type leaves the label and icon as set in the layout; any
			// non-empty type other than the life-convenience label gets the health icon.
			if (serviceType != null && !serviceType.equals("")) {
				if (serviceType.equals("生活便民")) {
					mTvServiceNo.setText("生活便民");
					mIvIcon.setImageResource(R.drawable.live_convinence);
				} else {
					mTvServiceNo.setText("健康医疗");
					mIvIcon.setImageResource(R.drawable.health);
				}

			}
			// Amount and payment time use GONE rather than INVISIBLE when absent, so the empty
			// rows take up no space.
			if (services.getPay_amount() != null
					&& !services.getPay_amount().equals("")) {
				mTvMoney.setVisibility(View.VISIBLE);
				mTvMoney.setText("服务金额：" + services.getPay_amount() + "元");
			} else {
				mTvMoney.setVisibility(View.GONE);
			}
			if (services.getGmt_payment() != null
					&& !services.getGmt_payment().equals("")) {
				mTvPayTime.setVisibility(View.VISIBLE);
				mTvPayTime.setText("付款时间：" + services.getGmt_payment());
			} else {
				mTvPayTime.setVisibility(View.GONE);
			}
			// The cancel link is hidden once any cancel code, completion code or code "18" appears
			// in the history.
			if (statusLists != null && statusLists.size() > 0) {
				if (isCancel(statusLists) || isComplete(statusLists)
						||isEvaluate(statusLists)) {
					mLlyCancel.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Returns true at the first entry with status "16" or "5"; an empty list gives false. Each
	 * entry's status is dereferenced, so every entry needs a non-null status.
	 */
	private boolean isCancel(List<StatusList> statusLists) {
		boolean isCancel = false;
		for (StatusList statusList : statusLists) {
			if (statusList.getOrderStatus().equals("16")
					|| statusList.getOrderStatus().equals("5")) {
				isCancel = true;
				break;
			}
		}
		return isCancel;
	}

	/**
	 * True at the first status "8" or "13". It decides both the button label in initData and
	 * whether a finish click opens the rating screen directly.
	 */
	private boolean isComplete(List<StatusList> statusLists) {
		boolean isComplete = false;
		for (StatusList statusList : statusLists) {
			if (statusList.getOrderStatus().equals("8")
					|| statusList.getOrderStatus().equals("13")) {
				isComplete = true;
				break;
			}
		}
		return isComplete;
	}

	/**
	 * True only when some entry has status "3"; this alone makes the finish button visible.
	 */
	private boolean isAccpect(List<StatusList> statusLists) {
		boolean isAccpect = false;
		for (StatusList statusList : statusLists) {
			if (statusList.getOrderStatus().equals("3")) {
				isAccpect = true;
				break;
			}
		}
		return isAccpect;
	}
	
	/**
	 * True when some entry has status "18"; initData then loads existing ratings instead of
	 * offering the finish action.
	 */
	private boolean isEvaluate(List<StatusList> statusLists){
		boolean isEvaluate = false;
		for (StatusList statusList : statusLists) {
			if (statusList.getOrderStatus().equals("18")) {
				isEvaluate = true;
				break;
			}
		}
		return isEvaluate;
	}

	/**
	 * Renders each status entry as one timeline row showing time, operation text, and an optional
	 * button that opens the servicer or supplier detail.
	 */
	private class MyAdapter extends BaseAdapter {
		List<StatusList> statusLists;

		private MyAdapter(List<StatusList> statusLists) {
			this.statusLists = statusLists;
		}

		@Override
		public int getCount() {
			return statusLists.size();
		}

		@Override
		public Object getItem(int position) {
			return statusLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is never reused, so each row
			// gets its own listener and layout params.
			View view = getLayoutInflater().inflate(
					R.layout.service_schedule_select_item, null);
			TextView service_schedule_select_item_tv_time = (TextView) view
					.findViewById(R.id.service_schedule_select_item_tv_time);
			TextView service_schedule_select_item_tv_context = (TextView) view
					.findViewById(R.id.service_schedule_select_item_tv_context);
			final TextView service_schedule_select_item_tv_detail = (TextView) view
					.findViewById(R.id.service_schedule_select_item_tv_detail);
			ImageView view1 = (ImageView) view
					.findViewById(R.id.service_schedule_select_item_iv_icon);
			TextView service_schedule_select_item_line = (TextView) view
					.findViewById(R.id.service_schedule_select_item_line);
			View service_schedule_select_item_line_two = view
					.findViewById(R.id.service_schedule_select_item_line_two);
			if (statusLists != null && statusLists.size() > 0) {
				final StatusList statusList = statusLists.get(position);
				if (statusList != null) {
					service_schedule_select_item_tv_time.setText(statusList
							.getOrderTime());
					service_schedule_select_item_tv_context.setText(statusList
							.getOperation());
					// The detail button is hidden for codes 8, 18, 12, 7, 19 and 13. Otherwise a
					// non-empty service-user id shows the servicer icon, unless the status is "3";
					// then a non-empty supplier id shows the supplier icon; else the button is
					// hidden. Example: status "3" with both ids set gives the supplier icon.
					if (statusList.getOrderStatus().equals("8")
							|| statusList.getOrderStatus().equals("18")
							|| statusList.getOrderStatus().equals("12")
							|| statusList.getOrderStatus().equals("7")
							|| statusList.getOrderStatus().equals("19")
							|| statusList.getOrderStatus().equals("13")) {
						service_schedule_select_item_tv_detail
								.setVisibility(View.GONE);
					} else if (statusList.getServiceUserId() != null
							&& !statusList.getServiceUserId().equals("")
							&& !statusList.getOrderStatus().equals("3")) {
						// setCompoundDrawables draws nothing without bounds, so the drawable's
						// bounds are set to its intrinsic minimum size first.
						Drawable nav_up = getResources().getDrawable(
								R.drawable.servicer_icon);
						nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
								nav_up.getMinimumHeight());
						service_schedule_select_item_tv_detail
								.setCompoundDrawables(null, nav_up, null, null);

					} else if (statusList.getSupplierId() != null
							&& !statusList.getSupplierId().equals("")) {
						Drawable nav_up = getResources().getDrawable(
								R.drawable.supplier_icon);
						nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
								nav_up.getMinimumHeight());
						service_schedule_select_item_tv_detail
								.setCompoundDrawables(null, nav_up, null, null);
					} else {
						service_schedule_select_item_tv_detail
								.setVisibility(View.GONE);
					}
				}
				// measure(0, 0) passes UNSPECIFIED specs, so the row reports its natural height.
				// The connector line is then sized to 2 px wide by that height, offset 15 px left
				// and 30 px down.
				view.measure(0, 0);
				int height = view.getMeasuredHeight();// 获取布局view的高度
				android.widget.RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						2, height);
				layoutParams.setMargins(15, 30, 0, 0);
				service_schedule_select_item_line.setBackgroundColor(
						getResources().getColor(R.color.gray));
				service_schedule_select_item_line.setLayoutParams(layoutParams);
				// The last row hides both connector lines so the timeline stops at the final
				// entry.
				if (position == statusLists.size() - 1) {
					service_schedule_select_item_line.setVisibility(View.GONE);
					service_schedule_select_item_line_two
							.setVisibility(View.GONE);
				}
				// Uses the same precedence as the icon choice: type "1" carries the service-user
				// id and type "2" the supplier id. If neither condition holds, the intent carries
				// no extras.
				service_schedule_select_item_tv_detail
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								SharedPreferences sp = getSharedPreferences(
										"youkang", Context.MODE_PRIVATE);
								String key = sp.getString("key", "");
								Intent intent = new Intent(
										ServiceToProcessActivity.this,
										ServicerAndSupplierActivity.class);
								String id = "";
								if (statusList.getServiceUserId() != null
										&& !statusList.getServiceUserId()
												.equals("")
										&& !statusList.getOrderStatus().equals(
												"3")) {
									id = statusList.getServiceUserId();
									intent.putExtra("id", id);
									intent.putExtra("type", "1");
								} else if (statusList.getSupplierId() != null
										&& !statusList.getSupplierId().equals(
												"")) {
									id = statusList.getSupplierId();
									intent.putExtra("id", id);
									intent.putExtra("type", "2");
								}
								startActivity(intent);
							}
						});
			}
			return view;
		}
	}

	/**
	 * Deserialization target handed to ReqSSl for the supplier pay-way reply; only data.online_pay
	 * is read, and it is forwarded as "pay_way_state".
	 */
	class PayWay implements Serializable {
		private Data data;

		public Data getData() {
			return data;
		}

		public void setData(Data data) {
			this.data = data;
		}

		class Data implements Serializable {
			private String online_pay;

			public String getOnline_pay() {
				return online_pay;
			}

			public void setOnline_pay(String online_pay) {
				this.online_pay = online_pay;
			}
		}
	}

	/**
	 * Every view gets its own listener instance; the shared class dispatches on the clicked view's
	 * id.
	 */
	private void addAction() {
		titleLeftBtn.setOnClickListener(new MyOnClickListener());
		mLlyCall.setOnClickListener(new MyOnClickListener());
		mLlyCancel.setOnClickListener(new MyOnClickListener());
		mTvFinish.setOnClickListener(new MyOnClickListener());
	}

	private class MyOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left:
				finish();
				break;
			case R.id.service_service_select_lly_cll:
				// The clicked view and the root view go to the helper, which receives both the
				// anchor and the window's root.
				CallServiceUtil.callService(ServiceToProcessActivity.this, v, mView);
				break;
			case R.id.online_purchase_cancel_lly:
				deleteService(getApplication(), v, mView);
				break;
			case R.id.service_finish_order:// 完成订单
				Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (msg.what == 0) {
							Log.e(TAG, "order is finished");
							MyToast.show(ServiceToProcessActivity.this, "服务已完成");
							// 启动评价Activity
							Intent intent = new Intent(
									ServiceToProcessActivity.this,
									EvaluateActivity.class);
							intent.putExtra("orderId",
									services.getOrderid());
							startActivity(intent);
							finish();
						}
					}
				};
				// A completed order goes straight to the rating screen with its order id.
				// Otherwise the supplier's pay way must be fetched first, and that needs a
				// supplier id.
				if (isComplete(services.getStatusList())) {
					Intent intent = new Intent(ServiceToProcessActivity.this, EvaluateActivity.class);
					intent.putExtra("orderId", services.getOrderid());
					startActivity(intent);
				} else {
					if (services.getSupply_id() != null
							&& !services.getSupply_id().equals("")) {
						Handler handler1 = new Handler(
								new Handler.Callback() {
									@Override
									public boolean handleMessage(Message msg) {
										// Only what == 0 opens the completion screen; any other
										// reply is consumed and ignored.
										if (msg.what == 0) {
											// The cast holds because the request below asked
											// ReqSSl to parse the reply into PayWay.class.
											PayWay payWay = (PayWay) msg.obj;
											Intent intent = new Intent(
													ServiceToProcessActivity.this,
													ServerCompleteAcitvity.class);
											// Forwards the whole order object, which works because
											// Services travels as a Serializable extra.
											intent.putExtra("serviceInfo",
													services);
											intent.putExtra(
													"pay_way_state",
													payWay.getData()
															.getOnline_pay());
											startActivity(intent);
										}
										return true;
									}
								});
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("supplier_id", services.getSupply_id());
						new ReqSSl(ServiceToProcessActivity.this,
								PayWay.class)
								.request("https://api.service.example:8202/1/supplier/getSupplierPayWay",
										params, handler1);
					} else {
						// Shown instead of the request when the order has no supplier assigned
						// yet.
						Toast.makeText(getApplication(), "还未分配供应商，请先分配供应商",
								Toast.LENGTH_LONG).show();
					}
				}
				break;
		}
		}
	}
	
	/**
	 * Shows a yes/no confirmation popup over the screen. "Yes" sends the cancel request with the
	 * device id, the order id and ordertype, then shows progress until the reply arrives; "No"
	 * only closes the popup.
	 */
	public void deleteService(Context context, View v,View mView) {
		View view = LayoutInflater.from(context).inflate(R.layout.call_popupwindow, null);
		TextView tvConfirm=(TextView)view.findViewById(R.id.call_tv_confirm);
		TextView meg=(TextView)view.findViewById(R.id.tv_meg);
		meg.setText("您确认取消该服务吗？");
		tvConfirm.setText("是");
		TextView tvCancel=(TextView)view.findViewById(R.id.call_tv_cancel);
		tvCancel.setText("否");
		final PopupWindow popupWindow = new PopupWindow(view,ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);  
        // On older platforms a PopupWindow dismisses on outside touches only when it has a
        // background drawable, so an empty BitmapDrawable is set for that.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);  
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        tvConfirm.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				Handler handler = new Handler(new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						// Progress is hidden for any reply; the screen closes with a success toast
						// only when what == 0.
						progressLayout.setVisibility(View.GONE);
						if (msg.what == 0) {
							Toast.makeText(
									getApplication(),
									"取消订单成功",
									Toast.LENGTH_LONG).show();
							finish();
						}
						return true;
					}
				});
				String imei = HelpUtil.getMeid(ServiceToProcessActivity.this);
				LifeConvenienceReq.cancelService(getApplication(),
						handler, imei, services.getOrderid(), ordertype);
				// Progress appears only after the request is sent, and the popup is closed so it
				// does not cover the loading view.
				progressLayout.setVisibility(View.VISIBLE);
				if(popupWindow.isShowing()){
					popupWindow.dismiss();
				}
				
			}
		});
        tvCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(popupWindow.isShowing()){
					popupWindow.dismiss();
				}
			}
		});
	}
	
	/**
	 * Receives the rating-search reply started in initData. Being a field initializer, it already
	 * exists when onCreate runs initData. On what == 0 it casts msg.obj to EvaluateObject; an
	 * empty or null appraise list leaves mLvEv without an adapter.
	 */
	private Handler handler = new Handler() {  
        public void handleMessage(android.os.Message msg) {
        	super.handleMessage(msg);
        	progressLayout.setVisibility(View.GONE);
			if (msg.what==0) {		
        		EvaluateObject evaluateObject=(EvaluateObject)msg.obj;  		
        		EvaluateObject.Evaluate evaluate =evaluateObject.getData();
        		List<EvaluateObject.Evaluate.Appraise> appraiseList = evaluate.getAppraise();
        		if(appraiseList!=null&&appraiseList.size()>0){
        			// The second argument is passed through to EvaluateAdapter as given, and the
        			// application context is supplied for inflating rows.
        			EvaluateAdapter evaluateAdapter= new EvaluateAdapter(appraiseList, 1, getApplication());
        			mLvEv.setAdapter(evaluateAdapter);
        		}								
			}
		}
	};

}
