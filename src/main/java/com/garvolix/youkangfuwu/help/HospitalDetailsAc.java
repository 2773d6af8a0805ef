/*
 * Shows one hospital-service order, which arrives as the serializable intent extra "order": its
 * item, its electronic tickets, a status title with matching action buttons, and its invoice,
 * amount and time lines. onCreate inflates the layout into the static mView, binds the views,
 * fills them through initData and attaches the back and item listeners. onResume calls initData
 * again on the same extra, so on first display the data is bound twice and the ticket adapter is
 * rebuilt each time. Cancelling goes through a confirmation dialog and then OrderReq.cancleOrder,
 * whose Handler hides the progress layout and closes the screen on a zero result.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;
import com.garvolix.youkangfuwu.adapters.CommonAdapter;
import com.garvolix.youkangfuwu.adapters.OrderAdapter;
import com.garvolix.youkangfuwu.adapters.ViewHolder;
import com.garvolix.youkangfuwu.classify.ClassifyItem;
import com.garvolix.youkangfuwu.classify.GoodsDetailAc;
import com.garvolix.youkangfuwu.classify.WaitPayAc;
import com.garvolix.youkangfuwu.dialog.CancelInterface;
import com.garvolix.youkangfuwu.dialog.ConfirmCancelDialog;
import com.garvolix.youkangfuwu.dialog.ConfirmInterface;
import com.garvolix.youkangfuwu.dialog.MyDialog;
import com.garvolix.youkangfuwu.entity.HospitalList;
import com.garvolix.youkangfuwu.util.CallServiceUtil;
import com.garvolix.youkangfuwu.util.StringUtil;
import com.garvolix.youkangfuwu.widget.MyListView;

/**
 * 医院订单详情
 */
public class HospitalDetailsAc extends KeyInvalidActivty {

	/**
	 * Root view of the inflated layout; every lookup in findView and every
	 * CallServiceUtil.callService call goes through it, and it is static, so a newer instance of
	 * this screen replaces it.
	 */
	public static View mView;
	/**
	 * Set to the current instance in onCreate; the confirm-receipt dialog is built with this
	 * static reference rather than with this.
	 */
	public static Activity context = null;
	public static HospitalDetailsAc instance = null;
	private static final String TAG = "OrderDetailsActivity";
	private LinearLayout progressBarLayout;
	private ImageView titleLeftIv;
	private TextView mTvTitle;
	private TextView mTvNo;
	private TextView mTvName;
	private TextView mTvAdd;
	private TextView mTvPay;
	private TextView mTvFapiao;
	private TextView mTvFpType;
	private TextView mTvCoupons;
	private TextView mTvMoney;
	private TextView mTvDiscount;
	private TextView mTvFreight;
	private TextView mTvActualAmount;
	private TextView mTvTime;
	private TextView mTvRight1;
	private TextView mTvRight2;
	private TextView mTvRight3;
	private TextView mTvContext;
	/**
	 * Created in findView with a loading placeholder; it fills the item thumbnail in initData.
	 */
	private AbImageDownloader mAbImageDownloader = null;
	private OrderAdapter orderAdapter;
	private MyListView mLv;
	private MyListView myXV;
	private LinearLayout mLllist;
	private TextView mTvEndtime;
	private ImageView mIvTh;
	private TextView mTvText;
	private TextView mTvNum;
	private TextView mTvPrice;
	/**
	 * Account id and key read from the inherited mPreferences, defaulting to empty strings; both
	 * are sent with the cancel request.
	 */
	private String accout_id;
	private String key;
	/**
	 * The order from the intent extra; initData dereferences it with no null check, so the extra
	 * must be present.
	 */
	private HospitalList.Order order;
	private RelativeLayout mRlOrder;
	/**
	 * Kept in a field so the dialog's own confirm and cancel callbacks can dismiss it.
	 */
	private ConfirmCancelDialog outDialog;

	/**
	 * Binds views before initData, which writes into them, and attaches listeners last; the static
	 * context and instance are set before findView because the image downloader is built from
	 * context.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = getLayoutInflater().inflate(R.layout.activity_hospital_details,
				null);
		setContentView(mView);
		context = this;
		instance = this;
		findView();
		initData();
		addAction();
	}

	/**
	 * Looks up every widget under mView; all later code assumes these ids exist in
	 * activity_hospital_details.
	 */
	private void findView() {
		progressBarLayout = (LinearLayout) mView
				.findViewById(R.id.progress_bar_layout);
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
		mTvContext = (TextView) mView.findViewById(R.id.tv_context_fapiao);
		mLllist = (LinearLayout) mView.findViewById(R.id.hospital_details_ll);
		mLv = (MyListView) mView.findViewById(R.id.apply_details_lv);
		mTvEndtime = (TextView) mView.findViewById(R.id.despital_endtime_tv);
		mIvTh = (ImageView) mView
				.findViewById(R.id.order_hospital_iv_thumbnail);
		mTvText = (TextView) mView.findViewById(R.id.order_hospital_tv_title);
		mTvNum = (TextView) mView.findViewById(R.id.order_hospital_tv_number);
		mTvPrice = (TextView) mView.findViewById(R.id.order_hospital_tv_price);
		mAbImageDownloader = new AbImageDownloader(context);
		mAbImageDownloader.setLoadingImage(R.drawable.load_defult);
		mRlOrder = (RelativeLayout) mView.findViewById(R.id.hospital_order_rl);
	}

	/**
	 * Fills every field from the order. It runs from both onCreate and onResume, so each listener
	 * and adapter it sets is replaced on every resume.
	 */
	private void initData() {
		accout_id = mPreferences.getString("account_id", "");
		key = mPreferences.getString("key", "");
		order = (HospitalList.Order) getIntent().getSerializableExtra("order");

		// Item name and thumbnail are filled only when the item map is present; otherwise they
		// keep their layout defaults.
		if (order.getItemMap() != null) {
			mTvText.setText(order.getItemMap().getItem_name());
			mAbImageDownloader.display(mIvTh, order.getItemMap().getThumbnail());
		}

		// Quantity and price are shown as received, prefixed with "X" and "￥", so a quantity of 2
		// reads "X2".
		mTvNum.setText("X" + order.getNum());
		mTvPrice.setText("￥" + order.getPrice());

		// The ticket section stays in its layout state unless there is at least one ticket, so a
		// null or empty list adds no rows.
		if (order.getLtItemTicket() != null && order.getLtItemTicket().size() > 0) {
			mLllist.setVisibility(View.VISIBLE);
			mLv.setAdapter(new CommonAdapter<HospitalList.Order.LtItemTicket>(
					getApplicationContext(),
					order.getLtItemTicket(),
					R.layout.electronic_item_list) {
				// Runs once per ticket row: it sets the code and status label, shows or hides the
				// return button, and rewrites the shared validity line mTvEndtime, so that line
				// reflects whichever row was converted last.
				@Override
				public void convert(ViewHolder helper,
						final HospitalList.Order.LtItemTicket item) {
					helper.setText(R.id.electronic_tv_text, "电子券:"
							+ item.getTicketCode());
					final TextView trrutn = (TextView) helper.getView(
							R.id.details_return_tv);
					// Ticket status codes map to labels: 0 unused, 1 used, 3 expired, and 2
					// refunded, split by refund type; an unknown status or refund type leaves the
					// label untouched.
					if ("0".equals(item.getStatus())) {
						helper.setText(R.id.electronic_tv_right, "未使用");

					} else if ("1".equals(item.getStatus())) {
						helper.setText(R.id.electronic_tv_right, "已使用");
					} else if ("3".equals(item.getStatus())) {
						helper.setText(R.id.electronic_tv_right, "已过期");
					} else if ("2".equals(item.getStatus())) {
						if ("1".equals(item.getRefundType())) {
							helper.setText(R.id.electronic_tv_right, "退款");
						} else if ("2".equals(item.getRefundType())) {
							helper.setText(R.id.electronic_tv_right,
									"已过期(退款)");
						}
					}
					// The return button shows only for an unused ticket (status "0") whose item
					// allows anytime refund ("1" or "1,2"); with no item map its visibility is
					// left as it was.
					if (order.getItemMap() != null) {
						if ("1".equals(order.getItemMap()
								.getRefund_Type()) || "1,2".equals(order
								.getItemMap().getRefund_Type())) {
							if ("0".equals(item.getStatus())) {
								trrutn.setVisibility(View.VISIBLE);
							} else {
								trrutn.setVisibility(View.GONE);
							}
						} else {
							trrutn.setVisibility(View.GONE);
						}
					}
					// Each start and end time is cut at its first space, keeping only the text
					// before it, so a date followed by a time shows as just the date; the suffix
					// text then names the refund policy.
					if (order.getItemMap() != null) {
						if ("1".equals(order.getItemMap().getRefund_Type())) {// 1-随时退
							mTvEndtime.setText("有效期："
									+ item.getStartTime().substring(0,
											item.getStartTime().indexOf(" "))
									+ "至"
									+ item.getEndTime().substring(0,
											item.getEndTime().indexOf(" "))
									+ "支持随时退");
						} else if ("2".equals(order.getItemMap().getRefund_Type())) {// 2-过期退
							mTvEndtime.setText("有效期："
									+ item.getStartTime().substring(0,
											item.getStartTime().indexOf(" "))
									+ "至"
									+ item.getEndTime().substring(0,
											item.getEndTime().indexOf(" "))
									+ "支持过期退");
						} else if ("1,2".equals(order.getItemMap()
								.getRefund_Type())) {// 1,2-随时退，过期退
							mTvEndtime.setText("有效期："
									+ item.getStartTime().substring(0,
											item.getStartTime().indexOf(" "))
									+ "至"
									+ item.getEndTime().substring(0,
											item.getEndTime().indexOf(" "))
									+ "支持过期退，支持随时退");
						} else {
							mTvEndtime.setText("有效期："
									+ item.getStartTime().substring(0,
											item.getStartTime().indexOf(" "))
									+ "至"
									+ item.getEndTime().substring(0,
											item.getEndTime().indexOf(" ")));
						}
					} else {
						// With no item map the validity line shows only its label.
						mTvEndtime.setText("有效期：");
					}

					// 申请退该电子券
					trrutn.setOnClickListener(new View.OnClickListener() {
						// Closes this screen before opening the refund form for this one ticket,
						// passing both the whole order and the ticket.
						@Override
						public void onClick(View v) {
							finish();
							Intent intent = new Intent(HospitalDetailsAc.this,
									ReturnApplyAc.class);
							intent.putExtra("item", order);
							intent.putExtra("ticket", item);
							startActivity(intent);
						}
					});
				}
			});
		}


		// Status branches are checked in order and only the first match applies: unused
		// (used_status "0" with empty appraise_status), awaiting payment (order_status "1"),
		// awaiting review (appraise "0"), reviewed (appraise "1"), then cancelled (order_status
		// "5"); any other combination leaves the title and buttons as laid out.
		if ("0".equals(order.getUsed_status())
				&& StringUtil.isEmpty(order.getAppraise_status())) {
			// 未使用
			mTvTitle.setText("未使用");
			// The unused branch sets buttons only when the item map exists; without it, the
			// buttons keep their layout state.
			if (order.getItemMap() != null) {
				if ("1,2".equals(order.getItemMap().getRefund_Type())
						|| "1".equals(order.getItemMap().getRefund_Type())) {

					// Anytime-refundable items get an order-level return button; unlike the ticket
					// button, this launch passes no ticket and keeps this screen open.
					mTvRight1.setText("申请退货");
					mTvRight1
							.setBackgroundResource(R.drawable.esc_order_selector);
					mTvRight1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(HospitalDetailsAc.this,
									ReturnApplyAc.class);
							intent.putExtra("item", order);
							startActivity(intent);
						}
					});
					mTvRight2.setVisibility(View.VISIBLE);
					mTvRight2
							.setBackgroundResource(R.drawable.contact_order_selector);
					mTvRight2.setText("联系客服");
					mTvRight2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							CallServiceUtil.callService(HospitalDetailsAc.this,
									mView, mView);
						}
					});
					mTvRight3.setVisibility(View.GONE);

				} else {
					mTvRight1.setVisibility(View.VISIBLE);
					mTvRight1
							.setBackgroundResource(R.drawable.contact_order_selector);
					mTvRight1.setText("联系客服");
					mTvRight1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							CallServiceUtil.callService(HospitalDetailsAc.this,
									mView, mView);
						}
					});
					mTvRight2.setVisibility(View.GONE);
					mTvRight3.setVisibility(View.GONE);
				}
			}
		} else if ("1".equals(order.getOrder_status())) {
			// 待付款
			mTvTitle.setText("待付款");
			// 付款
			mTvRight1.setBackgroundResource(R.drawable.contact_order_selector);
			// Payment closes this screen and hands WaitPayAc the order id, with back_type "order"
			// telling it where it came from.
			mTvRight1.setText("付款");
			mTvRight1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					finish();
					Intent intent = new Intent(HospitalDetailsAc.this,
							WaitPayAc.class);
					intent.putExtra("data", order.getOrder_id());
					intent.putExtra("back_type", "order");
					startActivity(intent);
				}
			});

			// 取消订单
			mTvRight2.setBackgroundResource(R.drawable.esc_order_selector);
			mTvRight2.setText("取消订单");
			mTvRight2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog is created anew on each tap and stored in outDialog before either
					// callback can run, so both callbacks dismiss the right instance.
					outDialog = new ConfirmCancelDialog(HospitalDetailsAc.this,
							"提示", "您确定取消订单吗？", new ConfirmInterface() {

								@Override
								public void confirmSeleted() {
									outDialog.dismiss();
									// Dismisses the dialog before starting the request, which
									// shows the progress layout until the Handler replies.
									cancle();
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

			// This is the only branch that uses all three buttons, so mTvRight3 is made visible
			// here and hidden in the others.
			mTvRight3.setVisibility(View.VISIBLE);
			mTvRight3.setText("联系客服");
			mTvRight3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CallServiceUtil.callService(HospitalDetailsAc.this, mView,
							mView);
				}
			});

		} else if ("0".equals(order.getAppraise_status())) {
			// 待评价
			mTvTitle.setText("待评价");
			mTvRight1.setBackgroundResource(R.drawable.track_order_selector);
			mTvRight1.setText("评价");
			mTvRight1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// toEvaluation closes this screen before opening the review form.
					toEvaluation();
				}
			});

			mTvRight2.setVisibility(View.VISIBLE);
			mTvRight2.setText("联系客服");
			mTvRight2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CallServiceUtil.callService(HospitalDetailsAc.this, mView,
							mView);
				}
			});

			mTvRight3.setVisibility(View.GONE);
		} else if ("1".equals(order.getAppraise_status())) {
			// 已评价
			mTvTitle.setText("已评价");
			// 联系客服
			mTvRight1.setBackgroundResource(R.drawable.contact_order_selector);
			// Reviewed and cancelled orders offer only customer service and hide the other two
			// buttons.
			mTvRight1.setText("联系客服");
			mTvRight1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CallServiceUtil.callService(HospitalDetailsAc.this, mView,
							mView);
				}
			});

			mTvRight2.setVisibility(View.GONE);
			mTvRight3.setVisibility(View.GONE);
		} else if ("5".equals(order.getOrder_status())) {
			// 已取消
			mTvTitle.setText("已取消");
			// 联系客服
			mTvRight1.setBackgroundResource(R.drawable.contact_order_selector);
			mTvRight1.setText("联系客服");
			mTvRight1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CallServiceUtil.callService(HospitalDetailsAc.this, mView,
							mView);
				}
			});

			mTvRight2.setVisibility(View.GONE);
			mTvRight3.setVisibility(View.GONE);
		}
		// These lines fill in every case, whatever status branch ran above.
		mTvNo.setText("订单号：" + order.getOrder_no());
		mTvName.setText("收货人：" + order.getFk_order_user() + "         "
				+ order.getFk_order_user_phone());
		// Shows the address id field from the order exactly as stored.
		mTvAdd.setText("地址：" + order.getFk_order_address_id());

		if ("1".equals(order.getInvoice_type())) {// 1-增值税发票，2-普通发票，其他-不需要发票
			mTvFapiao.setText("增值税发票");
		} else if ("2".equals(order.getInvoice_type())) {
			mTvFapiao.setText("普通发票");
		} else {
			mTvFapiao.setText("不需要发票");
		}

		mTvFpType.setText(order.getInvoice_content());
		mTvMoney.setText(order.getOrder_amount());
		// A discount equal to the string "0" shows "0.00"; any other value is prefixed with a
		// minus, so "12.5" shows "-12.5".
		if (!"0".equals(order.getDiscount_amount())) {
			mTvDiscount.setText("-" + order.getDiscount_amount());
		} else {
			mTvDiscount.setText("0.00");
		}

		// Amount and order time are printed as received, with no formatting.
		mTvActualAmount.setText("实际金额：￥" + order.getActual_amount());
		mTvTime.setText("下单时间：" + order.getFcd());

	}

	/**
	 * Refills the view from the same intent extra each time the screen returns to the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	/**
	 * Both views share one listener class, which dispatches on the clicked view's id.
	 */
	private void addAction() {
		titleLeftIv.setOnClickListener(new MyClickListener());
		mRlOrder.setOnClickListener(new MyClickListener());
	}

	private void confirm() {
		OrderReq.confirmOrder(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				progressBarLayout.setVisibility(View.GONE);
				if (msg.what == 0) {
					final MyDialog confirmDialog = new MyDialog(
							HospitalDetailsAc.context, "已确认收货！是否评价商品？",
							"马上评价", "稍后再说");
					confirmDialog.show();
					confirmDialog
							.setClicklistener(new MyDialog.ClickListenerInterface() {

								@Override
								public void doConfirm() {
									confirmDialog.dismiss();
									Intent intent = new Intent();
									intent.setClass(HospitalDetailsAc.this,
											OrderEvaluationActivity.class);
									intent.putExtra("supplier_id",
											order.getFk_supplier_id());
									intent.putExtra("order_id",
											order.getOrder_id());
									intent.putExtra("type", "1");
									startActivity(intent);
								}

								@Override
								public void doCancel() {
									confirmDialog.dismiss();
									finish();
								}

							});
				}
			}
		}, getApplication(), key, accout_id, order.getOrder_id());
	}

	// 取消订单
	private void cancle() {
		// Shows the progress layout until the Handler replies; the Handler hides it in every case,
		// but only what == 0 closes the screen, so any other result leaves it open.
		progressBarLayout.setVisibility(View.VISIBLE);
		OrderReq.cancleOrder(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				progressBarLayout.setVisibility(View.GONE);
				if (msg.what == 0) {
					finish();
				}
			}
		}, getApplication(), key, accout_id, order.getOrder_id());
	}

	// 评价
	private void toEvaluation() {
		// Finishes first, so going back from the review form skips this detail screen; the
		// supplier id, order id and type "1" are passed to it.
		finish();
		Intent intent = new Intent(this, OrderEvaluationActivity.class);
		intent.putExtra("supplier_id", order.getFk_supplier_id());
		intent.putExtra("order_id", order.getOrder_id());
		intent.putExtra("type", "1");
		startActivity(intent);
	}

	/**
	 * Opens the product page when the item row is tapped and handles back when the title arrow is
	 * tapped.
	 */
	private class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.hospital_order_rl:
				// A missing item map makes the tap do nothing, because nothing can be copied into
				// the product.
				HospitalList.Order.itemMap item = order.getItemMap();
				if (item == null) {
					break;
				}
				// Copies the item map field by field into a ClassifyItem, the type GoodsDetailAc
				// reads from its "classifyItem" extra; a field not copied here arrives unset.
				ClassifyItem olItem = new ClassifyItem();
				olItem.setActual_price(item.getActual_price());
				olItem.setFk_item_type_id(item.getFk_item_type_id());
				olItem.setFk_supplier_id(item.getFk_supplier_id());
				olItem.setFreight(item.getFreight());
				olItem.setImg_url(item.getImg_url());
				olItem.setItem_id(item.getItem_id());
				olItem.setItem_name(item.getItem_name());
				olItem.setItem_tag(item.getItem_tag());
				olItem.setMarket_price(item.getMarket_price());
				// Quantity comes from the order, not from the item map.
				olItem.setNum(order.getNum());
				olItem.setPacking(item.getPacking());
				olItem.setProperty(item.getProperty());
				olItem.setSales_volume(item.getSales_volume());
				olItem.setScore(item.getScore());
				olItem.setStock(item.getStock());
				olItem.setThumbnail(item.getThumbnail());
				olItem.setItem_type_type(item.getItem_type_type());
				olItem.setItem_type(item.getItem_type());
				Intent intent1 = new Intent(HospitalDetailsAc.this,
						GoodsDetailAc.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("classifyItem", olItem);
				intent1.putExtras(bundle);
				// Started for a result with request code 32, so this screen stays underneath the
				// product page.
				startActivityForResult(intent1, 32);
				break;
			case R.id.title_left:

				// Delegates to the normal back behaviour, which finishes this activity.
				onBackPressed();

				break;

			default:
				break;
			}
		}

	}
}
