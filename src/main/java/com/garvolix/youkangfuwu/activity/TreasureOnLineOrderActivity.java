package com.garvolix.youkangfuwu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.entity.TreasurePackage;

/**
 * 一养宝套餐在线订购
 */
public class TreasureOnLineOrderActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plain_web_page);
		TreasurePackage treasurePackage = (TreasurePackage) getIntent().getSerializableExtra("treasurePackage");
		((TextView) findViewById(R.id.title_title)).setText(treasurePackage.getPackage_name());
		findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(treasurePackage.getOrder_online_url());
	}
}
