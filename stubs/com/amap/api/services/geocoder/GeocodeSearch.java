// Stand-in for the AMap (Gaode) search SDK: not the real SDK; every query reports no result.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GeocodeSearch {
	public static final String AMAP = "autonavi";

	private OnGeocodeSearchListener listener;

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	// 无结果：异步回调 null 和非 0 的错误码
	public void getFromLocationAsyn(RegeocodeQuery query) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) {
				listener.onRegeocodeSearched(null, 1);
			}
		});
	}
}
