/*
 * Robolectric tests of the share flow for treasure and operator packages against StandInServer.
 * The first test follows a treasure package from the list to its detail page and then to
 * ShareSendActivity, where the Sina and WeChat choices report that they cannot be used; it then
 * feeds the list a package whose introduction has only one part. The second checks that the
 * operator detail's share button opens a popup first. The third checks that empty or overlong text
 * is refused before any sign-in, and that an expired Tencent token is not used.
 */
package com.garvolix.youkangfuwu.activity;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.StandInServer;
import com.garvolix.youkangfuwu.entity.TreasurePackage;
import com.tencent.weibo.sdk.android.api.util.Util;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareSendActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		// Started once for the class; each test's activities fetch from it.
		StandInServer.start();
	}

	/** a treasure package from the JSON-RPC host, its page, and its share: the share services are not signed in */
	@Test
	public void treasurePackageSharedReportsNotSignedIn() throws Exception {
		TreasureMainActivity main = Robolectric.buildActivity(TreasureMainActivity.class).setup().get();
		ListView list = main.findViewById(R.id.treasure_list);
		// Waits until the list adapter exists and holds the one package from the server.
		StandInServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// A row view built from the adapter stands as the clicked view for position 0.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(TreasureDetailActivity.class.getName(), open.getComponent().getClassName());

		// Storage is marked mounted before the detail activity is built, so that its page load can
		// complete.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TreasureDetailActivity detail = Robolectric.buildActivity(TreasureDetailActivity.class, open).setup().get();
		WebView page = detail.findViewById(R.id.treasure_detail_content);
		StandInServer.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/youkang/treasure/1/index.htm"));

		detail.findViewById(R.id.share_btn).performClick();
		Intent share = shadowOf(detail).getNextStartedActivity();
		ShareSendActivity send = Robolectric.buildActivity(ShareSendActivity.class, share).setup().get();
		// The share screen opens with the package's text already filled in.
		assertEquals("一养宝居家套餐：一键呼叫、跌倒报警", ((EditText) send.findViewById(R.id.share_content)).getText().toString());
		send.findViewById(R.id.sina_checkbox).performClick();
		// With no Sina session in the test environment, choosing Sina only shows an auth-error
		// toast.
		assertEquals("Auth error : 未登录新浪微博", ShadowToast.getTextOfLatestToast());
		send.findViewById(R.id.weixin_checkbox).performClick();
		// With no WeChat client installed, choosing WeChat shows the install prompt instead.
		assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());

		// 介绍以分隔符结尾（只有一段）的套餐照样列出
		TreasurePackage one = new TreasurePackage();
		one.setPackage_name("一养宝简易套餐");
		one.setPackage_introduction("一键呼叫#!");
		one.setYiyangbao_8word("安心");
		one.setYiyangbao_slogan("居家无忧");
		// what 2 carries the new list. "一键呼叫#!" ends with the separator, so it splits into one
		// part, and the adapter grows from 1 item to 2.
		main.handler.obtainMessage(2, new ArrayList<>(Arrays.asList(one))).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getAdapter().getCount());
	}

	/** the operator detail's share popup: its Sina item opens the share page with that package */
	@Test
	public void operatorPackageSharedFromThePopup() throws Exception {
		OperatorMainActivity main = Robolectric.buildActivity(OperatorMainActivity.class).setup().get();
		LinearLayout packages = main.findViewById(R.id.layout_content);
		StandInServer.waitFor(() -> packages.getChildCount() == 2);
		packages.getChildAt(0).performClick();
		OperatorDetailActivity detail = Robolectric.buildActivity(OperatorDetailActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		detail.findViewById(R.id.share_btn).performClick();
		// 只弹出分享方式，不直接打开分享页
		assertNull(shadowOf(detail).getNextStartedActivity());
		// The share choices live in a PopupWindow, found here through the application shadow.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The popup's Sina entry carries the string resource id as its view id, so it is found
		// with R.string.share_sina_text.
		pop.getContentView().findViewById(R.string.share_sina_text).performClick();
		Intent share = shadowOf(detail).getNextStartedActivity();
		assertEquals("sina", share.getStringExtra("shareType"));
		ShareSendActivity send = Robolectric.buildActivity(ShareSendActivity.class, share).setup().get();
		assertTrue(((EditText) send.findViewById(R.id.share_content)).getText().toString().contains("天翼关爱套餐"));
	}

	/** nothing to send, or more than 140 characters: refused before any sign-in */
	@Test
	public void emptyOrTooLongContentRefused() throws Exception {
		ShareSendActivity send = Robolectric.buildActivity(ShareSendActivity.class,
				new Intent().putExtra("mode", "treasure")).setup().get();
		send.findViewById(R.id.sina_checkbox).performClick();
		assertEquals("无内容发送", ShadowToast.getTextOfLatestToast());
		((EditText) send.findViewById(R.id.share_content)).setText("好".repeat(141));
		send.findViewById(R.id.tencent_checkbox).performClick();
		assertEquals("请重新输入少于140个字的内容", ShadowToast.getTextOfLatestToast());
		// Neither refused attempt started another activity.
		assertEquals(null, shadowOf(send).getNextStartedActivity());

		// 腾讯微博的授权已过有效期（两小时前授权，有效一小时）：重新授权，不拿旧令牌发送
		Util.saveSharePersistent(send, "ACCESS_TOKEN", "t1");
		Util.saveSharePersistent(send, "EXPIRES_IN", "3600");
		// The authorization time is stored in seconds, so the milliseconds are divided by 1000.
		Util.saveSharePersistent(send, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis() / 1000 - 7200));
		((EditText) send.findViewById(R.id.share_content)).setText("你好");
		send.findViewById(R.id.tencent_checkbox).performClick();
		assertEquals("result : -1", ShadowToast.getTextOfLatestToast());
	}
}
