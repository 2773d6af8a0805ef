/*
 * Web screen whose title and address come from the OperatorPoster extra named "poster". The extra
 * is read again on each call, and a missing extra makes both methods throw NullPointerException.
 */
package com.garvolix.youkangfuwu.activity;

import com.garvolix.youkangfuwu.entity.OperatorPoster;
import com.garvolix.youkangfuwu.help.WebActivity;

/**
 * 轮播图跳转的网页
 */
public class OperatorBannerActivity extends WebActivity {

	private OperatorPoster poster() {
		return (OperatorPoster) getIntent().getSerializableExtra("poster");
	}

	@Override
	protected String getTitleText() {
		return poster().getTheme();
	}

	@Override
	protected String getUrl() {
		return poster().getWebsite();
	}
}
