// Stand-in for the Tencent Weibo SDK: not the real SDK; answer of a Weibo call.
package com.tencent.weibo.sdk.android.network;

public interface HttpCallback {

	void onResult(Object object);
}
