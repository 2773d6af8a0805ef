// Stand-in for the Baidu app-update SDK: not the real SDK; every check finds no update.
package com.baidu.autoupdatesdk;

import android.content.Context;

public class BDAutoUpdateSDK {

	// 无更新：直接结束检查
	public static void asUpdateAction(Context context, UICheckUpdateCallback callback) {
		callback.onCheckComplete();
	}
}
