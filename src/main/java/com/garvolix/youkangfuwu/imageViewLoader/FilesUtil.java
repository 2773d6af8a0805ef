/*
 * Holds the external storage root and the relative image cache folder that ImageDownloader joins
 * into cache paths, plus a helper that deletes a file.
 */
package com.garvolix.youkangfuwu.imageViewLoader;

import android.os.Environment;

import java.io.File;

/**
 * 图片在SD卡上的缓存位置
 */
public class FilesUtil {

	/**
	 * Read once, when the class loads.
	 */
	public static final String SD_CARD = Environment.getExternalStorageDirectory().getPath();
	/** 图片缓存目录，文件名为图片地址的hashCode */
	public static final String PATH = "/youkang/images/";

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}
}
