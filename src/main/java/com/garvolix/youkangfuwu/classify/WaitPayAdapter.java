/*
 * Binds each pending-payment order to one list row: order number, order time, amounts, invoice and
 * coupon text, a nested list of its goods, and a countdown to its payment deadline. getView fills
 * a recycled ViewHolder. Each binding cancels the holder's previous MyCountDownTimer before
 * starting a new one. When a timer finishes it hides its label and posts what=1 to the shared
 * handler. The handler shows a timeout dialog only once, guarded by isEnter, and closes the
 * activity on confirm. Only the last row shows the sum of every order's actual amount.
 */
package com.garvolix.youkangfuwu.classify;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.dialog.ConfirmCancelDialog;
import com.garvolix.youkangfuwu.dialog.ConfirmInterface;
import com.garvolix.youkangfuwu.util.StringUtil;
import com.garvolix.youkangfuwu.util.Tools;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class WaitPayAdapter extends BaseAdapter {
	private Context context;
	private List<OrderObject> orderList;
	private Activity activity;
	/**
	 * Starts true for each adapter. The handler sets it false after the first timeout dialog, so
	 * later timers that expire add no more dialogs.
	 */
	private boolean isEnter = true;

	public WaitPayAdapter(Context context, List<OrderObject> orderLists,Activity activity) {
		super();
		this.context = context;
		this.orderList = orderLists;
		this.activity=activity;
	}

	/**
	 * Only swaps the backing list. The caller must still call notifyDataSetChanged for rows to
	 * redraw.
	 */
	public void setOrderList(List<OrderObject> orderList){
		this.orderList = orderList;
	}
	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are looked up once, when a row is first inflated. A recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.wait_pay_item, null);
			holder = new ViewHolder();
			holder.wait_pay_item_tv_time = (TextView) convertView.findViewById(R.id.wait_pay_item_tv_time);
			holder.wait_pay_item_tv_pay_style = (TextView) convertView.findViewById(R.id.wait_pay_item_tv_pay_style);
			holder.wait_pay_item_tv_bill_information = (TextView) convertView.findViewById(R.id.wait_pay_item_tv_bill_information);
			holder.wait_pay_item_tv_bill_head = (TextView) convertView.findViewById(R.id.wait_pay_item_tv_bill_head);
			holder.wait_pay_item_rly_sex = (LinearLayout) convertView.findViewById(R.id.wait_pay_item_rly_sex);
			holder.wait_pay_item_lly_pager_show = (RelativeLayout) convertView.findViewById(R.id.wait_pay_item_lly_pager_show);
			holder.wait_pay_item_tv_coupon = (TextView) convertView.findViewById(R.id.wait_pay_item_tv_coupon);
			holder.wait_pay_item_tv_bill_context = (TextView) convertView.findViewById(R.id.wait_pay_item_tv_bill_context);
			holder.wait_pay_item_tv_order_money = (TextView) convertView.findViewById(R.id.wait_pay_item_tv_order_money);
			holder.wait_pay_item_tv_pager_bill_head = (TextView) convertView.findViewById(R.id.wait_pay_item_tv_pager_bill_head);
			holder.wait_pay_item_tv_preferential = (TextView) convertView.findViewById(R.id.wait_pay_item_tv_preferential);
			holder.wait_pay_item_tv_freight = (TextView) convertView.findViewById(R.id.wait_pay_item_tv_freight);
			holder.wait_pay_item_tv_order_time = (TextView) convertView.findViewById(R.id.wait_pay_item_tv_order_time);
			holder.wait_pay_item_tv_total_money = (TextView) convertView.findViewById(R.id.wait_pay_item_tv_total_money);
			holder.wait_pay_item_tv_order_no = (TextView) convertView.findViewById(R.id.wait_pay_item_tv_order_no);
			holder.wait_pay_item_tv_actual_money = (TextView) convertView.findViewById(R.id.wait_pay_item_tv_actual_money);
			holder.wait_pay_item_tv_sex = (TextView) convertView.findViewById(R.id.wait_pay_item_tv_sex);
			holder.confirm_order_item_mlv = (ListView) convertView.findViewById(R.id.confirm_order_item_mlv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (orderList != null && orderList.size() > 0) {
			OrderObject order = orderList.get(position);
			if (order != null) {
				holder.wait_pay_item_tv_order_no.setText("订单号："+order.getOrder_no());
				holder.wait_pay_item_tv_order_time.setText("下单时间："+order.getFcd());
				holder.wait_pay_item_tv_actual_money.setText("实际金额："+StringUtil.numberFormat(Double.parseDouble(order.getActual_amount())));
				// The first goods item's type decides the medical-record section: "2" shows gender
				// and report need, any other value hides it.
				if (order.getItem_list().get(0).getItem_type_type()!=null
						&&order.getItem_list().get(0).getItem_type_type().equals("2")) {
					holder.wait_pay_item_lly_pager_show.setVisibility(View.VISIBLE);
					//性别，0：男；1：女
					String gender=order.getFk_order_user_gender();
					// Values other than "0" or "1" set no text, so the view keeps whatever it last
					// showed.
					if(gender.equals("0")){
						holder.wait_pay_item_tv_sex.setText("男");
					}else if (gender.equals("1")) {
						holder.wait_pay_item_tv_sex.setText("女");
					}
					//是否需要病例册化验单等病例
					String need=order.getNeed_report();
					if (need.equals("0")) {
						holder.wait_pay_item_tv_pager_bill_head.setText("不需要");
					}else if(need.equals("1")) {
						holder.wait_pay_item_tv_pager_bill_head.setText("需要");
					}

				}else {
					holder.wait_pay_item_lly_pager_show.setVisibility(View.GONE);
				}

				holder.wait_pay_item_tv_order_money.setText(order.getOrder_amount());
				// The discount is compared to the exact string "0". For example "5.00" is shown as
				// "-5.00", while "0" is shown as "0.00".
				if (!"0".equals(order.getDiscount_amount())) {
					holder.wait_pay_item_tv_preferential.setText("-"+ order.getDiscount_amount());
				}else {
					holder.wait_pay_item_tv_preferential.setText("0.00");
				}
				holder.wait_pay_item_tv_freight.setText(order.getExpress_amount());
				//设置剩余付款时间；
				String deadline=order.getDeadline();
				String dealLineGroup=order.getDeadlineGroupBuy();
				long time=Long.parseLong(deadline);
				// For activity type "1", a non-empty group-buy deadline replaces the order
				// deadline only if it is smaller. For example, 3600 and 1800 give 1800 seconds.
				if (order.getActivityType()!=null&& order.getActivityType().equals("1")) {
					//团购截止时间更早时以其为准
					if (!Tools.isEmpty(dealLineGroup)&& Long.parseLong(dealLineGroup)<Long.parseLong(deadline)) {
						time=Long.parseLong(dealLineGroup);
					}
				}
				//显示订单剩余付款时间
				if (holder.countDownTimer != null) {
					holder.countDownTimer.cancel();
				}
				MyCountDownTimer myCountDownTimer = new MyCountDownTimer(time * 1000, 1000, holder.wait_pay_item_tv_time,"剩余时间");
				holder.countDownTimer = myCountDownTimer;
				myCountDownTimer.start();
				// Invoice type "1" means VAT and "2" means ordinary. An empty content falls back
				// to "个人" as the title. A null or empty type means no invoice.
				if (order.getInvoice_type()!=null&&!order.getInvoice_type().equals("")) {
					if (order.getInvoice_type().equals("1")) {
						holder.wait_pay_item_tv_bill_information.setText("增值税发票");
					}else if(order.getInvoice_type().equals("2")){
						holder.wait_pay_item_tv_bill_information.setText("普通发票");
					}
					if (order.getInvoice_content()!=null&&!order.getInvoice_content().equals("")) {
						holder.wait_pay_item_tv_bill_head.setText(order.getInvoice_content());
					}else {
						holder.wait_pay_item_tv_bill_head.setText("个人");
					}
				}else {
					holder.wait_pay_item_tv_bill_information.setText("不需要发票");
					holder.wait_pay_item_tv_bill_head.setText("无");
					holder.wait_pay_item_tv_bill_context.setText("无");
				}
				if (order.getCouponName()!=null&&!order.getCouponName().equals("")) {
					holder.wait_pay_item_tv_coupon.setText(order.getCouponName());
				}else {
					holder.wait_pay_item_tv_coupon.setText("");
				}
				// Only the last row shows the total, and it is summed again on every bind of that
				// row. A negative sum is clamped to 0. For example, 12.5 + 7.5 shows "20.00".
				if (position==(orderList.size()-1)) {
					double totalFee=0;
					for (int i = 0; i < orderList.size(); i++) {
						totalFee+=Double.parseDouble(orderList.get(i).getActual_amount());
					}
					if (totalFee<0) {
						totalFee = 0;
					}
					DecimalFormat df = new DecimalFormat("##0.00");
					holder.wait_pay_item_tv_total_money.setVisibility(View.VISIBLE);
					holder.wait_pay_item_tv_total_money.setText("合计金额："+df.format(totalFee));
				}else {
					holder.wait_pay_item_tv_total_money.setVisibility(View.GONE);
				}
				List<WaitObject> orderItemList = order.getItem_list();
				if (orderItemList != null && orderItemList.size() > 0) {
					// A new inner adapter is built on every bind. The click listener does nothing.
					holder.confirm_order_item_mlv.setAdapter(new WaitPayItemAdapter(orderItemList,order));
					holder.confirm_order_item_mlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {
						}
					});
				}
			}
		}
		
		return convertView;
	}

	/**
	 * Lists the goods of one order. The price and count text depend both on the item and on its
	 * parent order.
	 */
	public class WaitPayItemAdapter extends BaseAdapter {
		private List<WaitObject> orderItemList;
		private OrderObject order;
		private AbImageDownloader abImageDownloader;
		public WaitPayItemAdapter(List<WaitObject> orderItemList,OrderObject order) {
			this.orderItemList = orderItemList;
			this.order=order;
			 abImageDownloader = new AbImageDownloader(context);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a fresh row on every call instead of reusing convertView.
			convertView = LayoutInflater.from(context).inflate(R.layout.confirm_order_item_item, null);
			TextView mTvPrices = (TextView) convertView.findViewById(R.id.confirm_order_tv_goods_price);
			TextView mTvCount = (TextView) convertView.findViewById(R.id.confirm_order_tv_goods_count);
			TextView mTvGoodsName = (TextView) convertView.findViewById(R.id.confirm_order_tv_goods_name);
			ImageView ivGoodsPic = (ImageView) convertView.findViewById(R.id.confirm_order_iv_goods_pic);
			LinearLayout confirm_order_item_lly = (LinearLayout) convertView.findViewById(R.id.confirm_order_item_lly);
			confirm_order_item_lly.setVisibility(View.GONE);
			WaitObject orderItem = orderItemList.get(position);
			
			if (orderItem != null) {
				abImageDownloader.display(ivGoodsPic, orderItem.getThumbnail());
				mTvGoodsName.setText(orderItem.getItem_name());
				// Group-buy orders (activity type "1") show the order's group price in place of
				// each item's actual price.
				if("1".equals(order.getActivityType())) {
					mTvPrices.setText("￥" + order.getGroup_price());
				}else {
					mTvPrices.setText("￥" + orderItem.getActual_price());
				}
				// Item type "1" takes its count from the order, and type "0" from the item. Any
				// other type leaves the count text as inflated.
				if (orderItem.getItem_type_type()!=null &&orderItem.getItem_type_type().equals("1")) {
					mTvCount.setText("X " + order.getNum());
				}else if (orderItem.getItem_type_type()!=null &&orderItem.getItem_type_type().equals("0")) {
					mTvCount.setText("X " + orderItem.getNum());
				}
			
				
			}
			return convertView;
		}
		
		@Override
		public int getCount() {
			return orderItemList.size();
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public Object getItem(int position) {
			return orderItemList.get(position);
		}
	}
	
	
	
	
	
	/**
	 * Besides the views, it keeps the row's current timer so that rebinding can cancel it.
	 */
	class ViewHolder {
		TextView wait_pay_item_tv_time; // 剩余时间
		TextView wait_pay_item_tv_pay_style;// 支付方式
		TextView wait_pay_item_tv_bill_information;//发票信息
		TextView wait_pay_item_tv_bill_head;//发票抬头
		LinearLayout wait_pay_item_rly_sex;//病例册所属人性别
		RelativeLayout wait_pay_item_lly_pager_show;//挂号特需下显示
		TextView wait_pay_item_tv_coupon;// 优惠卷名称
		TextView wait_pay_item_tv_bill_context;// 发票内容
		TextView wait_pay_item_tv_order_money;//订单金额
		TextView wait_pay_item_tv_sex;//病例册所属人性别
		TextView wait_pay_item_tv_pager_bill_head;//病例册订单是否需要化验单等发票
		TextView wait_pay_item_tv_preferential;//优惠金额
		TextView wait_pay_item_tv_freight;//运费
		TextView wait_pay_item_tv_order_time; // 下单时间
		TextView wait_pay_item_tv_total_money; // 合计金额
		TextView wait_pay_item_tv_order_no; // 订单号
		TextView wait_pay_item_tv_actual_money; // 实际金额


		ListView confirm_order_item_mlv;
		MyCountDownTimer countDownTimer;
	}
	
	/**
	 * Kept in a field so the confirm callback can dismiss it.
	 */
	private ConfirmCancelDialog cancelDialog;

	/**
	 * On each tick, writes "content:D天H:M:S" into its TextView. When it finishes, it hands the
	 * timeout to the handler.
	 */
	class MyCountDownTimer extends CountDownTimer {
		private TextView textView;
		private String content;// 文本内容
		private String text="天";

		public MyCountDownTimer(long millisInFuture, long countDownInterval, TextView tv, String content) {
			super(millisInFuture, countDownInterval);
			this.textView = tv;
			this.content = content;
		}

		@Override
		public void onFinish() {
			textView.setVisibility(View.GONE);
			Message message=new Message();
			message.what=1;
			handler.sendMessage(message);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");

			// For example, 90061000 ms is 90061 s, which gives 1 day, then 3661 s gives 1 hour, 61
			// s gives 1 minute and 1 second. The text reads "剩余时间:1天1:1:1", with no zero padding.
			long tian=(millisUntilFinished / 1000)/ 86400;
			long shi=(millisUntilFinished / 1000) % 86400 / 3600;
			long fen=(millisUntilFinished/1000) % 86400 % 3600 / 60;
			long miao=(millisUntilFinished/1000) % 86400 % 3600 % 60;
			textView.setText(content+":"+tian+text+shi + ":" + fen + ":" + miao);
		}
	}
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the adapter. The
	 * dialog uses WaitPayAc.activity as its context, and confirming finishes this adapter's
	 * activity.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what==1) {
				// Skips the dialog if one was already shown or the activity is finishing. Setting
				// the flag right after show means only the first expiry across all rows raises it.
				if(isEnter&&!activity.isFinishing()){
					cancelDialog = new ConfirmCancelDialog(WaitPayAc.activity, "提示", "用户付款超时", new ConfirmInterface() {
						@Override
						public void confirmSeleted() {
							cancelDialog.dismiss();
							activity.finish();
						}}, null);
					cancelDialog.show();
				isEnter=false;
				}
			}
		}
	};
}
