/*
 * Pairs a place name with its AMap LatLng; it is mutable and does not implement Serializable, so
 * it cannot go into an Intent as is.
 */
package com.garvolix.youkangfuwu.entity;

import com.amap.api.maps.model.LatLng;

/**
 * 搜索到的地点
 */
public class SearchPoint {

	private String name;
	private LatLng latLng;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public LatLng getLatLng() {
		return latLng;
	}

	public void setLatLng(LatLng latLng) {
		this.latLng = latLng;
	}
}
