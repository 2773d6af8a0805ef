// Replacement for AbFrame's image downloader (not the real library): downloads an image on a worker thread and shows it in the ImageView.
package com.ab.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class AbImageDownloader {
	private final Handler handler = new Handler(Looper.getMainLooper());
	// 每个 ImageView 最后要显示的地址（列表复用时只显示最后一张）
	private final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();
	private int loadingImage;

	public AbImageDownloader(Context context) {
	}

	public void setLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void display(final ImageView view, final String url) {
		if (loadingImage != 0) {
			view.setImageResource(loadingImage);
		}
		wanted.put(view, url);
		if (url == null || url.trim().length() == 0) {
			return;
		}
		new Thread(() -> {
			final Bitmap bitmap = download(url);
			if (bitmap != null) {
				handler.post(() -> {
					if (url.equals(wanted.get(view))) {
						view.setImageBitmap(bitmap);
					}
				});
			}
		}).start();
	}

	private static Bitmap download(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			try (InputStream in = conn.getInputStream()) {
				return BitmapFactory.decodeStream(in);
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
