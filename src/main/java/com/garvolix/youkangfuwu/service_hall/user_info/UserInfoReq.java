/*
 * Builds request parameters for two user-information endpoints. Each method passes its parameters
 * to ReqSSl together with the class to parse the reply into and the caller's Handler. getUserInfo
 * sends key, meid and phone and expects UserInfo. getCustomer sends only phone and expects
 * LRBInfo, which UserInfoActivity reads from a message whose what is 0.
 */
package com.garvolix.youkangfuwu.service_hall.user_info;

import android.content.Context;
import android.os.Handler;

import com.garvolix.youkangfuwu.entity.LRBInfo;
import com.garvolix.youkangfuwu.net.ReqSSl;

import java.util.HashMap;

public class UserInfoReq {

	private static final String KEY = "key";
	private static final String MEID = "meid";

	/**
	 * 老人/联系人信息API
	 * @param context
	 * @param handler
	 * @param key
	 * @param meid
	 * @param phone
	 */
	public static void getUserInfo(Context context, Handler handler , String key , String meid ,String phone) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(KEY, key);
		params.put(MEID, meid);
		params.put("phone",phone);
		
		new ReqSSl(context, UserInfo.class).request("https://api.service.example:8202/1/terminal/user_info", params,
				handler);
	}
	
	/**
	 * Takes the handler first and the context second, the reverse of getUserInfo's order.
	 */
	public static void getCustomer(Handler handler, Context context,String phone){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		
		new ReqSSl(context, LRBInfo.class).request("https://api.service.example:8202/1/customer/getCustomer", params,
				handler);
	}
}
