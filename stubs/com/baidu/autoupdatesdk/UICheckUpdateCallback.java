// Stand-in for the Baidu app-update SDK: not the real SDK; the callback of an update check.
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {

	void onCheckComplete();
}
