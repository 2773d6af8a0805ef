// Stand-in for the AMap (Gaode) map SDK: not the real SDK; a marker icon.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
	private final Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
