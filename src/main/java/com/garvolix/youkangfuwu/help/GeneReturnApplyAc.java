/*
 * Collects a written reason for returning an order and submits it as a refund request. initData
 * reads the order from the Serializable extra "item". submit builds the request from that order
 * and the stored credentials and sends it through OrderReq.refundOrder. On a successful reply the
 * screen closes, along with the order details screen when GeneDetailsAcAc.context is set.
 */
package com.garvolix.youkangfuwu.help;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;
import com.garvolix.youkangfuwu.classify.OrderObject;
import com.garvolix.youkangfuwu.classify.WaitObject;
import com.garvolix.youkangfuwu.entity.GeneDetailsAcAc;
import com.garvolix.youkangfuwu.util.CallServiceUtil;
import com.garvolix.youkangfuwu.util.MyToast;
import com.garvolix.youkangfuwu.util.StringUtil;

public class GeneReturnApplyAc extends KeyInvalidActivty {
	private static final String TAG = GeneReturnApplyAc.class.getSimpleName();
	private TextView mTvTitle;
	private ImageView titleLeftIv;
	public static View mView;
	public static Activity context;
	private EditText mEtContext;
	private LinearLayout progressBarLayout;
	private OrderObject orderItem;
	private String order_id;
	private TextView right1;
	private TextView right2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = getLayoutInflater().inflate(R.layout.activity_refund_order,
				null);
		setContentView(mView);
		context = this;

		findView();
		initData();
		addAction();
	}

	private void findView() {
		titleLeftIv = (ImageView) mView.findViewById(R.id.title_left);
		titleLeftIv.setVisibility(View.VISIBLE);
		mTvTitle = (TextView) mView.findViewById(R.id.title_title);
		mTvTitle.setText("申请退货");
		mEtContext = (EditText) mView.findViewById(R.id.refund_content_et);
		right1 = (TextView) mView.findViewById(R.id.tv_refund_right1);
		right2 = (TextView) mView.findViewById(R.id.tv_refund_right2);
		progressBarLayout = (LinearLayout) mView
				.findViewById(R.id.progress_bar_layout);
	}

	private void initData() {
		// Read once at creation. submit needs it to be non-null, with at least one entry in its
		// item list, and that first element must be a WaitObject.
		orderItem = (OrderObject) getIntent().getSerializableExtra("item");
	}

	private void addAction() {
		titleLeftIv.setOnClickListener(new MyClickListener());
		right1.setOnClickListener(new MyClickListener());
		right2.setOnClickListener(new MyClickListener());
	}

	private void submit() {
		String context = mEtContext.getText().toString();
		// An empty reason stops submission with a toast and sends no request.
		if (StringUtil.isEmpty(context)) {
			MyToast.show(this, "退货理由不能为空！");
		} else {
			progressBarLayout.setVisibility(View.VISIBLE);
			@SuppressWarnings("deprecation")
			Handler handler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					progressBarLayout.setVisibility(View.GONE);
					if (msg.what == 0) {
						MyToast.show(GeneReturnApplyAc.this, "申请成功！");
						finish();
						if(GeneDetailsAcAc.context!=null){
							GeneDetailsAcAc.context.finish();
						}
					}
					return true;
				}
			});
			double price = Double.parseDouble(orderItem.getPrice());
			Double total = price * 1;
			String key = mPreferences.getString("key", "");
			String accout_id = mPreferences.getString("account_id", "");
			Log.i("ddd",((WaitObject) orderItem.getItem_list().get(0)).getItem_id()+"-----"+orderItem.getFk_supplier_id()+"accout_id==" + accout_id);
			// Carries the first item's id, the order's actual amount, supplier id and order id,
			// the typed reason and the account id, plus the fixed arguments "1", "" and "2".
			OrderReq.refundOrder(
					handler,
					this,
					key,
					((WaitObject) orderItem.getItem_list().get(0)).getItem_id(),
					"1",
					orderItem.getActual_amount(),
					"",
					orderItem.getFk_supplier_id(),
					orderItem.getOrder_id(), context, accout_id,"2");
		}

	}

	private class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.title_left:
				onBackPressed();
				break;
			// tv_refund_right1 submits the return, while tv_refund_right2 passes the root view to
			// CallServiceUtil.callService.
			case R.id.tv_refund_right1:
				submit();
				break;
			case R.id.tv_refund_right2:
				 CallServiceUtil.callService(GeneReturnApplyAc.this,mView,mView);
				break;

			default:
				break;
			}
		}
	}
}
