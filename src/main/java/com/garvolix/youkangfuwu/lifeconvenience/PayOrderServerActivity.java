/*
 * Pays for a service order online. onCreate reads the order, payment way, total and optional
 * coupon amount from the intent, works out the amount due and shows a summary. The pay button
 * posts the order to the payOrder endpoint through ReqSSl. On success it closes
 * ServerCompleteAcitvity if that page is open and offers to go to EvaluateActivity; on failure it
 * shows an error in a toast.
 */
package com.garvolix.youkangfuwu.lifeconvenience;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.BaseActivity;
import com.garvolix.youkangfuwu.dialog.CancelInterface;
import com.garvolix.youkangfuwu.dialog.ConfirmInterface;
import com.garvolix.youkangfuwu.dialog.PayResultDialog;
import com.garvolix.youkangfuwu.entity.BaseResult;
import com.garvolix.youkangfuwu.net.ReqSSl;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 服务订单在线付款
 */
public class PayOrderServerActivity extends BaseActivity implements View.OnClickListener {

	private ServiceInfo.Services services;
	private String payWay;
	private String payAmount;
	private View progressLayout;
	private PayResultDialog payResultDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_order_server);
		services = (ServiceInfo.Services) getIntent().getSerializableExtra("serviceInfo");
		payWay = getIntent().getStringExtra("payway");
		String payTotal = getIntent().getStringExtra("payTotal");
		String serviceCoupon = getIntent().getStringExtra("serviceCoupon");
		String couponName = getIntent().getStringExtra("couponName");
		// payTotal must be a numeric string, because parseDouble throws on null or bad text.
		double amount = Double.parseDouble(payTotal);
		// The coupon is subtracted only when present and non-empty: a total of 50 with a coupon of
		// 20 leaves 30.
		if (serviceCoupon != null && !serviceCoupon.equals("")) {
			amount -= Double.parseDouble(serviceCoupon);
		}
		// Clamped at zero and formatted with two decimals: a coupon of 60 on a total of 50 gives
		// 0.00, and a coupon of 20 gives 30.00.
		payAmount = new DecimalFormat("##0.00").format(Math.max(amount, 0));

		((TextView) findViewById(R.id.title_title)).setText("在线支付");
		findViewById(R.id.title_left).setOnClickListener(this);
		findViewById(R.id.pay_order_btn).setOnClickListener(this);
		progressLayout = findViewById(R.id.progress_bar_layout);
		((TextView) findViewById(R.id.pay_order_info)).setText(services.getService_type() + "：" + services.getOrder_no()
				+ "\n订单金额：" + payTotal + "\n优惠券：" + (couponName != null ? couponName : "")
				+ "\n应付金额：" + payAmount);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.pay_order_btn:
			pay();
			break;
		}
	}

	private void pay() {
		// Stays visible until the handler runs, which hides it for success and failure alike.
		progressLayout.setVisibility(View.VISIBLE);
		Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				progressLayout.setVisibility(View.GONE);
				if (msg.what == 0) {
					// That page is reached through its static instance and finished here once
					// payment succeeds.
					if (ServerCompleteAcitvity.instance != null) {
						ServerCompleteAcitvity.instance.finish();
					}
					payResultDialog = new PayResultDialog(PayOrderServerActivity.this, "支付成功", "支付成功，去评价本次服务？",
							new ConfirmInterface() {
								@Override
								public void confirmSeleted() {
									payResultDialog.dismiss();
									Intent intent = new Intent(PayOrderServerActivity.this, EvaluateActivity.class);
									intent.putExtra("orderId", services.getOrderid());
									startActivity(intent);
									finish();
								}
							}, new CancelInterface() {
								@Override
								public void cancelSeleted() {
									payResultDialog.dismiss();
									finish();
								}
							});
					payResultDialog.show();
				} else {
					// Server errors carry a BaseResult with err_str. Network failures have a null
					// msg.obj and fall back to a generic message.
					String err = msg.obj != null ? ((BaseResult) msg.obj).getErr_str() : "支付失败";
					Toast.makeText(PayOrderServerActivity.this, err, Toast.LENGTH_SHORT).show();
				}
				return true;
			}
		});
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("key", mPreferences.getString("key", ""));
		params.put("order_id", services.getOrderid());
		// cash maps to 2; any other way, including null, maps to 1.
		params.put("pay_way", "cash".equals(payWay) ? "2" : "1");
		// Sends the clamped, two-decimal amount from onCreate, not the raw total.
		params.put("pay_amount", payAmount);
		new ReqSSl<BaseResult>(this, BaseResult.class).request("https://api.server.example:8202/1/pay/payOrder", params, handler);
	}
}
