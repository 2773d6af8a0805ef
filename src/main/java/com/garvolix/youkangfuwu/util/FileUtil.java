/*
 * Two file helpers sharing one 4 KB copy loop. loadFile fetches a URL over HTTP into dir/fileName
 * and reports success as a boolean. UnZipFolder expands a zip archive into a folder and throws on
 * any error.
 */
package com.garvolix.youkangfuwu.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件下载、解压
 */
public class FileUtil {

	/**
	 * 下载文件到 dir/fileName，成功返回true
	 */
	public static boolean loadFile(String url, String dir, String fileName) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// Any status other than 200 returns false before the directory or the file is created.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			new File(dir).mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(new File(dir, fileName));
			copy(in, out);
			in.close();
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 解压zip文件到目录
	 */
	public static void UnZipFolder(String zipFile, String outPath) throws Exception {
		File outDir = new File(outPath);
		// Each entry's canonical path is compared with this one, so ".." segments cannot put a
		// file outside outPath. Example: entry "../a.txt" under /x/out resolves to /x/a.txt and
		// stops the unzip with an IOException; files written before it stay.
		String basePath = outDir.getCanonicalPath();
		ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
		ZipEntry entry;
		while ((entry = in.getNextEntry()) != null) {
			File file = new File(outDir, entry.getName());
			String filePath = file.getCanonicalPath();
			// The equals test allows an entry that is the folder itself; adding the separator
			// keeps a sibling such as /x/output from passing as inside /x/out.
			if (!filePath.equals(basePath) && !filePath.startsWith(basePath + File.separator)) {
				in.close();
				throw new IOException("Zip entry outside target folder: " + entry.getName());
			}
			if (entry.isDirectory()) {
				file.mkdirs();
			} else {
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				// Reading from a ZipInputStream ends at the end of the current entry, so copy
				// writes just this entry and the next getNextEntry moves on.
				copy(in, out);
				out.close();
			}
		}
		in.close();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}
