package com.garvolix.youkangfuwu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.entity.OperatorPoster;

/**
 * 轮播图跳转的网页
 */
public class OperatorBannerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plain_web_page);
		OperatorPoster poster = (OperatorPoster) getIntent().getSerializableExtra("poster");
		((TextView) findViewById(R.id.title_title)).setText(poster.getTheme());
		findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(poster.getWebsite());
	}
}
