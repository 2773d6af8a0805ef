/*
 * Exercises the shop's cart and order flow under Robolectric against StandInServer. Items go into
 * the cart from GoodsDetailAc, ShoppingCarActivity checks lines and totals them, ConfirmOrderAc
 * adds the express fees and places the order, and WaitPayAc waits for payment. Some items and
 * addresses are added straight through ClassifyReq and LifeConvenienceReq, with call() turning
 * each callback-based request into a blocking step. Before Session.login additions land in the
 * local AppContext.db, and after it the server holds the cart. StandInServer.waitFor holds the
 * test until asynchronous loads reach the views.
 */
package com.garvolix.youkangfuwu.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.Session;
import com.garvolix.youkangfuwu.StandInServer;
import com.garvolix.youkangfuwu.classify.ClassifyItem;
import com.garvolix.youkangfuwu.classify.ClassifyReq;
import com.garvolix.youkangfuwu.classify.ConfirmOrderAc;
import com.garvolix.youkangfuwu.classify.GoodsDetailAc;
import com.garvolix.youkangfuwu.classify.WaitPayAc;
import com.garvolix.youkangfuwu.dialog.ConfirmCancelDialog;
import com.garvolix.youkangfuwu.entity.BaseResult;
import com.garvolix.youkangfuwu.lifeconvenience.LifeConvenienceReq;
import com.garvolix.youkangfuwu.net.ReqSSl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CartOrderTest {

	@BeforeClass
	public static void server() throws Exception {
		StandInServer.start();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("youkang", Context.MODE_PRIVATE);
	}

	/** GoodsDetailAc of one item, opened by its id as the app's links do */
	static GoodsDetailAc detail(String itemId) throws Exception {
		// The page is opened by goods_id only, so it must fetch the item, and the wait on the name
		// text covers that load.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailAc.class).putExtra("goods_id", itemId);
		GoodsDetailAc detail = Robolectric.buildActivity(GoodsDetailAc.class, intent).setup().get();
		TextView name = detail.findViewById(R.id.goods_detail_name);
		StandInServer.waitFor(() -> name.getText().length() > 0);
		return detail;
	}

	/** the visible rows of a cart or wait-for-payment list */
	static List<View> rows(ListView list) {
		// Only children holding a cart name or a wait-for-payment time count as rows, and other
		// children are skipped. getChildAt sees only laid-out views, so an item off screen is not
		// found.
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).findViewById(R.id.shop_car_name_tv) != null || list.getChildAt(i).findViewById(R.id.wait_pay_item_tv_time) != null) {
				rows.add(list.getChildAt(i));
			}
		}
		return rows;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Finds a cart row by its shown name; the AssertionError carries the name when no visible row
	 * has it.
	 */
	static View row(ListView list, String name) {
		for (View row : rows(list)) {
			if (text(row, R.id.shop_car_name_tv).equals(name)) {
				return row;
			}
		}
		throw new AssertionError(name);
	}

	static ShoppingCarActivity cart(int lines) throws Exception {
		ShoppingCarActivity cart = Robolectric.buildActivity(ShoppingCarActivity.class).setup().get();
		ListView list = cart.findViewById(R.id.shop_lists_lv);
		// Zero rows is also true before the load, so an empty cart counts only once the empty-cart
		// text is visible.
		StandInServer.waitFor(() -> rows(list).size() == lines && (lines > 0 || cart.findViewById(R.id.no_shop_car_tv).getVisibility() == View.VISIBLE));
		return cart;
	}

	/**
	 * Clears the answer first so a value left by an earlier call can't end the wait; the request's
	 * handler must set answer[0].
	 */
	static void call(Runnable request, Object[] answer) throws Exception {
		answer[0] = null;
		request.run();
		StandInServer.waitFor(() -> answer[0] != null);
	}

	static void addAddress(String street) throws Exception {
		Object[] answer = new Object[1];
		// The handler stores msg.what, and 0 is checked as success.
		Handler handler = new Handler(msg -> {
			answer[0] = msg.what;
			return true;
		});
		// Adds a new address for the logged-in account; ConfirmOrderAc needs one before an order
		// can be placed.
		call(() -> LifeConvenienceReq.addAddress(RuntimeEnvironment.getApplication(), handler, prefs().getString("account_id", ""), "王芳",
				"13912345678", "新疆维吾尔自治区", "乌鲁木齐市", "天山区", street, "解放北路1号", "0"), answer);
		assertEquals(0, answer[0]);
	}

	@Test
	public void twoItemsInTheCartCountAndTotalFollowTheQuantity() throws Exception {
		Session.login();
		GoodsDetailAc wheelchair = detail("i01");
		wheelchair.findViewById(R.id.goods_detail_bottom_add).performClick();
		TextView badge = wheelchair.findViewById(R.id.shop_car_num_tv);
		// The badge reaches 1 once the server answers the first add.
		StandInServer.waitFor(() -> "1".equals(badge.getText().toString()));
		GoodsDetailAc massager = detail("i05");
		// One plus click takes the count from 1 to 2.
		massager.findViewById(R.id.goods_detail_tv_add).performClick();
		assertEquals("2", ((TextView) massager.findViewById(R.id.goods_detail_tv_count)).getText().toString());
		massager.findViewById(R.id.goods_detail_bottom_add).performClick();
		TextView badge2 = massager.findViewById(R.id.shop_car_num_tv);
		// The badge counts cart lines, not pieces: one wheelchair and two massagers give 2.
		StandInServer.waitFor(() -> "2".equals(badge2.getText().toString()));

		ShoppingCarActivity cart = cart(2);
		ListView list = cart.findViewById(R.id.shop_lists_lv);
		assertEquals("X2", text(row(list, "颈椎按摩器"), R.id.shop_car_num_tv));
		row(list, "手动折叠轮椅").findViewById(R.id.shop_car_check_iv).performClick();
		// Idling between the check clicks applies the first selection before the second.
		shadowOf(getMainLooper()).idle();
		row(list, "颈椎按摩器").findViewById(R.id.shop_car_check_iv).performClick();
		TextView total = cart.findViewById(R.id.total_fee_tv);
		// 797.00 = 399.00 for the wheelchair + 398.00 for two massagers, as the 1196.00 after one
		// more wheelchair (797 + 399) bears out.
		assertEquals("合计：￥797.00", total.getText().toString());

		// 编辑：轮椅加一件，完成后上传
		cart.findViewById(R.id.edit_shop_tv).performClick();
		// Idling turns edit mode on before the plus button is clicked.
		shadowOf(getMainLooper()).idle();
		row(list, "手动折叠轮椅").findViewById(R.id.shop_car_plus_tv).performClick();
		shadowOf(getMainLooper()).idle();
		// A second click on the edit text ends editing and uploads the new quantity.
		cart.findViewById(R.id.edit_shop_tv).performClick();
		StandInServer.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

		// A newly built cart must read the quantity back from the server.
		ShoppingCarActivity again = cart(2);
		ListView list2 = again.findViewById(R.id.shop_lists_lv);
		assertEquals("X2", text(row(list2, "手动折叠轮椅"), R.id.shop_car_num_tv));
		row(list2, "手动折叠轮椅").findViewById(R.id.shop_car_check_iv).performClick();
		shadowOf(getMainLooper()).idle();
		row(list2, "颈椎按摩器").findViewById(R.id.shop_car_check_iv).performClick();
		// 1196.00 = 2 × 399.00 + 398.00.
		assertEquals("合计：￥1196.00", ((TextView) again.findViewById(R.id.total_fee_tv)).getText().toString());
	}

	@Test
	public void theLocalCartBeforeLoginGoesUpAtLogin() throws Exception {
		// With needLogin true there is no session, so additions go to the local cart.
		AppContext.needLogin = true;
		GoodsDetailAc wheelchair = detail("i01");
		wheelchair.findViewById(R.id.goods_detail_bottom_add).performClick();
		assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
		// A second page adding the same item merges into the one local line, which now has a
		// quantity of 2.
		detail("i01").findViewById(R.id.goods_detail_bottom_add).performClick();
		List<ClassifyItem> local = AppContext.db.getShopCar();
		assertEquals(1, local.size());
		assertEquals("2", local.get(0).getNum());

		Session.login();
		// Login uploads the local cart and empties it, and the wait ends once the local table is
		// empty.
		StandInServer.waitFor(() -> AppContext.db.getShopCar().isEmpty());
		ShoppingCarActivity cart = cart(1);
		// The server cart then holds that single line with a quantity of 2.
		assertEquals("X2", text(row(cart.findViewById(R.id.shop_lists_lv), "手动折叠轮椅"), R.id.shop_car_num_tv));
	}

	/** the page adds no more than the stock in all; a refused add doesn't count, and an item without a stock isn't added */
	@Test
	public void addsBeyondTheStockAreRefusedWithoutCounting() throws Exception {
		AppContext.needLogin = true;
		GoodsDetailAc chair = detail("i02"); // 库存 5
		// Three plus clicks take the count from 1 to 4, which fits the stock of 5.
		for (int i = 0; i < 3; i++) {
			chair.findViewById(R.id.goods_detail_tv_add).performClick();
		}
		chair.findViewById(R.id.goods_detail_bottom_add).performClick();
		assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
		// A count of 5 on top of the 4 already in the cart would make 9, so the add is refused and
		// the cart keeps 4.
		chair.findViewById(R.id.goods_detail_tv_add).performClick();
		chair.findViewById(R.id.goods_detail_bottom_add).performClick();
		assertEquals("库存不足，剩余5件", ShadowToast.getTextOfLatestToast());
		// Four minus clicks bring the count back to 1, and 4 + 1 = 5 exactly meets the stock.
		for (int i = 0; i < 4; i++) {
			chair.findViewById(R.id.goods_detail_tv_sub).performClick();
		}
		chair.findViewById(R.id.goods_detail_bottom_add).performClick();
		assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
		// The one local line now holds 5, which shows the refused add was not counted.
		assertEquals("5", AppContext.db.getShopCar().get(0).getNum());

		// The item is passed directly as classifyItem with an empty stock string.
		ClassifyItem noStock = new ClassifyItem();
		noStock.setItem_id("i05");
		noStock.setItem_name("颈椎按摩器");
		noStock.setActual_price("199.00");
		noStock.setStock("");
		GoodsDetailAc page = Robolectric.buildActivity(GoodsDetailAc.class,
				new Intent(RuntimeEnvironment.getApplication(), GoodsDetailAc.class).putExtra("classifyItem", noStock)).setup().get();
		page.findViewById(R.id.goods_detail_tv_add).performClick();
		// Without a stock the plus button leaves the count at 1.
		assertEquals("1", ((TextView) page.findViewById(R.id.goods_detail_tv_count)).getText().toString());
		page.findViewById(R.id.goods_detail_bottom_add).performClick();
		// There is still a single local line, so the item without stock was not added.
		assertEquals(1, AppContext.db.getShopCar().size());
	}

	@Test
	public void aConfirmedOrderHasTheServersExpressPriceAndWaitsForPaymentUntilItTimesOut() throws Exception {
		Session.login();
		addAddress("解放北路街道");
		Object[] answer = new Object[1];
		Handler handler = new Handler(msg -> {
			answer[0] = msg.what;
			return true;
		});
		String account = prefs().getString("account_id", "");
		// Items go straight into the server cart, and call() waits for each reply.
		call(() -> ClassifyReq.addShopping(handler, RuntimeEnvironment.getApplication(), account, "1", "i01"), answer);
		call(() -> ClassifyReq.addShopping(handler, RuntimeEnvironment.getApplication(), account, "2", "i05"), answer);

		ShoppingCarActivity cart = cart(2);
		ListView list = cart.findViewById(R.id.shop_lists_lv);
		row(list, "手动折叠轮椅").findViewById(R.id.shop_car_check_iv).performClick();
		shadowOf(getMainLooper()).idle();
		row(list, "颈椎按摩器").findViewById(R.id.shop_car_check_iv).performClick();
		// Buying starts ConfirmOrderAc with the checked lines.
		cart.findViewById(R.id.buy_tv).performClick();
		Intent confirm = shadowOf(cart).getNextStartedActivity();
		assertEquals(ConfirmOrderAc.class.getName(), confirm.getComponent().getClassName());

		ConfirmOrderAc order = Robolectric.buildActivity(ConfirmOrderAc.class, confirm).setup().get();
		TextView total = order.findViewById(R.id.confirm_order_tv_all_money);
		// 新疆：f1 首件 30 元（轮椅），f2 首两件 20 元（按摩器两件）
		StandInServer.waitFor(() -> total.getText().toString().equals("合计：   ￥847.00"));
		assertEquals("收货人：王芳     13912345678", ((TextView) order.findViewById(R.id.confirm_order_name_and_phone)).getText().toString());
		List<String> fees = new ArrayList<>();
		ListView groups = order.findViewById(R.id.confirm_order_mlv);
		// Each group's view is built from the adapter and its fee collected, so the test doesn't
		// depend on the groups' order.
		for (int i = 0; i < groups.getAdapter().getCount(); i++) {
			fees.add(text(groups.getAdapter().getView(i, null, groups), R.id.post_tv_money));
		}
		assertTrue(fees.toString(), fees.contains("邮费￥ 30.00") && fees.contains("邮费￥ 20.00"));

		order.findViewById(R.id.confirm_order_tv_confirm).performClick();
		// Placing the order goes through the server, and the next screen is started once it
		// answers.
		StandInServer.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
		Intent waitPay = shadowOf(order).getNextStartedActivity();
		// 下单后购物车里的这两件已清掉
		cart(0);

		WaitPayAc pay = Robolectric.buildActivity(WaitPayAc.class, waitPay).setup().get();
		ListView orders = pay.findViewById(R.id.wait_pay_list);
		// The test waits for two adapter entries and at least one laid-out row before it reads the
		// timer.
		StandInServer.waitFor(() -> orders.getAdapter().getCount() == 2 && rows(orders).size() > 0);
		// The countdown starts from 30 minutes, so right after ordering it shows 30:0 or, if a
		// second has passed, 29 and some seconds.
		assertTrue(text(rows(orders).get(0), R.id.wait_pay_item_tv_time).matches("剩余时间:0天0:(30:0|29:\\d+)"));
		// Paying before billing records a payment only reports the order as unpaid.
		pay.findViewById(R.id.wait_pay_btn).performClick();
		StandInServer.waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));

		// Advancing the main looper 31 minutes passes the 30-minute limit, so the timeout dialog
		// appears.
		shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(31));
		Dialog timeout = ShadowDialog.getLatestDialog();
		assertEquals("用户付款超时", ((TextView) timeout.findViewById(R.id.content_tv)).getText().toString());
	}

	@Test
	public void anOrderNeedsAnAddressAndIsPaidOnlyOnceBillingSaysSo() throws Exception {
		Session.login();
		GoodsDetailAc walker = detail("i04");
		// Buying straight away skips the cart and starts ConfirmOrderAc for this item alone.
		walker.findViewById(R.id.goods_detail_bottom_buy).performClick();
		Intent buy = shadowOf(walker).getNextStartedActivity();
		ConfirmOrderAc noAddress = Robolectric.buildActivity(ConfirmOrderAc.class, buy).setup().get();
		TextView select = noAddress.findViewById(R.id.confirm_order_address_select);
		// With no address on the account the screen asks for one, and confirming is refused.
		StandInServer.waitFor(() -> select.getText().toString().equals("请选择一个收货地址"));
		noAddress.findViewById(R.id.confirm_order_tv_confirm).performClick();
		assertEquals("请选择收货地址！", ShadowToast.getTextOfLatestToast());

		addAddress("解放北路街道");
		// The same intent builds a fresh ConfirmOrderAc, which now loads the new address.
		ConfirmOrderAc order = Robolectric.buildActivity(ConfirmOrderAc.class, buy).setup().get();
		TextView total = order.findViewById(R.id.confirm_order_tv_all_money);
		// f2 新疆首两件 20 元
		StandInServer.waitFor(() -> total.getText().toString().equals("合计：   ￥148.00"));
		// The 148.00 total is 128.00 for the walker plus the 20.00 fee.
		order.findViewById(R.id.confirm_order_tv_confirm).performClick();
		StandInServer.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
		Intent waitPay = shadowOf(order).getNextStartedActivity();
		WaitPayAc pay = Robolectric.buildActivity(WaitPayAc.class, waitPay).setup().get();
		StandInServer.waitFor(() -> ((ListView) pay.findViewById(R.id.wait_pay_list)).getAdapter().getCount() == 1);

		// 账单服务的开关：只有测试自己的调用能标记已付款
		Object[] answer = new Object[1];
		HashMap<String, Object> params = new HashMap<>();
		// The order id is the data extra WaitPayAc was started with.
		params.put("order_id", waitPay.getStringExtra("data"));
		// The billing switch is called like any other request and waited for through call().
		call(() -> new ReqSSl<>(RuntimeEnvironment.getApplication(), BaseResult.class).request("https://api.server.example:8202/1/billing/markPaid",
				params, new Handler(msg -> {
					answer[0] = msg.what;
					return true;
				})), answer);
		// Once billing says the order is paid, the pay button reports success and closes the
		// screen.
		pay.findViewById(R.id.wait_pay_btn).performClick();
		StandInServer.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(pay.isFinishing());
	}

	/** a confirm dialog made with a picture shows the picture in place of the text */
	@Test
	public void aConfirmDialogWithAPictureShowsIt() {
		// A 40×20 ARGB_8888 bitmap is enough to tell whether the image view shows it.
		Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		ConfirmCancelDialog dialog = new ConfirmCancelDialog(Robolectric.buildActivity(Activity.class).setup().get(), "提示", picture,
				() -> { }, () -> { });
		dialog.show();
		// With a picture, the text view is GONE and the image view holds the same Bitmap instance.
		assertEquals(View.GONE, dialog.findViewById(R.id.content_tv).getVisibility());
		assertEquals(picture, ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.content_iv)).getDrawable()).getBitmap());
	}
}
