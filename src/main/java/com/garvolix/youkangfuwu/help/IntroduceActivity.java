/*
 * Web page whose address comes from the intent's file extra instead of web_url.
 */
package com.garvolix.youkangfuwu.help;

/**
 * 说明页：显示 file 指定的页面
 */
public class IntroduceActivity extends WebActivity {

	@Override
	protected String getUrl() {
		return getIntent().getStringExtra("file");
	}
}
