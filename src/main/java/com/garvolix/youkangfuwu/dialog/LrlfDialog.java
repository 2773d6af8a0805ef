/*
 * A title-less dialog that shows the lrlf_dialog layout and closes itself when its single confirm
 * button is tapped.
 */
package com.garvolix.youkangfuwu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.garvolix.youkangfuwu.R;

/**
 * 上门理发、洗衣机清洗：地址不在服务区域（徐汇区、闵行区）时的提示
 */
public class LrlfDialog extends Dialog {

	public LrlfDialog(Context context) {
		super(context, R.style.dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView adds content, or the platform
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lrlf_dialog);
		Button confirmBtn = (Button) findViewById(R.id.lrlf_dialog_confirm_btn);
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
