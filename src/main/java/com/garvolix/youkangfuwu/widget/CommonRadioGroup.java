/*
 * LinearLayout that keeps single-choice selection among CompoundButtons nested at any depth inside
 * it. After inflation each such button gets one shared listener; a user check calls check(id),
 * which records the id, sets each button checked only if its id matches, then notifies the group
 * listener.
 */
package com.garvolix.youkangfuwu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * @description 单选组：RadioButton可以嵌在其它布局里（如带角标的Tab）
 */
public class CommonRadioGroup extends LinearLayout {
	/**
	 * -1 means nothing checked, the same value a button without an id reports, so each button
	 * needs a distinct id.
	 */
	private int checkedId = -1;
	/**
	 * True while check() updates the buttons, so their setChecked callbacks do not re-enter
	 * check().
	 */
	private boolean protectFromCheckedChange = false;
	private OnCheckedChangeListener onCheckedChangeListener;
	private CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (!protectFromCheckedChange && isChecked) {
				check(buttonView.getId());
			}
		}
	};

	public CommonRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only buttons present at inflation are bound; setting another checked-change listener on
		// a button later replaces this one and detaches it from the group.
		bindButtons(this);
	}

	private void bindButtons(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof CompoundButton) {
				((CompoundButton) child).setOnCheckedChangeListener(childListener);
				// If several buttons start checked, the last one found becomes checkedId, and the
				// others stay checked until the next check().
				if (((CompoundButton) child).isChecked()) {
					checkedId = child.getId();
				}
			} else if (child instanceof ViewGroup) {
				bindButtons((ViewGroup) child);
			}
		}
	}

	private void setButtonsChecked(ViewGroup group, int id) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof CompoundButton) {
				((CompoundButton) child).setChecked(child.getId() == id);
			} else if (child instanceof ViewGroup) {
				setButtonsChecked((ViewGroup) child, id);
			}
		}
	}

	public void check(int id) {
		// Re-checking the current id does nothing and fires no callback.
		if (id == checkedId) {
			return;
		}
		checkedId = id;
		protectFromCheckedChange = true;
		setButtonsChecked(this, id);
		protectFromCheckedChange = false;
		if (onCheckedChangeListener != null) {
			onCheckedChangeListener.onCheckedChanged(this, id);
		}
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.onCheckedChangeListener = listener;
	}

	public interface OnCheckedChangeListener {
		public void onCheckedChanged(CommonRadioGroup group, int checkedId);
	}
}
