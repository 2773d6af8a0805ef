/*
 * Shows a traffic map image loaded from a fixed web address inside the shared plain-text layout,
 * making the layout's image view visible for it. The left title view closes the screen.
 */
package com.garvolix.youkangfuwu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;

/**
 * 交通地图
 */
public class MoreTrafficMapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plain_text_page);
		((TextView) findViewById(R.id.title_title)).setText("交通地图");
		findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageView image = (ImageView) findViewById(R.id.image_content);
		image.setVisibility(View.VISIBLE);
		// Uses the global loader, so AppContext.onCreate must have initialised it first.
		AppContext.imageLoader.displayImage("http://www.media.example/app_image/traffic_map.jpg", image);
	}
}
