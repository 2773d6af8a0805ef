/*
 * Static info page on the shared plain_text_page layout. It sets the title and a fixed block of
 * text, and the title's left button closes it.
 */
package com.garvolix.youkangfuwu.help;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;

/**
 * 湖南路街道
 */
public class HunanluActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plain_text_page);
		((TextView) findViewById(R.id.title_title)).setText("湖南路街道");
		findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.text_content)).setText("湖南路街道社区服务：养老照护、生活便利和政策咨询，请拨打街道服务电话。");
	}
}
