// Stand-in for the WeChat SDK: not the real SDK; the WeChat app link.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {

	boolean isWXAppInstalled();

	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);
}
