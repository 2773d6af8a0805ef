// Stand-in for the AMap (Gaode) search SDK: not the real SDK; answer of an address-to-point query.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
