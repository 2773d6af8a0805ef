/*
 * Hides the soft keyboard through the window token of the activity's focused view, and does
 * nothing when no view has focus.
 */
package com.garvolix.youkangfuwu.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * 输入法
 */
public class InputMethodHelper {

	public static void hideInputMethod(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (activity.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
	}
}
