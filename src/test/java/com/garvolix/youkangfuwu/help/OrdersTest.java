package com.garvolix.youkangfuwu.help;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.StandInServer;
import com.garvolix.youkangfuwu.Session;
import com.garvolix.youkangfuwu.entity.BaseResult;
import com.garvolix.youkangfuwu.net.ReqSSl;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	@BeforeClass
	public static void server() throws Exception {
		StandInServer.start();
	}

	@Before
	public void user() throws Exception {
		Session.login();
	}

	/** puts an order of the logged-in user through the billing stand-in's test route, taken to the state */
	private void place(String name, String price, String num, String status) throws Exception {
		final Object[] answer = new Object[1];
		HashMap<String, Object> params = new HashMap<>();
		params.put("key", RuntimeEnvironment.getApplication().getSharedPreferences("youkang", Context.MODE_PRIVATE).getString("key", ""));
		params.put("item_name", name);
		params.put("price", price);
		params.put("num", num);
		params.put("order_status", status);
		new ReqSSl(RuntimeEnvironment.getApplication(), BaseResult.class).request(
				"https://api.service.example:8202/1/billing/placeOrder", params, new Handler(msg -> {
					answer[0] = msg.what;
					return true;
				}));
		StandInServer.waitFor(() -> answer[0] != null);
		assertEquals(0, answer[0]);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static ListAdapter rows(Activity a, int list) {
		ListAdapter ad = ((ListView) a.findViewById(list)).getAdapter();
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	private static View row(Activity a, int list, int i) {
		return rows(a, list).getView(i, null, (ListView) a.findViewById(list));
	}

	/** the shopping orders screen, reached from 我的订单, once its counts and list are in */
	private MyOrderActivity myOrders(String payment) throws Exception {
		OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
		ListView lv = orders.findViewById(R.id.lv_order);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Intent next = shadowOf(orders).getNextStartedActivity();
		MyOrderActivity my = Robolectric.buildActivity(MyOrderActivity.class, next).setup().get();
		StandInServer.waitFor(() -> text(my.getWindow().getDecorView(), R.id.radio_payment_order).equals(payment)
				&& rows(my, R.id.order_lists_lv) != null);
		return my;
	}

	private static void confirmDialog(int button) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(button).performClick();
	}

	@Test
	public void twoOrdersListedWithCountsPerStateAndTracked() throws Exception {
		place("血压计", "199.00", "1", "1");
		place("按摩椅", "50.00", "2", "3");
		MyOrderActivity my = myOrders("待付款(1)");
		View v = my.getWindow().getDecorView();
		assertEquals("待发货(0)", text(v, R.id.radio_deliver_order));
		assertEquals("待收货(1)", text(v, R.id.radio_receipt_order));
		assertEquals("待评价(0)", text(v, R.id.radio_evaluation_order));
		assertEquals(2, rows(my, R.id.order_lists_lv).getCount());
		View shipped = row(my, R.id.order_lists_lv, 0);
		assertEquals("待收货", text(shipped, R.id.tv_order_start));
		assertEquals("￥100.00", text(shipped, R.id.tv_order_count));
		assertEquals("待付款", text(row(my, R.id.order_lists_lv, 1), R.id.tv_order_start));

		shipped.findViewById(R.id.tv_order_right2).performClick();
		Intent track = shadowOf(my).getNextStartedActivity();
		TrackOrderActivity t = Robolectric.buildActivity(TrackOrderActivity.class, track).setup().get();
		StandInServer.waitFor(() -> rows(t, R.id.track_order_lv) != null);
		assertEquals(3, rows(t, R.id.track_order_lv).getCount());
		assertEquals("商家已发货", text(row(t, R.id.track_order_lv, 0), R.id.track_context_item));
		assertTrue(text(t.getWindow().getDecorView(), R.id.express_no_tv).startsWith("运单编号：SF"));
	}
}
