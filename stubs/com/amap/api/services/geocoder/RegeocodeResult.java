// Stand-in for the AMap (Gaode) search SDK: not the real SDK; answer of a point-to-address query.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
	private RegeocodeAddress regeocodeAddress;

	public RegeocodeAddress getRegeocodeAddress() {
		return regeocodeAddress;
	}
}
