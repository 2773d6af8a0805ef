/*
 * A title-less two-button dialog whose title and button labels come from the constructor and are
 * applied when onCreate runs. Button taps go to whichever ClickListenerInterface was set last.
 * Neither button dismisses the dialog, so the listener has to call dismiss itself.
 */
package com.garvolix.youkangfuwu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;

/**
 * 提示框：标题和确定、取消两个按钮，点击由 ClickListenerInterface 处理
 */
public class MyDialog extends Dialog {
	private String title;
	private String confirmText;
	private String cancelText;
	private ClickListenerInterface clickListenerInterface;

	public interface ClickListenerInterface {
		public void doConfirm();

		public void doCancel();
	}

	public MyDialog(Context context, String title, String confirmText, String cancelText) {
		super(context, R.style.dialog);
		this.title = title;
		this.confirmText = confirmText;
		this.cancelText = cancelText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_dialog);
		TextView titleTv = (TextView) findViewById(R.id.my_dialog_title_tv);
		Button confirmBtn = (Button) findViewById(R.id.my_dialog_confirm_btn);
		Button cancelBtn = (Button) findViewById(R.id.my_dialog_cancel_btn);
		titleTv.setText(title);
		confirmBtn.setText(confirmText);
		cancelBtn.setText(cancelText);
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap before setClicklistener, or with a null listener, does nothing and leaves
				// the dialog open.
				if (clickListenerInterface != null) {
					clickListenerInterface.doConfirm();
				}
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListenerInterface != null) {
					clickListenerInterface.doCancel();
				}
			}
		});
	}

	/**
	 * Can be called before or after show, because the buttons read this field at tap time.
	 */
	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}
}
