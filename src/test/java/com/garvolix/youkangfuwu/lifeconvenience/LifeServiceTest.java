/*
 * Exercises the life-service screens against the server started for the class: ordering an
 * appliance repair, cancelling an order, paying for and rating a finished one, plus checks for
 * city-specific content, the price page in assets, input validation and a ReqSSl answer of the
 * wrong type. Helpers share the setup. call sends a request through the app's own request classes
 * and fails unless the Handler gets what == 0. addAddress and order create server data directly,
 * and openFirst opens the first order in the process list. Activities are chained by building each
 * from the Intent the last one started, and results go back through receiveResult after parceled
 * copies them. Several tests rely on the order they just created being the first row.
 */
package com.garvolix.youkangfuwu.lifeconvenience;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Parcel;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.Session;
import com.garvolix.youkangfuwu.StandInServer;
import com.garvolix.youkangfuwu.activity.MainHealthActivity;
import com.garvolix.youkangfuwu.entity.Address;
import com.garvolix.youkangfuwu.entity.BaseResult;
import com.garvolix.youkangfuwu.net.ReqSSl;
import com.garvolix.youkangfuwu.widget.wheelview.WheelView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LifeServiceTest {

	/**
	 * Runs once for the class; orders created by one test stay on the server for the tests after
	 * it.
	 */
	@BeforeClass
	public static void server() throws Exception {
		StandInServer.start();
	}

	/**
	 * The "youkang" preferences hold the account_id and key values that the helpers send with each
	 * request.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("youkang", Context.MODE_PRIVATE);
	}

	/** 通过应用自己的请求调用服务端，等到应答 */
	private static void call(java.util.function.Consumer<Handler> request) throws Exception {
		// answer stays null until the Handler runs. "" stands for success and any other value is
		// the server's err_str, so a failed request shows its error text in the assertion message.
		final Object[] answer = new Object[1];
		request.accept(new Handler(msg -> {
			// msg.obj is read only when what is nonzero, and must then be a BaseResult or the cast
			// throws inside the Handler.
			answer[0] = msg.what == 0 ? "" : ((BaseResult) msg.obj).getErr_str();
			return true;
		}));
		StandInServer.waitFor(() -> answer[0] != null);
		assertEquals("", answer[0]);
	}

	private static void addAddress() throws Exception {
		// These address parts, joined, give the 服务地址 line the submit page is expected to show in
		// the first test.
		call(h -> LifeConvenienceReq.addAddress(RuntimeEnvironment.getApplication(), h, prefs().getString("account_id", ""),
				"钱七", "13612345678", "上海", "上海市", "徐汇区", "斜土路街道", "斜土路300号", "0"));
	}

	/** 家电维修（上门）服务需求，预约时间为 reserve */
	private static void order(Date reserve) throws Exception {
		// Formatted in the JVM's default time zone, to second precision, as the request expects
		// the time as text.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(reserve);
		call(h -> LifeConvenienceReq.createService(RuntimeEnvironment.getApplication(), h, prefs().getString("key", ""),
				prefs().getString("account_id", ""), "242", "243", "空调:不制冷", time, "钱七", "13612345678", "上海",
				"上海市", "徐汇区", "斜土路街道", "斜土路300号", "", ""));
	}

	/** 像 Android 一样把 Intent 在两页之间复制一份（extras 不是同一个对象） */
	private static Intent parceled(Intent intent) {
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		// Rewinding to position 0 is required: without it createFromParcel would start reading at
		// the end of the written data.
		parcel.setDataPosition(0);
		// The copy gets its own extras Bundle, so changes made by the receiving screen do not
		// reach the sender's Intent.
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return copy;
	}

	private static View row(ListView list, int i) {
		// Offsets by the header count, so i = 0 is the first data row, for example adapter index 1
		// when the list has one header view.
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		// Searches the whole window's decor view, so views outside the content layout are found
		// too.
		return text(a.getWindow().getDecorView(), id);
	}

	/** 生活健康的服务单列表 */
	private static ListView processList(ServiceProcessActivity a) throws Exception {
		ListView list = a.findViewById(R.id.service_process_lv_all);
		// A ListView with headers counts them in its adapter, so this needs at least one data row.
		// It also waits for the progress bar to hide, so a list still loading is not read. An
		// account with no orders never meets the condition.
		StandInServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()
				&& a.findViewById(R.id.progress_bar_layout).getVisibility() == View.GONE);
		return list;
	}

	/** 从服务单列表打开第一个服务单的详情 */
	private static ServiceToProcessActivity openFirst() throws Exception {
		ServiceProcessActivity p = Robolectric.buildActivity(ServiceProcessActivity.class).setup().get();
		// Position 1 is passed with no view; the started Intent carries the chosen order, read
		// later as the serviceInfo extra.
		processList(p).performItemClick(null, 1, 1);
		return Robolectric.buildActivity(ServiceToProcessActivity.class, shadowOf(p).getNextStartedActivity()).setup().get();
	}

	@Test
	public void orderedServiceShowsInProcessListWithItsState() throws Exception {
		Session.login();
		addAddress();
		MainLifeActivity life = Robolectric.buildActivity(MainLifeActivity.class).setup().get();
		AdapterView<?> types = life.findViewById(R.id.gv_service_type);
		// The first grid item is the appliance repair type, which the process list later names
		// 家电维修.
		types.performItemClick(null, 0, 0);
		SubmitServiceDemandActivity s = Robolectric.buildActivity(SubmitServiceDemandActivity.class,
				shadowOf(life).getNextStartedActivity()).setup().get();
		// The default address is shown only after loading ends, so the text is read after the
		// progress bar hides.
		StandInServer.waitFor(() -> s.findViewById(R.id.progress_bar_layout).getVisibility() == View.GONE);
		assertEquals("服务地址：上海上海市徐汇区斜土路街道斜土路300号", text(s, R.id.service_address));

		// 选择地址：列表页选中后带回
		s.findViewById(R.id.service_address_layout).performClick();
		// The request Intent is kept so receiveResult below can match the result to the request
		// that started the address page.
		Intent choose = shadowOf(s).getNextStartedActivityForResult().intent;
		PersonAddressManagerActivity p = Robolectric.buildActivity(PersonAddressManagerActivity.class, parceled(choose)).setup().get();
		ListView addresses = p.findViewById(R.id.address_list);
		// Tapping the first address sets the manager page's result code and result Intent, which
		// are then handed back to s.
		addresses.performItemClick(addresses.getAdapter().getView(0, null, addresses), 0, 0);
		shadowOf(s).receiveResult(choose, shadowOf(p).getResultCode(), parceled(shadowOf(p).getResultIntent()));
		assertEquals("用户姓名：钱七 13612345678", text(s, R.id.service_user));

		// 上门日期：转轮选明年今日
		s.findViewById(R.id.service_show_tv_date).performClick();
		View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((WheelView) wheels.findViewById(R.id.wheel_3_1)).setCurrentItem(1);
		wheels.findViewById(R.id.wheel_3_confirm_btn).performClick();
		String nextYear = (Calendar.getInstance().get(Calendar.YEAR) + 1) + new SimpleDateFormat("-MM-dd").format(new Date());
		assertEquals(nextYear, text(s, R.id.service_show_tv_date));

		// 供应商
		s.findViewById(R.id.service_supplier_layout).performClick();
		// The supplier dialog opens only after the supplier list arrives from the server.
		StandInServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ListView suppliers = ShadowDialog.getLatestDialog().findViewById(R.id.address_popupwindow_lv);
		assertEquals(3, suppliers.getAdapter().getCount());
		// Position 2 is the third of the three suppliers, 速修师傅.
		suppliers.performItemClick(null, 2, 2);
		assertEquals("速修师傅", text(s, R.id.service_supplier_textview));

		((EditText) s.findViewById(R.id.et_submit_service_demand_service)).setText("客厅空调不制冷");
		s.findViewById(R.id.bt_submit_service).performClick();
		// peek leaves the Intent queued, so getNextStartedActivity on the next line still returns
		// it.
		StandInServer.waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
		Intent success = shadowOf(s).getNextStartedActivity();
		SubmitServiceSuccessActivity ok = Robolectric.buildActivity(SubmitServiceSuccessActivity.class, success).setup().get();
		ok.findViewById(R.id.service_success_submit).performClick();

		ServiceProcessActivity list = Robolectric.buildActivity(ServiceProcessActivity.class,
				shadowOf(ok).getNextStartedActivity()).setup().get();
		View first = row(processList(list), 0);
		assertEquals("服务内容：家电维修", text(first, R.id.order_item_tv_service_context));
		assertEquals("服务需求：空调:客厅空调不制冷", text(first, R.id.order_item_tv_service_requirment));
		// Only a prefix is checked, since the shown time continues after the date.
		assertTrue(text(first, R.id.order_item_tv_service_time).startsWith("服务时间：" + nextYear));
		assertEquals("服务进度：已派单给速修师傅", text(first, R.id.order_item_tv_service_process));
	}

	@Test
	public void cancelAService() throws Exception {
		Session.login();
		// Reserves three days ahead, that is 3 × 86,400,000 ms. The L suffix keeps the product in
		// long arithmetic.
		order(new Date(System.currentTimeMillis() + 3 * 86400000L));
		ServiceToProcessActivity detail = openFirst();
		detail.findViewById(R.id.online_purchase_cancel_lly).performClick();
		// Cancelling needs the confirm button in the popup that the cancel row opens.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.call_tv_confirm).performClick();
		// The detail page finishes once the cancel answer arrives, so the toast is checked only
		// after that.
		StandInServer.waitFor(detail::isFinishing);
		assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());

		ServiceProcessActivity p = Robolectric.buildActivity(ServiceProcessActivity.class).setup().get();
		assertEquals("服务进度：服务已取消", text(row(processList(p), 0), R.id.order_item_tv_service_process));
		detail = openFirst();
		// Reopened, a cancelled order hides its cancel row and its finish-order button.
		assertEquals(View.GONE, detail.findViewById(R.id.online_purchase_cancel_lly).getVisibility());
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.service_finish_order).getVisibility());
	}

	@Test
	public void payAndAppraiseAFinishedService() throws Exception {
		Session.login();
		order(new Date());
		ServiceToProcessActivity detail = openFirst();
		ServiceInfo.Services service = (ServiceInfo.Services) detail.getIntent().getSerializableExtra("serviceInfo");
		// The order passed from the list is read back from the detail's Intent. Its first status
		// entry is checked before the order is finished.
		assertEquals("服务人员已上门", service.getStatusList().get(0).getOperation());
		detail.findViewById(R.id.service_finish_order).performClick();
		StandInServer.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		ServerCompleteAcitvity complete = Robolectric.buildActivity(ServerCompleteAcitvity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		((EditText) complete.findViewById(R.id.server_pay_et)).setText("120");
		complete.findViewById(R.id.submit_server_btn).performClick();
		StandInServer.waitFor(() -> shadowOf(complete).peekNextStartedActivity() != null);
		PayOrderServerActivity pay = Robolectric.buildActivity(PayOrderServerActivity.class,
				shadowOf(complete).getNextStartedActivity()).setup().get();

		// 支付服务不可得：未经测试标记即“未支付”
		pay.findViewById(R.id.pay_order_btn).performClick();
		StandInServer.waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
		HashMap<String, Object> params = new HashMap<>();
		params.put("order_id", service.getOrderid());
		// Marks the order paid through ReqSSl, and call fails the test unless the server reports
		// success. Only then does the second pay click show the paid dialog.
		call(h -> new ReqSSl<>(RuntimeEnvironment.getApplication(), BaseResult.class)
				.request("https://api.server.example:8202/1/billing/markServicePaid", params, h));
		pay.findViewById(R.id.pay_order_btn).performClick();
		StandInServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog paid = ShadowDialog.getLatestDialog();
		// The paid dialog's comment button starts EvaluateActivity, whose Intent is taken from the
		// pay page.
		paid.findViewById(R.id.comment_btn).performClick();

		EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class,
				shadowOf(pay).getNextStartedActivity()).setup().get();
		((RatingBar) evaluate.findViewById(R.id.evalaute_ratingbar)).setRating(4);
		((EditText) evaluate.findViewById(R.id.activity_evaluate_et_content)).setText("师傅很专业");
		evaluate.findViewById(R.id.activity_evaluate_btn_submit).performClick();
		// The page finishes after the rating is accepted, so the toast is read only then.
		StandInServer.waitFor(evaluate::isFinishing);
		assertEquals("评价成功，感谢您的评价", ShadowToast.getTextOfLatestToast());

		// 服务单详情列出本次评价，供应商详情也列出它
		ServiceToProcessActivity done = openFirst();
		ListView appraisals = done.findViewById(R.id.service_schedule_select_lv_ev);
		// The appraisal list has an adapter only once its data has loaded.
		StandInServer.waitFor(() -> appraisals.getAdapter() != null);
		View a = appraisals.getAdapter().getView(0, null, appraisals);
		assertEquals("师傅很专业", text(a, R.id.service_and_supplier_tv_context));
		// A delta of 0 asks for the exact rating 4 that was set.
		assertEquals(4f, ((RatingBar) a.findViewById(R.id.service_and_supplier_ratingbar)).getRating(), 0);
		ServiceInfo.Services finished = (ServiceInfo.Services) done.getIntent().getSerializableExtra("serviceInfo");
		assertEquals("120.00", finished.getPay_amount());

		ListView steps = done.findViewById(R.id.service_schedule_select_lv);
		// With n steps, index n − 2 is the second from the end.
		int sent = steps.getAdapter().getCount() - 2; // 最早的在后：派单给供应商
		steps.getAdapter().getView(sent, null, steps).findViewById(R.id.service_schedule_select_item_tv_detail).performClick();
		ServicerAndSupplierActivity supplier = Robolectric.buildActivity(ServicerAndSupplierActivity.class,
				shadowOf(done).getNextStartedActivity()).setup().get();
		// The supplier's name and score are filled after loading ends. The score "4.0分" comes from
		// the single rating of 4 given above.
		StandInServer.waitFor(() -> supplier.findViewById(R.id.progress_bar_layout).getVisibility() == View.GONE);
		assertEquals("安家家电维修服务部", text(supplier, R.id.service_and_supplier_tv_supplier));
		assertEquals("4.0分", text(supplier, R.id.service_and_supplier_tv_score));
	}

	/** 武汉的开荒保洁：提交页的服务内容是它自己的第一项，而不是默认的空调 */
	@Test
	public void wuhanCleaningOpensOnItsOwnContent() throws Exception {
		// commit() writes at once, so the city is stored before MainLifeActivity is built. It uses
		// the separate "youkang_info" preferences.
		RuntimeEnvironment.getApplication().getSharedPreferences("youkang_info", Context.MODE_PRIVATE).edit().putString("city", "武汉").commit();
		MainLifeActivity life = Robolectric.buildActivity(MainLifeActivity.class).setup().get();
		((AdapterView<?>) life.findViewById(R.id.gv_service_type)).performItemClick(null, 3, 3); // 开荒保洁
		// The selectName extra carries the first content item of this city's type.
		assertEquals("装修进户保洁", shadowOf(life).getNextStartedActivity().getStringExtra("selectName"));
	}

	/** 服务介绍的价目表一行打开服务价目表，它载入的页面在应用的 assets 里 */
	@Test
	public void servicePricePageOpensFromTheAppsAssets() throws Exception {
		MainHealthActivity health = Robolectric.buildActivity(MainHealthActivity.class).setup().get();
		((AdapterView<?>) health.findViewById(R.id.gv_service_type)).performItemClick(null, 0, 0); // 陪医
		SubmitServiceDemandActivity s = Robolectric.buildActivity(SubmitServiceDemandActivity.class,
				shadowOf(health).getNextStartedActivity()).setup().get();
		s.findViewById(R.id.iv_submit_demand_show_introduce).performClick();
		ServiceExplanationActivity e = Robolectric.buildActivity(ServiceExplanationActivity.class,
				shadowOf(s).getNextStartedActivity()).setup().get();
		e.findViewById(R.id.server_price).performClick();
		ServicePriceActivity price = Robolectric.buildActivity(ServicePriceActivity.class,
				shadowOf(e).getNextStartedActivity()).setup().get();
		String url = shadowOf((WebView) price.findViewById(R.id.wv_service_price)).getLastLoadedUrl();
		assertEquals("file:///android_asset/service_price_peitong.html", url);
		try (InputStream in = price.getAssets().open(url.substring("file:///android_asset/".length()))) {
			// Decoding as UTF-8 is needed for the Chinese heading to match.
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<h1>服务价目表：陪医</h1>"));
		}
	}

	@Test
	public void demandWithoutRequirementOrAddressIsNotSent() throws Exception {
		Session.login();
		MainHealthActivity health = Robolectric.buildActivity(MainHealthActivity.class).setup().get();
		((AdapterView<?>) health.findViewById(R.id.gv_service_type)).performItemClick(null, 0, 0); // 陪医
		SubmitServiceDemandActivity s = Robolectric.buildActivity(SubmitServiceDemandActivity.class,
				shadowOf(health).getNextStartedActivity()).setup().get();
		assertEquals("陪医", text(s, R.id.tv_service_type));
		// Waits for loading to end, so the clicks below check validation and do not race the
		// initial load.
		StandInServer.waitFor(() -> s.findViewById(R.id.progress_bar_layout).getVisibility() == View.GONE);
		s.findViewById(R.id.bt_submit_service).performClick();
		assertEquals("服务需求为空", ShadowToast.getTextOfLatestToast());
		((EditText) s.findViewById(R.id.et_submit_service_demand_service)).setText("陪同复诊");
		s.findViewById(R.id.bt_submit_service).performClick();
		// The requirement check passes once text is entered, and the empty address is reported
		// next.
		assertEquals("服务地址为空", ShadowToast.getTextOfLatestToast());
		// Neither failed submit starts a screen or sets a result.
		assertNull(shadowOf(s).getNextStartedActivity());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(s).getResultCode());
	}

	/** 成功的答复对不上所要的类：交给页面的是失败，而不是成功却没有对象 */
	@Test
	public void anAnswerThatDoesNotFitTheClassIsAFailure() throws Exception {
		HashMap<String, Object> params = new HashMap<>();
		params.put("supplier_id", "s1");
		Object[] what = new Object[1];
		// Address is a type the answer does not fit, so ReqSSl must report failure.
		new ReqSSl<>(RuntimeEnvironment.getApplication(), Address.class).request(
				"https://api.service.example:8202/1/supplier/getSupplierPayWay", params, new Handler(m -> (what[0] = m.what) != null));
		StandInServer.waitFor(() -> what[0] != null);
		assertEquals(ReqSSl.NET_ERROR, what[0]);
	}
}
