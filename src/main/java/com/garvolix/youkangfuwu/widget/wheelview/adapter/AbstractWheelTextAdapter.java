/*
 * Base for wheel adapters: turns an index into a view showing getItemText(index), either a styled
 * TextView built in code or a view inflated from itemResource with the text set in the TextView
 * whose id is itemTextResource. Subclasses give only the count and the text.
 */
package com.garvolix.youkangfuwu.widget.wheelview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 滚轮的文字项：默认代码生成TextView，也可用布局及其中的TextView id
 */
public abstract class AbstractWheelTextAdapter {
	/**
	 * itemResource value meaning build a TextView in code instead of inflating a layout.
	 */
	private static final int TEXT_VIEW_ITEM = -1;
	protected Context context;
	private int itemResource;
	private int itemTextResource;
	private int textSize = 18;

	protected AbstractWheelTextAdapter(Context context) {
		this(context, TEXT_VIEW_ITEM, 0);
	}

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	protected void configureTextView(TextView view) {
		view.setTextColor(0xFF333333);
		view.setGravity(Gravity.CENTER);
		// Applied in sp, as TextView.setTextSize(float) takes sp; 18 unless setTextSize changed
		// it.
		view.setTextSize(textSize);
		view.setLines(1);
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad, pad, pad);
	}

	public View getItem(int index, View cachedView, ViewGroup parent) {
		View view = cachedView;
		if (view == null) {
			view = itemResource == TEXT_VIEW_ITEM ? new TextView(context)
					: LayoutInflater.from(context).inflate(itemResource, parent, false);
		}
		// Id 0 with a TextView root puts the text in the root; otherwise it is looked up by id,
		// and when none is found the view is returned without text.
		TextView textView = itemTextResource == 0 && view instanceof TextView ? (TextView) view
				: (TextView) view.findViewById(itemTextResource);
		if (textView != null) {
			textView.setText(getItemText(index));
			// Only code-built views are styled; inflated layouts keep their own look.
			if (itemResource == TEXT_VIEW_ITEM) {
				configureTextView(textView);
			}
		}
		return view;
	}
}
