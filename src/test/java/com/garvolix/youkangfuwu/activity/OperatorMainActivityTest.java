/*
 * Robolectric tests of the operator package screen and its detail page against StandInServer,
 * which is started once for the class. Data loads off the main thread, so each test polls with
 * StandInServer.waitFor before it asserts. The first test checks the listed packages and posters,
 * the detail page loaded from a local file, and that SMS ordering is off without a matching SIM.
 * The second feeds a package straight into the activity's handler. The third sets a SIM operator
 * and expects a single package that can be ordered by SMS.
 */
package com.garvolix.youkangfuwu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.StandInServer;
import com.garvolix.youkangfuwu.entity.OperatorPackage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OperatorMainActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		// Every test here builds activities that call the server, so it must be running before the
		// first activity is set up.
		StandInServer.start();
	}

	/**
	 * Reads the text of the TextView with that id inside one list row.
	 */
	private static String text(View item, int id) {
		return ((TextView) item.findViewById(id)).getText().toString();
	}

	/** the packages and posters come from the JSON-RPC host; a package opens its page (a zip from the host) */
	@Test
	public void packagesAndPostersListedAndDetailShowsThePackagePage() throws Exception {
		OperatorMainActivity main = Robolectric.buildActivity(OperatorMainActivity.class).setup().get();
		LinearLayout packages = main.findViewById(R.id.layout_content);
		RadioGroup posters = main.findViewById(R.id.groupPoint);
		// Packages and posters arrive separately, so both counts are awaited together.
		StandInServer.waitFor(() -> packages.getChildCount() == 2 && posters.getChildCount() == 2);
		View first = packages.getChildAt(0);
		assertEquals("天翼关爱套餐", text(first, R.id.operator_name));
		assertEquals("每月通话300分钟", text(first, R.id.operator_intro1));
		assertEquals("流量1G", text(first, R.id.operator_intro2));
		assertEquals("资费省", text(first, R.id.operator_word3));
		assertEquals("亲情守护套餐", text(packages.getChildAt(1), R.id.operator_name));
		// The poster pager has one page per poster, matching the two RadioGroup points.
		assertEquals(2, main.viewPagerHome.getAdapter().getCount());
		assertEquals("夏季资费优惠", main.posterList.get(1).getTheme());

		first.performClick();
		// Robolectric records the started intent instead of launching it; the intent is then used
		// to build the detail activity by hand.
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(OperatorDetailActivity.class.getName(), open.getComponent().getClassName());
		// Storage is marked mounted before the detail activity is built, because the URL it loads
		// is then read back as a local file path.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		OperatorDetailActivity detail = Robolectric.buildActivity(OperatorDetailActivity.class, open).setup().get();
		WebView page = detail.findViewById(R.id.operator_detail_content);
		StandInServer.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
		String url = shadowOf(page).getLastLoadedUrl();
		assertTrue(url, url.endsWith("/youkang/operator/1/index.htm"));
		assertTrue(new String(Files.readAllBytes(new File(url.substring("file://".length())).toPath()), "UTF-8").contains("天翼关爱套餐"));
		// 非本运营商的 SIM 卡：短信订购不可用
		assertFalse(detail.findViewById(R.id.sms_order_btn).isEnabled());
	}

	/** a package's words may come in two parts */
	@Test
	public void twoPartWordsStillShowThePackage() throws Exception {
		OperatorMainActivity main = Robolectric.buildActivity(OperatorMainActivity.class).setup().get();
		LinearLayout packages = main.findViewById(R.id.layout_content);
		StandInServer.waitFor(() -> packages.getChildCount() == 2);
		OperatorPackage two = new OperatorPackage();
		two.setOperator("中国电信");
		two.setPackage_name("简易套餐");
		two.setPackage_introduction("每月通话100分钟");
		two.setOperator_9word("话费低#!流量多");
		two.setOperator_8word("实惠");
		two.setOperator_slogan("天天联络");
		// The message goes straight to the activity's handler with what 2, arg1 0, arg2 4 and a
		// one-item list, bypassing the server.
		main.handler.obtainMessage(2, 0, 4, new ArrayList<>(Arrays.asList(two))).sendToTarget();
		// Runs the queued message so the row is added before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
		// "话费低#!流量多" splits on "#!" into two parts; the last row shows the second part in word2
		// and leaves word3 empty.
		assertEquals("流量多", text(packages.getChildAt(packages.getChildCount() - 1), R.id.operator_word2));
		assertEquals("", text(packages.getChildAt(packages.getChildCount() - 1), R.id.operator_word3));
	}

	/** with a SIM card the host lists only that operator's packages, and the package can be ordered by SMS */
	@Test
	public void simCardOperatorGetsOnlyItsPackages() throws Exception {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// The SIM operator is set before the activity is built, so it is in place when the
		// activity starts.
		shadowOf(tm).setSimOperator("46000");
		OperatorMainActivity main = Robolectric.buildActivity(OperatorMainActivity.class).setup().get();
		LinearLayout packages = main.findViewById(R.id.layout_content);
		StandInServer.waitFor(() -> packages.getChildCount() > 0);
		// The second wait makes sure the count is checked against the filtered list, not against
		// rows from an earlier load.
		StandInServer.waitFor(() -> main.packageList.size() == 1);
		assertEquals(1, packages.getChildCount());
		assertEquals("亲情守护套餐", text(packages.getChildAt(0), R.id.operator_name));

		packages.getChildAt(0).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals("中国移动", ((OperatorPackage) open.getSerializableExtra("operatorPackage")).getOperator());
		OperatorDetailActivity detail = Robolectric.buildActivity(OperatorDetailActivity.class, open).setup().get();
		// With the SIM operator matching the package's operator, the SMS order button is enabled.
		assertTrue(detail.findViewById(R.id.sms_order_btn).isEnabled());
	}
}
