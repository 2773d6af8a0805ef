/*
 * Follows unread message counts from login through the message centre: the home badge, the
 * category list, a category's message list, one message's detail, and the counts re-fetched
 * afterwards. A second test taps a category the app cannot show and expects a dialog instead of a
 * new screen. Helpers build the centre and wait for its category adapter, render single rows, read
 * their text and strip the header and footer wrapper from the detail list.
 */
package com.garvolix.youkangfuwu.message;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.Session;
import com.garvolix.youkangfuwu.StandInServer;
import com.garvolix.youkangfuwu.activity.MainFirstActivity;
import com.garvolix.youkangfuwu.entity.MessageBean;

import net.tsz.afinal.FinalDb;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

	@BeforeClass
	public static void server() throws Exception {
		StandInServer.start();
	}

	/** a logged-in user's message centre, its categories listed */
	static MessageCenterActivity centre(Intent intent) throws Exception {
		// Only returns after the category adapter is set, so callers can read rows at once.
		MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class, intent).setup().get();
		ListView types = centre.findViewById(R.id.message_center_lv);
		StandInServer.waitFor(() -> types.getAdapter() != null);
		return centre;
	}

	static View row(ListView list, int i) {
		ListAdapter a = list.getAdapter();
		return a.getView(i, null, list);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** the rows of an XListView's adapter (without its header and footer) */
	public static ListAdapter rows(ListView list) {
		// Returns null while no adapter is set, which lets waitFor poll it; once set, the adapter
		// must be a HeaderViewListAdapter or the cast fails.
		return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void unreadCountsFollowReadingAMessage() throws Exception {
		// A fresh, empty MessageData makes the wait below see counts from this login and not
		// leftovers.
		AppContext.messageBean = new MessageBean().new MessageData();
		Session.login();
		StandInServer.waitFor(() -> AppContext.messageBean.getNOTICEMESSAGE_COUNT() == 2);
		MainFirstActivity home = Robolectric.buildActivity(MainFirstActivity.class).setup().get();
		assertEquals("4", MainFirstActivity.mTvCount.getText().toString()); // 2 通知 + 1 优惠券 + 1 系统

		home.findViewById(R.id.main_first_message).performClick();
		MessageCenterActivity centre = centre(shadowOf(home).getNextStartedActivityForResult().intent);
		ListView types = centre.findViewById(R.id.message_center_lv);
		assertEquals(4, types.getAdapter().getCount()); // 乐宝士消息 only with a bound device
		View notices = row(types, 0);
		assertEquals("通知消息", text(notices, R.id.message_center_item_tv));
		assertEquals("2", text(notices, R.id.message_center_message_count_tv));

		// Opening the notices takes their 2 off the home badge, so 4 drops to 2 before the list is
		// even shown.
		types.performItemClick(notices, 0, 0);
		assertEquals("2", MainFirstActivity.mTvCount.getText().toString());
		MessageCenterDetailActivity list = Robolectric.buildActivity(MessageCenterDetailActivity.class,
				shadowOf(centre).getNextStartedActivity()).setup().get();
		ListView lv = list.findViewById(R.id.message_center_detail_lv);
		// rows() stays null until the detail list's adapter arrives.
		StandInServer.waitFor(() -> rows(lv) != null);
		assertEquals(2, rows(lv).getCount());
		View newest = rows(lv).getView(0, null, lv);
		assertEquals("冬季养生讲座", text(newest, R.id.message_center_detail_changed_tv_title));
		// 手机上留着列表，下次不再请求
		assertEquals(2, FinalDb.create(RuntimeEnvironment.getApplication(), "messageone.db")
				.findAll(DbMsgTypeListObject.class).size());

		// Position 1 in the full list, because the header takes position 0; row 0 of the wrapped
		// adapter is that item.
		lv.performItemClick(newest, 1, 1);
		MessageOneDetailActivity detail = Robolectric.buildActivity(MessageOneDetailActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		TextView content = detail.findViewById(R.id.message_one_detail_tv_conetxt);
		StandInServer.waitFor(() -> content.getText().length() > 0);
		assertEquals("12月15日下午两点，社区活动室举办冬季养生讲座。", content.getText().toString());

		// 从启动器或推送再进消息中心时，数目从服务器重新取
		MessageBean.MessageData before = AppContext.messageBean;
		// The previous object is kept in before so the wait can tell by identity when a re-fetch
		// has replaced it.
		centre(new Intent().putExtra("isProcess", "main"));
		StandInServer.waitFor(() -> AppContext.messageBean != before);
		assertEquals(0, AppContext.messageBean.getNOTICEMESSAGE_COUNT());
		assertEquals(1, AppContext.messageBean.getCOUPONMESSAGE_COUNT());
		// With the notices read, the badge is the remaining 1 coupon plus 1 system message.
		assertEquals("2", MainFirstActivity.mTvCount.getText().toString());
	}

	@Test
	public void aCategoryNewerThanTheAppAsksForAnUpdate() throws Exception {
		Session.login();
		MessageCenterActivity centre = centre(new Intent());
		ListView types = centre.findViewById(R.id.message_center_lv);
		View activity = row(types, 3);
		assertEquals("活动消息", text(activity, R.id.message_center_item_tv));

		// This category is newer than the app, so the tap shows the update dialog and starts
		// nothing.
		types.performItemClick(activity, 3, 3);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("抱歉！您需更新友康服务APP至最新版本才能查看该消息分类！", text(dialog.getWindow().getDecorView(), R.id.content_tv));
		assertEquals(null, shadowOf(centre).getNextStartedActivity());
	}
}
