/*
 * Builds form parameter maps and posts them through ReqSSl, which receives BaseResult as the
 * response type and the caller's Handler for the result. submitFeedBack sends key, content and
 * contact info to the feedback endpoint. addOpinion sends content, contact info and account id to
 * the opinion endpoint, and it is the one the feedback screen calls.
 */
package com.garvolix.youkangfuwu.reserve_server.feedback;

import android.content.Context;
import android.os.Handler;

import com.garvolix.youkangfuwu.entity.BaseResult;
import com.garvolix.youkangfuwu.net.ReqSSl;

import java.util.HashMap;
import java.util.Map;

public class FeedBackReq {

	private static final String KEY = "key";
	private static final String CONTENT = "content";
	private static final String CONTACT_INFO="contact_info";

	public static void submitFeedBack(Context context, Handler handler, String key, String content,String contact_info) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(KEY, key);
		params.put(CONTENT, content);
		params.put(CONTACT_INFO, contact_info);
		ReqSSl<BaseResult> req = new ReqSSl<BaseResult>(context, BaseResult.class);
		req.request("https://host.example:8202/1/feedback/create", params, handler);
	}

	public static void addOpinion(Context context,Handler handler, String content , String contact_info,String account_id) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(CONTENT, content);
		params.put(CONTACT_INFO, contact_info);
		params.put("account_id", account_id);
		new ReqSSl<BaseResult>(context, BaseResult.class).request("https://host.example:8202/1/opinion/addOpinion", params,handler);
		
	}
}
