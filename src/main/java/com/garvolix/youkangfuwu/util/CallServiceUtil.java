/*
 * Static helpers that inflate a popup layout and show it centred over an anchor view. The two call
 * dialogs wire a confirm tap to an immediate phone call followed by dismissal, and a cancel tap to
 * dismissal. callService chooses the number from the city stored in shared preferences, while
 * callService1 uses the number passed in. showHidenDialog shows a notice whose single button only
 * closes it.
 */
package com.garvolix.youkangfuwu.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;

public class CallServiceUtil {

	public static void callService(Context context,View v,View mView) {
		// Copied to a final local so the anonymous click listener can reach it.
		final Context context1 = context;
		// City comes from the "youkang_info" preferences and defaults to "" when nothing is
		// stored.
		String city = context.getSharedPreferences("youkang_info", 0).getString("city", "");
		LayoutInflater inflater =LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.call_popupwindow, null);
		TextView tvConfirm=(TextView) view.findViewById(R.id.call_tv_confirm);
		TextView tvCancel=(TextView) view.findViewById(R.id.call_tv_cancel);
		TextView tvMeg =(TextView) view.findViewById(R.id.tv_meg);
		final String number; 
		// Only that exact city string picks the first number; any other value, including the empty
		// default, takes the else branch, where tvMeg keeps the layout's own text.
		if ("武汉".equals(city)) {
			number="02755501234";
			tvMeg.setText("确认拨打：027-55501234");
		} else {
			number="021-555000";
		}
		PopupWindow popupWindow = new PopupWindow(view,LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// A background is set so outside touches can dismiss the popup together with
		// setOutsideTouchable.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);			
		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {						
					// ACTION_CALL dials straight away rather than opening the dialer, and it needs
					// the CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + number));
		    	    // NEW_TASK lets startActivity succeed even when the context is not an
		    	    // Activity.
		    	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	    context1.startActivity(intent);
					if(popupWindow.isShowing()){
						popupWindow.dismiss();
					}
			 }
		});
		tvCancel.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
					if(popupWindow.isShowing()){
						popupWindow.dismiss();
					}
			 }
		});
	}
	
	//指定平台号码
	public static void callService1(Context context,View v,View mView, final String number) {
		final Context context1 = context;
		context.getSharedPreferences("youkang_info", 0).getString("city", "");
		LayoutInflater inflater =LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.call_popupwindow, null);
		TextView tvConfirm=(TextView) view.findViewById(R.id.call_tv_confirm);
		TextView tvCancel=(TextView) view.findViewById(R.id.call_tv_cancel);
		TextView tvMeg =(TextView) view.findViewById(R.id.tv_meg);
		// The caller's number is shown unchanged in the prompt and dialled exactly as given.
		tvMeg.setText("确认拨打:  "+number);
		PopupWindow popupWindow = new PopupWindow(view,LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);			
		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {						
					Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + number));
		    	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	    context1.startActivity(intent);
					if(popupWindow.isShowing()){
						popupWindow.dismiss();
					}
			 }
		});
		tvCancel.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
					if(popupWindow.isShowing()){
						popupWindow.dismiss();
					}
			 }
		});
	}
	
	//显示提示弹窗
	public static void showHidenDialog(final Context context,View mView) {
		LayoutInflater inflater =LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.hiden_popupwindow, null);
		TextView tvConfirm=(TextView) view.findViewById(R.id.call_tv_confirm);
		PopupWindow popupWindow = new PopupWindow(view,LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);			
		// Unlike the call dialogs, this popup is anchored to mView.
		popupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
					if(popupWindow.isShowing()){
						popupWindow.dismiss();
					}
			 }
		});
	}
}
