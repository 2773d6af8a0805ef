/*
 * Process-wide in-memory bitmap cache sized to an eighth of the maximum heap in kilobytes; entries
 * are only added here, and an existing key is never replaced.
 */
package com.garvolix.youkangfuwu.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存（最大内存的1/8）
 */
public class LruBitMapCache {
	private static LruBitMapCache instance;
	private LruCache<String, Bitmap> cache;

	private LruBitMapCache() {
		// Example: a 256 MB heap limit gives 262144 KB / 8 = 32768 KB; sizeOf reports KB too, so
		// the units match.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		cache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	public static synchronized LruBitMapCache getInstance() {
		if (instance == null) {
			instance = new LruBitMapCache();
		}
		return instance;
	}

	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		if (key != null && bitmap != null && cache.get(key) == null) {
			cache.put(key, bitmap);
		}
	}
}
