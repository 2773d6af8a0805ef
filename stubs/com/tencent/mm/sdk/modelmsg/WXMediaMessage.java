// Stand-in for the WeChat SDK: not the real SDK; a message to share.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
	public WXTextObject mediaObject;
	public String description;
}
