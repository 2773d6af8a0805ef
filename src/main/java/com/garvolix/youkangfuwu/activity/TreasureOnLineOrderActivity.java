/*
 * Web screen whose title and address come from the "treasurePackage" extra. The extra is read
 * again on every call, and a missing extra makes both methods throw NullPointerException.
 */
package com.garvolix.youkangfuwu.activity;

import com.garvolix.youkangfuwu.entity.TreasurePackage;
import com.garvolix.youkangfuwu.help.WebActivity;

/**
 * 一养宝套餐在线订购
 */
public class TreasureOnLineOrderActivity extends WebActivity {

	private TreasurePackage treasurePackage() {
		return (TreasurePackage) getIntent().getSerializableExtra("treasurePackage");
	}

	@Override
	protected String getTitleText() {
		return treasurePackage().getPackage_name();
	}

	@Override
	protected String getUrl() {
		return treasurePackage().getOrder_online_url();
	}
}
