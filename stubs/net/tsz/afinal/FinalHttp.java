// Replacement for afinal's FinalHttp (not the real library): a multipart/form-data POST on a worker thread, answered on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class FinalHttp {

	public void post(final String url, final AjaxParams params, final AjaxCallBack<String> callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		// No onStart call here, unlike the real afinal, which calls it before sending.
		new Thread(() -> {
			int code = 0;
			try {
				String boundary = "----afinal" + System.currentTimeMillis();
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				// Always multipart here; the real afinal posts URL-encoded form data unless the
				// params hold files.
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				try (OutputStream out = conn.getOutputStream()) {
					params.write(out, boundary);
				}
				code = conn.getResponseCode();
				InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				if (in != null) {
					try (InputStream i = in) {
						i.transferTo(body);
					}
				}
				conn.disconnect();
				final String text = body.toString(StandardCharsets.UTF_8.name());
				if (code >= 400) {
					throw new IOException("HTTP " + code + ": " + text);
				}
				handler.post(() -> callBack.onSuccess(text));
			} catch (final Exception e) {
				final int errorNo = code;
				handler.post(() -> callBack.onFailure(e, errorNo, e.getMessage()));
			}
		}).start();
	}
}
