/*
 * Keeps one static WeChat API object for the whole process, created lazily from the first Activity
 * passed in. It is used to check whether WeChat is installed, to register the app id and to send
 * text shares. The install check, registerApp and share methods create the object when it is still
 * null before using it, so callers need no set-up order.
 */
package com.garvolix.youkangfuwu.util.share;

import android.app.Activity;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeixinHelper {
    private static IWXAPI api;
    private static Activity context = null;
    public static final String APP_ID = "YOUR_WEIXIN_APP_ID";


    public static IWXAPI getApi() {
        return api;
    }

    public static void initWeiXin(Activity cont) {
        api = WXAPIFactory.createWXAPI(cont, APP_ID, false);
    }

    public static void releaseTencent() {
    }

    public static boolean isWXAppInstalled(Activity cont) {
        if (isWeiXinNull()) {
            initWeiXin(cont);
        }
        return api.isWXAppInstalled();
    }

    public static void registerApp(Activity cont) {
        if (api == null) {
            initWeiXin(cont);
        }
        api.registerApp(APP_ID);
    }


    public static boolean isWeiXinNull() {
        return api == null ? true : false;
    }

    public static void share(Activity cont, String shareMsg, boolean shareToFriends) {
        context = cont;

        // registerApp both creates the object and registers APP_ID, so the first share also
        // registers the app.
        if (isWeiXinNull()) {
            registerApp(cont);
        }

        try {
            WXTextObject textObj = new WXTextObject();
            textObj.text = shareMsg;

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;
            msg.description = shareMsg;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("text");
            req.message = msg;
            // true posts to the Moments timeline, and false posts to a single chat session.
            req.scene = shareToFriends ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

            api.sendReq(req);

        } catch (Exception e) {

        }
    }

    public static void share(Activity cont, String shareMsg, String shareImg) {
        context = cont;
        if (isWeiXinNull()) {
            initWeiXin(cont);
        }

    }

    private static String buildTransaction(String type) {
        // The type followed by the millisecond clock, such as "text" plus the current time, tags
        // the request; a null type gives the time alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
