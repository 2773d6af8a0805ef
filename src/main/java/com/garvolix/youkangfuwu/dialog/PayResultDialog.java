/*
 * Shows a dialog with a plain-text title and content and two buttons. comment_btn calls
 * ConfirmInterface and cancel_btn calls CancelInterface. Unlike ConfirmCancelDialog, it uses no
 * sentinels or HTML parsing and always shows both buttons, so both callbacks must be non-null.
 */
package com.garvolix.youkangfuwu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;

public class PayResultDialog extends Dialog{
	private Context context;
	private TextView titleTv;
	private TextView contentTv;
	private Button commentBtn;
	private Button cancelBtn;
	private String title;
	private String content;
	private ConfirmInterface confirmInterface;
	private CancelInterface cancelInterface;
	
	public PayResultDialog(Context context,String title,String content,ConfirmInterface confirmInterface,
																			CancelInterface cancelInterface) {
		super(context, R.style.dialog);
		this.context = context;
		this.title = title;
		this.content = content;
		this.confirmInterface = confirmInterface;
		this.cancelInterface = cancelInterface;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result_dialog);
		titleTv = (TextView) findViewById(R.id.title_tv);
		contentTv = (TextView) findViewById(R.id.content_tv);
		commentBtn = (Button) findViewById(R.id.comment_btn);
		cancelBtn = (Button) findViewById(R.id.cancel_btn);
		
		// A null title or content shows as empty text, because TextView treats null as "".
		titleTv.setText(title);
		contentTv.setText(content);
		
		// Neither listener dismisses the dialog; closing it is left to the callback.
		commentBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				confirmInterface.confirmSeleted();
			}
		});
		
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancelInterface.cancelSeleted();
			}
		});
	}
	
}
