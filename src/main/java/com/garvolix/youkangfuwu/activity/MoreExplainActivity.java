/*
 * Static text screen: it reuses the plain text layout, sets the title and a fixed explanation
 * string, and finishes when the title bar's left view is tapped.
 */
package com.garvolix.youkangfuwu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;

/**
 * 使用说明
 */
public class MoreExplainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plain_text_page);
		((TextView) findViewById(R.id.title_title)).setText("说明");
		findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.text_content)).setText("各项服务由服务商提供，价格以服务商报价为准；如有疑问请拨打客服电话。");
	}
}
