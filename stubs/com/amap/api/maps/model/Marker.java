// Stand-in for the AMap (Gaode) map SDK: not the real SDK; a marker put on the map.
package com.amap.api.maps.model;

public class Marker {
	private final MarkerOptions options;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public LatLng getPosition() {
		return options.getPosition();
	}
}
