/*
 * WebView whose setHeightPixels sets a minimum height, such as the screen height so short content
 * still fills one screen.
 */
package com.garvolix.youkangfuwu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * @description 商品图文详情，至少一屏高
 */
public class MyWebView extends WebView {

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHeightPixels(int heightPixels) {
		setMinimumHeight(heightPixels);
	}
}
