/*
 * Downloads an install package on a new background thread and reports progress through the static
 * loading_process. It is set to 0 before the thread starts, climbs to at most 99 while bytes
 * arrive, and becomes 100 when the thread ends, whether the download worked or not.
 */
package com.garvolix.youkangfuwu.update;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：下载新版本安装包，下载进度（0-100）由 VersionService 显示在通知中
 */
public class editionUpdate {
	public static int loading_process = 0;

	/**
	 * 下载安装包到 file（失败时删除文件，进度也记为结束）
	 */
	public static void download(final String url, final File file) {
		loading_process = 0;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					int total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[4096];
					int n, done = 0;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
						done += n;
						if (total > 0) {
							// Example: 2048 of 4096 bytes gives 50. The cap of 99 keeps 100 for
							// the end; when the length is unknown (-1 or 0), the value stays 0
							// until then.
							loading_process = (int) Math.min(99L, done * 100L / total);
						}
					}
					in.close();
					out.close();
				} catch (Exception e) {
					Log.e("editionUpdate", url + " " + e);
					file.delete();
				}
				loading_process = 100;
			}
		}).start();
	}
}
