/*
 * Drives one coupon through its life in the app: claimed from a coupon message, listed as unused,
 * carried from its detail page into a submit Intent, returned as the pick of a selection list,
 * spent through CouponReq.useCouPon, then shown as used and left out of the payment-time list.
 * Each screen is built from the Intent the previous screen started, so the test itself links the
 * activities. All screens talk to the server started once for the class. Each later step reads
 * back what earlier steps changed there, so the steps must run in this order.
 */
package com.garvolix.youkangfuwu.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.Session;
import com.garvolix.youkangfuwu.StandInServer;
import com.garvolix.youkangfuwu.message.MessageCenterDetailActivity;
import com.garvolix.youkangfuwu.message.MessageOneDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.garvolix.youkangfuwu.message.MessageCenterTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCouponTest {

	/**
	 * Runs once before any test in the class, so every activity here talks to the same server, and
	 * data it creates persists between tests.
	 */
	@BeforeClass
	public static void server() throws Exception {
		StandInServer.start();
	}

	/**
	 * Throws ClassCastException if id names a view that is not a TextView, and
	 * NullPointerException if no view with that id exists under row.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** MyCouponActivity opened with the extras of one of its callers, its list answered */
	static MyCouponActivity coupons(Intent intent) throws Exception {
		// setup() takes the activity through create, start and resume, so its views exist when
		// findViewById runs.
		MyCouponActivity activity = Robolectric.buildActivity(MyCouponActivity.class, intent).setup().get();
		ListView lv = activity.findViewById(R.id.my_coupon_lv);
		// rows is shared with MessageCenterTest. The wait ends as soon as it yields an adapter,
		// even an empty one, which the payment-time check at the end relies on.
		StandInServer.waitFor(() -> rows(lv) != null);
		return activity;
	}

	@Test
	public void receiveACouponUseItAndItMovesToUsed() throws Exception {
		Session.login();
		// 优惠券消息，如 MessageCenterActivity 打开的
		MessageCenterDetailActivity msgs = Robolectric.buildActivity(MessageCenterDetailActivity.class,
				new Intent().putExtra("title", "优惠券消息").putExtra("id", "2")).setup().get();
		ListView msgList = msgs.findViewById(R.id.message_center_detail_lv);
		StandInServer.waitFor(() -> rows(msgList) != null);
		// getView with a null convertView inflates a fresh row from the adapter's current data.
		// After a change, the row must be fetched again, as the next wait does, instead of reusing
		// msg.
		View msg = rows(msgList).getView(0, null, msgList);
		assertEquals("上门理发优惠券", text(msg, R.id.message_center_detail_changed_tv_title));
		assertEquals("立即领取", text(msg, R.id.message_center_detail_changed_tv_coupon));
		// Both the success toast and the new button label are waited on, so the claim is finished
		// before the same button is clicked again.
		msg.findViewById(R.id.message_center_detail_changed_tv_coupon).performClick();
		StandInServer.waitFor(() -> "优惠券领取成功".equals(ShadowToast.getTextOfLatestToast()));
		StandInServer.waitFor(() -> text(rows(msgList).getView(0, null, msgList),
				R.id.message_center_detail_changed_tv_coupon).equals("去我的优惠券中查看"));

		// The relabelled button starts MyCouponActivity. Passing that started Intent to coupons
		// opens the list with exactly the extras the message page set.
		rows(msgList).getView(0, null, msgList).findViewById(R.id.message_center_detail_changed_tv_coupon).performClick();
		ListView mine = coupons(shadowOf(msgs).getNextStartedActivity()).findViewById(R.id.my_coupon_lv);
		View coupon = rows(mine).getView(0, null, mine);
		assertEquals("上门理发券", text(coupon, R.id.coupon_item_tv_name));
		assertEquals("未使用", text(coupon, R.id.coupon_item_tv_state));

		// 我的优惠券里点开券的详情，不改选服务就提交：带上这张券和显示的第一项服务
		MyCouponActivity all = coupons(new Intent().putExtra("from", "5"));
		ListView allList = all.findViewById(R.id.my_coupon_lv);
		allList.performItemClick(rows(allList).getView(0, null, allList), 1, 1);
		MessageOneDetailActivity detail = Robolectric.buildActivity(MessageOneDetailActivity.class,
				shadowOf(all).getNextStartedActivity()).setup().get();
		assertEquals("上门理发", text(detail.getWindow().getDecorView(), R.id.message_one_detail_select_name));
		detail.findViewById(R.id.message_one_detail_select).performClick();
		Intent submit = shadowOf(detail).getNextStartedActivity();
		// The extra keys and classes must match what MessageOneDetailActivity puts into the
		// Intent, or the casts fail or yield null.
		assertEquals("上门理发", ((CouponServiceTypeObjetct) submit.getSerializableExtra("couponServiceTypeObjetct")).getServiceName());
		assertEquals("上门理发券", ((CouPonListObject.CouponOne) submit.getSerializableExtra("couponOne")).getName());

		// SubmitServiceDemandActivity 选券：返回所选的券
		MyCouponActivity select = coupons(new Intent().putExtra("from", "1"));
		ListView lv = select.findViewById(R.id.my_coupon_lv);
		lv.performItemClick(rows(lv).getView(0, null, lv), 1, 1);
		// With from "1" a list click returns the coupon to the caller instead of opening its
		// detail page.
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		CouPonListObject.CouponOne chosen = (CouPonListObject.CouponOne) shadowOf(select).getResultIntent()
				.getSerializableExtra("couponOne");
		assertEquals("10", chosen.getCouponValue());

		// 下单时用掉这张券
		final Integer[] answer = new Integer[1];
		// An empty default is used if login stored no account_id; it would then be sent to
		// useCouPon as it is.
		String accountId = RuntimeEnvironment.getApplication().getSharedPreferences("youkang", Context.MODE_PRIVATE)
				.getString("account_id", "");
		// Only m.what is kept, and 0 is the value this test takes as success.
		CouponReq.useCouPon(RuntimeEnvironment.getApplication(), accountId, chosen.getUsercouponid(), "order-1",
				new Handler(m -> {
					// The one-element array lets the Handler lambda hand its result back, and null
					// tells the wait that no answer has come yet.
					answer[0] = m.what;
					return true;
				}));
		StandInServer.waitFor(() -> answer[0] != null);
		assertEquals(0, (int) answer[0]);

		// 我的优惠券（帮助页打开的）：已使用；服务完成付款时（ServerCompleteAcitvity）不再可选
		ListView after = coupons(new Intent().putExtra("from", "5")).findViewById(R.id.my_coupon_lv);
		// A newly built list reads the coupon's state from the server again, after the use call.
		assertEquals("已使用", text(rows(after).getView(0, null, after), R.id.coupon_item_tv_state));
		// With from "2" and the supplier, pay way and service type extras, the list offers only
		// coupons usable for this payment. The used coupon must not appear, so the count is 0.
		ListAdapter forPayment = rows((ListView) coupons(new Intent().putExtra("from", "2").putExtra("supplierId", "S1")
				.putExtra("payWay", "1").putExtra("serviceTypeId", "255")).findViewById(R.id.my_coupon_lv));
		assertEquals(0, forPayment.getCount());
	}
}
