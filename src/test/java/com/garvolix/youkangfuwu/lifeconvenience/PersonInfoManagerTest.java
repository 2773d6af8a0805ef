/*
 * Drives the add-address screen end to end against StandInServer: it fills every field, ticks the
 * common-address box and taps the title-bar icon, then follows the intent that screen starts into
 * the address list. The list screen is built twice from that one intent to check the saved entry
 * survives a fresh creation, and the local database is checked last for the common flag.
 */
package com.garvolix.youkangfuwu.lifeconvenience;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.Session;
import com.garvolix.youkangfuwu.StandInServer;
import com.garvolix.youkangfuwu.activity.AddPersonInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoManagerTest {

	/**
	 * Writes text into the EditText with the given id; a ClassCastException results if the id
	 * names another view type.
	 */
	private static void type(AddPersonInfoActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@BeforeClass
	public static void server() throws Exception {
		// Started once for the class, before any test logs in or builds a screen.
		StandInServer.start();
	}

	@Test
	public void addedPersonIsListedAfterRestart() throws Exception {
		Session.login(); // 登录后还问服务器（老人宝上的使用人，尚未绑定时没有）
		AddPersonInfoActivity add = Robolectric.buildActivity(AddPersonInfoActivity.class).setup().get();
		type(add, R.id.add_person_name, "赵六");
		type(add, R.id.add_person_tel, "13712345678");
		type(add, R.id.add_person_province, "上海");
		type(add, R.id.add_person_city, "上海市");
		type(add, R.id.add_person_district, "黄浦区");
		type(add, R.id.add_person_address, "外滩2号");
		((CheckBox) add.findViewById(R.id.add_person_common)).setChecked(true);
		add.findViewById(R.id.title_right_iv).performClick();
		Intent next = shadowOf(add).getNextStartedActivity();
		assertEquals(PersonInfoManagerActivity.class.getName(), next.getComponent().getClassName());

		// Two passes, each building a new list activity, so the second pass shows the entry is
		// read back rather than held by the first instance.
		for (int i = 0; i < 2; i++) {
			PersonInfoManagerActivity list = Robolectric.buildActivity(PersonInfoManagerActivity.class, next).setup().get();
			ListView lv = list.findViewById(R.id.list_item_add_info);
			// The adapter is set only once the list has loaded, so it is awaited before counting
			// rows.
			StandInServer.waitFor(() -> lv.getAdapter() != null);
			assertEquals(1, lv.getAdapter().getCount());
			TextView name = lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_item_info_name);
			TextView city = lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_item_info_city);
			assertEquals("赵六", name.getText().toString());
			// The city line joins province, city and district with no separator.
			assertEquals("上海上海市黄浦区", city.getText().toString());
		}
		// The ticked checkbox is stored as 1 on the first saved address.
		assertEquals(1, AppContext.db.getAllAddressInfo().get(0).getCommonAdd());
	}
}
