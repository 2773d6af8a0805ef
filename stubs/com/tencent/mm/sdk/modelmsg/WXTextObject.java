// Stand-in for the WeChat SDK: not the real SDK; the text of a message to share.
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject {
	public String text;
}
