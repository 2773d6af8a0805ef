// Stand-in for the AMap (Gaode) search SDK: not the real SDK; answer of a place search.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiResult {
	private PoiSearch.Query query;
	private ArrayList<PoiItem> pois;

	public PoiSearch.Query getQuery() {
		return query;
	}

	public ArrayList<PoiItem> getPois() {
		return pois;
	}
}
