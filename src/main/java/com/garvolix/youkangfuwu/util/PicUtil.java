/*
 * Keeps images in an image folder under the app's internal files directory, resolving each name
 * against it to check, decode or delete a file, and can download a URL through FileUtil and decode
 * the saved file.
 */
package com.garvolix.youkangfuwu.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 欢迎页图片：保存在应用目录的image文件夹下
 */
public class PicUtil {

	public static String getPath(Context context) {
		File dir = new File(context.getFilesDir(), "image");
		// Creates the folder on every call, so later file operations always have a directory to
		// work in.
		dir.mkdirs();
		return dir.getPath();
	}

	public static boolean hasImageFile(Context context, String name) {
		return new File(getPath(context), name).exists();
	}

	public static Bitmap getLocalBitmap(Context context, String name) {
		return BitmapFactory.decodeFile(new File(getPath(context), name).getPath());
	}

	public static void deleteImageFile(Context context, String name) {
		new File(getPath(context), name).delete();
	}

	/**
	 * 下载网络图片保存到file
	 */
	public static Bitmap getNetBitmap(String url, File file, Context context) {
		// A false from FileUtil.loadFile ends here with null; decodeFile itself gives null for an
		// undecodable file.
		if (!FileUtil.loadFile(url, file.getParent(), file.getName())) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getPath());
	}
}
