package com.garvolix.youkangfuwu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.entity.OperatorPackage;

/**
 * 运营商套餐在线订购
 */
public class OperatorOnLineOrderActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plain_web_page);
		OperatorPackage operatorPackage = (OperatorPackage) getIntent().getSerializableExtra("operatorPackage");
		((TextView) findViewById(R.id.title_title)).setText(operatorPackage.getPackage_name());
		findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(operatorPackage.getOrder_online_url());
	}
}
