/*
 * An immutable menu entry made of text and an icon resource id; the one-argument constructor
 * leaves the icon at 0.
 */
package com.garvolix.youkangfuwu.entity;

/**
 * 列表菜单项
 */
public class HelpItem {

	private String text;
	private int icon;

	public HelpItem(String text) {
		this.text = text;
	}

	public HelpItem(String text, int icon) {
		this.text = text;
		this.icon = icon;
	}

	public String getText() {
		return text;
	}

	public int getIcon() {
		return icon;
	}
}
