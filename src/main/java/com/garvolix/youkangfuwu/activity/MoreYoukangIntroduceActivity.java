/*
 * Static text screen introducing the service: it uses the shared plain text layout with a fixed
 * title and description, and finishes when the title bar's left view is tapped.
 */
package com.garvolix.youkangfuwu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;

/**
 * 友康介绍
 */
public class MoreYoukangIntroduceActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plain_text_page);
		((TextView) findViewById(R.id.title_title)).setText("友康介绍");
		findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.text_content)).setText("友康服务为老人和家庭提供健康医疗、养老照护、生活便利、商城购物和老人宝终端服务。");
	}
}
