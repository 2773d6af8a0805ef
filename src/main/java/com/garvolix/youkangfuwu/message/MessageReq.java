/*
 * Builds the parameter maps for the message-center endpoints and passes each one to ReqSSl along
 * with the caller's Handler, so results reach that Handler instead of being returned. Each request
 * method fills a fresh HashMap of string fields, chooses the response class handed to ReqSSl, and
 * returns nothing. Two of them, getMsgType and getSysMsg, first read this app's own version name
 * into the shared static field and send it as "version". That field must therefore be loaded
 * before it is read.
 */
package com.garvolix.youkangfuwu.message;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.garvolix.youkangfuwu.net.ReqSSl;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息中心
 *
 */
public class MessageReq {
    /**
     * Shared by all calls. It is written by loadPackageInfo, overwritten on every successful load,
     * and null until the first one.
     */
    private static PackageInfo info;

    /** 读取本应用的版本信息 */
    private static void loadPackageInfo(Context context) {
        try {
            // Flag 0 requests the basic package record with no extra sections; only versionName is
            // read from it afterwards.
            info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void getMsgType(final Context context, Handler handler,
                                  String page_no, String page_size) {
        // Must run before the map is filled, because the "version" entry below dereferences info.
        loadPackageInfo(context);
        Map<String, Object> reqData = new HashMap<String, Object>();
        reqData.put("page_no", page_no);
        reqData.put("page_size", page_size);
        reqData.put("version", info.versionName);
        // The class passed to ReqSSl differs per endpoint; here it is GetTypeObject, while the
        // list and system-message calls below use GetMsgTypeListObject.
        new ReqSSl(context, GetTypeObject.class)
                .request("https://api.service.example:8202/1/msgcenter/getMsgTypeList", reqData, handler);
    }

    /**
     * Unlike getMsgType, this request carries no version field, so it does not need
     * loadPackageInfo.
     */
    public static void getMsgInfoList(final Context context, Handler handler,
                                      String get_flag, String page_size, String msg_type,
                                      String get_time, String account_id) {
        Map<String, Object> reqData = new HashMap<String, Object>();
        reqData.put("get_flag", get_flag);
        reqData.put("page_size", page_size);
        reqData.put("msg_type", msg_type);
        reqData.put("send_time", get_time);
        reqData.put("account_id", account_id);
        new ReqSSl(context, GetMsgTypeListObject.class).request(
                "https://api.service.example:8202/1/msgcenter/getMsgInfoList", reqData, handler);
    }

    /**
     * 消息中心系统接口
     *
     * @param context
     * @param handler
     * @param account_id 账号
     * @param page
     */
    public static void getSystemMsg(final Context context, Handler handler,
                                    String account_id, String page, String count) {
        Map<String, Object> reqData = new HashMap<String, Object>();
        reqData.put("account_id", account_id);
        reqData.put("page", page);
        reqData.put("count", count);
        new ReqSSl(context, GetMsgTypeListObject.class).request(
                "https://api.service.example:8202/1/msgSys/getSysMsg", reqData, handler);
    }

    public static void getMsgInfoDetail(Handler handler, Context context,
                                        String uuid) {
        Map<String, Object> reqData = new HashMap<String, Object>();
        reqData.put("uuid", uuid);
        new ReqSSl(context, GetDetailObject.class).request(
                "https://api.service.example:8202/1/msgcenter/getMsgInfoDetail", reqData, handler);
    }

    public static void getMsgCountType(Handler handler, Context context,
                                       String day, String meid) {
        Map<String, Object> reqData = new HashMap<String, Object>();
        reqData.put("day", day);
        reqData.put("meid", meid);
        new ReqSSl(context, GetDetailObject.class).request(
                "https://api.service.example:8202/1/msgcenter/getMsgCountType", reqData, handler);
    }

    public static void getSysMsg(Handler handler, Context context, String key,
                                 String meid, String account_id, String count, String page) {
        Map<String, Object> reqData = new HashMap<String, Object>();
        reqData.put("key", key);
        reqData.put("meid", meid);
        reqData.put("account_id", account_id);
        reqData.put("count", count);
        reqData.put("page", page);
        // Loading the package record here, after the other fields, still happens before
        // versionName is read on the next line, which is the only order constraint.
        loadPackageInfo(context);
        reqData.put("version", info.versionName);
        // The response class is MsgObject, which is the type MessageSystemActivity's handler casts
        // msg.obj to when what is 0.
        new ReqSSl(context, MsgObject.class).request("https://api.service.example:8202/1/msg/getSysMsg", reqData, handler);
    }
}
