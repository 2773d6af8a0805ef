// Stand-in for the AMap (Gaode) search SDK: not the real SDK; details of a found place.
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
