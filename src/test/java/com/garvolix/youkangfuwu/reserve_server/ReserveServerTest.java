/*
 * Covers the reservation screens and feedback from the help page: picking a service type and
 * submitting a requirement, finding it in the process list with its step, feedback stored on the
 * server and checked through the server's log file, and the page checks that stop empty
 * submissions. Activities are built from the Intents their predecessors started, and a type pick
 * is handed back with receiveResult. reserve() builds the entry page, whose list depends on the
 * logged-in account's package. For that reason the first test logs in with a specific account,
 * while the others use Session.login().
 */
package com.garvolix.youkangfuwu.reserve_server;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.Session;
import com.garvolix.youkangfuwu.StandInServer;
import com.garvolix.youkangfuwu.help.HelpMainActivity;
import com.garvolix.youkangfuwu.reserve_server.feedback.FeedBackActivity;
import com.garvolix.youkangfuwu.reserve_server.requirement.ProcessDetailActivity;
import com.garvolix.youkangfuwu.reserve_server.requirement.RequirementActivity;
import com.garvolix.youkangfuwu.reserve_server.requirement.ServiceProcessActivity;
import com.garvolix.youkangfuwu.reserve_server.requirement.ServiceTypeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReserveServerTest {

	/**
	 * Runs once for the class, so later tests see the data earlier ones created.
	 */
	@BeforeClass
	public static void server() throws Exception {
		StandInServer.start();
	}

	/** ReserveServerActivity lists its items only for the package roles 1 and 21, stored at login */
	private static ReserveServerActivity reserve() {
		// Each call builds a new instance, so it reflects the account logged in at that moment.
		return Robolectric.buildActivity(ReserveServerActivity.class).setup().get();
	}

	private static Intent click(Activity a, int listId, int position) {
		ListView lv = (ListView) a.findViewById(listId);
		// The clicked row is a freshly inflated view of that position. The listener gets the same
		// position and id.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		// Returns null if the click started nothing.
		return shadowOf(a).getNextStartedActivity();
	}

	private static String text(android.view.View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void requirementOfAPickedTypeIsListedWithItsSteps() throws Exception {
		Session.login("13700000001", "123456"); // accounts.json: a package with reservations (role 21)
		// Item 0 opens the requirement page; item 1 opens the process list further down.
		Intent next = click(reserve(), R.id.offline_server_listview, 0);
		RequirementActivity req = Robolectric.buildActivity(RequirementActivity.class, next).setup().get();
		req.findViewById(R.id.offline_create_order_type_select_layout).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(req).getNextStartedActivityForResult();
		ServiceTypeActivity types = Robolectric.buildActivity(ServiceTypeActivity.class, pick.intent).setup().get();
		ListView typeList = (ListView) types.findViewById(R.id.service_type_listview);
		// The four types arrive from the server after the page opens.
		StandInServer.waitFor(() -> typeList.getAdapter().getCount() == 4);
		assertEquals("康复理疗", text(typeList.getAdapter().getView(2, null, typeList), R.id.service_type_name_tv));
		click(types, R.id.service_type_listview, 2);
		assertTrue(types.isFinishing());
		// The picked type is handed back by hand, unparceled.
		shadowOf(req).receiveResult(pick.intent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
		assertEquals("康复理疗", text(req.getWindow().getDecorView(), R.id.service_type_name));
		((EditText) req.findViewById(R.id.offline_create_order_content_et)).setText("每周两次上门理疗");
		req.findViewById(R.id.offline_create_order_submit).performClick();
		StandInServer.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		// After a successful submit, the type label returns to 请选择.
		assertEquals("请选择", text(req.getWindow().getDecorView(), R.id.service_type_name));

		next = click(reserve(), R.id.offline_server_listview, 1);
		ServiceProcessActivity process = Robolectric.buildActivity(ServiceProcessActivity.class, next).setup().get();
		ListView list = (ListView) process.findViewById(R.id.offline_check_order_listview);
		// Exactly one entry is expected, so this account must hold only the requirement just
		// submitted.
		StandInServer.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("康复理疗", text(list.getAdapter().getView(0, null, list), R.id.offline_order_list_title_tv));
		next = click(process, R.id.offline_check_order_listview, 0);
		ProcessDetailActivity detail = Robolectric.buildActivity(ProcessDetailActivity.class, next).setup().get();
		assertEquals("康复理疗", text(detail.getWindow().getDecorView(), R.id.title_title));
		ListView steps = (ListView) detail.findViewById(R.id.service_detail_listview);
		StandInServer.waitFor(() -> steps.getAdapter().getCount() == 1);
		assertEquals("需求已提交：每周两次上门理疗", text(steps.getAdapter().getView(0, null, steps), R.id.service_step_desc_tv));
	}

	@Test
	public void feedbackFromHelpIsStoredByTheServer() throws Exception {
		Session.login();
		HelpMainActivity help = Robolectric.buildActivity(HelpMainActivity.class).setup().get();
		Intent next = click(help, R.id.help_main_listview, 4);
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, next).setup().get();
		// nanoTime makes the content unique, so the log match cannot hit feedback stored by an
		// earlier run.
		String token = "fb" + System.nanoTime();
		((EditText) feedback.findViewById(R.id.offline_feedback_content_et)).setText("界面清楚 " + token);
		((EditText) feedback.findViewById(R.id.et_contact_info)).setText("13900000000");
		// The title bar's right icon is the submit button.
		feedback.findViewById(R.id.title_right_iv).performClick();
		StandInServer.waitFor(feedback::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		String account = feedback.getSharedPreferences("youkang", Context.MODE_PRIVATE).getString("account_id", "");
		// The path is relative to the working directory of the test run.
		String log = new String(Files.readAllBytes(Paths.get("target/stand-in-server.log")), "UTF-8");
		// (?s) lets the outer .* span lines, while [^\n]* keeps the account, the token and the
		// contact on one log line.
		assertTrue(log.matches("(?s).*feedback stored: \\{\"account_id\":\"" + account + "\",[^\\n]*" + token
				+ "\",\"contact_info\":\"13900000000\".*"));
	}

	@Test
	public void nothingIsSentWithoutTypeOrContent() throws Exception {
		Session.login();
		RequirementActivity req = Robolectric.buildActivity(RequirementActivity.class).setup().get();
		((EditText) req.findViewById(R.id.offline_create_order_content_et)).setText("上门");
		req.findViewById(R.id.offline_create_order_submit).performClick();
		assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
		req.findViewById(R.id.offline_create_order_type_select_layout).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(req).getNextStartedActivityForResult();
		// The page takes a type from result code 200 with serviceId and serviceName extras.
		shadowOf(req).receiveResult(pick.intent, 200, new Intent().putExtra("serviceId", "1").putExtra("serviceName", "上门护理"));
		((EditText) req.findViewById(R.id.offline_create_order_content_et)).setText("  ");
		req.findViewById(R.id.offline_create_order_submit).performClick();
		assertEquals("请填写需求内容", ShadowToast.getTextOfLatestToast());

		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		feedback.findViewById(R.id.title_right_iv).performClick();
		assertEquals("请输入反馈信息", ShadowToast.getTextOfLatestToast());
		// A rejected feedback leaves the page open.
		assertTrue(!feedback.isFinishing());

		ServiceProcessActivity process = Robolectric.buildActivity(ServiceProcessActivity.class).setup().get();
		StandInServer.waitFor(() -> process.findViewById(R.id.progress_bar_layout).getVisibility() == android.view.View.GONE);
		// The new account has no requirements, so the list is empty once loading ends.
		assertEquals(0, ((ListView) process.findViewById(R.id.offline_check_order_listview)).getAdapter().getCount());

		// 新账号的套餐没有预约服务：不列服务
		ReserveServerActivity reserve = reserve();
		assertEquals(android.view.View.VISIBLE, reserve.findViewById(R.id.no_offline_server_tv).getVisibility());
		assertEquals("您购买的套餐不含此项服务\n无法进行预约", text(reserve.getWindow().getDecorView(), R.id.no_offline_server_tv));
		// No adapter is set when the package has no reservation service.
		assertEquals(null, ((ListView) reserve.findViewById(R.id.offline_server_listview)).getAdapter());
		// 关掉后不留下接收器
		int receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
		Robolectric.buildActivity(ReserveServerActivity.class).setup().destroy();
		assertEquals(receivers, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
	}
}
