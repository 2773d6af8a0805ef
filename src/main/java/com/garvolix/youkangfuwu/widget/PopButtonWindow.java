/*
 * Builds and shows a PopupWindow with one button per string resource id, stacked inside
 * pop_button_window. Callers set the listener, button texts and optional background first. show
 * then creates the buttons and a new window each time. dismiss closes the window created last.
 */
package com.garvolix.youkangfuwu.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.garvolix.youkangfuwu.R;

import java.util.ArrayList;

public class PopButtonWindow {
	private Context context;
	private PopupWindow popWindow;
	private View parent;
	private View.OnClickListener listener;
	private Drawable backGround = null;
	private int popWidth;
	/**
	 * Each entry is a string resource id, used both as the button's view id and as its text.
	 */
	private ArrayList<Integer> btnTextStrs = new ArrayList<Integer>();

	public PopButtonWindow(Context context, View parent, int width) {
		this.context = context;
		this.parent = parent;
		this.popWidth = width;
	}

	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Replaces the list by reference. Null makes show add no buttons.
	 */
	public void setText(ArrayList<Integer> btnText) {
		this.btnTextStrs = btnText;
	}

	/**
	 * 设置背景图片
	 */
	public void setBackground(int resId) {
		backGround = context.getResources().getDrawable(resId);
	}

	/**
	 * 显示窗口
	 * 
	 * @param gravity
	 *            相对于父控件的位置（例如，Gravity.LEFT、Gravity.BOTTOM等），当值为-1时，使用showAsDropDown方法
	 * @param x
	 *            横向偏移
	 * @param y
	 *            纵向偏移
	 */
	public void show(int gravity, int x, int y) {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.pop_button_window, null);

		// 动态生成按钮
		if (btnTextStrs != null) {
			// Every button gets weight 1, 5 px margins above and below, the share_button
			// background, 18 sp bold text and the same listener. That listener can tell buttons
			// apart by v.getId(), which equals the string resource id.
			LinearLayout linearlayout = (LinearLayout) contentView
					.findViewById(R.id.pop_btn_layout);
			for (int i = 0; i < btnTextStrs.size(); i++) {
				Button btn = new Button(context);
				btn.setId(btnTextStrs.get(i));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
						1.0f);
				params.setMargins(0, 5, 0, 5);
				btn.setLayoutParams(params);
				btn.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.share_button));
				btn.setText(btnTextStrs.get(i));
				btn.setTextColor(context.getResources().getColor(
						R.color.share_color));
				btn.setTextSize(18);
				btn.setTypeface(Typeface.DEFAULT_BOLD);
				btn.setOnClickListener(listener);
				linearlayout.addView(btn);
			}
		}

		// A new window is built on each show, and popWindow then refers only to the latest one.
		popWindow = new PopupWindow(contentView, popWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		// Falls back to shared_bg when setBackground was never called.
		if (backGround == null) {
			popWindow.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.shared_bg));
		} else {
			popWindow.setBackgroundDrawable(backGround);
		}
		// With gravity -1 the window drops down below parent, offset by x and y. Any other value
		// places it at that gravity within parent's window.
		if (-1 == gravity)
			popWindow.showAsDropDown(parent, x, y);
		else
			popWindow.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		if (popWindow != null) {
			popWindow.dismiss();
		}
	}
}
