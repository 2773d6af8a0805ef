/*
 * Static helpers that build a parameter map and pass it to ReqSSl, which posts it to a fixed
 * endpoint and delivers the reply, as a TerminalInfo or CountMsg, to the caller's handler. Neither
 * method returns anything, so results arrive only through that handler.
 */
package com.garvolix.youkangfuwu.service_hall;

import android.content.Context;
import android.os.Handler;

import com.garvolix.youkangfuwu.entity.CountMsg;
import com.garvolix.youkangfuwu.net.ReqSSl;

import java.util.HashMap;

public class TerminalInfoReq {

    private static final String KEY = "key";


    public static void getTerminalInfo(Context context, Handler handler, String mKey) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(KEY, mKey);
        new ReqSSl(context, TerminalInfo.class).request("https://api.service.example:8202/1/terminal/all", params, handler);
    }

    /**
     * Parameter names differ from the keys sent: mAccountId is sent as "accountid" and
     * lrb_accountId as "ykaccountid".
     */
    public static void getCountMsg(Context context , Handler handler , String mAccountId , String mKey , String lrb_accountId , String flag){
        HashMap<String, Object> params = new HashMap<>();
        params.put("accountid", mAccountId);
        params.put("key", mKey);
        params.put("ykaccountid", lrb_accountId);
        params.put("flag", flag);
        new ReqSSl(context, CountMsg.class).request("https://api.service.example:8202/1/message/countMsg", params, handler);

    }
}
