/*
 * Simulates push broadcasts reaching the app's receiver and checks what follows. Opening a pushed
 * notice opens its detail, and a newly received notice refreshes counts from the server and offers
 * a dialog leading to the push list. Custom messages sent while the app runs behind post a
 * notification whose tap opens the message centre or, for non-JSON text, the welcome screen. Each
 * broadcast carries the push extras the receiver reads, and the main looper is drained after
 * sending so the receiver has run before the test checks anything.
 */
package com.garvolix.youkangfuwu.receiver;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.Host;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.Session;
import com.garvolix.youkangfuwu.StandInServer;
import com.garvolix.youkangfuwu.activity.BarPushMessageHandleActivity;
import com.garvolix.youkangfuwu.activity.MainActivity;
import com.garvolix.youkangfuwu.activity.MainFirstActivity;
import com.garvolix.youkangfuwu.activity.WelcomeActivity;
import com.garvolix.youkangfuwu.entity.MessageBean;
import com.garvolix.youkangfuwu.message.GetMsgTypeListObject;
import com.garvolix.youkangfuwu.message.MessageCenterActivity;
import com.garvolix.youkangfuwu.message.MessageOneDetailActivity;
import com.garvolix.youkangfuwu.message.MessageReq;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyPushReceiverTest {

	@BeforeClass
	public static void server() throws Exception {
		StandInServer.start();
	}

	/** a push as the push service broadcasts it to the app (the manifest's filter) */
	static void push(String action, String extra, String alert) {
		Application app = RuntimeEnvironment.getApplication();
		// Category and package are both the app's package so the app's own receiver gets the
		// broadcast; alert, title and message carry the same text.
		Intent intent = new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA, extra).putExtra(JPushInterface.EXTRA_ALERT, alert)
				.putExtra(JPushInterface.EXTRA_TITLE, alert).putExtra(JPushInterface.EXTRA_MESSAGE, alert)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 1);
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aNotificationOpenedForAMessageOpensItsDetail() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppContext.messageBean = new MessageBean().new MessageData();
		// Reset so a value left by an earlier test does not carry over.
		AppContext.pushDialogSHow = false;
		Session.login();
		StandInServer.waitFor(() -> AppContext.messageBean.getNOTICEMESSAGE_COUNT() == 2);
		Robolectric.buildActivity(MainFirstActivity.class).setup();
		assertEquals("4", MainFirstActivity.mTvCount.getText().toString());
		// 推送带的是服务器上这条通知的 uuid
		final GetMsgTypeListObject[] list = new GetMsgTypeListObject[1];
		// Fetches the notices straight from the server, with the account id the login saved, so
		// the pushes below can carry real uuids; the one-element array lets the handler callback
		// hand the parsed reply back to the test.
		MessageReq.getMsgInfoList(app, new Handler(m -> {
			list[0] = (GetMsgTypeListObject) m.obj;
			return true;
		}), "1", "10", "1", "", app.getSharedPreferences("youkang", Context.MODE_PRIVATE).getString("account_id", ""));
		StandInServer.waitFor(() -> list[0] != null);
		List<GetMsgTypeListObject.MsgTypeList.MsgType> notices = list[0].getData().getMsg();

		// 点开通知：打开这条消息的详情，服务器记为已读
		push("com.garvolix.youkangfuwu.receiver.opennotification",
				"{\"uuid\":\"" + notices.get(1).getUuid() + "\",\"msg_type\":\"1\"}", "社区义诊通知");
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(MessageOneDetailActivity.class.getName(), open.getComponent().getClassName());
		MessageOneDetailActivity detail = Robolectric.buildActivity(MessageOneDetailActivity.class, open).setup().get();
		TextView title = detail.findViewById(R.id.message_one_detail_tv_title);
		StandInServer.waitFor(() -> title.getText().length() > 0);
		// The opened notice was notices.get(1), the second in the list, and its title is what the
		// detail screen shows.
		assertEquals("社区义诊通知", title.getText().toString());

		// 又到一条通知：数目从服务器更新（已读的那条不再算），提示框的“去查看”打开推送消息页
		MessageBean.MessageData before = AppContext.messageBean;
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED,
				"{\"uuid\":\"" + notices.get(0).getUuid() + "\",\"msg_type\":\"1\"}", "冬季养生讲座");
		StandInServer.waitFor(() -> AppContext.messageBean != before);
		// The notice opened above now counts as read, so 2 becomes 1 and the home badge falls from
		// 4 to 3.
		assertEquals(1, AppContext.messageBean.getNOTICEMESSAGE_COUNT());
		assertEquals("3", MainFirstActivity.mTvCount.getText().toString());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Tapping the positive button posts work to the main looper, run by idle() before the
		// started intent is read.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent bar = shadowOf(app).getNextStartedActivity();
		assertEquals(BarPushMessageHandleActivity.class.getName(), bar.getComponent().getClassName());
		ListView pushes = Robolectric.buildActivity(BarPushMessageHandleActivity.class, bar).setup().get()
				.findViewById(R.id.push_list_view);
		assertEquals("冬季养生讲座", ((TextView) pushes.getAdapter().getView(0, null, pushes)
				.findViewById(R.id.push_detail_content_tv)).getText().toString());
	}

	@Test
	public void aMessagePushedWhileTheAppRunsNotifiesAndOpeningItShowsTheMessageCentre() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Session.login();
		Host.activityGroups();
		// Paused after setup so the app is in the background when the push arrives.
		Robolectric.buildActivity(MainActivity.class).setup().pause(); // the app runs behind
		// Reset after login and before the push, so the wait below starts from zero counts.
		AppContext.messageBean = new MessageBean().new MessageData();

		push(JPushInterface.ACTION_MESSAGE_RECEIVED,
				"{\"uuid\":\"u1\",\"msg_type\":\"1\",\"msg_title\":\"社区义诊通知\",\"fcd\":\"2026-11-20\"}", "通知");
		StandInServer.waitFor(() -> AppContext.messageBean.getNOTICEMESSAGE_COUNT() == 2);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(nm).getNotification(2014);
		// The ticker is the message's msg_title and fcd joined by four spaces.
		assertEquals("社区义诊通知    2026-11-20", shown.tickerText.toString());

		// Sending the notification's pending intent as a tap would, then draining the looper,
		// starts the message centre.
		shown.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MessageCenterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// 不是 JSON 的自定义消息：应用自己的通知，点开从启动页带着这条推送进入
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "设备电量低", "设备电量低");
		// The same notification id is used again, so this notification replaces the first.
		shown = shadowOf(nm).getNotification(2014);
		assertEquals("设备电量低", shown.tickerText.toString());
		shown.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(true, opened.getBooleanExtra("fromPushMessage", false));
	}
}
