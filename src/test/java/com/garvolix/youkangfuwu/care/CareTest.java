/*
 * Exercises the care application flow, its lookup and the facility listing. An application is
 * filled in over ApplyOneActivity to ApplyFourActivity. Each choice opens CareSelectActivity for a
 * result; a row is clicked and the result is delivered back by hand, and each Next button starts
 * the following step. The fourth step shows either a twelve-digit acceptance number or a refusal,
 * and SearchActivity looks that number up. The apply tests log in through Session first, and the
 * lookup expects the elder's name to equal the value that login returns.
 */
package com.garvolix.youkangfuwu.care;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.Session;
import com.garvolix.youkangfuwu.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The care screens: ApplyOneActivity..ApplyFourActivity, CareSelectActivity, SearchActivity, the facilities. */
@RunWith(RobolectricTestRunner.class)
public class CareTest {

	@BeforeClass
	public static void server() throws Exception {
		// Started once for the class, before any step sends a request.
		StandInServer.start();
	}

	/**
	 * Reads the text of the TextView with this id below the given root, which is a row or an
	 * activity's decor view.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** clicks a choice of an apply step, picks the position in CareSelectActivity's dictionary and hands it back */
	private static String choose(Activity step, int id, int position) throws Exception {
		step.findViewById(id).performClick();
		// The choice was started for a result, so IntentForResult keeps the request Intent needed
		// to route the answer back.
		ShadowActivity.IntentForResult pick = shadowOf(step).getNextStartedActivityForResult();
		CareSelectActivity select = Robolectric.buildActivity(CareSelectActivity.class, pick.intent).setup().get();
		ListView lv = (ListView) select.findViewById(R.id.care_select_lv);
		// The dictionary arrives from the host, so rows can be clicked only once an adapter is
		// set.
		StandInServer.waitFor(() -> lv.getAdapter() != null);
		// Both position and id are the row index, and the row view is built fresh from the
		// adapter.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		// Selecting a row must finish the picker; only then are its result code and Intent final.
		assertTrue(select.isFinishing());
		// The picker and the step are built separately, so the picker's result is passed to the
		// step's onActivityResult by hand.
		shadowOf(step).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		// Returns the label the step now shows for that choice, which is the value the test
		// compares.
		return text(step.getWindow().getDecorView(), id);
	}

	/**
	 * Clicks a step's Next button, checks the class it starts, and builds the following step from
	 * that Intent with whatever extras the step put in it.
	 */
	private static <T extends Activity> T next(Activity step, int button, Class<T> cls) {
		step.findViewById(button).performClick();
		Intent next = shadowOf(step).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/**
	 * Fills the identity and number fields, clicks look-up, and waits until the summary line has
	 * any text, which it gets once the host answers.
	 */
	private static SearchActivity search(String identify, String number) throws Exception {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((EditText) search.findViewById(R.id.care_search_et_identify)).setText(identify);
		((EditText) search.findViewById(R.id.care_search_et_number)).setText(number);
		search.findViewById(R.id.activity_care_search_tv_look).performClick();
		StandInServer.waitFor(() -> text(search.getWindow().getDecorView(), R.id.care_search_tv_show).length() > 0);
		return search;
	}

	@Test
	public void applicationThroughFourStepsIsLookedUpByItsNumber() throws Exception {
		String phone = Session.login();
		ApplyOneActivity one = Robolectric.buildActivity(ApplyOneActivity.class).setup().get();
		// Each choose gives the picker row index: row 1 of the address list reads 天平街道, and row 3
		// of the needs list reads 康复指导.
		assertEquals("天平街道", choose(one, R.id.apply_main_tv_select_address, 1));
		assertEquals("本区户籍", choose(one, R.id.apply_main_tv_household, 0));
		assertEquals("徐家汇街道", choose(one, R.id.apply_main_tv_neighborhood, 0));
		assertEquals("独居", choose(one, R.id.apply_main_tv_old_state, 0));
		assertEquals("康复指导", choose(one, R.id.apply_main_tv_requirment, 3));
		ApplyTwoActivity two = next(one, R.id.bt_one_next, ApplyTwoActivity.class);
		assertEquals("低收入", choose(two, R.id.apply_two_tv_status, 1));
		ApplyThreeActivity three = next(two, R.id.bt_two_next, ApplyThreeActivity.class);
		assertEquals("城乡居民医保", choose(three, R.id.apply_three_tv_type, 1));
		ApplyFourActivity four = next(three, R.id.bt_three_next, ApplyFourActivity.class);
		TextView result = (TextView) four.findViewById(R.id.apply_four_tv_result);
		// Step four submits on its own, so its result line starts empty until the host answers.
		StandInServer.waitFor(() -> result.getText().length() > 0);
		assertTrue(result.getText().toString(), result.getText().toString().matches("申请已提交，受理编号：\\d{12}"));
		// Removes every non-digit, leaving only the twelve-digit acceptance number.
		String number = result.getText().toString().replaceAll("\\D", "");

		// An empty identity searches by number alone, and the summary then echoes an empty
		// identity.
		SearchActivity search = search("", number);
		assertEquals("您搜索的内容是： 身份证号码：符合检索条件的数据为1条", text(search.getWindow().getDecorView(), R.id.care_search_tv_show));
		ListView lv = (ListView) search.findViewById(R.id.mylv_care_search);
		View item = lv.getAdapter().getView(0, null, lv);
		// The elder's name on the found row is the value Session.login returned.
		assertEquals("所属老人姓名：" + phone, text(item, R.id.care_select_item_tv_name));
		assertEquals("老人申请服务需求：康复指导", text(item, R.id.care_select_item_tv_people_need));
		assertEquals("审核状态：已受理", text(item, R.id.care_select_item_tv_street_status));
	}

	@Test
	public void facilityListAndOneFacility() {
		FacilityActivity list = Robolectric.buildActivity(FacilityActivity.class).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.mylv_care_consult);
		// Read without waiting, so the five facility kinds are present as soon as setup returns.
		assertEquals(5, lv.getAdapter().getCount());
		assertEquals("四、养老机构(社会办)", text(lv.getAdapter().getView(3, null, lv), R.id.tv_item_care));
		// Row 3 is the fourth heading, and its title without the numbering prefix becomes the
		// detail screen's title.
		lv.performItemClick(lv.getAdapter().getView(3, null, lv), 3, 3);
		Intent next = shadowOf(list).getNextStartedActivity();
		FacilityDetailActivity detail = Robolectric.buildActivity(FacilityDetailActivity.class, next).setup().get();
		assertEquals("养老机构(社会办)", text(detail.getWindow().getDecorView(), R.id.title_title));
		ExpandableListView elv = (ExpandableListView) detail.findViewById(R.id.care_consult_detail_explv);
		ExpandableListAdapter adapter = elv.getExpandableListAdapter();
		// The detail holds twenty homes as groups; group 1 is checked as an example.
		assertEquals(20, adapter.getGroupCount());
		assertEquals("新乐养老院", text(adapter.getGroupView(1, true, null, elv), R.id.facility_detail_group_item_tv_title));
		// Child 0 of group 1 holds the district, address, phone and bed count of the home named by
		// that group.
		View child = adapter.getChildView(1, 0, true, null, elv);
		assertEquals("机构：康健", text(child, R.id.facility_detail_child_item_tv_one));
		assertEquals("地址：江安路88号2-4楼", text(child, R.id.facility_detail_child_item_tv_two));
		assertEquals("电话：54181223*6302", text(child, R.id.facility_detail_child_item_tv_three));
		assertEquals("核定床位数：190", text(child, R.id.facility_detail_child_item_tv_four));
	}

	@Test
	public void unfinishedApplicationIsRefusedAndAWrongNumberFindsNothing() throws Exception {
		Session.login();
		ApplyOneActivity one = Robolectric.buildActivity(ApplyOneActivity.class).setup().get();
		// Only the need is chosen; with the other choices unset, step four answers with a refusal
		// instead of a number.
		choose(one, R.id.apply_main_tv_requirment, 0);
		ApplyTwoActivity two = next(one, R.id.bt_one_next, ApplyTwoActivity.class);
		ApplyThreeActivity three = next(two, R.id.bt_two_next, ApplyThreeActivity.class);
		ApplyFourActivity four = next(three, R.id.bt_three_next, ApplyFourActivity.class);
		TextView result = (TextView) four.findViewById(R.id.apply_four_tv_result);
		StandInServer.waitFor(() -> result.getText().length() > 0);
		assertEquals("请完成所有选项", result.getText().toString());

		// An all-zero number matches no application, so the count reads 0 while the identity is
		// echoed back.
		SearchActivity search = search("310104195001011234", "000000000000");
		assertEquals("您搜索的内容是： 身份证号码：310104195001011234符合检索条件的数据为0条",
				text(search.getWindow().getDecorView(), R.id.care_search_tv_show));
	}
}
