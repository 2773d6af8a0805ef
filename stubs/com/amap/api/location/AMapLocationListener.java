// Stand-in for the AMap (Gaode) location SDK: not the real SDK; gets the located place.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
