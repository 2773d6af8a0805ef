/*
 * Shows a return application for one order: the order summary, a refund amount, a fixed list of
 * return reasons and the order's electronic tickets, then submits the request. The order arrives
 * as the "item" extra and, optionally, one ticket as the "ticket" extra; with a ticket, the
 * display and the request cover only that ticket, otherwise the whole order. onCreate has to call
 * findView before initData, because initData uses the views and the image downloader that findView
 * creates. submit sends the chosen reason through OrderReq and closes the screen once the reply
 * reports success.
 */
package com.garvolix.youkangfuwu.help;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;
import com.garvolix.youkangfuwu.adapters.CommonAdapter;
import com.garvolix.youkangfuwu.adapters.ViewHolder;
import com.garvolix.youkangfuwu.entity.HospitalList;
import com.garvolix.youkangfuwu.util.MyToast;
import com.garvolix.youkangfuwu.util.StringUtil;
import com.garvolix.youkangfuwu.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class ReturnApplyAc extends KeyInvalidActivty {

	public static Activity context;
	public static View mView;
	private TextView mTvTitle;
	private ListView mLv;
	private MyListView mLvElectronic;
	private Button mBtApply;
	private TextView mTvNum;
	private TextView mTvPrice;
	private TextView mTvNo;
	private TextView mTvReturn;
	private TextView mTvName;
	private TextView mTvText;
	private TextView mTvRight;
	private ImageView thumbnail;
	/**
	 * Refund total for the whole order, formatted by StringUtil.numberFormat; shown and submitted
	 * only when no single ticket was passed.
	 */
	private String actual;
	private HospitalList.Order item;
	private HospitalList.Order.LtItemTicket ticket;
	private LinearLayout progressBarLayout;
	private RelativeLayout mRlApply;
	/**
	 * Return reasons filled by initData; submit reads the entry at the checked list position.
	 */
	private List<String> list = new ArrayList<String>();
	private static final String TAG = "ReturnApplyAc";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mView = this.getLayoutInflater().inflate(R.layout.activity_return_apply, null);

		setContentView(mView);
		context = this;

		findView();

		initData();

		addAction();

	}

	private void findView() {
		mTvTitle = (TextView) mView.findViewById(R.id.title_title);
		mLv = (ListView) mView.findViewById(R.id.apply_return_lv);
		mLvElectronic = (MyListView) mView.findViewById(R.id.apply_electronic_lv);
		mBtApply = (Button) mView.findViewById(R.id.bt_submit_apply);
		mTvNo = (TextView) mView.findViewById(R.id.tv_details_no);
		thumbnail = (ImageView) mView.findViewById(R.id.order_apply_iv_thumbnail);
		mTvName = (TextView) mView.findViewById(R.id.order_apply_tv_title);
		mTvNum = (TextView) mView.findViewById(R.id.order_apply_tv_number);
		mTvPrice = (TextView) mView.findViewById(R.id.order_apply_tv_price);
		mTvReturn = (TextView) mView.findViewById(R.id.apply_return_tv);
		mAbImageDownloader = new AbImageDownloader(context);
		mAbImageDownloader.setLoadingImage(R.drawable.load_defult);
		progressBarLayout = (LinearLayout) mView.findViewById(R.id.progress_bar_layout);
		mTvText = (TextView) mView.findViewById(R.id.apply_tv_text);
		mTvRight = (TextView) mView.findViewById(R.id.apply_tv_right);
		mRlApply = (RelativeLayout) mView.findViewById(R.id.rl_apply_show);
	}

	/**
	 * Needs the "item" extra, which is dereferenced without a null check. The whole-order amount
	 * is ticketSize times the item's actual price: with 3 tickets and price "25.5" it computes
	 * 76.5 before formatting, and a non-numeric price makes Double.parseDouble throw. With a
	 * ticket, the shown amount is the unformatted actual price of one item.
	 */
	private void initData() {
		item = (HospitalList.Order) getIntent().getSerializableExtra("item");
		ticket = (HospitalList.Order.LtItemTicket) getIntent().getSerializableExtra("ticket");
		mTvNo.setText("订单号：" + item.getOrder_no());
		mTvName.setText(item.getItemMap().getItem_name());
		mTvNum.setText("X" + item.getNum());
		mTvPrice.setText("￥" + item.getPrice());
		double price = Double.parseDouble(item.getItemMap().getActual_price());
		actual = StringUtil.numberFormat(item.getTicketSize() * price);
		if (ticket != null) {
			mTvReturn.setText("退款金额：" + item.getItemMap().getActual_price());
		} else {
			mTvReturn.setText("退款金额：" + actual);
		}

		mAbImageDownloader.display(thumbnail, item.getItemMap().getThumbnail());
		mTvTitle.setText("申请退货");

		list.add("买错了/买多了");
		list.add("没时间去");
		list.add("后悔了，不想要了");
		// These reasons are appended on every call, so initData has to run once per activity
		// instance; onCreate is its only caller here.
		list.add("其它原因");
		Log.i("www", "------" + item.getFk_supplier_id());
	}

	private AbImageDownloader mAbImageDownloader = null;

	private void addAction() {
		mLv.setAdapter(new CommonAdapter<String>(getApplicationContext(), list, R.layout.apply_item_list) {

			@Override
			public void convert(ViewHolder helper, String item) {
				helper.setText(R.id.apply_item_tv, item);
			}

		});

		// With a single ticket, its code and status appear in a fixed row and the ticket list is
		// hidden; otherwise every ticket of the order is listed. Both places map status "0" to "3"
		// to the same labels, and any other status leaves the label text unchanged.
		if (ticket != null) {
			mRlApply.setVisibility(View.VISIBLE);
			mLvElectronic.setVisibility(View.GONE);
			mTvText.setText("电子券:" + ticket.getTicketCode());
			if ("0".equals(ticket.getStatus())) {
				mTvRight.setText("未使用");
			} else if ("1".equals(ticket.getStatus())) {
				mTvRight.setText("已使用");
			} else if ("2".equals(ticket.getStatus())) {
				mTvRight.setText("退款");
			} else if ("3".equals(ticket.getStatus())) {
				mTvRight.setText("已过期");
			}
		} else {
			mRlApply.setVisibility(View.GONE);
			mLvElectronic.setVisibility(View.VISIBLE);
			mLvElectronic.setAdapter(new CommonAdapter<HospitalList.Order.LtItemTicket>(getApplicationContext(), item.getLtItemTicket(),
					R.layout.electronic_item_list) {

				@Override
				public void convert(ViewHolder helper, HospitalList.Order.LtItemTicket item) {
					helper.setText(R.id.electronic_tv_text, "电子券:" + item.getTicketCode());
					if ("0".equals(item.getStatus())) {
						helper.setText(R.id.electronic_tv_right, "未使用");
					} else if ("1".equals(item.getStatus())) {
						helper.setText(R.id.electronic_tv_right, "已使用");
					} else if ("2".equals(item.getStatus())) {
						helper.setText(R.id.electronic_tv_right, "退款");
					} else if ("3".equals(item.getStatus())) {
						helper.setText(R.id.electronic_tv_right, "已过期");
					}
				}
			});
		}

		mBtApply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	/**
	 * getCheckedItemPosition returns -1 when no reason is checked, which shows a prompt instead of
	 * sending. The local named context holds the reason text and hides the static context field
	 * within this method.
	 */
	private void submit() {
		if (mLv.getCheckedItemPosition() == -1) {
			MyToast.show(ReturnApplyAc.this, "请选择一个退货理由！");
		} else {
			String context = list.get(mLv.getCheckedItemPosition());
			if (StringUtil.isEmpty(context)) {
				MyToast.show(ReturnApplyAc.this, "退货理由不能为空！");
			} else {
				progressBarLayout.setVisibility(View.VISIBLE);
				// Hides the progress overlay for every reply; only what 0 shows the success toast
				// and finishes the activity, and returning true marks the message as handled.
				Handler handler = new Handler(new Handler.Callback() {

					@Override
					public boolean handleMessage(Message msg) {
						progressBarLayout.setVisibility(View.GONE);
						if (msg.what == 0) {
							MyToast.show(ReturnApplyAc.this, "申请成功！");
							finish();
						}
						return true;
					}
				});
				String key = mPreferences.getString("key", "");
				String accout_id = mPreferences.getString("account_id", "");
				// With a ticket, the request carries one item's actual price and that ticket's id;
				// without one, it carries the computed total in actual and no ticket id. Both use
				// the same stored credentials as the return list screen.
				if (ticket != null) {
					OrderReq.refundOrder(handler, this, key, item.getItemMap().getItem_id(), item.getNum(), item.getItemMap()
							.getActual_price(), "", item.getFk_supplier_id(), item.getOrder_id(), context, accout_id, ticket.getId(),"");
				} else {
					OrderReq.refundOrder(handler, this, key, item.getItemMap().getItem_id(), item.getNum(), actual, "", item.getFk_supplier_id(), item
							.getOrder_id(), context, accout_id,"");
				}
			}
		}
	}
}
