/*
 * The top bar of the goods detail screen, with a back arrow and a purchase icon, inflated from
 * goods_detail_top. Back finishes the Activity given to setAc, and also the static GoodsDetailAc
 * instance when source is 1. Purchase sets MainActivity.index to 2, then sends a login-success or
 * logout broadcast depending on AppContext.needLogin.
 */
package com.garvolix.youkangfuwu.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.MainActivity;
import com.garvolix.youkangfuwu.classify.GoodsDetailAc;

/**
 * @description  商品详情顶部，购买按钮
 *              
 */
public class GoodsDetailTopLinearLayout extends LinearLayout{
	private Context context;
	private Activity ac;
	/**
	 * Starts at 0, so by default back only closes ac.
	 */
	private int source=0;//为1时返回还会关闭GoodsDetailAc
	
	public GoodsDetailTopLinearLayout(Context context) {
		super(context);
		this.context=context;
		init();
	}

	public GoodsDetailTopLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init();
	}

	public GoodsDetailTopLinearLayout(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		init();
	}

	
	public void setAc(Activity ac) {
		this.ac = ac;
	}

	/**
	 * Stores the source flag; pass 1 so the back arrow also finishes GoodsDetailAc.
	 */
	public void setA(int source) {
		this.source = source;
	}

	private void init(){
		View view=LayoutInflater.from(context).inflate(R.layout.goods_detail_top, null);
		addView(view);
		ImageView ivReturn=(ImageView)view.findViewById(R.id.iv_return);
		ImageView ivPurchase=(ImageView)view.findViewById(R.id.goods_detail_iv_purchase);
		
		ivReturn.setOnClickListener(new MyOnclickListener());
		ivPurchase.setOnClickListener(new MyOnclickListener());
		
		
	}
	
	
	private class MyOnclickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.iv_return:
				// ac is not null-checked here, so setAc must be called before the arrow can be
				// tapped.
				ac.finish();
				if(source==1){
					GoodsDetailAc.goodsDetailAc.finish();
				}
				break;
			case R.id.goods_detail_iv_purchase:
				intent=new Intent();
				// When login is not needed the login-success action is sent, otherwise the logout
				// action.
				if(!AppContext.needLogin){
					intent.setAction("com.youkang.action.login.success");
				}else{
					intent.setAction("com.youkang.action.logout");
				}
				// Set before the broadcast so that whatever reacts to it can already read index 2.
				MainActivity.index=2;
				context.sendBroadcast(intent);
				break;
			
			default:
				break;
			}
		}
	}
}
