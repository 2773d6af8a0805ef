/*
 * Full-screen WebView page with a back button in the title bar. Subclasses override getTitleText
 * or getUrl to change where the title and address come from; by default both are read from intent
 * extras.
 */
package com.garvolix.youkangfuwu.help;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;

/**
 * 网页（标题和地址由 getTitleText、getUrl 给出）
 */
public class WebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plain_web_page);
		((TextView) findViewById(R.id.title_title)).setText(getTitleText());
		findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.web_view);
		// Turns on JavaScript and sets a plain WebViewClient, so followed links load inside this
		// WebView instead of handing off to a browser app.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getUrl());
	}

	/** 标题 */
	protected String getTitleText() {
		return getIntent().getStringExtra("title");
	}

	/** 网页地址 */
	protected String getUrl() {
		return getIntent().getStringExtra("web_url");
	}
}
