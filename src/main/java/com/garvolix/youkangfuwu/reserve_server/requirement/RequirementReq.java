/*
 * Builds the parameter maps for four requirement-related server calls. Each map is handed to a new
 * ReqSSl together with a result class, and the caller's handler receives the reply. Callers cast
 * msg.obj to the class given here. Every call sends the session key under "key", and the other
 * parameter names are the constants at the bottom.
 */
package com.garvolix.youkangfuwu.reserve_server.requirement;

import android.content.Context;
import android.os.Handler;

import com.garvolix.youkangfuwu.entity.BaseResult;
import com.garvolix.youkangfuwu.net.ReqSSl;

import java.util.HashMap;

/**
 * 需求请求
 */
public class RequirementReq {

    /**
     * 查看需求进度
     * 
     * @param context
     * @param handler
     * @param key
     * @param requestId
     */
    public static void getProcess(Context context, Handler handler, String key, String requestId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(KEY, key);
        // 订单ID
        params.put(REQUEST_ID, requestId);

        // GetRequestProcess is the type ProcessDetailActivity casts msg.obj to, so the two must
        // stay in step.
        ReqSSl ssl = new ReqSSl(context, GetRequestProcess.class);
        ssl.request("https://api.service.example:8202/1/request/get", params, handler);
    }

    /**
     * 获取已提交需求列表
     * 
     * @param context
     * @param handler
     * @param key
     */
    public static void getRequirementAll(Context context, Handler handler, String key) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(KEY, key);

        // ServiceProcessActivity casts the reply to GetRequirements.
        ReqSSl ssl = new ReqSSl(context, GetRequirements.class);
        ssl.request("https://api.service.example:8202/1/request/all", params, handler);
    }

    /**
     * 服务列表
     * 
     * @param context
     * @param handler
     * @param key
     */
    public static void getServiceAll(Context context, Handler handler, String key) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(KEY, key);

        // ServiceTypeActivity casts the reply to GetServiceList.
        ReqSSl ssl = new ReqSSl(context, GetServiceList.class);
        ssl.request("https://api.service.example:8202/1/service/all", params, handler);
    }

    /**
     * 提交需求
     * 
     * @param context
     * @param handler
     * @param key
     * @param serviceId
     * @param description
     */
    public static void submitRequirement(Context context, Handler handler, String key, String serviceId,
            String description) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(KEY, key);
        // 业务类型
        params.put(SERVICE_ID, serviceId);
        // 填写内容
        params.put(DESCRIPTION, description);

        // RequirementActivity checks only msg.what for this call and does not read msg.obj.
        ReqSSl ssl = new ReqSSl(context, BaseResult.class);
        ssl.request("https://api.service.example:8202/1/request/create", params, handler);
    }

    /**
     * These are the parameter names the server receives. Renaming one changes what is sent in
     * every call that uses it.
     */
    private static final String KEY = "key";
    private static final String SERVICE_ID = "service_id";
    private static final String DESCRIPTION = "description";
    private static final String REQUEST_ID = "request_id";
}
