/*
 * A bottom button bar for the goods detail screen that inflates goods_detail_bottom. After the
 * normal layout pass it repositions three TextViews (phone, add, buy) into equal thirds of its
 * measured width, left to right.
 */
package com.garvolix.youkangfuwu.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;

/**
 * @description 商品详情底部按钮
 *              
 */
public class GoodsDetailBottomLinearLayout extends LinearLayout{
	private Context context;
	private Activity ac;
	
	public void setAc(Activity ac) {
		this.ac = ac;
	}

	public GoodsDetailBottomLinearLayout(Context context) {
		super(context);
		this.context=context;
		init();
	}

	public GoodsDetailBottomLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init();
	}

	public GoodsDetailBottomLinearLayout(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		init();
	}
	
	private void init(){
		View view=LayoutInflater.from(context).inflate(R.layout.goods_detail_bottom, null);
		addView(view);
		
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The super layout runs first, and the manual layout calls below then override where it
		// put the three text views.
		super.onLayout(changed, l, t, r, b);
		setWeightSum((float)3);
		setHorizontalGravity(HORIZONTAL);
		int width=getMeasuredWidth();
		
		// These lookups are not null-checked, so goods_detail_bottom must contain all three ids.
		TextView tvBuy=(TextView)findViewById(R.id.goods_detail_bottom_buy);
		TextView tvAdd=(TextView)findViewById(R.id.goods_detail_bottom_add);
		TextView tvPhone=(TextView)findViewById(R.id.goods_detail_bottom_phone);
		
		// Integer division sets the cut points. For width 1000 they are 333 and 666, so phone and
		// add are 333 wide and buy spans 666 to 1000, 334 wide, taking the remainder. Each cell
		// fills the measured height.
		tvPhone.layout(0, 0, width/3, getMeasuredHeight());
		tvAdd.layout(width/3, 0, width/3*2, getMeasuredHeight());
		tvBuy.layout(width/3*2, 0, width, getMeasuredHeight());
		
	}
	
			

	private class MyOnclickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			
			default:
				break;
			}
		}
	}
}
