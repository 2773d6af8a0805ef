// Replacement for xUtils' bitmap display settings (not the real library): no settings are used here.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
