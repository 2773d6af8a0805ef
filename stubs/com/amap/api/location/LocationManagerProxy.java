// Stand-in for the AMap (Gaode) location SDK: not the real SDK; a location device that reports only the location a run sets (none by default).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {
	private static AMapLocation location;
	private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

	// 仅供测试/运行设定当前位置；null 表示无定位
	public static void setLocation(AMapLocation l) {
		location = l;
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		listeners.add(listener);
		final AMapLocation l = location;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(() -> {
				if (listeners.contains(listener)) {
					listener.onLocationChanged(l);
				}
			});
		}
	}

	public void setGpsEnable(boolean enable) {
	}

	public void removeUpdates(AMapLocationListener listener) {
		listeners.remove(listener);
	}

	public void destory() {
		listeners.clear();
	}
}
