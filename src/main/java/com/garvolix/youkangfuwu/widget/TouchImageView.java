/*
 * Zoomable image view from the gallery package; with only a Context constructor it is created in
 * code, not inflated from XML.
 */
package com.garvolix.youkangfuwu.widget;

import android.content.Context;

/**
 * @description 可缩放的ImageView（检测报告翻页查看）
 */
public class TouchImageView extends com.garvolix.youkangfuwu.util.gallery.TouchImageView {

	public TouchImageView(Context context) {
		super(context);
	}
}
