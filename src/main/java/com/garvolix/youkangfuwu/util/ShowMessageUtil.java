/*
 * Shows or hides the message_count_tv_one badge according to CountShowUtil.hasMessage(), searching
 * both the given view and the activity's decor view and skipping either one where the badge is
 * absent.
 */
package com.garvolix.youkangfuwu.util;

import android.app.Activity;
import android.view.View;

import com.garvolix.youkangfuwu.R;

/**
 * 有未读消息时显示标题栏的消息提示
 */
public class ShowMessageUtil {

	public static void showMessage(View view, Activity context) {
		int visibility = CountShowUtil.hasMessage() ? View.VISIBLE : View.GONE;
		for (View root : new View[] { view, context.getWindow().getDecorView() }) {
			View tv = root.findViewById(R.id.message_count_tv_one);
			if (tv != null) {
				tv.setVisibility(visibility);
			}
		}
	}
}
