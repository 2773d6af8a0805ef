/*
 * Shows a modal confirm/cancel dialog whose title, message or image are given at construction and
 * applied once the layout is inflated, then passes button taps to caller-supplied callbacks. Every
 * shorter constructor delegates to the eight-argument one, filling omitted ids with -2, omitted
 * strings with "-2" and the bitmap with null. onCreate treats those values as "keep the layout's
 * default". Confirm taps call confirmSeleted and cancel taps call cancelSeleted. A null cancel
 * callback hides the cancel button.
 */
package com.garvolix.youkangfuwu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;

public class ConfirmCancelDialog extends Dialog {
	private Context context;
	private int resTitleId;
	private int resContentId;
	private String title;
	private String content;
	/**
	 * When non-null, the image replaces the text message: onCreate hides the content text view and
	 * puts this bitmap in the image view.
	 */
	private Bitmap contetnBitmap = null;
	private ConfirmInterface confirmInterface;
	private CancelInterface cancelInterface;
	
	/**
	 * Both title and content are passed as the "-2" marker, so the layout's own texts stay in
	 * place.
	 */
	public ConfirmCancelDialog(Context context, ConfirmInterface confirmInterface, CancelInterface cancelInterface) {
		this(context, -2, -2, "-2", "-2", null, confirmInterface, cancelInterface);
	}
	public ConfirmCancelDialog(Context context, int resTitleId,
			ConfirmInterface confirmInterface, CancelInterface cancelInterface) {
		this(context, resTitleId, -2, "-2", "-2", null, confirmInterface, cancelInterface);
	}
	public ConfirmCancelDialog(Context context, String title,
			ConfirmInterface confirmInterface, CancelInterface cancelInterface) {
		this(context, -2, -2, title, "-2", null, confirmInterface, cancelInterface);
	}
	public ConfirmCancelDialog(Context context, int resTitleId, String title,
			ConfirmInterface confirmInterface, CancelInterface cancelInterface) {
		this(context, resTitleId, -2, title, "-2", null, confirmInterface, cancelInterface);
	}
	public ConfirmCancelDialog(Context context, int resTitleId, String title,
			String content, ConfirmInterface confirmInterface, CancelInterface cancelInterface) {
		this(context, resTitleId, -2, title, content, null, confirmInterface, cancelInterface);
	}
	public ConfirmCancelDialog(Context context, String title, String content,
			ConfirmInterface confirmInterface, CancelInterface cancelInterface) {
		this(context, -2, -2, title, content, null, confirmInterface, cancelInterface);
	}
	public ConfirmCancelDialog(Context context, int resTitleId, int resContentId, String title,
			ConfirmInterface confirmInterface, CancelInterface cancelInterface) {
		this(context, resTitleId, resContentId, title, "-2", null, confirmInterface, cancelInterface);
	}
	public ConfirmCancelDialog(Context context, int resTitleId, int resContentId, String title,
			String content, ConfirmInterface confirmInterface, CancelInterface cancelInterface) {
		this(context, resTitleId, resContentId, title, content, null, confirmInterface, cancelInterface);
	}
	public ConfirmCancelDialog(Context context, String title,
			String content, Bitmap contetnBitmap, ConfirmInterface confirmInterface,
			CancelInterface cancelInterface) {
		this(context, -2, -2, title, content, contetnBitmap, confirmInterface, cancelInterface);
	}
	public ConfirmCancelDialog(Context context, String title, Bitmap contetnBitmap,ConfirmInterface confirmInterface,
			CancelInterface cancelInterface) {
		this(context, -2, -2, title, "-2", contetnBitmap, confirmInterface, cancelInterface);
	}
	/**
	 * Only the style and fields are set here, because no views exist until onCreate inflates the
	 * layout and applies these values.
	 */
	public ConfirmCancelDialog(Context context, int resTitleId, int resContentId, String title,
			String content, Bitmap contetnBitmap, ConfirmInterface confirmInterface,
			CancelInterface cancelInterface) {
		super(context, R.style.dialog);
		this.context = context;
		this.resTitleId = resTitleId;
		this.resContentId = resContentId;
		this.title = title;
		this.content = content;
		this.contetnBitmap = contetnBitmap;
		this.confirmInterface = confirmInterface;
		this.cancelInterface = cancelInterface;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must run before setContentView, which the platform requires. It removes the
		// window's title bar, so the layout's own title view is the only heading.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Taps outside the dialog do not close it, so the user has to choose a button.
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.confirm_cancel_dialog);
		
		TextView titleTv = (TextView) findViewById(R.id.title_tv);
		// "-2" marks an omitted title. Any other value is parsed as HTML, so "<b>Pay</b>" is shown
		// in bold.
		if (!title.equals("-2")) {
			titleTv.setText(Html.fromHtml(title));
		}
		
		TextView contentTv = (TextView) findViewById(R.id.content_tv);
		if (!content.equals("-2")) {
			contentTv.setText(Html.fromHtml(content));
		}
		
		// Checked after the text is set, so an image wins over any content string, which is set
		// but then hidden.
		if(contetnBitmap != null){
			contentTv.setVisibility(android.view.View.GONE);
			((ImageView) findViewById(R.id.content_iv)).setImageBitmap(contetnBitmap);
		}

		Button confirmBtn = (Button) findViewById(R.id.confirm_btn);
		confirmBtn.setOnClickListener(new ConfirmOnClickListener());
		Button cancelBtn = (Button) findViewById(R.id.cancel_btn);
		// Hiding the button when no cancel callback was given also keeps CancelOnClickListener
		// from running with a null cancelInterface.
		if(cancelInterface == null){
			cancelBtn.setVisibility(View.GONE);
		}
		// Here resTitleId is not read as a resource. The value 1 only switches both button
		// captions to fixed text.
		if(this.resTitleId == 1){
			confirmBtn.setText("确定");
			cancelBtn.setText("我的订单");
		}
		cancelBtn.setOnClickListener(new CancelOnClickListener());

	}

	/**
	 * Neither listener dismisses the dialog, so a callback must call dismiss if the dialog should
	 * close after the tap.
	 */
	class ConfirmOnClickListener implements View.OnClickListener {
		public void onClick(View view) {
			confirmInterface.confirmSeleted();
		}
	}

	class CancelOnClickListener implements View.OnClickListener {
		public void onClick(View view) {
			cancelInterface.cancelSeleted();
		}
	}

}
