/*
 * Shows one return order that arrives as the serializable "order" extra, usually sent by the
 * return-order list. onCreate binds the views, then initData fills them from that order and its
 * nested order_list, item map and electronic-ticket records. The first right-hand button becomes a
 * contact-service button, and the other two are hidden. Tapping the product block copies the item
 * fields into a ClassifyItem and opens GoodsDetailAc. cancelRefundOrder sends a cancel request for
 * the order's refund id and closes the screen when the reply's what is 0.
 */
package com.garvolix.youkangfuwu.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;
import com.garvolix.youkangfuwu.adapters.OrderAdapter;
import com.garvolix.youkangfuwu.classify.ClassifyItem;
import com.garvolix.youkangfuwu.classify.GoodsDetailAc;
import com.garvolix.youkangfuwu.dialog.ConfirmCancelDialog;
import com.garvolix.youkangfuwu.entity.HospitalReturn;
import com.garvolix.youkangfuwu.util.CallServiceUtil;
import com.garvolix.youkangfuwu.widget.MyListView;

/**
 * All data shown comes from the intent extra; only cancelRefundOrder contacts the server.
 */
public class HospitalReturnDetailsAc extends KeyInvalidActivty{
	/**
	 * Tag string holding the class name.
	 */
	private static final String TAG = "HospitalReturnDetailsAc";
	private ImageView titleLeftIv;

	private TextView mTvTitle,mTvNo,mTvName,mTvAdd,mTvPay,mTvFapiao,mTvFpType,mTvCoupons,mTvMoney,mTvDiscount,mTvFreight,mTvActualAmount;
	private TextView mTvTime, mTvRight1, mTvRight2, mTvRight3,mTvreturn;
	private TextView mTvAmount,mTvNumId;
	private TextView mTvText;
	private TextView mTvNumber, mTvPrice,mTvReturnText,mTvReturnRight;
	private ImageView mIvIcon;
	private LinearLayout mLlOrder,mLlReturn,mLlMoney;

	/**
	 * Static; onCreate sets it to the running activity.
	 */
	public static Activity context;

	private OrderAdapter orderAdapter;
	private ConfirmCancelDialog outDialog;
	private MyListView myXV;
	private HospitalReturn.Order order;
	private AbImageDownloader mAbImageDownloader = null;

	/**
	 * Static root view; findView looks up children in it, and the contact button passes it to
	 * CallServiceUtil.
	 */
	public static View mView;

	private String accout_id;
	
	private String key;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = getLayoutInflater().inflate(
				R.layout.activity_hospital_return_details, null);
		setContentView(mView);
		context = this;
		findView();
		// findView must run before initData fills the views, and initData before addAction,
		// because the click handler reads the order that initData loads.
		initData();
		addAction();
	}

	
	private void findView() {
		titleLeftIv = (ImageView) mView.findViewById(R.id.title_left);
		titleLeftIv.setVisibility(View.VISIBLE);
		mTvTitle = (TextView) mView.findViewById(R.id.title_title);
		mTvNo = (TextView) mView.findViewById(R.id.tv_details_no);
		mTvName = (TextView) mView.findViewById(R.id.tv_details_name);
		mTvAdd = (TextView) mView.findViewById(R.id.tv_details_address);
		mTvPay = (TextView) mView.findViewById(R.id.tv_details_pay);
		mTvFapiao = (TextView) mView.findViewById(R.id.tv_details_fapiao);
		mTvFpType = (TextView) mView.findViewById(R.id.tv_details_fp_type);
		mTvCoupons = (TextView) mView.findViewById(R.id.tv_details_coupons);
		mTvMoney = (TextView) mView.findViewById(R.id.tv_details_order_money);
		mTvDiscount = (TextView) mView.findViewById(R.id.tv_details_discount);
		mTvFreight = (TextView) mView.findViewById(R.id.tv_details_freight);
		mTvActualAmount = (TextView) mView.findViewById(R.id.tv_details_actual_amount);
		mTvTime = (TextView) mView.findViewById(R.id.tv_details_order_time);
		mTvRight1 = (TextView) mView.findViewById(R.id.tv_order_right1);
		mTvRight2 = (TextView) mView.findViewById(R.id.tv_order_right2);
		mTvRight3 = (TextView) mView.findViewById(R.id.tv_order_right3);
		mTvreturn = (TextView) mView.findViewById(R.id.tv_details_return);
		mLlReturn = (LinearLayout) mView.findViewById(R.id.ll_return_details);
		mLlMoney = (LinearLayout) mView.findViewById(R.id.ll_return_money);
		mIvIcon = (ImageView) mView.findViewById(R.id.order_iv_thumbnail);
		mTvText = (TextView) mView.findViewById(R.id.order_tv_title);
		mTvNumber = (TextView) mView.findViewById(R.id.order_tv_number);
		mTvPrice = (TextView) mView.findViewById(R.id.order_tv_price);
		mTvAmount = (TextView) mView.findViewById(R.id.tv_return_actual_amount);
		mTvNumId = (TextView) mView.findViewById(R.id.tv_return_id);
		mTvReturnText = (TextView) mView.findViewById(R.id.hospital_return_tv_text);
		mTvReturnRight = (TextView) mView.findViewById(R.id.hospital_return_tv_right);
	}

	private void initData() {
		mTvTitle.setText("退货");
		// This shared layout is switched into return mode here: the status and return-number views
		// are shown, and the third button is hidden.
		mTvreturn.setVisibility(View.VISIBLE);
		mTvNumId.setVisibility(View.VISIBLE);
		mTvRight3.setVisibility(View.GONE);
		mLlReturn.setVisibility(View.VISIBLE);
		mAbImageDownloader = new AbImageDownloader(this);
		mAbImageDownloader.setLoadingImage(R.drawable.load_defult);
		accout_id = mPreferences.getString("account_id", "");
		key = mPreferences.getString("key","");
		mTvRight1.setBackgroundResource(R.drawable.contact_order_selector);
		mTvRight1.setText("联系客服");
		mTvRight1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CallServiceUtil.callService(
						HospitalReturnDetailsAc.this, mView, mView);
			}
		});
		mTvRight2.setVisibility(View.GONE);
		// The "order" extra is required, because its fields are read right away; without it
		// getSerializableExtra yields null and the next line fails.
		order = (HospitalReturn.Order) getIntent().getSerializableExtra("order");
		// The status codes match the list screen. Only "2" (agreed) and "3" (refund succeeded)
		// also show the refund-amount block.
		if("1".equals(order.getStatus())){
			mTvreturn.setText("等待商家确认");
		}else if("2".equals(order.getStatus())){
			mTvreturn.setText("商家同意退款");
			mLlMoney.setVisibility(View.VISIBLE);
		}
		else if("3".equals(order.getStatus())){
			mTvreturn.setText("退款成功");
			mLlMoney.setVisibility(View.VISIBLE);
		}
		else if("4".equals(order.getStatus())){
			mTvreturn.setText("申请已取消");
		}
		mTvReturnText.setText("电子券："+order.getOrder_list().getLtItemTicket().getTicketCode());
		// Ticket status "0" shows unused, "1" used, "3" expired, and "2" a refund label that
		// depends on refundType.
		if("0".equals(order.getOrder_list().getLtItemTicket().getStatus())){
			mTvReturnRight.setText("未使用");
		}else if("1".equals(order.getOrder_list().getLtItemTicket().getStatus())){
			mTvReturnRight.setText("已使用");
		}else if("3".equals(order.getOrder_list().getLtItemTicket().getStatus())){
			mTvReturnRight.setText("已过期");
		}else if("2".equals(order.getOrder_list().getLtItemTicket().getStatus())){
			// Refund type "1" shows a plain refund and "2" an expired-then-refunded label; any
			// other value leaves the view's text as it was.
			if("1".equals(order.getOrder_list().getLtItemTicket().getRefundType())){
				mTvReturnRight.setText("退款");
			}else if("2".equals(order.getOrder_list().getLtItemTicket().getRefundType())){
				mTvReturnRight.setText("已过期(退款)");
			}
		}
		mAbImageDownloader.display(mIvIcon, order.getOrder_list().getItemMap()
				.getThumbnail());
		mTvNo.setText("订单号："+order.getOrder_list().getOrder_no());
		// Recipient name and phone share one line, with spaces between them.
		mTvName.setText("收货人："+order.getOrder_list().getFk_order_user()+"         "+order.getOrder_list().getFk_order_user_phone());
		mTvAdd.setText("地址："+order.getOrder_list().getFk_order_address_id());
		mTvNumId.setText("退货编号："+order.getRefundNo());
		mTvText.setText(order.getOrder_list().getItemMap().getItem_tag());
		mTvNumber.setText("X" + order.getItem_num());
		mTvPrice.setText("￥" + order.getOrder_list().getItemMap().getActual_price());
		// The empty string turns the refund amount into text whatever its type.
		mTvAmount.setText("退款金额："+order.getBack_amount()+"");
		mTvFpType.setText(order.getOrder_list().getInvoice_content());
		mTvMoney.setText(order.getOrder_list().getOrder_amount());
		mTvActualAmount.setText("实际金额：￥"+order.getOrder_list().getActual_amount()+"");
		mTvTime.setText("下单时间："+order.getOrder_list().getFcd());
		
	}

	private void addAction() {
		titleLeftIv.setOnClickListener(new MyClickListener());
		// Both views share one listener type, which switches on the clicked view's id.
		mLlReturn.setOnClickListener(new MyClickListener());
	}
	/**
	 * Sends a cancel request with the stored key and the refund id, using a one-off handler; a
	 * what of 0 means success and closes this screen.
	 */
	private void cancelRefundOrder(){
		OrderReq.cancelRefundOrder(new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what==0){
					finish();
				}
			};
		}, getApplication(),key, order.getRefundId());
	}
	/**
	 * 按钮点击监听
	 */
	private class MyClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left:
				onBackPressed();
				break;
			case R.id.ll_return_details:
				// The product view expects a ClassifyItem. Most fields come from the item map; the
				// supplier id comes from order_list, and the quantity from the order's item count.
				ClassifyItem classifyItem = new ClassifyItem();
				classifyItem.setActual_price(order.getOrder_list().getItemMap().getActual_price());
				classifyItem.setFk_item_type_id(order.getOrder_list().getItemMap().getFk_item_type_id());
				classifyItem.setFk_supplier_id(order.getOrder_list().getFk_supplier_id());
				classifyItem.setFreight(order.getOrder_list().getItemMap().getFreight());
				classifyItem.setImg_url(order.getOrder_list().getItemMap().getImg_url());
				classifyItem.setItem_id(order.getOrder_list().getItemMap().getItem_id());
				classifyItem.setItem_name(order.getOrder_list().getItemMap().getItem_name());
				classifyItem.setItem_tag(order.getOrder_list().getItemMap().getItem_tag());
				classifyItem.setMarket_price(order.getOrder_list().getItemMap().getMarket_price());
				classifyItem.setNum(order.getItem_num());
				classifyItem.setPacking(order.getOrder_list().getItemMap().getPacking());
				classifyItem.setProperty(order.getOrder_list().getItemMap().getProperty());
				classifyItem.setSales_volume(order.getOrder_list().getItemMap().getSales_volume());
				classifyItem.setScore(order.getOrder_list().getItemMap().getScore());
				classifyItem.setStock(order.getOrder_list().getItemMap().getStock());
				classifyItem.setThumbnail(order.getOrder_list().getItemMap().getThumbnail());
				Intent intent = new Intent(HospitalReturnDetailsAc.this,GoodsDetailAc.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("classifyItem", classifyItem);
				intent.putExtras(bundle);
				// The product screen is opened with request code 32, so its result is returned to
				// this activity.
				startActivityForResult(intent, 32);
				
				break;
			}
		}
	}

}
