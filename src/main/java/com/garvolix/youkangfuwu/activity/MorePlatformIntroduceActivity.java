/*
 * Static text screen for the platform introduction: it uses the shared plain text layout with a
 * fixed title and text, and finishes when the title bar's left view is tapped.
 */
package com.garvolix.youkangfuwu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;

/**
 * 平台介绍
 */
public class MorePlatformIntroduceActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plain_text_page);
		((TextView) findViewById(R.id.title_title)).setText("平台介绍");
		findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.text_content)).setText("友康服务平台连接用户与服务商：提交服务需求，查看受理进度，在线下单并评价。");
	}
}
