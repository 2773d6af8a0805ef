/*
 * Creates orders for the logged-in user directly on the server through the app's own ReqSSl
 * client, each already in a chosen state. It then checks how the order screens show them: the
 * per-state counts, the rows, tracking, cancelling, confirming receipt, appraisal, refund requests
 * and withdrawal, and the return of a health-check ticket. The helpers unwrap header adapters and
 * build row views straight from the adapters. The myOrders helper always goes in through the
 * orders menu and waits until a known payment count is shown, which is how it knows the data has
 * loaded. A fresh login before each test gives place the key it sends.
 */
package com.garvolix.youkangfuwu.help;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Checkable;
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

	/**
	 * Runs before each test, so every test has a logged-in user and a stored key.
	 */
	@Before
	public void user() throws Exception {
		Session.login();
	}

	/** puts an order of the logged-in user through the billing stand-in's test route, taken to the state */
	private void place(String name, String price, String num, String status) throws Exception {
		// Uses order_type "0", the ordinary shopping orders that MyOrderActivity lists.
		place("0", name, price, num, status);
	}

	/** the same for an order of the kind order_type ("1" health-check tickets) */
	private void place(String type, String name, String price, String num, String status) throws Exception {
		// The array lets the handler lambda record the answer. It stays null until a message
		// arrives, and that is what the wait below relies on.
		final Object[] answer = new Object[1];
		HashMap<String, Object> params = new HashMap<>();
		params.put("order_type", type);
		// Sends the key from the login, or an empty string if there is none.
		params.put("key", RuntimeEnvironment.getApplication().getSharedPreferences("youkang", Context.MODE_PRIVATE).getString("key", ""));
		params.put("item_name", name);
		params.put("price", price);
		params.put("num", num);
		params.put("order_status", status);
		// A message with what equal to 0 is treated as success, and the assertion fails on any
		// other code.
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

	/**
	 * Unwraps a HeaderViewListAdapter, so counts and positions leave out header and footer views.
	 */
	private static ListAdapter rows(Activity a, int list) {
		ListAdapter ad = ((ListView) a.findViewById(list)).getAdapter();
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	/**
	 * Builds the view for data row i with no recycled view, using the list itself as the parent.
	 */
	private static View row(Activity a, int list, int i) {
		return rows(a, list).getView(i, null, (ListView) a.findViewById(list));
	}

	/** the shopping orders screen, reached from 我的订单, once its counts and list are in */
	private MyOrderActivity myOrders(String payment) throws Exception {
		// Row 0 of the orders menu leads to the shopping orders, and it is clicked through its
		// child view at position 0.
		OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
		ListView lv = orders.findViewById(R.id.lv_order);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Intent next = shadowOf(orders).getNextStartedActivity();
		MyOrderActivity my = Robolectric.buildActivity(MyOrderActivity.class, next).setup().get();
		// The payment tab only shows the expected count after the counts answer has arrived, and
		// the adapter check makes sure the list is filled as well.
		StandInServer.waitFor(() -> text(my.getWindow().getDecorView(), R.id.radio_payment_order).equals(payment)
				&& rows(my, R.id.order_lists_lv) != null);
		return my;
	}

	/**
	 * Clicks a button in whichever dialog was shown last.
	 */
	private static void confirmDialog(int button) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(button).performClick();
	}

	@Test
	public void twoOrdersListedWithCountsPerStateAndTracked() throws Exception {
		// Statuses "1" and "3" count as 待付款 and 待收货 respectively, as the tab counts below show.
		place("血压计", "199.00", "1", "1");
		place("按摩椅", "50.00", "2", "3");
		MyOrderActivity my = myOrders("待付款(1)");
		View v = my.getWindow().getDecorView();
		assertEquals("待发货(0)", text(v, R.id.radio_deliver_order));
		assertEquals("待收货(1)", text(v, R.id.radio_receipt_order));
		assertEquals("待评价(0)", text(v, R.id.radio_evaluation_order));
		assertEquals(2, rows(my, R.id.order_lists_lv).getCount());
		// Row 0 is the shipped order and row 1 the unpaid one.
		View shipped = row(my, R.id.order_lists_lv, 0);
		assertEquals("待收货", text(shipped, R.id.tv_order_start));
		// Price 50.00 times quantity 2 gives the row total ￥100.00.
		assertEquals("￥100.00", text(shipped, R.id.tv_order_count));
		assertEquals("待付款", text(row(my, R.id.order_lists_lv, 1), R.id.tv_order_start));

		// On a shipped order, the second button opens tracking.
		shipped.findViewById(R.id.tv_order_right2).performClick();
		Intent track = shadowOf(my).getNextStartedActivity();
		TrackOrderActivity t = Robolectric.buildActivity(TrackOrderActivity.class, track).setup().get();
		StandInServer.waitFor(() -> rows(t, R.id.track_order_lv) != null);
		// The tracking list has three steps, and its top step is 商家已发货.
		assertEquals(3, rows(t, R.id.track_order_lv).getCount());
		assertEquals("商家已发货", text(row(t, R.id.track_order_lv, 0), R.id.track_context_item));
		assertTrue(text(t.getWindow().getDecorView(), R.id.express_no_tv).startsWith("运单编号：SF"));
	}
	@Test
	public void cancelMovesAnOrderToCancelled() throws Exception {
		place("体温计", "30.00", "1", "1");
		MyOrderActivity my = myOrders("待付款(1)");
		View unpaid = row(my, R.id.order_lists_lv, 0);
		assertEquals("取消订单", text(unpaid, R.id.tv_order_right2));
		// On an unpaid order, the second button is 取消订单, and it acts only after the confirm
		// dialog.
		unpaid.findViewById(R.id.tv_order_right2).performClick();
		confirmDialog(R.id.confirm_btn);
		StandInServer.waitFor(() -> text(my.getWindow().getDecorView(), R.id.radio_payment_order).equals("待付款(0)"));
		// The cancelled order stays in the list with the state 已取消, so the count remains 1 while
		// the payment count drops to 0.
		StandInServer.waitFor(() -> "已取消".equals(text(row(my, R.id.order_lists_lv, 0), R.id.tv_order_start)));
		assertEquals(1, rows(my, R.id.order_lists_lv).getCount());
	}

	@Test
	public void confirmReceiptThenAppraise() throws Exception {
		// Status "3" is a shipped order, so there is nothing to pay.
		place("助行器", "80.00", "1", "3");
		MyOrderActivity my = myOrders("待付款(0)");
		assertEquals("待收货(1)", text(my.getWindow().getDecorView(), R.id.radio_receipt_order));
		View shipped = row(my, R.id.order_lists_lv, 0);
		assertEquals("确认收货", text(shipped, R.id.tv_order_right1));
		shipped.findViewById(R.id.tv_order_right1).performClick();
		confirmDialog(R.id.confirm_btn);
		// After confirming receipt, a second dialog with my_dialog_confirm_btn is shown once the
		// server has answered. The test waits for that button to exist.
		StandInServer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_confirm_btn) != null);
		confirmDialog(R.id.my_dialog_confirm_btn);
		// That second dialog's confirm button starts OrderEvaluationActivity.
		Intent next = shadowOf(my).getNextStartedActivity();
		assertEquals(OrderEvaluationActivity.class.getName(), next.getComponent().getClassName());
		// Before the appraisal is sent, a freshly opened order screen already counts the order as
		// 待评价.
		assertEquals("待评价(1)", text(myOrders("待付款(0)").getWindow().getDecorView(), R.id.radio_evaluation_order));

		OrderEvaluationActivity ev = Robolectric.buildActivity(OrderEvaluationActivity.class, next).setup().get();
		((EditText) ev.findViewById(R.id.order_evaluation_content_et)).setText("很好用");
		// A successful appraisal shows a toast and closes the screen.
		ev.findViewById(R.id.submit_evaluation_btn).performClick();
		StandInServer.waitFor(ev::isFinishing);
		assertEquals("评价成功！", ShadowToast.getTextOfLatestToast());
		MyOrderActivity after = myOrders("待付款(0)");
		View v = after.getWindow().getDecorView();
		// After the appraisal, both the receipt count and the appraisal count are 0 and the row
		// reads 已评价.
		assertEquals("待收货(0)", text(v, R.id.radio_receipt_order));
		assertEquals("待评价(0)", text(v, R.id.radio_evaluation_order));
		assertEquals("已评价", text(row(after, R.id.order_lists_lv, 0), R.id.tv_order_start));
	}

	@Test
	public void refundRequestShowsInReturnsAndCanBeWithdrawn() throws Exception {
		// Status "4" is the state counted as 待评价. Each item of such an order offers 申请退货.
		place("轮椅", "300.00", "1", "4");
		MyOrderActivity my = myOrders("待付款(0)");
		// Every order row holds its own ListView of items, and the return button is on the item
		// row.
		ListView items = row(my, R.id.order_lists_lv, 0).findViewById(R.id.order_lists_item_lv);
		View item = items.getAdapter().getView(0, null, items);
		assertEquals("申请退货", text(item, R.id.order_tv_return));
		item.findViewById(R.id.order_tv_return).performClick();
		RefundOrderActivity refund = Robolectric.buildActivity(RefundOrderActivity.class,
				shadowOf(my).getNextStartedActivity()).setup().get();
		((EditText) refund.findViewById(R.id.refund_content_et)).setText("尺寸不合适");
		refund.findViewById(R.id.tv_refund_right1).performClick();
		StandInServer.waitFor(refund::isFinishing);
		assertEquals("申请成功！", ShadowToast.getTextOfLatestToast());

		MyOrderActivity again = myOrders("待付款(0)");
		// The title button's text carries the number of return requests, and it goes from 退货(1)
		// here to 退货(0) after withdrawal.
		StandInServer.waitFor(() -> text(again.getWindow().getDecorView(), R.id.title_right_iv).equals("退货(1)"));
		again.findViewById(R.id.title_right_iv).performClick();
		ReturnActivity returns = Robolectric.buildActivity(ReturnActivity.class,
				shadowOf(again).getNextStartedActivity()).setup().get();
		StandInServer.waitFor(() -> rows(returns, R.id.return_order_lists_lv) != null);
		View r = row(returns, R.id.return_order_lists_lv, 0);
		assertEquals("等待商家确认", text(r, R.id.tv_order_return));
		assertEquals("轮椅", text(r, R.id.order_tv_title));
		assertEquals("取消退货", text(r, R.id.tv_return_arr1));
		r.findViewById(R.id.tv_return_arr1).performClick();
		confirmDialog(R.id.confirm_btn);
		// A withdrawn request stays in the returns list with the state 申请已取消.
		StandInServer.waitFor(() -> "申请已取消".equals(text(row(returns, R.id.return_order_lists_lv, 0), R.id.tv_order_return)));
		assertEquals("退货(0)", text(myOrders("待付款(0)").getWindow().getDecorView(), R.id.title_right_iv));
	}

	/** a paid, unused health-check ticket is returned from 医疗订单: a reason must be checked first */
	@Test
	public void ticketReturnNeedsACheckedReason() throws Exception {
		// Order type "1" is a health-check ticket, and status "2" is the paid, unused state that
		// this test returns.
		place("1", "体检套餐", "200.00", "1", "2");
		OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
		ListView lv = orders.findViewById(R.id.lv_order);
		// Position 2 of the orders menu opens the hospital orders.
		lv.performItemClick(lv.getChildAt(2), 2, 2);
		HospitalActivity hospital = Robolectric.buildActivity(HospitalActivity.class,
				shadowOf(orders).getNextStartedActivity()).setup().get();
		StandInServer.waitFor(() -> rows(hospital, R.id.hospital_order_lv) != null);
		View ticket = row(hospital, R.id.hospital_order_lv, 0);
		assertEquals("申请退货", text(ticket, R.id.tv_hospital_order_right1));
		ticket.findViewById(R.id.tv_hospital_order_right1).performClick();
		ReturnApplyAc apply = Robolectric.buildActivity(ReturnApplyAc.class,
				shadowOf(hospital).getNextStartedActivity()).setup().get();
		// Submitting with no reason checked is refused with a toast, and no request is made.
		apply.findViewById(R.id.bt_submit_apply).performClick();
		assertEquals("请选择一个退货理由！", ShadowToast.getTextOfLatestToast());

		ListView reasons = apply.findViewById(R.id.apply_return_lv);
		reasons.performItemClick(reasons.getChildAt(1), 1, 1); // 没时间去
		// Running the pending main-looper tasks applies the checked state before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((Checkable) reasons.getChildAt(1)).isChecked());
		apply.findViewById(R.id.bt_submit_apply).performClick();
		StandInServer.waitFor(apply::isFinishing);
		assertEquals("申请成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void appraisalWithoutWordsIsNotSent() throws Exception {
		place("拐杖", "40.00", "1", "4");
		MyOrderActivity my = myOrders("待付款(0)");
		// On an order awaiting appraisal, the first button opens the appraisal screen.
		row(my, R.id.order_lists_lv, 0).findViewById(R.id.tv_order_right1).performClick();
		OrderEvaluationActivity ev = Robolectric.buildActivity(OrderEvaluationActivity.class,
				shadowOf(my).getNextStartedActivity()).setup().get();
		ev.findViewById(R.id.submit_evaluation_btn).performClick();
		assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
		assertFalse(ev.isFinishing());
		// The appraisal count is still 1, which shows nothing was sent.
		assertEquals("待评价(1)", text(myOrders("待付款(0)").getWindow().getDecorView(), R.id.radio_evaluation_order));
	}
}
