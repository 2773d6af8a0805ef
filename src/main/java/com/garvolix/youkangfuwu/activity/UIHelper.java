/*
 * Shows or hides a progress bar, changing its visibility only when its shown state differs from
 * the one wanted.
 */
package com.garvolix.youkangfuwu.activity;

import android.view.View;
import android.widget.ProgressBar;

public class UIHelper
{
	/**
	 * Description:隐藏主界面头部的自动登录等的提示条
	 * 
	 * @param mainHeadTopProgressBar
	 */
	public static void hideMainHeadTopProgressBar(ProgressBar mainHeadTopProgressBar)
	{
		// isShown is false when any ancestor is hidden too, so a bar under a hidden parent is left
		// unchanged here.
		if (mainHeadTopProgressBar.isShown())
			mainHeadTopProgressBar.setVisibility(View.GONE);
	}

	/**
	 * Description:显示主界面头部的自动登录等的提示条
	 * 
	 * @param mainHeadTopProgressBar
	 */
	public static void showMainHeadTopProgressBar(ProgressBar mainHeadTopProgressBar)
	{
		if (!mainHeadTopProgressBar.isShown())
			mainHeadTopProgressBar.setVisibility(View.VISIBLE);
	}
}
