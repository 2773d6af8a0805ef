/*
 * Loads an image on a background thread. It reuses the cached file named by the url's hashCode, or
 * downloads it through FileUtil.loadFile, then decodes it. On the main thread it sets the bitmap
 * on the ImageView and can pass it to an optional handler.
 */
package com.garvolix.youkangfuwu.imageViewLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.garvolix.youkangfuwu.util.FileUtil;

import java.io.File;

/**
 * 下载图片到SD卡缓存（FilesUtil.SD_CARD + FilesUtil.PATH + 地址的hashCode）并显示到ImageView
 */
public class ImageDownloader {
	private Handler mainHandler;

	public ImageDownloader(Context context) {
		mainHandler = new Handler(context.getMainLooper());
	}

	public void download(String url, ImageView imageView) {
		downloadHandler(url, imageView, null);
	}

	/**
	 * 下载并显示，完成后把图片作为msg.obj发给handler
	 */
	public void downloadHandler(final String url, final ImageView imageView, final Handler handler) {
		// The tag records the latest url wanted for this view, so a view reused for another url
		// ignores this older download.
		imageView.setTag(url);
		new Thread() {
			public void run() {
				String dir = FilesUtil.SD_CARD + FilesUtil.PATH;
				String name = String.valueOf(url.hashCode());
				File file = new File(dir, name);
				// An existing file is used without downloading again. A failed download or an
				// undecodable file ends the thread with no callback at all.
				if (!file.exists() && !FileUtil.loadFile(url, dir, name)) {
					return;
				}
				final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
				if (bitmap == null) {
					return;
				}
				mainHandler.post(new Runnable() {
					public void run() {
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
						// The handler gets the bitmap even when the view's tag has moved on to
						// another url.
						if (handler != null) {
							handler.obtainMessage(0, bitmap).sendToTarget();
						}
					}
				});
			}
		}.start();
	}
}
