/*
 * A header bar with a back arrow and a centred text label, built by inflating
 * common_header_arrow_and_text into this layout. Every constructor stores the context before init
 * runs, because init inflates with it. Pressing the arrow finishes the Activity given to setAc.
 * The title is set later through setStrText.
 */
package com.garvolix.youkangfuwu.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;

/**
 * @description 左侧是返回，右侧是文字的Header
 *              
 */
public class CommonHeaderLinearLayout extends LinearLayout{
	private Context context;
	private String strText;
	private TextView tvText;
	private Activity ac;
	
	/**
	 * Writes straight to the TextView created in init, so it works as soon as construction ends.
	 * The strText field is left unchanged.
	 */
	public void setStrText(String strText) {
		this.tvText.setText(strText);
	}

	public void setAc(Activity ac) {
		this.ac = ac;
	}

	public CommonHeaderLinearLayout(Context context) {
		super(context);
		this.context=context;
		init();
	}

	public CommonHeaderLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init();
	}

	public CommonHeaderLinearLayout(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		init();
	}
	
	private void init(){
		// Inflates with a null parent, so the root of the layout file gets no layout params from
		// this view; addView below then gives it default ones.
		View view=LayoutInflater.from(context).inflate(R.layout.common_header_arrow_and_text, null);
		view.setBackgroundColor(getResources().getColor(R.color.gray_l));
		ImageView ivReturn=(ImageView)view.findViewById(R.id.iv_return);
		tvText=(TextView)view.findViewById(R.id.tv_text);
		tvText.setGravity(Gravity.CENTER);
		this.addView(view);
		
		ivReturn.setOnClickListener(new MyOnclickListener());
	}
	
	private class MyOnclickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_return:
				// Without a prior setAc call, tapping the arrow does nothing instead of crashing.
				if(null!=ac){
					ac.finish();
				}
				break;
			default:
				break;
			}
		}
	}
}
