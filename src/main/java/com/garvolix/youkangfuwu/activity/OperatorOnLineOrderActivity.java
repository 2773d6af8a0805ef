/*
 * Web screen whose title and address come from the "operatorPackage" extra. The extra is read
 * again on every call, and a missing extra makes both methods throw NullPointerException.
 */
package com.garvolix.youkangfuwu.activity;

import com.garvolix.youkangfuwu.entity.OperatorPackage;
import com.garvolix.youkangfuwu.help.WebActivity;

/**
 * 运营商套餐在线订购
 */
public class OperatorOnLineOrderActivity extends WebActivity {

	private OperatorPackage operatorPackage() {
		return (OperatorPackage) getIntent().getSerializableExtra("operatorPackage");
	}

	@Override
	protected String getTitleText() {
		return operatorPackage().getPackage_name();
	}

	@Override
	protected String getUrl() {
		return operatorPackage().getOrder_online_url();
	}
}
