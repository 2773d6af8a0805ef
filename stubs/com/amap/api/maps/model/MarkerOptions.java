// Stand-in for the AMap (Gaode) map SDK: not the real SDK; what a marker to add looks like.
package com.amap.api.maps.model;

public class MarkerOptions {
	private LatLng position;
	private BitmapDescriptor icon;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}
}
