/*
 * Drives the service-hall screens end to end under Robolectric against StandInServer. Each test
 * logs in and binds the terminal through bound(), loads ServiceHallActivity with hall(), and then
 * follows the buttons into the screens they start. open and next build each screen from the intent
 * the previous one recorded, so a test walks the path a user's taps take. Because activities built
 * separately don't deliver results to each other, period and save pass results back by hand with
 * receiveResult. raise asks the server to change the device's data before a screen reads it, and
 * StandInServer.waitFor holds each step until the asynchronous load reaches the views.
 */
package com.garvolix.youkangfuwu.service_hall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.entity.MessageBean;
import com.garvolix.youkangfuwu.Session;
import com.garvolix.youkangfuwu.StandInServer;
import com.garvolix.youkangfuwu.entity.BaseResult;
import com.garvolix.youkangfuwu.net.ReqSSl;
import com.garvolix.youkangfuwu.service_hall.fence.FenceActivity;
import com.garvolix.youkangfuwu.service_hall.fence.FenceCreateSettingActivity;
import com.garvolix.youkangfuwu.service_hall.fence.FencePeriodSettingActivity;
import com.garvolix.youkangfuwu.service_hall.fence.FenceSelectCenterActivity;
import com.garvolix.youkangfuwu.service_hall.fence.GetFenceList;
import com.garvolix.youkangfuwu.service_hall.locate.LocateActivity;
import com.garvolix.youkangfuwu.service_hall.msg_alert.MsgActivity;
import com.garvolix.youkangfuwu.service_hall.msg_alert.MsgDetailActivity;
import com.garvolix.youkangfuwu.service_hall.service_period.ServicePeriodActivity;
import com.garvolix.youkangfuwu.service_hall.user_info.UserInfoActivity;
import com.garvolix.youkangfuwu.service_hall.user_info.UserInfoDetailActivity;
import com.garvolix.youkangfuwu.service_hall.voice_remind.RemindMainActivity;
import com.garvolix.youkangfuwu.service_hall.voice_remind.RemindReq;
import com.garvolix.youkangfuwu.service_hall.voice_remind.RemindSettingActivity;
import com.garvolix.youkangfuwu.service_hall.voice_remind.VoiceObject;
import com.garvolix.youkangfuwu.service_hall.voice_remind.VoiceSelectActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceHallTest {
	/** hall.json's terminal of customer 1001 */
	static final String MEID = "A1000043F0C201";

	/**
	 * Runs once before any test of the class, so every test below talks to the same started
	 * server.
	 */
	@BeforeClass
	public static void server() throws Exception {
		StandInServer.start();
	}

	/** the device stand-in's switch (device/raise) for the account of the phone */
	static void raise(String phone, String kind, String... params) throws Exception {
		// The request body names whose device changes (the account's phone and the fixed MEID) and
		// which change to make (kind); params adds more fields.
		HashMap<String, Object> p = new HashMap<>();
		p.put("phone", phone);
		p.put("meid", MEID);
		p.put("kind", kind);
		// params alternate key and value: raise(phone, "position", "latitude", "31.2304") puts
		// latitude → 31.2304. An odd count throws ArrayIndexOutOfBoundsException on the last key.
		for (int i = 0; i < params.length; i += 2) {
			p.put(params[i], params[i + 1]);
		}
		// A one-element array lets the handler lambda store the reply's what; null means no reply
		// has arrived yet.
		Integer[] what = new Integer[1];
		// The callback stores m.what, and since the assignment yields a non-null Integer it
		// returns true, marking the message handled.
		new ReqSSl(RuntimeEnvironment.getApplication(), BaseResult.class).request(
				"https://api.service.example:8202/1/device/raise", p, new Handler(m -> (what[0] = m.what) != null));
		StandInServer.waitFor(() -> what[0] != null);
		// A what of 0 is the success reply, so a refused raise fails the test here rather than in
		// a later screen.
		assertEquals(0, (int) what[0]);
	}

	/** a logged-in account whose device is bound (what the bind does) */
	static String bound() throws Exception {
		AppContext.needLogin = true; // Session.login waits for it to turn false
		String phone = Session.login();
		// The bind goes through the server first, so the terminal that hall() loads belongs to
		// this account.
		raise(phone, "bind");
		// The static flag is set after the server-side bind and before any screen is built.
		AppContext.isBindLRB = true;
		return phone;
	}

	/** the hall tab with the bound terminal loaded */
	static ServiceHallActivity hall() throws Exception {
		// setup() runs create, start and resume; the terminal text is filled asynchronously, so
		// the helper waits until it is non-empty.
		ServiceHallActivity hall = Robolectric.buildActivity(ServiceHallActivity.class).setup().get();
		TextView terminal = hall.findViewById(R.id.hall_terminal_tv);
		StandInServer.waitFor(() -> terminal.length() > 0);
		return hall;
	}

	/** the screen a hall button starts */
	static <T extends Activity> T open(ServiceHallActivity hall, int button, Class<T> screen) {
		// The click only records the intent in the shadow; getNextStartedActivity also takes it
		// off the queue, so each start is consumed once.
		hall.findViewById(button).performClick();
		Intent intent = shadowOf(hall).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Every hall screen must receive the bound terminal's MEID as the meid extra.
		assertEquals(MEID, intent.getStringExtra("meid"));
		// The screen is built from that same intent, so it sees the extras the hall put there.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Works like open for any screen but skips the meid check; it throws NullPointerException if
	 * nothing was started.
	 */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Builds a fresh row from the adapter instead of reading laid-out children, so rows off screen
	 * can be checked too.
	 */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void terminalPeopleAndPeriodListed() throws Exception {
		String phone = bound();
		ServiceHallActivity hall = hall();
		// The terminal line joins the user's name and the package name with two spaces.
		assertEquals("王秀英  乐融宝安心套餐", text(hall.getWindow().getDecorView(), R.id.hall_terminal_tv));

		UserInfoActivity info = open(hall, R.id.hall_user_info, UserInfoActivity.class);
		TextView name = info.findViewById(R.id.info_tv_name);
		StandInServer.waitFor(() -> name.length() > 0);
		assertEquals("王秀英", name.getText().toString());
		assertEquals("18600000001", text(info.getWindow().getDecorView(), R.id.info_tv_tel));
		assertEquals("女", text(info.getWindow().getDecorView(), R.id.info_tv_gender));
		assertEquals("1946-03-08", text(info.getWindow().getDecorView(), R.id.info_tv_brithdy));
		ListView people = info.findViewById(R.id.user_list_listview);
		// Only one person is bound, and that person's row shows the role rather than the name.
		assertEquals(1, people.getAdapter().getCount());
		assertEquals("使用人", text(row(people, 0), R.id.user_info_list_item_tv));

		// A null view still reaches the list's item listener for position 0.
		people.performItemClick(null, 0, 0);
		UserInfoDetailActivity detail = next(info, UserInfoDetailActivity.class);
		assertEquals("王秀英", text(detail.getWindow().getDecorView(), R.id.user_info_name));
		assertEquals("310101194603080022", text(detail.getWindow().getDecorView(), R.id.user_info_card_id));
		assertEquals("18600000001", text(detail.getWindow().getDecorView(), R.id.user_info_mobile));

		// The period screen is started straight from the hall, and next() checks it without
		// open()'s meid assertion.
		hall.findViewById(R.id.hall_period).performClick();
		ServicePeriodActivity period = next(hall, ServicePeriodActivity.class);
		assertEquals("2027-12-31", text(period.getWindow().getDecorView(), R.id.server_period_end_time));

		// The greet data must be raised before LrbToGreet loads it.
		raise(phone, "greet");
		// 绑定时保存的老人宝账号
		hall.getSharedPreferences("youkang", 0).edit().putString("lboss_user_name", "18600000001").commit();
		// The preference is committed before this click, so it is in place when LrbToGreet starts.
		hall.findViewById(R.id.hall_greet).performClick();
		LrbToGreet greet = next(hall, LrbToGreet.class);
		TextView total = greet.findViewById(R.id.geet_tv_total);
		StandInServer.waitFor(() -> total.length() > 0);
		// One raised greet gives a total of 1 and 1 for the day.
		assertEquals("1", total.getText().toString());
		assertEquals("1", text(greet.getWindow().getDecorView(), R.id.geet_tv_day));
	}

	/** the fence settings screen as FenceSelectCenterActivity hands it on (the map stand-in picks no center) */
	static FenceCreateSettingActivity newFence(double lat, double lng, String address) {
		// Only the center and address are set; the name and period are left for the test to fill.
		GetFenceList.Fence fence = new GetFenceList.Fence();
		fence.setLatitude(lat);
		fence.setLongitude(lng);
		fence.setAddress(address);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FenceCreateSettingActivity.class)
				.putExtra("fence", fence).putExtra("meid", MEID);
		return Robolectric.buildActivity(FenceCreateSettingActivity.class, intent).setup().get();
	}

	/** daily, in the given hours, through FencePeriodSettingActivity */
	static void period(FenceCreateSettingActivity create, String hours) {
		// The click starts FencePeriodSettingActivity for a result.
		create.findViewById(R.id.fence_create_period_layout).performClick();
		// peek leaves the intent queued for next() and keeps it for receiveResult, which must be
		// given the request that was started.
		Intent asked = shadowOf(create).peekNextStartedActivity();
		FencePeriodSettingActivity period = next(create, FencePeriodSettingActivity.class);
		((EditText) period.findViewById(R.id.fence_period_timepans_et)).setText(hours);
		// The right title icon confirms the hours and sets the period screen's result.
		period.findViewById(R.id.title_right_iv).performClick();
		// Passing the result back by hand fills in the settings' period as a real return would.
		shadowOf(create).receiveResult(asked, shadowOf(period).getResultCode(), shadowOf(period).getResultIntent());
	}

	/** saves the settings; FenceActivity gets the result as the screen it started (started) hands it on */
	static void save(FenceCreateSettingActivity create, int button, FenceActivity fences, Class<?> started, int result)
			throws Exception {
		create.findViewById(button).performClick();
		// Only an existing fence (isEdit) saved with the title icon asks for confirmation first;
		// the dialog's positive button lets the request go on.
		if (button == R.id.title_right_iv && create.getIntent().getBooleanExtra("isEdit", false)) {
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		// The settings screen finishes once the server answers, so waiting for isFinishing also
		// waits for the request.
		StandInServer.waitFor(create::isFinishing);
		// Result codes used here: 3 for a new fence, 2 for a changed one and 1 for a removed one.
		assertEquals(result, shadowOf(create).getResultCode());
		// FenceSelectCenterActivity turns the new fence's 3 into 5
		shadowOf(fences).receiveResult(new Intent(fences, started), result == 3 ? 5 : result, null);
	}

	/** 添加: the center screen, then the settings of a new fence */
	static void create(FenceActivity fences, String name, double lat, double lng, String address, String hours)
			throws Exception {
		// The title icon on the fence list starts the center screen. next() checks that screen and
		// leaves it, because newFence builds the settings that screen would hand on.
		fences.findViewById(R.id.title_right_iv).performClick();
		next(fences, FenceSelectCenterActivity.class);
		FenceCreateSettingActivity create = newFence(lat, lng, address);
		((EditText) create.findViewById(R.id.fence_create_name_et)).setText(name);
		period(create, hours);
		// A new fence is saved with the title icon and ends with result 3.
		save(create, R.id.title_right_iv, fences, FenceSelectCenterActivity.class, 3);
	}

	/**
	 * A count alone isn't enough, because the list can reach it before loading ends, so the
	 * progress bar must also be gone. With a count of 0, this is what tells an empty list from one
	 * not yet loaded.
	 */
	static ListView fenceList(FenceActivity fences, int count) throws Exception {
		ListView list = fences.findViewById(R.id.fence_listview);
		StandInServer.waitFor(() -> list.getAdapter().getCount() == count
				&& fences.findViewById(R.id.progress_bar_layout).getVisibility() == View.GONE);
		return list;
	}

	@Test
	public void createTwoFencesEditOneRemoveTheOther() throws Exception {
		bound();
		ServiceHallActivity hall = hall();
		FenceActivity fences = open(hall, R.id.hall_fence, FenceActivity.class);
		// A freshly bound account starts with no fences.
		fenceList(fences, 0);
		// 还没有中心点：右上角的"下一步"提示先设置
		fences.findViewById(R.id.title_right_iv).performClick();
		next(fences, FenceSelectCenterActivity.class).findViewById(R.id.title_right).performClick();
		assertEquals("请设置中心点", ShadowToast.getTextOfLatestToast());
		// The two fences are created in order, and the list keeps that order, as the rows below
		// show.
		create(fences, "家", 31.2304, 121.4737, "黄浦区南京东路100号", "08:00-20:00");
		create(fences, "医院", 31.1880, 121.4370, "徐汇区漕溪北路200号", "09:00-11:00");
		ListView list = fenceList(fences, 2);
		assertEquals("家", text(row(list, 0), R.id.fence_name_tv));
		assertEquals("医院", text(row(list, 1), R.id.fence_name_tv));

		// 编辑第一个：改名
		fences.findViewById(R.id.fence_show_center_tv_edit).performClick();
		// The edit link opens the selected fence, which is the first one until another row is
		// clicked.
		FenceCreateSettingActivity edit = next(fences, FenceCreateSettingActivity.class);
		EditText name = edit.findViewById(R.id.fence_create_name_et);
		assertEquals("家", name.getText().toString());
		name.setText("老宅");
		// On the edit screen the rename goes through fence_edit_remove_btn and returns 2;
		// FenceActivity gets it as the result of the settings screen it started.
		save(edit, R.id.fence_edit_remove_btn, fences, FenceCreateSettingActivity.class, 2);
		list = fenceList(fences, 2);
		assertEquals("老宅", text(row(list, 0), R.id.fence_name_tv));

		// 删除第二个
		list.performItemClick(null, 1, 1);
		fences.findViewById(R.id.fence_show_center_tv_edit).performClick();
		FenceCreateSettingActivity remove = next(fences, FenceCreateSettingActivity.class);
		// On an existing fence, the title icon followed by the confirm dialog that save() accepts
		// removes the fence and returns 1.
		save(remove, R.id.title_right_iv, fences, FenceCreateSettingActivity.class, 1);
		list = fenceList(fences, 1);
		assertEquals("老宅", text(row(list, 0), R.id.fence_name_tv));
		// The center line shows the remaining fence's name, a full-width colon, then its address.
		assertEquals("老宅：黄浦区南京东路100号", text(fences.getWindow().getDecorView(), R.id.fence_show_center_tv_location));
		MapView map = fences.findViewById(R.id.fence_mapview);
		// After the removal the map holds a single circle.
		assertEquals(1, map.getMap().getCircles().size());
	}

	@Test
	public void requestedPositionIsTheOneTheServerHolds() throws Exception {
		String phone = bound();
		ServiceHallActivity hall = hall();
		LocateActivity locate = open(hall, R.id.hall_locate, LocateActivity.class);
		TextView result = locate.findViewById(R.id.locate_result_tv);
		StandInServer.waitFor(() -> result.length() > 0);
		// Before any position is raised, the screen reports that none has been uploaded.
		assertEquals("老人宝暂未上报位置，请稍后再试", result.getText().toString());

		// The time is now, in the format raise passes to the server.
		String at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		raise(phone, "position", "latitude", "31.2304", "longitude", "121.4737", "time", at);
		// The screen is opened again so it loads the new position; the first instance keeps its
		// old result.
		locate = open(hall, R.id.hall_locate, LocateActivity.class);
		ListView points = locate.findViewById(R.id.locate_point_list);
		TextView shown = locate.findViewById(R.id.locate_result_tv);
		// The one-point list and the status text load separately, so the test waits for both.
		StandInServer.waitFor(() -> points.getAdapter().getCount() == 1 && shown.length() > 0);
		assertEquals("正在定位，请稍候…", shown.getText().toString());
		// Characters 11 to 15 of "yyyy-MM-dd HH:mm:ss" are HH:mm, so a time of 09:30:00 shows as
		// "09:30".
		assertEquals(at.substring(11, 16), text(row(points, 0), R.id.locate_point_time1));
		// The first marker on the map must stand at the raised coordinates, within 1e-9 degrees.
		Marker marker = ((MapView) locate.findViewById(R.id.locate_mapview)).getMap().getMapScreenMarkers().get(0);
		assertEquals(31.2304, marker.getPosition().latitude, 1e-9);
		assertEquals(121.4737, marker.getPosition().longitude, 1e-9);
	}

	@Test
	public void addedReminderIsListed() throws Exception {
		String phone = bound();
		ServiceHallActivity hall = hall();
		RemindMainActivity main = open(hall, R.id.hall_remind, RemindMainActivity.class);
		ListView list = main.findViewById(R.id.remind_main_listview);
		// The empty list is checked only once loading is over, which the hidden progress bar
		// shows.
		StandInServer.waitFor(() -> main.findViewById(R.id.progress_bar_layout).getVisibility() == View.GONE);
		assertEquals(0, list.getAdapter().getCount());

		// 录好的语音上传（8202 的 HTTPS，multipart）后成为一条提醒
		File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "remind.amr");
		// The file only needs some content to upload.
		Files.write(voice.toPath(), "#!AMR voice".getBytes("UTF-8"));
		// The handler stores the reply object on what 0 and the string "fail" otherwise, so a
		// failed upload still ends the wait and then fails the instanceof check.
		Object[] answer = new Object[1];
		RemindReq.insertVoiceByBlob(main, new Handler(m -> (answer[0] = m.what == 0 ? m.obj : "fail") != null),
				hall.getSharedPreferences("youkang", 0).getString("key", ""), "", phone, voice, "早上吃降压药", "5");
		StandInServer.waitFor(() -> answer[0] != null);
		assertTrue(answer[0] instanceof VoiceObject);

		// A new RemindMainActivity loads the list again, now with the uploaded reminder.
		RemindMainActivity again = open(hall, R.id.hall_remind, RemindMainActivity.class);
		ListView reminders = again.findViewById(R.id.remind_main_listview);
		StandInServer.waitFor(() -> reminders.getAdapter().getCount() == 1);
		// In the list the title is prefixed with 标题 and a half-width colon.
		assertEquals("标题:早上吃降压药", text(row(reminders, 0), R.id.remind_list_item_name_tv));

		reminders.performItemClick(null, 0, 0);
		// Peeked so the request intent is still at hand for receiveResult after next() consumes
		// it.
		Intent asked = shadowOf(again).peekNextStartedActivity();
		RemindSettingActivity setting = next(again, RemindSettingActivity.class);
		((CheckBox) setting.findViewById(R.id.remind_setting_enable_cb)).setChecked(true);
		((Spinner) setting.findViewById(R.id.remind_setting_period_sp)).setSelection(2);
		// Idling the main looper delivers the spinner's posted selection before the day and time
		// fields are filled.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) setting.findViewById(R.id.remind_setting_data_et)).setText("1010100");
		((EditText) setting.findViewById(R.id.remind_setting_timespan_et)).setText("08:00");
		// 换一条语音：语音选择页列出系统语音和录好的语音
		setting.findViewById(R.id.remind_setting_voice_tv).performClick();
		// The voice picker is started for a result, and the shadow keeps the intent that is used
		// to build it.
		ShadowActivity.IntentForResult pick = shadowOf(setting).getNextStartedActivityForResult();
		VoiceSelectActivity voices = Robolectric.buildActivity(VoiceSelectActivity.class, pick.intent).setup().get();
		ListView voiceList = voices.findViewById(R.id.remind_voice_select_listview);
		// The uploaded title sits at position 2 of the three voices.
		StandInServer.waitFor(() -> voiceList.getAdapter().getCount() == 3);
		assertEquals("早上吃降压药", text(row(voiceList, 2), R.id.voice_name_tv));
		// Picking row 0 sets the picker's result, which is then passed back to the setting screen.
		voiceList.performItemClick(row(voiceList, 0), 0, 0);
		shadowOf(setting).receiveResult(pick.intent, shadowOf(voices).getResultCode(), shadowOf(voices).getResultIntent());
		// The setting screen shows the picked voice's title with a full-width colon, unlike the
		// list's half-width one.
		assertEquals("标题：该吃药了", text(setting.getWindow().getDecorView(), R.id.remind_setting_voice_tv));
		setting.findViewById(R.id.title_right_iv).performClick();
		// Saving goes through the server, and the screen finishes once it answers.
		StandInServer.waitFor(setting::isFinishing);
		// The list screen gets the setting screen's result code on the request it started, then
		// the test waits for the list to show the change.
		shadowOf(again).receiveResult(asked, shadowOf(setting).getResultCode(), null);
		// As the expected text shows, "1010100" reads one digit per weekday from Monday, so the 1s
		// at Monday, Wednesday and Friday give 每周一,三,五.
		StandInServer.waitFor(() -> reminders.getAdapter().getCount() == 1
				&& text(row(reminders, 0), R.id.remind_list_item_period_tv).equals("每周一,三,五"));
		assertEquals("标题:该吃药了", text(row(reminders, 0), R.id.remind_list_item_name_tv));
	}

	@Test
	public void alertMessagesOfEachKindListedAndMarkedRead() throws Exception {
		String phone = bound();
		// Four messages of three kinds; the two fence messages differ in time, so the later one
		// should lead its category.
		raise(phone, "fence", "content", "老人离开了安全范围：家", "time", "2026-12-08 09:30:00");
		raise(phone, "fence", "content", "老人进入了安全范围：家", "time", "2026-12-09 18:10:00");
		raise(phone, "lowPower", "content", "老人宝电量低于20%", "time", "2026-12-09 07:00:00");
		raise(phone, "status", "content", "老人宝已关机", "time", "2026-12-09 22:00:00");
		// 未读数由消息中心（msgcenter/getNewMsgCount）得来
		AppContext.messageBean = new MessageBean().new MessageData();
		AppContext.messageBean.setFENCEMESSAGE_COUNT(2);
		AppContext.messageBean.setLOWPOWERMESSAGE_COUNT(1);
		AppContext.messageBean.setSTATUSMESSAGE_COUNT(1);
		ServiceHallActivity hall = hall();
		// The hall badge adds the unread counts: 2 + 1 + 1 = 4.
		assertEquals("4", text(hall.getWindow().getDecorView(), R.id.hall_msg_count));
		MsgActivity msgs = open(hall, R.id.hall_msg, MsgActivity.class);
		ListView list = msgs.findViewById(R.id.msg_category_listView);
		// There is one category row per kind raised, three in all.
		StandInServer.waitFor(() -> list.getAdapter().getCount() == 3);

		// Each row holds the title, the short date (yy-MM-dd), the latest content of that kind and
		// that message's full time.
		String[][] rows = {{"安全范围提醒", "26-12-09", "老人进入了安全范围：家", "2026-12-09 18:10:00"},
				{"低电提醒", "26-12-09", "老人宝电量低于20%", "2026-12-09 07:00:00"},
				{"开关机提醒", "26-12-09", "老人宝已关机", "2026-12-09 22:00:00"}};
		for (int i = 0; i < 3; i++) {
			View row = row(list, i);
			assertEquals(rows[i][0], text(row, R.id.msg_category_type_tv));
			assertEquals(rows[i][1], text(row, R.id.msg_category_date_tv));
			assertEquals(rows[i][2], text(row, R.id.msg_category_content_tv));
			// The dot marks a category as unread before its detail is opened.
			assertEquals(View.VISIBLE, row.findViewById(R.id.msg_category_point_iv).getVisibility());
			// Opening a category marks it read.
			list.performItemClick(null, i, i);
			MsgDetailActivity detail = next(msgs, MsgDetailActivity.class);
			assertEquals(rows[i][0], text(detail.getWindow().getDecorView(), R.id.title_title));
			// 明细：该类全部消息和列表的页脚
			assertEquals(i == 0 ? 3 : 2, ((ListView) detail.findViewById(R.id.msg_detail_listView)).getAdapter().getCount());
			// row() builds the view fresh, so it reflects the read state after the click.
			assertEquals(View.INVISIBLE, row(list, i).findViewById(R.id.msg_category_point_iv).getVisibility());
			// Kinds are numbered from 1 in list order, so getLastRecordTime(i + 1, ...) returns
			// the latest time of row i.
			assertEquals(rows[i][3], ServiceHallActivity.getLastRecordTime(i + 1, MEID, msgs));
		}
		// With all three categories opened, nothing is left unread.
		assertFalse(com.garvolix.youkangfuwu.util.CountShowUtil.hasMessage());
	}

	@Test
	public void fenceWithoutNameOrPeriodIsNotSent() throws Exception {
		bound();
		FenceCreateSettingActivity create = newFence(31.2304, 121.4737, "黄浦区南京东路100号");
		// An empty name is reported before a missing period is.
		create.findViewById(R.id.title_right_iv).performClick();
		assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.fence_create_name_et)).setText("家");
		create.findViewById(R.id.title_right_iv).performClick();
		assertEquals("请选择周期", ShadowToast.getTextOfLatestToast());
		// Failed checks keep the screen open.
		assertFalse(create.isFinishing());

		// A fresh fence list from the hall still has no fences, so neither failed save reached the
		// server.
		FenceActivity fences = open(hall(), R.id.hall_fence, FenceActivity.class);
		fenceList(fences, 0);
	}
}
