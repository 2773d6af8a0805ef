// Stand-in for the AMap (Gaode) map SDK: not the real SDK; a circle put on the map.
package com.amap.api.maps.model;

public class Circle {
	private final CircleOptions options;

	public Circle(CircleOptions options) {
		this.options = options;
	}

	public LatLng getCenter() {
		return options.getCenter();
	}

	public double getRadius() {
		return options.getRadius();
	}
}
