/*
 * Shows the first-start guide layout. When its button is pressed, it opens the city-selection
 * screen and finishes itself, so pressing back does not return to the guide.
 */
package com.garvolix.youkangfuwu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garvolix.youkangfuwu.R;

/**
 * 第一次启动的引导页
 */
public class FirstStartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_start_guide);
		findViewById(R.id.first_start_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 选择城市后由城市选择页进入首页，并记下已不是第一次启动
				startActivity(new Intent(FirstStartActivity.this, LocationActivity.class));
				finish();
			}
		});
	}
}
