/*
 * Shows an unpaid order and lets the user pay it. onCreate reads the order id, the optional
 * delivery address and the type_type flag from the Intent, binds orderList to a WaitPayAdapter and
 * calls getOrder. getOrder requests either the gene-test order or the ordinary order list and
 * appends the returned OrderObjects on the main thread. pay sums each order's actual_amount,
 * formats the total to two decimals and posts it with the order id to the payment endpoint; on
 * success it shows a message and closes, otherwise it shows the server's error text.
 */
package com.garvolix.youkangfuwu.classify;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;
import com.garvolix.youkangfuwu.entity.Address;
import com.garvolix.youkangfuwu.entity.BaseResult;
import com.garvolix.youkangfuwu.help.OrderReq;
import com.garvolix.youkangfuwu.net.ReqSSl;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 待付款：订单信息、剩余付款时间和付款
 */
public class WaitPayAc extends KeyInvalidActivty implements View.OnClickListener {

	/** 付款超时提示框使用 */
	public static Activity activity;
	/**
	 * Shared by the adapter and pay; the code here only appends to it, so a second getOrder call
	 * would add the orders again.
	 */
	private List<OrderObject> orderList = new ArrayList<OrderObject>();
	private WaitPayAdapter adapter;
	private View progressLayout;
	/** 订单id */
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wait_pay_page);
		// The static field keeps this instance for the timeout dialog and is overwritten by each
		// new WaitPayAc.
		activity = this;
		orderId = getIntent().getStringExtra("data");
		((TextView) findViewById(R.id.title_title)).setText("待付款");
		findViewById(R.id.title_left).setOnClickListener(this);
		findViewById(R.id.wait_pay_btn).setOnClickListener(this);
		progressLayout = findViewById(R.id.progress_bar_layout);
		// The address block stays hidden unless the caller passed an Address.Data; it shows name
		// and phone on one line and the full address below.
		Address.Data address = (Address.Data) getIntent().getSerializableExtra("selectAddress");
		if (address != null) {
			TextView tvAddress = (TextView) findViewById(R.id.wait_pay_address);
			tvAddress.setVisibility(View.VISIBLE);
			tvAddress.setText(address.getName() + "  " + address.getPhone() + "\n" + address.getAddress1());
		}
		adapter = new WaitPayAdapter(this, orderList, this);
		((ListView) findViewById(R.id.wait_pay_list)).setAdapter(adapter);
		getOrder();
	}

	private void getOrder() {
		progressLayout.setVisibility(View.VISIBLE);
		// The Handler is built here on the main thread, so its callback runs there and can touch
		// views. The spinner is hidden for any outcome, but only what == 0 with non-null data
		// fills the list.
		Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				progressLayout.setVisibility(View.GONE);
				if (msg.what == 0) {
					WaitPayObject obj = (WaitPayObject) msg.obj;
					if (obj.getData() != null) {
						orderList.addAll(obj.getData());
						adapter.notifyDataSetChanged();
					}
				}
				return true;
			}
		});
		String key = mPreferences.getString("key", "");
		String accountId = mPreferences.getString("account_id", "");
		// A type_type of "1" selects the gene-test order query; any other value, including none,
		// uses the ordinary order list.
		if ("1".equals(getIntent().getStringExtra("type_type"))) {// 基因检测订单
			OrderReq.getGeneOrder(handler, this, key, accountId, "10", "1", orderId);
		} else {
			OrderReq.getOrderList(handler, this, orderId, key, accountId, "1", "10", "1");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.wait_pay_btn:
			pay();
			break;
		}
	}

	/**
	 * 付款
	 */
	private void pay() {
		// There is nothing to pay before the order list has loaded.
		if (orderList.size() == 0) {
			return;
		}
		double total = 0;
		for (OrderObject order : orderList) {
			// Each amount must be a numeric String; for example, 12.5 and 7.5 give a total of
			// 20.0.
			total += Double.parseDouble(order.getActual_amount());
		}
		progressLayout.setVisibility(View.VISIBLE);
		Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				progressLayout.setVisibility(View.GONE);
				if (msg.what == 0) {
					Toast.makeText(WaitPayAc.this, "支付成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					// A failure that carries a parsed result shows its err_str; without one, a
					// generic message is shown.
					String err = msg.obj != null ? ((BaseResult) msg.obj).getErr_str() : "支付失败";
					Toast.makeText(WaitPayAc.this, err, Toast.LENGTH_SHORT).show();
				}
				return true;
			}
		});
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("key", mPreferences.getString("key", ""));
		params.put("order_id", orderId);
		params.put("pay_way", "1");
		// A negative total becomes 0, and the pattern always gives two decimals; for example, 20.0
		// becomes "20.00" and 0.5 becomes "0.50".
		params.put("pay_amount", new DecimalFormat("##0.00").format(Math.max(total, 0)));
		new ReqSSl<BaseResult>(this, BaseResult.class).request("https://api.server.example:8202/1/pay/payOrder", params, handler);
	}
}
