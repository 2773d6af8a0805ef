/*
 * Builds request parameters for the fence server calls and sends them through ReqSSl with the
 * caller's Handler, which receives the outcome. The fence list is parsed as GetFenceList, while
 * remove, create and edit are parsed as BaseResult. The constants are the parameter names the
 * server receives.
 */
package com.garvolix.youkangfuwu.service_hall.fence;

import android.content.Context;
import android.os.Handler;

import com.garvolix.youkangfuwu.entity.BaseResult;
import com.garvolix.youkangfuwu.net.ReqSSl;

import java.util.HashMap;

public class FenceReq {
    private static final String KEY = "key";
    private static final String MEID = "meid";
    private static final String ALERT_TYPE = "alert_type";
    private static final String ENABLE_PERIOD = "enable_period";
    private static final String ENABLE_WEEKS = "enable_weeks";
    private static final String ENABLE_MONTH = "enable_month";
    private static final String ENABLE_DATE = "enable_date";
    private static final String ENABLE_TIMESPANS = "enable_timespans";
    private static final String  RADIUS= "radius";
    private static final String NAME = "name";
    private static final String FENCE_ID = "fence_id";
    private static final String ADDRESS = "address";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";


    /**
     * Needs only the key and meid to list every fence for that device.
     */
    public static void getFenceList(Context context,Handler handler,String key,String meid) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(KEY, key);
        params.put(MEID, meid);

        new ReqSSl(context, GetFenceList.class).request(
                "https://api.service.example:8202/1/fence/all", params, handler);
    }


    /**
     * The fence_id names the single fence to delete.
     */
    public static void removeFence(Context context,Handler handler,String key,String meid,String fenceId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(KEY, key);
        params.put(MEID, meid);
        params.put(FENCE_ID, fenceId);

        new ReqSSl(context, BaseResult.class).request(
                "https://api.service.example:8202/1/fence/remove", params, handler);
    }

    /**
     * Create and edit send the same fields. Edit adds fence_id and uses the edit endpoint instead
     * of the create endpoint.
     */
    public static void createOrEditFence(Context context,Handler handler,String key,String meid,GetFenceList.Fence fence,boolean isEdit) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(KEY, key);
        params.put(MEID, meid);
        if(isEdit) {
            params.put(FENCE_ID, fence.getId());
        }
        params.put(NAME, fence.getName());
        // Numbers are sent as strings through ""+value; for example, radius 500 becomes "500".
        // String fields are passed as they are.
        params.put(RADIUS,""+fence.getRadius());
        params.put(LONGITUDE,""+fence.getLongitude());
        params.put(LATITUDE,""+fence.getLatitude());
        params.put(ADDRESS, fence.getAddress());

        params.put(ALERT_TYPE, ""+fence.getAlert_type());
        params.put(ENABLE_PERIOD, ""+fence.getEnable_period());
        // All three date lists are always sent. createFence leaves the two that don't match the
        // period, or all three for daily, as "".
        params.put(ENABLE_WEEKS, fence.getEnable_weeks());
        params.put(ENABLE_MONTH, fence.getEnable_month());
        params.put(ENABLE_DATE, fence.getEnable_date());
        params.put(ENABLE_TIMESPANS, fence.getEnable_timespans());

        String url;
        if(isEdit) {
            url = "https://api.service.example:8202/1/fence/edit";
        } else {
            url = "https://api.service.example:8202/1/fence/create";
        }

        new ReqSSl(context, BaseResult.class).request(
                url, params, handler);
    }
}
