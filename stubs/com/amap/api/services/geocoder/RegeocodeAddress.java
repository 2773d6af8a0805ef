// Stand-in for the AMap (Gaode) search SDK: not the real SDK; the address found for a point.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
	private String formatAddress;

	public String getFormatAddress() {
		return formatAddress;
	}
}
