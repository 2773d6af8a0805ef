/*
 * Wraps three coupon endpoints, one static method each, and each method runs the same way: it
 * builds a parameter map and hands it with the endpoint URL to a new ReqSSl. The class passed to
 * ReqSSl is the type the reply is read into (CouPonListObject, CouponSelectObject or BaseResult),
 * and the caller's Handler receives the outcome. No state is kept between calls, so the methods
 * can be called in any order.
 */
package com.garvolix.youkangfuwu.coupon;

import android.content.Context;
import android.os.Handler;

import com.garvolix.youkangfuwu.entity.BaseResult;
import com.garvolix.youkangfuwu.net.ReqSSl;

import java.util.HashMap;

public class CouponReq {

	/**
	 * 优惠券接口
	 */
	public static void queryCouPonList(Context context, String account_id,
			String order_id, String type, String coupon_base_uuid,Handler handler,String supplier_id,String pay_way,String serviceTypeId) {
		String url = "https://api.service.example:8202/1/coupon/queryCouPonList";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("account_id", account_id);
		params.put("order_id", order_id);
		params.put("type", type);
		params.put("supplier_id", supplier_id);
		params.put("serviceTypeId", serviceTypeId);
		params.put("pay_way", pay_way);
		// Only the six keys above are sent, and a null argument is stored as a null map value; the
		// reply is read as CouPonListObject and delivered to the given handler.
		new ReqSSl(context, CouPonListObject.class).request(url, params, handler);
	}
	
	
	/**
	 * 领券接口
	 */
	public static void receiveCouPon(Context context, String account_id,String type,String coupon_base_uuid,
			Handler handler) {
		String url = "https://api.service.example:8202/1/coupon/receiveCouPon";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("account_id", account_id);
		params.put("type", type);
		params.put("coupon_base_uuid", coupon_base_uuid);
		
		// The reply for claiming a coupon is read as CouponSelectObject rather than the list type.
		new ReqSSl(context, CouponSelectObject.class).request(url, params, handler);
	}
	

	/**
	 * 使用优惠券接口
	 */
	public static void useCouPon(Context context, String account_id, String code, String order_id,
			Handler handler) {
		String url = "https://api.service.example:8202/1/coupon/useCouPon";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("account_id", account_id);
		params.put("order_id", order_id);
		params.put("code", code);
		// Using a coupon needs only a plain BaseResult reply, since no coupon data comes back.
		new ReqSSl(context, BaseResult.class).request(url, params, handler);
	}
}
