/*
 * Loads a bitmap by URL, answering from a soft-reference cache when the entry is still alive.
 * Otherwise it returns null at once and downloads on a new thread, scales the image to width by
 * height, caches it, and hands it to the ImageCallback through a Handler.
 */
package com.garvolix.youkangfuwu.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class AsyncImageLoader {
	/**
	 * Soft references let the garbage collector reclaim bitmaps; a cleared entry falls through to
	 * a fresh download.
	 */
	private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	public Bitmap loadLargeAvatar(String imageUrl, final int width, final int height,
			final ImageView imageView, final ImageCallback imageCallback) {
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			Bitmap bitmap = softReference.get();
			if (bitmap != null) {
				return bitmap;
			}
		}
		// The Handler binds to the calling thread's looper, so imageLoaded runs there; the caller
		// needs a Looper.
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Bitmap) message.obj, imageView);
			}
		};
		new Thread() {
			public void run() {
               Bitmap bitmap = ImageTool.readNetWorkImage(imageUrl);
                if (bitmap != null) {
                	Bitmap bit_data = ImageTool.createBitmapBySize(bitmap, width, height);
                    imageCache.put(imageUrl, new SoftReference<Bitmap>(bit_data));
                    Message message = handler.obtainMessage(0, bit_data);
                    handler.sendMessage(message);
                }
			}
		}.start();
		// Null means the image will arrive through the callback; if the download yields null, the
		// callback never fires.
		return null;
	}

	public interface ImageCallback {
		public void imageLoaded(Bitmap bitmap, ImageView imageView);
	}
}
