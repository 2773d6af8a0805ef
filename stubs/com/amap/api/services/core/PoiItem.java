// Stand-in for the AMap (Gaode) search SDK: not the real SDK; a place found by a search.
package com.amap.api.services.core;

public class PoiItem {
	private LatLonPoint latLonPoint;
	private String title;
	private String snippet;

	public LatLonPoint getLatLonPoint() {
		return latLonPoint;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}
}
