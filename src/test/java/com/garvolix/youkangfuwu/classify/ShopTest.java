/*
 * Robolectric tests of the shop against StandInServer: goods by type, paged lists with load-more
 * and price sort, search, the goods detail with its evaluations, cleanup of a group-buy page, and
 * the policy entries. goods() reads the items a GoodsListsAc holds, and search() types a word on
 * MainSearchActivity, opens the resulting GoodsListsAc and waits until the first page has loaded.
 * Async loads are awaited with StandInServer.waitFor or by advancing the main looper.
 */
package com.garvolix.youkangfuwu.classify;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.StandInServer;
import com.garvolix.youkangfuwu.activity.MainSearchActivity;
import com.garvolix.youkangfuwu.help.HunanluActivity;
import com.garvolix.youkangfuwu.help.WebActivity;
import com.garvolix.youkangfuwu.widget.XListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	@BeforeClass
	public static void server() throws Exception {
		StandInServer.start();
	}

	/** the goods a GoodsListsAc shows */
	static List<ClassifyItem> goods(GoodsListsAc list) {
		ListView lv = list.findViewById(R.id.classifyacgoods_lists_lv);
		List<ClassifyItem> items = new ArrayList<>();
		if (lv.getAdapter() != null) {
			// The list adapter is wrapped in a HeaderViewListAdapter because of the header and
			// footer rows; unwrapping it counts only goods. A missing adapter gives an empty list.
			BaseAdapter a = (BaseAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
			for (int i = 0; i < a.getCount(); i++) {
				items.add((ClassifyItem) a.getItem(i));
			}
		}
		return items;
	}

	static GoodsListsAc search(String word) throws Exception {
		MainSearchActivity search = Robolectric.buildActivity(MainSearchActivity.class).setup().get();
		((EditText) search.findViewById(R.id.main_search_et)).setText(word);
		search.findViewById(R.id.search_btn).performClick();
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(GoodsListsAc.class.getName(), next.getComponent().getClassName());
		GoodsListsAc list = Robolectric.buildActivity(GoodsListsAc.class, next).setup().get();
		// A hidden progress layout marks the end of the first page load.
		StandInServer.waitFor(() -> list.findViewById(R.id.progress_bar_layout).getVisibility() == View.GONE);
		return list;
	}

	@Test
	public void aTypeOpensItsGoods() throws Exception {
		// The city is stored before ClassifyAc is built, so it is there when the screen loads its
		// types.
		RuntimeEnvironment.getApplication().getSharedPreferences("youkang_info", Context.MODE_PRIVATE).edit().putString("city", "上海").commit();
		ClassifyAc classify = Robolectric.buildActivity(ClassifyAc.class).setup().get();
		RadioGroup types = classify.findViewById(R.id.classify_rg);
		AdapterView<?> grid = classify.findViewById(R.id.classifyac_gridview);
		// 上海: the 3 fixed and 2 recommended types come first, so that they don't replace the chosen type's goods
		StandInServer.waitFor(() -> types.getChildCount() > 4 && grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
		RadioButton health = null;
		// The last button with that label is kept; if none matches, health stays null and the
		// click below fails the test.
		for (int i = 0; i < types.getChildCount(); i++) {
			if ("家庭保健".equals(((TextView) types.getChildAt(i)).getText().toString())) {
				health = (RadioButton) types.getChildAt(i);
			}
		}
		health.performClick();
		// After the type is chosen, the grid is refilled with that type's 2 entries.
		StandInServer.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		View first = grid.getAdapter().getView(0, null, grid);
		assertEquals("血压计", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
		// Clicking the first entry starts a GoodsListsAc, captured below.
		grid.performItemClick(first, 0, 0);

		Intent next = shadowOf(classify).getNextStartedActivity();
		GoodsListsAc list = Robolectric.buildActivity(GoodsListsAc.class, next).setup().get();
		StandInServer.waitFor(() -> goods(list).size() > 0);
		List<ClassifyItem> items = goods(list);
		// A page holds 10 goods, and every one belongs to type t21.
		assertEquals(10, items.size());
		for (ClassifyItem item : items) {
			assertEquals("t21", item.getFk_item_type_id());
		}
		// 默认按销量排序
		assertEquals("上臂式电子血压计 A1", items.get(0).getItem_name());
	}

	@Test
	public void listsLoadTenAPageAndMoreOnLoadMore() throws Exception {
		GoodsListsAc list = search("血压计");
		assertEquals(10, goods(list).size());
		XListView lv = list.findViewById(R.id.classifyacgoods_lists_lv);
		// The footer is the last row of the wrapped list; clicking it asks for the next page.
		View footer = lv.getAdapter().getView(lv.getCount() - 1, null, lv);
		footer.performClick();
		// Advancing the looper by 2 seconds lets the delayed load-more step run.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The first 10 plus the 2 remaining goods make 12.
		StandInServer.waitFor(() -> goods(list).size() == 12);
		// 再加载：没有更多，列表不变
		footer.performClick();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The list is compared only after loading has finished.
		StandInServer.waitFor(() -> list.findViewById(R.id.progress_bar_layout).getVisibility() == View.GONE);
		assertEquals(12, goods(list).size());
		// 价格排序从第一页重来，价低在前
		list.findViewById(R.id.goods_lists_rb_three).performClick();
		// Price sort reloads from the first page, so the list is back to 10 goods.
		StandInServer.waitFor(() -> goods(list).size() == 10);
		assertEquals("医用血压计 D1", goods(list).get(0).getItem_name());
	}

	@Test
	public void aSearchFindsOnlyItemsWithTheWordAndOpensTheDetail() throws Exception {
		GoodsListsAc list = search("轮椅");
		List<ClassifyItem> items = goods(list);
		assertEquals(2, items.size());
		for (ClassifyItem item : items) {
			assertTrue(item.getItem_name().contains("轮椅"));
		}
		assertEquals(View.GONE, list.findViewById(R.id.classifyacgoods_lists_tv_no_search).getVisibility());

		ListView lv = list.findViewById(R.id.classifyacgoods_lists_lv);
		// The header takes position 0, so goods start at 1. The folding wheelchair is at position
		// 1 if it comes first, otherwise at 2.
		int folding = items.get(0).getItem_name().equals("手动折叠轮椅") ? 1 : 2;
		lv.performItemClick(null, folding, folding);
		GoodsDetailAc detail = Robolectric.buildActivity(GoodsDetailAc.class, shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals("手动折叠轮椅", ((TextView) detail.findViewById(R.id.goods_detail_name)).getText().toString());
		// The price is shown with the ￥ sign and two decimals.
		assertEquals("￥399.00", ((TextView) detail.findViewById(R.id.goods_detail_price)).getText().toString());
		TextView evaluate = detail.findViewById(R.id.goods_detail_tv_evaluate);
		// The evaluation count arrives in a separate load, so it is awaited.
		StandInServer.waitFor(() -> evaluate.getText().toString().equals("商品评价(3)"));
		ListView appraisals = detail.findViewById(R.id.goods_detail_mlv);
		assertEquals(3, appraisals.getAdapter().getCount());
		// 图文详情走 HTTPS；页面里别处的链接交给浏览器，不在带接口的页面里打开
		WebView page = detail.findViewById(R.id.classify_goods_detail_wb);
		String itemPage = "https://api.shop.example:8202/1/item/itemDetail?item_id=i01&type=Android";
		assertEquals(itemPage, shadowOf(page).getLastLoadedUrl());
		// A link elsewhere in the page goes to an ACTION_VIEW intent, and the WebView's loaded URL
		// stays the item page.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://ads.example/a");
		assertEquals(Intent.ACTION_VIEW, shadowOf(detail).getNextStartedActivity().getAction());
		assertEquals(itemPage, shadowOf(page).getLastLoadedUrl());
		// Without @JavascriptInterface, WebView does not expose showPicUrl to page script on newer
		// Android levels, so the annotation is checked by reflection.
		assertTrue(GoodsDetailAc.class.getMethod("showPicUrl", String.class).isAnnotationPresent(JavascriptInterface.class));

		detail.findViewById(R.id.classify_rly_goods_detail).performClick();
		GoodsDetailShowAc show = Robolectric.buildActivity(GoodsDetailShowAc.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		WebView web = show.findViewById(R.id.classify_goods_detail_wb);
		// The full-detail screen loads the same item page from a different host than the goods
		// detail.
		assertEquals("https://api.service.example:8202/1/item/itemDetail?item_id=i01&type=Android", shadowOf(web).getLastLoadedUrl());
		assertTrue(GoodsDetailShowAc.class.getMethod("showPicUrl", String.class).isAnnotationPresent(JavascriptInterface.class));

		evaluate.performClick();
		GoodsEvaluateAc all = Robolectric.buildActivity(GoodsEvaluateAc.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		// The bad-review tab is labelled with a count of 1, and after the click the filtered list
		// holds 1 entry.
		assertEquals("差评(1)", ((TextView) all.findViewById(R.id.goods_evaluate_four)).getText().toString());
		all.findViewById(R.id.goods_evaluate_four).performClick();
		ListView shown = all.findViewById(R.id.goods_evaluate_xlv);
		StandInServer.waitFor(() -> ((HeaderViewListAdapter) shown.getAdapter()).getWrappedAdapter().getCount() == 1);
	}

	/** a group item's page counts down; closed, it leaves nothing running */
	@Test
	public void aClosedGroupPageStopsItsBannerAndCountdown() throws Exception {
		GoodsListsAc list = search("足底");
		((ListView) list.findViewById(R.id.classifyacgoods_lists_lv)).performItemClick(null, 1, 1);
		ActivityController<GoodsDetailAc> detail = Robolectric.buildActivity(GoodsDetailAc.class, shadowOf(list).getNextStartedActivity()).setup();
		// This entry opens the group-buy page, which is another GoodsDetailAc.
		detail.get().findViewById(R.id.look_activity_rly).performClick();
		ActivityController<GoodsDetailAc> group = Robolectric.buildActivity(GoodsDetailAc.class, shadowOf(detail.get()).getNextStartedActivity()).setup();
		TextView time = group.get().findViewById(R.id.wait_pay_item_tv_time);
		StandInServer.waitFor(() -> time.getText().toString().startsWith("剩余时间"));
		// Both detail activities are destroyed before the clock is advanced.
		group.pause().stop().destroy();
		detail.pause().stop().destroy();
		String left = time.getText().toString();
		// Ten seconds later the remaining-time text is unchanged and the main looper has no
		// scheduled task left, so both the countdown and the banner stopped.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(left, time.getText().toString());
		assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void anEmptySearchOrOneWithoutHitsShowsNoGoods() throws Exception {
		MainSearchActivity search = Robolectric.buildActivity(MainSearchActivity.class).setup().get();
		// Searching with an empty field starts nothing, and the latest toast text is empty.
		search.findViewById(R.id.search_btn).performClick();
		assertNull(shadowOf(search).getNextStartedActivity());
		assertEquals("", ShadowToast.getTextOfLatestToast());

		GoodsListsAc list = search("冰箱");
		assertEquals(0, goods(list).size());
		// A search with no hits shows zero goods and the no-result view.
		assertEquals(View.VISIBLE, list.findViewById(R.id.classifyacgoods_lists_tv_no_search).getVisibility());
		// 列表页内清空搜索词
		((EditText) list.findViewById(R.id.goods_lists_et_search)).setText("");
		list.findViewById(R.id.iv_search).performClick();
		// Searching again with the field cleared on the list page shows a prompt instead of
		// loading.
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void policyInquiryOpensItsTwoEntries() {
		PolicyInquiryAc policy = Robolectric.buildActivity(PolicyInquiryAc.class).setup().get();
		ListView entries = policy.findViewById(R.id.about_item_listview);
		// Entry 0 opens WebActivity with its URL in the web_url extra; entry 1 opens
		// HunanluActivity.
		entries.performItemClick(null, 0, 0);
		Intent web = shadowOf(policy).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://hp.service.example:8655/cmsManage/initStreeJsp?id=105", web.getStringExtra("web_url"));
		entries.performItemClick(null, 1, 1);
		assertEquals(HunanluActivity.class.getName(), shadowOf(policy).getNextStartedActivity().getComponent().getClassName());
	}
}
