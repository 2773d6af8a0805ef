/*
 * Shows a service price list by loading a local HTML asset, named by the "fileName" extra, into a
 * WebView; the title's back button closes the screen.
 */
package com.garvolix.youkangfuwu.lifeconvenience;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;

/**
 * 服务价目表
 */
public class ServicePriceActivity extends Activity {

    private ImageView titleLeftBtn;
    private TextView mTvTitle;
    private WebView mServicePirce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_price);
        initView();

    }

    private void initView() {

        titleLeftBtn = (ImageView) findViewById(R.id.title_left);
        mTvTitle = (TextView) findViewById(R.id.title_title);
        mTvTitle.setText("服务价目表");
        titleLeftBtn.setVisibility(View.VISIBLE);

        String fileName = getIntent().getStringExtra("fileName");

        mServicePirce = (WebView) findViewById(R.id.wv_service_price);
        // A transparent background lets the layout behind show through the page.
        mServicePirce.setBackgroundColor(getResources().getColor(R.color.transparent));
        mServicePirce.loadUrl("file:///android_asset/" + fileName);

        titleLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
