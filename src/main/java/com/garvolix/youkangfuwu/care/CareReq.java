/*
 * Static helpers for the care service's requests. Each one packs its parameters into a HashMap and
 * hands it to a new ReqSSl, along with the class the response should be parsed into and the
 * caller's Handler, which receives the outcome. No state is kept between calls.
 */
package com.garvolix.youkangfuwu.care;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.garvolix.youkangfuwu.net.ReqSSl;

import java.util.HashMap;

public class CareReq {

    /**
     * 获取申请信息
     */
    public static void getLookApplyInfo(Context context, Handler handler,
            String cardnumber, String Acception_number) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("cardnumber", cardnumber);
        hashMap.put("Acception_number", Acception_number);
        new ReqSSl(context, CareLookObject.class).request("https://api.service.example:8202/1/hm_applyinfo/get",
                hashMap, handler);
    }
    
    /**
     * 提交申请（四步中选择的内容），返回申请及其受理编号
     */
    public static void addApplyInfo(Context context, Handler handler, String key, Bundle apply) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("key", key);
        // Every bundle entry becomes a request parameter under its own name, and an entry named
        // key would overwrite the stored key put just above. For example, a bundle holding street
        // and insurance yields three parameters.
        for (String name : apply.keySet()) {
            hashMap.put(name, apply.get(name));
        }
        new ReqSSl(context, CareLookObject.class).request("https://api.service.example:8202/1/hm_applyinfo/add",
                hashMap, handler);
    }

    /**
     * 根据类型获得数据字典
     */
    public static void getDic(Context context, Handler handler,
            String data_type) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("data_type", data_type);
        new ReqSSl(context, SelectObject.class).request("https://api.service.example:8202/1/hm_applyinfo/get_dic",
                hashMap, handler);
    }
}
