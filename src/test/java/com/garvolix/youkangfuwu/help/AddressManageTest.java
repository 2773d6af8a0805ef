/*
 * Drives the address screens end to end: it adds two addresses through the area wheels and street
 * list, sets one as default, edits it, deletes the other, then hands the remaining list back and
 * picks it on the chooser screen. AddressManageActivity is kept in an ActivityController so that
 * pausing and resuming it makes it reload its list, and every network step is awaited through
 * StandInServer.waitFor. A second test checks that a malformed phone number is rejected on the
 * form without the screen closing.
 */
package com.garvolix.youkangfuwu.help;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.Session;
import com.garvolix.youkangfuwu.StandInServer;
import com.garvolix.youkangfuwu.entity.Address;
import com.garvolix.youkangfuwu.lifeconvenience.PersonAddressManagerActivity;
import com.garvolix.youkangfuwu.widget.wheelview.WheelView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressManageTest {

	@BeforeClass
	public static void server() throws Exception {
		StandInServer.start();
	}

	/** 省市区：转轮选第 province 个省、第 district 个区，再在街道列表里选第 street 个 */
	private static void pickArea(NewAddressActivity a, int province, int district, int street) throws Exception {
		a.findViewById(R.id.rl_city_address).performClick();
		// The area picker is a PopupWindow, so it is found as the application's latest popup and
		// not inside the activity.
		View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((WheelView) wheels.findViewById(R.id.wheel_3_1)).setCurrentItem(province);
		((WheelView) wheels.findViewById(R.id.wheel_3_3)).setCurrentItem(district);
		wheels.findViewById(R.id.wheel_3_confirm_btn).performClick();
		View progress = a.findViewById(R.id.progress_bar_layout);
		// The street row is clicked only after the progress view is gone, so the street popup
		// lists this district's streets.
		StandInServer.waitFor(() -> progress.getVisibility() == View.GONE);
		a.findViewById(R.id.rl_street_address).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView streets = pop.getContentView().findViewById(R.id.lvStreet);
		// Picks by position with a null view, which triggers the list's item listener.
		streets.performItemClick(null, street, street);
	}

	/**
	 * Builds a fresh NewAddressActivity on every call, so the same add intent can be used again
	 * for another address.
	 */
	private static NewAddressActivity fill(Intent intent, String name, String phone, String address) {
		NewAddressActivity a = Robolectric.buildActivity(NewAddressActivity.class, intent).setup().get();
		((EditText) a.findViewById(R.id.et_new_name)).setText(name);
		((EditText) a.findViewById(R.id.et_new_phone)).setText(phone);
		((EditText) a.findViewById(R.id.et_new_address)).setText(address);
		return a;
	}

	/**
	 * Finishing follows the server's acceptance, so waiting on isFinishing is the wait for the
	 * save to complete.
	 */
	private static void save(NewAddressActivity a) throws Exception {
		a.findViewById(R.id.title_right).performClick();
		StandInServer.waitFor(a::isFinishing);
	}

	/**
	 * Builds a new row view from the adapter with no recycled view, so clicks on it reach the
	 * listeners the adapter attaches.
	 */
	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/**
	 * The pause and resume cycle triggers the manage screen's reload. The wait needs both the
	 * expected count and a hidden progress view before the list is read.
	 */
	private static ListView listAfterResume(ActivityController<AddressManageActivity> c, int size) throws Exception {
		c.pause().resume();
		ListView list = c.get().findViewById(R.id.lv_address_list);
		StandInServer.waitFor(() -> list.getAdapter().getCount() == size
				&& c.get().findViewById(R.id.progress_bar_layout).getVisibility() == View.GONE);
		return list;
	}

	@Test
	public void addEditDeleteAndChooseAnAddress() throws Exception {
		Session.login();
		// The controller is kept so that listAfterResume can cycle the same activity later.
		ActivityController<AddressManageActivity> c = Robolectric.buildActivity(AddressManageActivity.class).setup();
		AddressManageActivity manage = c.get();
		StandInServer.waitFor(() -> manage.findViewById(R.id.progress_bar_layout).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, manage.findViewById(R.id.rl_address_title).getVisibility());

		manage.findViewById(R.id.title_right_iv).performClick();
		Intent add = shadowOf(manage).getNextStartedActivity();
		NewAddressActivity a = fill(add, "张三", "13812345678", "南京东路100号");
		// Positions 0, 1 and 2 resolve to 上海-上海市-徐汇区 and 斜土路街道, as the next two assertions check.
		pickArea(a, 0, 1, 2);
		assertEquals("上海-上海市-徐汇区", ((TextView) a.findViewById(R.id.tv_new_city)).getText().toString());
		assertEquals("斜土路街道", ((TextView) a.findViewById(R.id.tv_street)).getText().toString());
		save(a);
		assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());

		// Reuses the add intent, so this is a second new address and not an edit.
		a = fill(add, "李四", "13912345678", "解放大道1号");
		pickArea(a, 1, 0, 0);
		save(a);

		ListView list = listAfterResume(c, 2);
		View first = row(list, 0);
		assertEquals("张三", ((TextView) first.findViewById(R.id.add_manager_name)).getText().toString());
		assertEquals("上海市徐汇区斜土路街道", ((TextView) first.findViewById(R.id.add_manager_content)).getText().toString());
		assertEquals("武汉市江岸区大智街道", ((TextView) row(list, 1).findViewById(R.id.add_manager_content)).getText().toString());

		// 编辑第一条：设为默认后改详细地址
		first.findViewById(R.id.cb_defult_add).performClick();
		// The default flag is set by a server call, and its success toast marks that the call has
		// finished.
		StandInServer.waitFor(() -> "设置成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The row is rebuilt after setting the default because the adapter's data may have changed
		// since the first row view was made.
		row(list, 0).findViewById(R.id.add_manager_edit).performClick();
		Intent edit = shadowOf(manage).getNextStartedActivity();
		// The edit intent carries the existing address, so the screen opens with the title 编辑地址.
		a = Robolectric.buildActivity(NewAddressActivity.class, edit).setup().get();
		assertEquals("编辑地址", ((TextView) a.findViewById(R.id.title_title)).getText().toString());
		((EditText) a.findViewById(R.id.et_new_address)).setText("斜土路200号");
		save(a);
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());

		// 删除第二条
		row(list, 1).findViewById(R.id.add_manager_del).performClick();
		// Deleting asks for confirmation in a Dialog, and the delete only goes ahead through its
		// confirm button.
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.confirm_btn).performClick();
		// Copies list into a new local because list is reassigned below and a lambda may only
		// capture an effectively final variable.
		ListView shown = list;
		StandInServer.waitFor(() -> shown.getAdapter().getCount() == 1);
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());

		// After reloading, the single row left is the edited one, and it carries the default
		// label.
		list = listAfterResume(c, 1);
		View only = row(list, 0);
		assertEquals("斜土路200号", ((TextView) only.findViewById(R.id.address_manager)).getText().toString());
		assertEquals("默认地址", ((TextView) only.findViewById(R.id.add_manager_defult)).getText().toString());

		// 返回调用页的列表，再从选择页选中它
		manage.onBackPressed();
		// Going back puts the current list into the result intent under addressList.
		ArrayList<?> back = (ArrayList<?>) shadowOf(manage).getResultIntent().getSerializableExtra("addressList");
		assertEquals(1, back.size());
		// Passes that list to the chooser screen the same way a caller would.
		Intent choose = new Intent().putExtra("addressList", back);
		PersonAddressManagerActivity p = Robolectric.buildActivity(PersonAddressManagerActivity.class, choose).setup().get();
		ListView options = p.findViewById(R.id.address_list);
		// Choosing row 0 gives RESULT_OK and a selectAddress extra. Its getAddress1 joins
		// province, city, district, street and detail, as the assertion shows.
		options.performItemClick(row(options, 0), 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
		Address.Data chosen = (Address.Data) shadowOf(p).getResultIntent().getSerializableExtra("selectAddress");
		assertEquals("斜土路200号", chosen.getAddress());
		assertEquals("上海上海市徐汇区斜土路街道斜土路200号", chosen.getAddress1());
	}

	@Test
	public void badPhoneIsNotSent() throws Exception {
		Session.login();
		NewAddressActivity a = fill(new Intent().putExtra("type", "add"), "王五", "23812345678", "外滩1号");
		a.findViewById(R.id.title_right).performClick();
		assertEquals("电话号码无效", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}
}
