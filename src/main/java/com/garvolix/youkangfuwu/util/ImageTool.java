/*
 * Bitmap helpers for cropping to a centered circle, fetching an image over HTTP and scaling to a
 * fixed size; the methods share no state.
 */
package com.garvolix.youkangfuwu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具
 */
public class ImageTool {

	/**
	 * 裁成圆形图片
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// Crops the largest centered square: for a 300x200 bitmap, size is 200, left 50 and top 0.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawOval(new RectF(0, 0, size, size), paint);
		// The oval is drawn first; SRC_IN then keeps bitmap pixels only where the oval is opaque,
		// so the corners stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}

	/**
	 * 读取网络图片，失败返回null
	 */
	public static Bitmap readNetWorkImage(String imageUrl) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// Blocking network I/O: any failure, including a timeout of 10 s to connect or 20 s to
			// read, lands in the catch and returns null; decodeStream also gives null for data it
			// cannot decode.
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 缩放到指定大小
	 */
	public static Bitmap createBitmapBySize(Bitmap bitmap, int width, int height) {
		// Width and height must both be positive; the filter flag smooths the scaled pixels.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
