/*
 * Opens the settings screen from the mine tab and toggles the no-disturb checkbox twice. Each
 * toggle must be written to the youkang preferences straight away under isOpenNoticefy, and a new
 * settings screen must read the stored value back.
 */
package com.garvolix.youkangfuwu.help;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		StandInServer.start();
	}

	/** the mine tab's settings: "no new-message notice" is kept for the next time and for the push receiver */
	@Test
	public void noDisturbChangeKept() {
		HelpMainActivity mine = Robolectric.buildActivity(HelpMainActivity.class).setup().get();
		// The mine tab shows the current version label.
		assertEquals("当前版本: V1.0", ((TextView) mine.findViewById(R.id.help_main_current_version)).getText().toString());
		// The left title button on the mine tab is the one that opens SettingActivity.
		mine.findViewById(R.id.title_left).performClick();
		Intent open = shadowOf(mine).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());

		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
		CheckBox noDisturb = setting.findViewById(R.id.message_no_disturb);
		assertFalse(noDisturb.isChecked());
		noDisturb.performClick();
		// The default passed here is false, so a true result can only come from the click's write.
		assertTrue(setting.getSharedPreferences("youkang", Context.MODE_PRIVATE).getBoolean("isOpenNoticefy", false));

		// Builds a second screen from the same intent, so its checked state comes from the stored
		// preference.
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
		CheckBox kept = again.findViewById(R.id.message_no_disturb);
		assertTrue(kept.isChecked());
		kept.performClick();
		// The default passed here is true, so a false result proves the second click wrote false.
		assertFalse(again.getSharedPreferences("youkang", Context.MODE_PRIVATE).getBoolean("isOpenNoticefy", true));
	}
}
