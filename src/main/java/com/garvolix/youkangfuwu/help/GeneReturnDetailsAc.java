/*
 * Shows the details of one return request, read from the serialized HospitalReturn.Order passed in
 * the launching intent under "order". onCreate inflates the layout into the static mView and then
 * calls findView, initData and addAction in that order, because the later two use the widgets that
 * findView binds. initData fills the order, item, invoice and amount fields and picks the status
 * label and action buttons from the request's status string. In status "1" the user can cancel the
 * request through a confirm dialog; cancelRefundOrder sends the cancel through OrderReq and closes
 * the screen when it reports what 0. Tapping the item block rebuilds a ClassifyItem from the order
 * and opens GoodsDetailAc.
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
import com.garvolix.youkangfuwu.dialog.CancelInterface;
import com.garvolix.youkangfuwu.dialog.ConfirmCancelDialog;
import com.garvolix.youkangfuwu.dialog.ConfirmInterface;
import com.garvolix.youkangfuwu.entity.HospitalReturn;
import com.garvolix.youkangfuwu.util.CallServiceUtil;
import com.garvolix.youkangfuwu.util.StringUtil;
import com.garvolix.youkangfuwu.widget.MyListView;

public class GeneReturnDetailsAc extends KeyInvalidActivty {
	/**
	 * Set to this instance in onCreate; being static, it holds whichever instance of this screen
	 * was created last.
	 */
	public static Activity context;
	/**
	 * Root view inflated in onCreate; findView looks up every widget through it, and the
	 * contact-service clicks pass it to CallServiceUtil as both view arguments.
	 */
	public static View mView;

	private static final String TAG = GeneReturnDetailsAc.class.getSimpleName();

	private TextView mTvReturnText, mTvReturnRight, mTvNumber, mTvPrice, mTvAmount, mTvText, mTvNumId, mTvFpType,
			mTvGeet, mTvGender;
	private ImageView mIvIcon, mIvGroup;

	private String accout_id;
	private String key;
	private LinearLayout mLlOrder, mLlReturn, mLlMoney;
	private ConfirmCancelDialog outDialog;

	private TextView mTvNo, mTvName, mTvAdd, mTvPay, mTvFapiao, mTvCoupons, mTvMoney, mTvDiscount, mTvFreight,
			mTvActualAmount, mTvTime, mTvTitle, mTvreturn, mTvRight1, mTvRight2, mTvRight3;
	private MyListView myXV;
	private OrderAdapter orderAdapter;

	private ImageView titleLeftIv;

	/**
	 * Read once from the intent in initData; every displayed field and the item-detail click
	 * dereference it, its order_list and that list's itemMap without null checks, so all three
	 * must be present.
	 */
	private HospitalReturn.Order order;

	/**
	 * Created in initData before the thumbnail is displayed, with a loading placeholder image set
	 * first.
	 */
	private AbImageDownloader mAbImageDownloader = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = getLayoutInflater().inflate(R.layout.activity_gene_return_details, null);
		setContentView(mView);
		context = this;
		findView();
		initData();
		addAction();
	}

	private void findView() {
		// The shared title bar's left icon is shown here so it can act as the back button that
		// addAction wires up.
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
		mTvGeet = (TextView) mView.findViewById(R.id.tv_details_greet);
		mTvGender = (TextView) mView.findViewById(R.id.gene_tv_sex);

		// Group badge, made visible in initData only when the order's activity type is "1".
		mIvGroup = (ImageView) mView.findViewById(R.id.iv_order_group);

	}

	@SuppressWarnings("deprecation")
	private void initData() {
		// The return status line, return number and return block are shown and the third action
		// button is hidden for every status, before the status-specific branch below runs.
		mTvTitle.setText("退货");
		mTvreturn.setVisibility(View.VISIBLE);
		mTvNumId.setVisibility(View.VISIBLE);
		mTvRight3.setVisibility(View.GONE);
		mLlReturn.setVisibility(View.VISIBLE);

		// 生成实例
		mAbImageDownloader = new AbImageDownloader(this);
		// 设置图片加载中图片显示
		mAbImageDownloader.setLoadingImage(R.drawable.load_defult);
		// Both values come from the inherited mPreferences with empty-string defaults; key is the
		// one sent with the cancel request.
		accout_id = mPreferences.getString("account_id", "");
		key = mPreferences.getString("key", "");

		// A missing extra makes this null, and the next line would then throw.
		order = (HospitalReturn.Order) getIntent().getSerializableExtra("order");

		// Activity type "1" shows the group badge and the group price; any other value, including
		// null, shows the item's actual price.
		if ("1".equals(order.getOrder_list().getActivityType())) {
			mIvGroup.setVisibility(View.VISIBLE);
			mTvPrice.setText("￥" + order.getOrder_list().getGroup_price());
		} else {
			mTvPrice.setText("￥" + order.getOrder_list().getItemMap().getActual_price());
		}
		// Status "1" (awaiting merchant confirmation) offers cancel and contact-service buttons,
		// "2" (merchant agreed) changes only the label, "3" (refund succeeded) and "4" (request
		// cancelled) show a single contact button. Any other value leaves the status text and
		// buttons as the layout defines them.
		if ("1".equals(order.getStatus())) {
			mTvreturn.setText("等待商家确认");
			mTvRight1.setVisibility(View.VISIBLE);
			mTvRight1.setText("取消申请");
			mTvRight1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog is kept in a field so both callbacks can dismiss it; confirming
					// dismisses it first and then sends the cancel request.
					outDialog = new ConfirmCancelDialog(GeneReturnDetailsAc.this, "提示", "您是否要取消退货？",
							new ConfirmInterface() {

								@Override
								public void confirmSeleted() {
									outDialog.dismiss();
									cancelRefundOrder();
								}
							}, new CancelInterface() {

								@Override
								public void cancelSeleted() {
									outDialog.dismiss();
								}
							});
					outDialog.show();

				}
			});

			// In status "1" the second button carries contact-service, styled with the contact
			// selector.
			mTvRight2.setBackgroundResource(R.drawable.contact_order_selector);
			mTvRight2.setText("联系客服");
			mTvRight2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CallServiceUtil.callService(GeneReturnDetailsAc.this, mView, mView);
				}
			});

		} else if ("2".equals(order.getStatus())) {
			mTvreturn.setText("商家同意退款");
		} else if ("3".equals(order.getStatus())) {
			// For statuses "3" and "4" contact-service moves to the first button and the second is
			// hidden.
			mTvRight1.setVisibility(View.VISIBLE);
			mTvRight1.setBackgroundResource(R.drawable.contact_order_selector);
			mTvRight1.setText("联系客服");
			mTvRight1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CallServiceUtil.callService(GeneReturnDetailsAc.this, mView, mView);
				}
			});
			mTvRight2.setVisibility(View.GONE);
			mTvreturn.setText("退款成功");
			// The refund amount block is shown only once the refund has succeeded.
			mLlMoney.setVisibility(View.VISIBLE);
		} else if ("4".equals(order.getStatus())) {
			mTvRight1.setVisibility(View.VISIBLE);
			mTvRight1.setBackgroundResource(R.drawable.contact_order_selector);
			mTvRight1.setText("联系客服");
			mTvRight1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CallServiceUtil.callService(GeneReturnDetailsAc.this, mView, mView);
				}
			});
			mTvRight2.setVisibility(View.GONE);
			mTvreturn.setText("申请已取消");
		}

		mAbImageDownloader.display(mIvIcon, order.getOrder_list().getItemMap().getThumbnail());
		mTvNo.setText("订单号：" + order.getOrder_list().getOrder_no());
		// Receiver name and phone share one line, separated by a fixed run of spaces.
		mTvName.setText("收货人：" + order.getOrder_list().getFk_order_user() + "         "
				+ order.getOrder_list().getFk_order_user_phone());
		mTvAdd.setText("地址：" + order.getOrder_list().getFk_order_address_id());
		// Only "0" means no report is needed; any other value, including null, displays "needed".
		if ("0".equals(order.getOrder_list().getNeed_report())) {
			mTvGeet.setText("不需要");
		} else {
			mTvGeet.setText("需要");
		}
		// "0" shows male and "1" female; any other value leaves the layout's default text.
		if ("0".equals(order.getOrder_list().getFk_order_user_gender())) {
			mTvGender.setText("男");
		} else if ("1".equals(order.getOrder_list().getFk_order_user_gender())) {
			mTvGender.setText("女");
		}
		mTvNumId.setText("退货编号：" + order.getRefundNo());

		mTvText.setText(order.getOrder_list().getItemMap().getItem_tag());
		mTvNumber.setText("X" + order.getItem_num());

		mTvAmount.setText("退款金额：" + order.getBack_amount());

		// Invoice type "1" is a VAT invoice and "2" an ordinary invoice; anything else displays
		// "no invoice needed".
		if ("1".equals(order.getOrder_list().getInvoice_type())) {
			mTvFapiao.setText("增值税发票");
		} else if ("2".equals(order.getOrder_list().getInvoice_type())) {
			mTvFapiao.setText("普通发票");
		} else {
			mTvFapiao.setText("不需要发票");
		}
		mTvFpType.setText(order.getOrder_list().getInvoice_content());
		// An empty coupon name is shown as "none" instead of a blank.
		if (StringUtil.isEmpty(order.getOrder_list().getCouponName())) {
			mTvCoupons.setText("无");
		} else {
			mTvCoupons.setText(order.getOrder_list().getCouponName());
		}
		mTvMoney.setText(order.getOrder_list().getOrder_amount());
		mTvActualAmount.setText("实际金额：￥" + order.getOrder_list().getActual_amount());
		mTvTime.setText("下单时间：" + order.getOrder_list().getFcd());
	}

	private void addAction() {
		// Each view gets its own MyClickListener instance, but all of them dispatch on the clicked
		// view's id.
		titleLeftIv.setOnClickListener(new MyClickListener());
		mLlReturn.setOnClickListener(new MyClickListener());
	}

	/**
	 * 取消退货
	 */
	private void cancelRefundOrder() {
		// The Handler is created inside a click callback on the UI thread, so handleMessage runs
		// there too. what 0 finishes the screen and every other value is ignored, leaving the user
		// on it. The request carries the application context, key and the order's refund id.
		OrderReq.cancelRefundOrder(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					finish();
					break;
				default:
					break;
				}
			}
		}, getApplication(), key, order.getRefundId());
	}

	private class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left:
				GeneReturnDetailsAc.this.onBackPressed();
				break;
			case R.id.ll_return_details:
				// Copies the item fields from the order into the ClassifyItem form that
				// GoodsDetailAc reads from the "classifyItem" extra. The quantity comes from the
				// return's item_num, and the activity type is carried over so the group-purchase
				// case goes along with it.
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
				classifyItem.setActivityType(order.getOrder_list().getActivityType());

				Intent intent = new Intent(GeneReturnDetailsAc.this, GoodsDetailAc.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("classifyItem", classifyItem);
				intent.putExtras(bundle);
				// Started for a result with request code 32.
				startActivityForResult(intent, 32);
				break;
			}
		}
	}
}
