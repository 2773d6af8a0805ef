/*
 * Shows one online order's details from an OrderObject passed in the launching Intent under
 * "order". It turns the order's order_status, appraise_status and refund_status codes into a page
 * title, up to three bottom action buttons and an optional title-bar button. onCreate inflates the
 * layout into the static mView, then calls findView, initData and addAction in that order.
 * findView binds the widgets and reads the order, and initData needs both because it dereferences
 * the order and every view. The actions open other screens with the order or its id, call customer
 * service, or cancel the order over the network and close this screen on success.
 */
package com.garvolix.youkangfuwu.entity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;
import com.garvolix.youkangfuwu.classify.ClassifyItem;
import com.garvolix.youkangfuwu.classify.GoodsDetailAc;
import com.garvolix.youkangfuwu.classify.OrderObject;
import com.garvolix.youkangfuwu.classify.WaitObject;
import com.garvolix.youkangfuwu.classify.WaitPayAc;
import com.garvolix.youkangfuwu.dialog.CancelInterface;
import com.garvolix.youkangfuwu.dialog.ConfirmCancelDialog;
import com.garvolix.youkangfuwu.dialog.ConfirmInterface;
import com.garvolix.youkangfuwu.help.GeneReturnApplyAc;
import com.garvolix.youkangfuwu.help.OrderEvaluationActivity;
import com.garvolix.youkangfuwu.help.OrderReq;
import com.garvolix.youkangfuwu.help.ReportActivity;
import com.garvolix.youkangfuwu.help.TrackOrderActivity;
import com.garvolix.youkangfuwu.util.CallServiceUtil;
import com.garvolix.youkangfuwu.util.StringUtil;

/**
 * 在线订单-详情
 */
public class GeneDetailsAcAc extends KeyInvalidActivty{

	private static final String TAG = "GeneDetailsAcAc";
	private TextView  mTvTitle, mTvNum, mTvPrice, mTvText, mTvNo, mTvName,
	                  mTvAdd, mTvFpType, mTvMoney, mTvDiscount, mTvActualAmount,
	                  mTvTime, mTvRight1, mTvRight2, mTvRight3, mTvSex, mTvCoupons, mTvGreet, mTvFapiao, mTvRight;
	private RelativeLayout mRlOrder;
	/**
	 * Static, and set to the newest instance in onCreate, so any code reading
	 * GeneDetailsAcAc.context sees whichever details screen was created last.
	 */
	public static Activity context;
	/**
	 * Static root of the inflated layout; every findViewById goes through it, and it is passed as
	 * both view arguments to CallServiceUtil.callService.
	 */
	public static View mView;
	/**
	 * Deserialized from the launching Intent in findView; initData and every click handler read
	 * it, so the Intent must carry a non-null "order" extra.
	 */
	private OrderObject order;
	private ImageView mIvTh;
	
	/**
	 * Read from the inherited mPreferences in initData, defaulting to empty strings, and sent with
	 * the cancel request for unpaid orders.
	 */
	private String key, accout_id;	
	private AbImageDownloader mAbImageDownloader = null;
	private ImageView  mIvGroup;
	
	/**
	 * Made visible before the cancel request is sent and hidden again when its Handler gets any
	 * reply.
	 */
	private LinearLayout progressBarLayout;
	/**
	 * Kept as a field so the dialog's confirm and cancel callbacks can dismiss it; each tap on the
	 * cancel button replaces it with a new dialog.
	 */
	private ConfirmCancelDialog outDialog;
	private ImageView titleLeftIv;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with a null parent, so the root takes its layout params from setContentView.
		mView = getLayoutInflater().inflate(R.layout.activity_gene_details,
				null);
		setContentView(mView);
		context = this;
		findView();
		initData();
		addAction();
	}
	
	private void findView() {
		progressBarLayout = (LinearLayout) mView.findViewById(R.id.progress_bar_layout);
		
		// The order must be read here, before initData runs, because initData uses it straight
		// away.
		order = (OrderObject) getIntent().getSerializableExtra("order");
		titleLeftIv = (ImageView) mView.findViewById(R.id.title_left);
		titleLeftIv.setVisibility(View.VISIBLE);
		mTvTitle = (TextView) mView.findViewById(R.id.title_title);
		mIvTh = (ImageView) mView.findViewById(R.id.order_hospital_iv_thumbnail);
		mTvText = (TextView) mView.findViewById(R.id.order_hospital_tv_title);
		mTvNum = (TextView) mView.findViewById(R.id.order_hospital_tv_number);
		mTvPrice = (TextView) mView.findViewById(R.id.order_hospital_tv_price);

		// 获取异步化图类Util类
		mAbImageDownloader = new AbImageDownloader(context);
		// The placeholder shows in the thumbnail until display() finishes loading the first item's
		// image.
		mAbImageDownloader.setLoadingImage(R.drawable.load_defult);
		mRlOrder = (RelativeLayout) mView.findViewById(R.id.hospital_order_rl);
		mTvNo = (TextView) mView.findViewById(R.id.tv_details_no);
		mTvName = (TextView) mView.findViewById(R.id.tv_details_name);
		mTvAdd = (TextView) mView.findViewById(R.id.tv_details_address);
		mTvFpType = (TextView) mView.findViewById(R.id.tv_details_fp_type);
		mTvMoney = (TextView) mView.findViewById(R.id.tv_details_order_money);
		mTvDiscount = (TextView) mView.findViewById(R.id.tv_details_discount);
		mTvActualAmount = (TextView) mView.findViewById(R.id.tv_details_actual_amount);
		mTvTime = (TextView) mView.findViewById(R.id.tv_details_order_time);
		mTvRight1 = (TextView) mView.findViewById(R.id.tv_order_right1);
		mTvRight2 = (TextView) mView.findViewById(R.id.tv_order_right2);
		mTvRight3 = (TextView) mView.findViewById(R.id.tv_order_right3);
		mTvSex = (TextView) mView.findViewById(R.id.gene_tv_sex);
		mTvCoupons = (TextView) mView.findViewById(R.id.tv_details_coupons);
		mTvGreet = (TextView) mView.findViewById(R.id.tv_details_greet);
		mTvFapiao = (TextView) mView.findViewById(R.id.tv_details_fapiao);
		mTvRight = (TextView) mView.findViewById(R.id.title_right_iv);
		mIvGroup = (ImageView) mView.findViewById(R.id.iv_order_group);
	}

	private void initData() {
		accout_id = mPreferences.getString("account_id", "");
		key = mPreferences.getString("key", "");
		
		// Only the first entry of item_list is shown, so the list must hold at least one item or
		// get(0) throws.
		mTvText.setText(order.getItem_list().get(0).getItem_name());
		mAbImageDownloader.display(mIvTh, order.getItem_list().get(0)
				.getThumbnail());
		// The quantity label is always "X1", whatever order.getNum() holds.
		mTvNum.setText("X1");
		mTvNo.setText("订单号："+order.getOrder_no());
		mTvName.setText("收货人："+order.getFk_order_user()+"         "+order.getFk_order_user_phone());
		// The address line shows the raw fk_order_address_id value.
		mTvAdd.setText("地址："+order.getFk_order_address_id());
		mTvFpType.setText(order.getInvoice_content());
		mTvMoney.setText(order.getOrder_amount());
		// activityType "1" marks a group order: it shows the group badge and group_price. Any
		// other value shows price and leaves the badge at its layout visibility.
		if ("1".equals(order.getActivityType())) {
			mIvGroup.setVisibility(View.VISIBLE);
			mTvPrice.setText("￥"+order.getGroup_price());
		}else{
			mTvPrice.setText("￥"+order.getPrice());
		}
		
		// Only "0" means no report is needed; every other value, null included, shows "needed".
		if ("0".equals(order.getNeed_report())) {
			mTvGreet.setText("不需要");
		}else{
			mTvGreet.setText("需要");
		}
		if (StringUtil.isEmpty(order.getCouponName())) {
			mTvCoupons.setText("无");
		}else{
			mTvCoupons.setText(order.getCouponName());
		}
		// invoice_type "1" shows a VAT invoice and "2" a normal invoice; any other value, null
		// included, shows "no invoice".
		if ("1".equals(order.getInvoice_type())) {
			mTvFapiao.setText("增值税发票");
		}else if ("2".equals(order.getInvoice_type())) {
			mTvFapiao.setText("普通发票");
		}else{
			mTvFapiao.setText("不需要发票");
		}
		// Only "0" (male) and "1" (female) are mapped; any other gender value leaves the layout's
		// text unchanged.
		if ("0".equals(order.getFk_order_user_gender())) {
			mTvSex.setText("男");
		}else if ("1".equals(order.getFk_order_user_gender())) {
			mTvSex.setText("女");
		}
		// The check is an exact string match: "0" shows "0.00", but "0.00" shows "-0.00" and "5"
		// shows "-5".
		if (!"0".equals(order.getDiscount_amount())) {
			mTvDiscount.setText("-"+order.getDiscount_amount());
		}else{
			mTvDiscount.setText("0.00");
		}
		
		mTvActualAmount.setText("实际金额：￥"+order.getActual_amount());
		mTvTime.setText("下单时间："+order.getFcd());
		
		// The title and buttons depend on order_status. Codes 1, 4, 5, 6, 7 and 8 are handled; any
		// other code leaves the title and buttons as the layout set them, with no listeners.
		if("1".equals(order.getOrder_status())){
			mTvTitle.setText("待付款");
			mTvRight1.setBackgroundResource(R.drawable.contact_order_selector);
			mTvRight1.setText("付款");
			mTvRight1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// This screen finishes before the payment screen starts, so going back from
					// payment does not return to this page.
					finish();
					Intent intent = new Intent(GeneDetailsAcAc.this,WaitPayAc.class);
					// The payment screen gets only the order id plus two fixed markers, "order"
					// and "1".
					intent.putExtra("data", order.getOrder_id());
					intent.putExtra("back_type", "order");
					intent.putExtra("type_type", "1");
					startActivity(intent);
				}
			});
			mTvRight2.setBackgroundResource(R.drawable.esc_order_selector);
			mTvRight2.setText("取消订单");
			mTvRight2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Cancelling an unpaid order needs confirmation in a dialog; the request is
					// sent only from confirmSeleted.
					outDialog = new ConfirmCancelDialog(GeneDetailsAcAc.this,"提示","您确定取消订单吗？",new ConfirmInterface() {
						
						@Override
						public void confirmSeleted() {
							outDialog.dismiss();
							// The progress overlay stays up until the Handler below gets a
							// message, whatever that message reports.
							progressBarLayout.setVisibility(View.VISIBLE);
							// The Handler is created inside a click callback on the UI thread, so
							// handleMessage runs there and can touch views. msg.what 0 closes the
							// screen; any other value only hides the progress overlay.
							OrderReq.cancleOrder(new Handler(){
								@Override
								public void handleMessage(Message msg) {
									super.handleMessage(msg);
									progressBarLayout.setVisibility(View.GONE);
									if (msg.what == 0) {
										finish();
									}
								};
							}, getApplication(), key, accout_id, order.getOrder_id());
						}
					},new CancelInterface() {
						
						@Override
						public void cancelSeleted() {
							outDialog.dismiss();
						}
					});
					outDialog.show();
				}
			});
			mTvRight3.setVisibility(View.VISIBLE);
			mTvRight3.setText("联系客服");
			mTvRight3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CallServiceUtil.callService(GeneDetailsAcAc.this, mView, mView);
				}
			});
		}else if("4".equals(order.getOrder_status())){
			// Status 4 also shows a title-bar button that opens the report screen with the whole
			// order.
			mTvRight.setVisibility(View.VISIBLE);
			mTvRight.setText("检测报告");
			mTvRight.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(GeneDetailsAcAc.this,ReportActivity.class);
					intent.putExtra("data", order);
					startActivity(intent);
				}
			});
			// appraise_status "0" offers rating and tracking, and "1" offers service and tracking.
			// Any other value leaves the title and bottom buttons untouched.
			if ("0".equals(order.getAppraise_status())) {
				mTvTitle.setText("待评价");
				mTvRight1.setBackgroundResource(R.drawable.track_order_selector);
				mTvRight1.setText("评价");
				mTvRight1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// toEvaluation finishes this screen before opening the rating page.
						toEvaluation();
					}
				});
				mTvRight2.setBackgroundResource(R.drawable.contact_order_selector);
				mTvRight2.setText("订单跟踪");
				mTvRight2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(GeneDetailsAcAc.this,TrackOrderActivity.class);
						intent.putExtra("type","gene");
						intent.putExtra("data", order);
						startActivity(intent);
					}
				});
				mTvRight3.setVisibility(View.VISIBLE);
				mTvRight3.setText("联系客服");
				mTvRight3.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						CallServiceUtil.callService(GeneDetailsAcAc.this, mView, mView);
					}
				});
			}else if ("1".equals(order.getAppraise_status())) {
				// Already rated: the first button becomes customer service and the third button is
				// hidden.
				mTvTitle.setText("评价");
				mTvRight1.setBackgroundResource(R.drawable.contact_order_selector);
				mTvRight1.setText("联系客服");
				mTvRight1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						CallServiceUtil.callService(GeneDetailsAcAc.this, mView, mView);
					}
				});
				mTvRight2.setVisibility(View.VISIBLE);
				mTvRight2.setBackgroundResource(R.drawable.contact_order_selector);
				mTvRight2.setText("订单跟踪");
				mTvRight2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(GeneDetailsAcAc.this,TrackOrderActivity.class);
						intent.putExtra("type","gene");
						intent.putExtra("data", order);
						startActivity(intent);
					}
				});
				// Only two buttons are shown once the order is rated.
				mTvRight3.setVisibility(View.GONE);
			}
		}else if("5".equals(order.getOrder_status())) {
			// Cancelled orders keep service and tracking buttons only.
			mTvTitle.setText("已取消");
			mTvRight1.setBackgroundResource(R.drawable.contact_order_selector);
			mTvRight1.setText("联系客服");
			mTvRight1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CallServiceUtil.callService(GeneDetailsAcAc.this, mView, mView);
				}
			});
			mTvRight2.setVisibility(View.VISIBLE);
			mTvRight2.setBackgroundResource(R.drawable.contact_order_selector);
			mTvRight2.setText("订单跟踪");
			mTvRight2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(GeneDetailsAcAc.this,TrackOrderActivity.class);
					intent.putExtra("type","gene");
					intent.putExtra("data", order);
					startActivity(intent);
				}
			});
			mTvRight3.setVisibility(View.GONE);
		}else if("6".equals(order.getOrder_status())) {
			// Status 6 (awaiting sample mail-out) picks the title and the cancel button from
			// refund_status. An unmatched refund_status leaves the title and second button as the
			// layout set them.
			if ("0".equals(order.getRefund_status())) {
				mTvTitle.setText("待寄样");
				// Group orders (activityType "1") get no cancel button while awaiting mail-out.
				if ("1".equals(order.getActivityType())) {
					mTvRight2.setVisibility(View.GONE);
				}else{
					mTvRight2.setVisibility(View.VISIBLE);
					mTvRight2.setBackgroundResource(R.drawable.esc_order_selector);
					mTvRight2.setText("取消订单");
					mTvRight2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Cancelling here opens the return-apply screen with the order under
							// "item", instead of sending a cancel request directly as status 1
							// does.
							Intent intent = new Intent(GeneDetailsAcAc.this,GeneReturnApplyAc.class);
							intent.putExtra("item", order);
							startActivity(intent);				
						}
					});
				}
			}else if ("1".equals(order.getRefund_status())) {
				mTvTitle.setText("等待商家确认");
				mTvRight2.setVisibility(View.GONE);
			}else if ("2".equals(order.getRefund_status())) {
				mTvTitle.setText("商家同意退款");
				mTvRight2.setVisibility(View.GONE);
			}else if ("3".equals(order.getRefund_status())) {
				mTvTitle.setText("退款成功");
				mTvRight2.setVisibility(View.GONE);
			}else if ("4".equals(order.getRefund_status())) {
				// refund_status "4" shows the same title as "0" but offers no cancel button.
				mTvTitle.setText("待寄样");
				mTvRight2.setVisibility(View.GONE);
			}
			
			// Tracking and customer service are set for every refund_status in this branch.
			mTvRight1.setBackgroundResource(R.drawable.contact_order_selector);
			mTvRight1.setText("订单跟踪");
			mTvRight1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(GeneDetailsAcAc.this,TrackOrderActivity.class);
					intent.putExtra("type","gene");
					intent.putExtra("data", order);
					startActivity(intent);
				}
			});
			
			mTvRight3.setVisibility(View.VISIBLE);
			mTvRight3.setText("联系客服");
			mTvRight3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CallServiceUtil.callService(GeneDetailsAcAc.this, mView, mView);
				}
			});
		}else if("7".equals(order.getOrder_status())) {
			// Status 7 (sampling) mirrors status 6, except that group orders still get the cancel
			// button when refund_status is "0".
			if ("0".equals(order.getRefund_status())) {
				mTvTitle.setText("取样中");
				mTvRight2.setVisibility(View.VISIBLE);
				mTvRight2.setBackgroundResource(R.drawable.esc_order_selector);
				mTvRight2.setText("取消订单");
				mTvRight2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(GeneDetailsAcAc.this,GeneReturnApplyAc.class);
						intent.putExtra("item", order);
						startActivity(intent);				
					}
				});
			}else if ("1".equals(order.getRefund_status())) {
				mTvTitle.setText("等待商家确认");
				mTvRight2.setVisibility(View.GONE);
			}else if ("2".equals(order.getRefund_status())) {
				mTvTitle.setText("商家同意退款");
				mTvRight2.setVisibility(View.GONE);
			}else if ("3".equals(order.getRefund_status())) {
				mTvTitle.setText("退款成功");
				mTvRight2.setVisibility(View.GONE);
			}else if ("4".equals(order.getRefund_status())) {
				mTvTitle.setText("取样中");
				mTvRight2.setVisibility(View.GONE);
			}
			
			mTvRight1.setBackgroundResource(R.drawable.contact_order_selector);
			mTvRight1.setText("订单跟踪");
			mTvRight1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(GeneDetailsAcAc.this,TrackOrderActivity.class);
					intent.putExtra("type","gene");
					intent.putExtra("data", order);
					startActivity(intent);
				}
			});
			
			mTvRight3.setVisibility(View.VISIBLE);
			mTvRight3.setText("联系客服");
			mTvRight3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CallServiceUtil.callService(GeneDetailsAcAc.this, mView, mView);
				}
			});
		}else if("8".equals(order.getOrder_status())) {
			// Status 8 (testing) offers service and tracking, with the third button hidden.
			mTvTitle.setText("检测中");
			mTvRight1.setBackgroundResource(R.drawable.contact_order_selector);
			mTvRight1.setText("联系客服");
			mTvRight1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CallServiceUtil.callService(GeneDetailsAcAc.this, mView, mView);
				}
			});
			mTvRight2.setVisibility(View.VISIBLE);
			mTvRight2.setBackgroundResource(R.drawable.contact_order_selector);
			mTvRight2.setText("订单跟踪");
			mTvRight2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(GeneDetailsAcAc.this,TrackOrderActivity.class);
					intent.putExtra("type","gene");
					intent.putExtra("data", order);
					startActivity(intent);
				}
			});
			mTvRight3.setVisibility(View.GONE);
		}
	}

	private void addAction() {
		// Each view gets its own MyClickListener instance; the handler picks the action by view
		// id, so one class serves both views.
		titleLeftIv.setOnClickListener(new MyClickListener());
		mRlOrder.setOnClickListener(new MyClickListener());
	}
	
	/**
	 * 评价
	 */
	private void toEvaluation() {
		// This screen finishes first, so going back from the rating page skips this screen. "type"
		// is fixed at "2" for these orders.
		finish();
		Intent intent = new Intent(GeneDetailsAcAc.this, OrderEvaluationActivity.class);
		intent.putExtra("supplier_id", order.getFk_supplier_id());
		intent.putExtra("order_id", order.getOrder_id());
		intent.putExtra("type", "2");
		startActivity(intent);
	}
	
	/**
	 * Handles the back arrow and the product row. Ids other than those two are ignored.
	 */
	private class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.hospital_order_rl:
				// The product page expects a ClassifyItem, so one is built field by field from the
				// first WaitObject. The quantity comes from the order, not the item.
				WaitObject item = order.getItem_list().get(0);
				
				ClassifyItem classifyItem = new ClassifyItem();
				classifyItem.setActual_price(item.getActual_price());
				classifyItem.setFk_item_type_id(item.getFk_item_type_id());
				classifyItem.setFk_supplier_id(item.getFk_supplier_id());
				classifyItem.setFreight(item.getFreight());
				classifyItem.setImg_url(item.getImg_url());
				classifyItem.setItem_id(item.getItem_id());
				classifyItem.setItem_name(item.getItem_name());
				classifyItem.setItem_tag(item.getItem_tag());
				classifyItem.setMarket_price(item.getMarket_price());
				classifyItem.setNum(order.getNum());
				classifyItem.setPacking(item.getPacking());
				classifyItem.setProperty(item.getProperty());
				classifyItem.setSales_volume(item.getSales_volume());
				classifyItem.setScore(item.getScore());
				classifyItem.setStock(item.getStock());
				classifyItem.setThumbnail(item.getThumbnail());
				classifyItem.setItem_type_type(item.getItem_type_type());
				classifyItem.setActivityType(item.getActivityType_item());
				
				Intent intent1 = new Intent(GeneDetailsAcAc.this,
						GoodsDetailAc.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("classifyItem", classifyItem);
				intent1.putExtras(bundle);
				// The product page is opened with request code 32.
				startActivityForResult(intent1, 32);
				break;
			case R.id.title_left:
				// The title-bar back arrow acts the same as the system back key.
				onBackPressed();
				break;
			default:
				break;
			}
		}
	}

}
