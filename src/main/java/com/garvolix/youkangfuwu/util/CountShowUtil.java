/*
 * Sums six unread-message counters from the static AppContext.messageBean. It uses the total to
 * show or hide badge views held in static fields of several screens. Each badge field is checked
 * for null before use, so only badges currently assigned are touched. Some badges show the count,
 * capped as "99+", while others only switch visibility.
 */
package com.garvolix.youkangfuwu.util;

import android.view.View;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.activity.MainFirstActivity;
import com.garvolix.youkangfuwu.activity.MainHealthActivity;
import com.garvolix.youkangfuwu.classify.ClassifyAc;
import com.garvolix.youkangfuwu.classify.GoodsDetailAc;
import com.garvolix.youkangfuwu.help.HelpMainActivity;
import com.garvolix.youkangfuwu.lifeconvenience.MainLifeActivity;
import com.garvolix.youkangfuwu.login.LoginActivity;
import com.garvolix.youkangfuwu.service_hall.ServiceHallActivity;

public class CountShowUtil {
	
	/**
	 * True only when the six counters add up to more than zero; a null messageBean gives false.
	 */
	public static boolean hasMessage(){
		boolean isHasMessage = false;
		int totalCount = 0;
		if(AppContext.messageBean != null){
			totalCount = AppContext.messageBean.getNOTICEMESSAGE_COUNT() +
					AppContext.messageBean.getCOUPONMESSAGE_COUNT() +
					AppContext.messageBean.getSYSMESSAGE_COUNT() +
					AppContext.messageBean.getFENCEMESSAGE_COUNT() +
					AppContext.messageBean.getLOWPOWERMESSAGE_COUNT() +
					AppContext.messageBean.getSTATUSMESSAGE_COUNT();
		}
		if(totalCount > 0){
			isHasMessage = true;
		}
		return isHasMessage;
	}
	
	public static void showOrhidden(){
		// The same total is recomputed here because hasMessage returns only a boolean and the
		// badges need the number.
		int totalCount = 0;
		if(AppContext.messageBean != null){
			totalCount = AppContext.messageBean.getNOTICEMESSAGE_COUNT() +
					AppContext.messageBean.getCOUPONMESSAGE_COUNT() +
					AppContext.messageBean.getSYSMESSAGE_COUNT() +
					AppContext.messageBean.getFENCEMESSAGE_COUNT() +
					AppContext.messageBean.getLOWPOWERMESSAGE_COUNT() +
					AppContext.messageBean.getSTATUSMESSAGE_COUNT();
		}
		if(hasMessage()){
			if(null != MainFirstActivity.mTvCount){
				MainFirstActivity.mTvCount.setVisibility(View.VISIBLE);
				// Example: 120 shows "99+", 7 shows "7", and exactly 99 shows "99".
				if(totalCount > 99){
					MainFirstActivity.mTvCount.setText("99+");
				}else{
					MainFirstActivity.mTvCount.setText(String.valueOf(totalCount));
				}
			}
			if(null != ClassifyAc.mMessageTv){
				ClassifyAc.mMessageTv.setVisibility(View.VISIBLE);
				if(totalCount > 99){
					ClassifyAc.mMessageTv.setText("99+");
				}else{
					ClassifyAc.mMessageTv.setText(String.valueOf(totalCount));
				}
			}
			if(null != GoodsDetailAc.message_count_tv){
				GoodsDetailAc.message_count_tv.setVisibility(View.VISIBLE);
				if(totalCount > 99){
					GoodsDetailAc.message_count_tv.setText("99+");
				}else{
					GoodsDetailAc.message_count_tv.setText(String.valueOf(totalCount));
				}
				// popTv sits inside the message_count_tv check, so it is updated only when that
				// badge is non-null too.
				if(null != GoodsDetailAc.popTv){
					GoodsDetailAc.popTv.setVisibility(View.VISIBLE);
					if(totalCount > 99){
						GoodsDetailAc.popTv.setText("99+");
					}else{
						GoodsDetailAc.popTv.setText(String.valueOf(totalCount));
					}
				}
			}
            // The health, life and login badges only become visible; their text is not set here.
            if(null != MainHealthActivity.tvMessage){
            	MainHealthActivity.tvMessage.setVisibility(View.VISIBLE);
			}
            if(null != MainLifeActivity.tvMessage){
            	MainLifeActivity.tvMessage.setVisibility(View.VISIBLE);
			}
            if(null != ServiceHallActivity.tvMessage){
            	ServiceHallActivity.tvMessage.setVisibility(View.VISIBLE);
            	if(totalCount > 99){
            		ServiceHallActivity.tvMessage.setText("99+");
            	}else{
            		ServiceHallActivity.tvMessage.setText(String.valueOf(totalCount));
            	}
			}
            if(null != LoginActivity.tvMessage){
            	LoginActivity.tvMessage.setVisibility(View.VISIBLE);
			}
            if(null != HelpMainActivity.tvMessage){
            	HelpMainActivity.tvMessage.setVisibility(View.VISIBLE);
            	if(totalCount > 99){
            		HelpMainActivity.tvMessage.setText("99+");
            	}else{
            		HelpMainActivity.tvMessage.setText(String.valueOf(totalCount));
            	}
			}
		}else{
			// No messages, or no bean: each assigned badge is set to GONE, which also removes it
			// from layout.
			if(null != MainFirstActivity.mTvCount){
				MainFirstActivity.mTvCount.setVisibility(View.GONE);
			}
			if(null != ClassifyAc.mMessageTv){
				ClassifyAc.mMessageTv.setVisibility(View.GONE);
			}
			if(null != GoodsDetailAc.message_count_tv){
				GoodsDetailAc.message_count_tv.setVisibility(View.GONE);
				// As above, popTv is hidden only when message_count_tv is non-null.
				if(null != GoodsDetailAc.popTv){
					GoodsDetailAc.popTv.setVisibility(View.GONE);
				}
			}
            if(null != MainHealthActivity.tvMessage){
            	MainHealthActivity.tvMessage.setVisibility(View.GONE);
			}
            if(null != MainLifeActivity.tvMessage){
            	MainLifeActivity.tvMessage.setVisibility(View.GONE);
			}
            if(null != ServiceHallActivity.tvMessage){
            	ServiceHallActivity.tvMessage.setVisibility(View.GONE);
			}
            if(null != LoginActivity.tvMessage){
            	LoginActivity.tvMessage.setVisibility(View.GONE);
			}
            if(null != HelpMainActivity.tvMessage){
            	HelpMainActivity.tvMessage.setVisibility(View.GONE);
			}
		}
	}
}
