// Replacement for afinal's AjaxParams (not the real library): the strings and files of a multipart/form-data POST.
package net.tsz.afinal.http;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {
	private final Map<String, String> strings = new LinkedHashMap<String, String>();
	private final Map<String, File> files = new LinkedHashMap<String, File>();

	public void put(String key, String value) {
		strings.put(key, value);
	}

	/**
	 * Unlike afinal, whose put opens the file at once and throws FileNotFoundException, this only
	 * keeps the File, so a missing file fails later, when write copies it.
	 */
	public void put(String key, File file) {
		files.put(key, file);
	}

	// 按 multipart/form-data 写出请求体
	public void write(OutputStream out, String boundary) throws IOException {
		for (Map.Entry<String, String> e : strings.entrySet()) {
			head(out, boundary, "form-data; name=\"" + e.getKey() + "\"", "text/plain; charset=UTF-8");
			out.write((e.getValue() == null ? "" : e.getValue()).getBytes(StandardCharsets.UTF_8));
			out.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		for (Map.Entry<String, File> e : files.entrySet()) {
			head(out, boundary, "form-data; name=\"" + e.getKey() + "\"; filename=\"" + e.getValue().getName() + "\"",
					"application/octet-stream");
			Files.copy(e.getValue().toPath(), out);
			out.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
	}

	private static void head(OutputStream out, String boundary, String disposition, String type) throws IOException {
		out.write(("--" + boundary + "\r\nContent-Disposition: " + disposition + "\r\nContent-Type: " + type + "\r\n\r\n")
				.getBytes(StandardCharsets.UTF_8));
	}
}
