// Stand-in for the app's back end (the real server can't be had): a small working replacement, its own process.
// HTTPS on 8202 (key store stubs/server.jks), HTTP on 80; data in memory, seeded from stubs/server/data.json;
// every answer is computed from the request and that data. Run: java -cp <classes>:<gson> server.Server <stubs dir>
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public class Server {
	static final int KEY_INVALID = 1001;
	static final Gson GSON = new GsonBuilder().serializeNulls().create();
	/** the stubs folder */
	static File dir;
	/** the seed data */
	static JsonObject data;
	/** answers by "path" or "host|path" (path without the leading /1/); a String answer is an HTML page, byte[] a zip */
	static final Map<String, Function<Req, Object>> ROUTES = new HashMap<>();

	/** a failed call: its err_code and err_str go back to the app */
	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String str) {
			super(str);
			this.code = code;
		}
	}

	/** one call: host, path and form parameters */
	static class Req {
		String host, path;
		/** the raw request body (a multipart upload, a JSON-RPC call's JSON) */
		String body;
		Map<String, String> params = new HashMap<>();

		String p(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		/** the account of the call's key; a key the server doesn't know fails as KEY_INVALID */
		Accounts.Account account() {
			Accounts.Account a = Accounts.BY_KEY.get(p("key"));
			if (a == null) {
				throw new Fail(KEY_INVALID, "key失效，请重新登录");
			}
			return a;
		}
	}

	static Map<String, Object> ok() {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("err_code", 0);
		m.put("err_str", "");
		return m;
	}

	static Map<String, Object> ok(String name, Object value) {
		Map<String, Object> m = ok();
		m.put(name, value);
		return m;
	}

	/** a data file beside this one */
	static JsonObject load(String name) {
		try (FileReader r = new FileReader(new File(dir, "server/" + name), StandardCharsets.UTF_8)) {
			return GSON.fromJson(r, JsonObject.class);
		} catch (Exception e) {
			throw new IllegalStateException(name, e);
		}
	}

	static void route(String path, Function<Req, Object> answer) {
		ROUTES.put(path, answer);
	}

	public static void main(String[] args) throws Exception {
		dir = new File(args.length > 0 ? args[0] : "stubs");
		data = load("data.json");
		Accounts.register();
		Addresses.register();
		Shop.register();
		Orders.register();
		Life.register();
		Reserve.register();
		Hall.register();
		Messages.register();
		Care.register();
		Misc.register();

		KeyStore ks = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(new File(dir, "server.jks"))) {
			ks.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 8202), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		start(https);
		start(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0));
		System.out.println("stand-in server ready");
	}

	static void start(HttpServer s) {
		s.createContext("/", new Handler());
		s.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
		s.start();
	}

	static class Handler implements HttpHandler {
		@Override
		public void handle(HttpExchange ex) {
			try {
				String path = ex.getRequestURI().getPath();
				if (path.endsWith(".png") || path.endsWith(".jpg")) {
					send(ex, 200, "image/png", placeholder(path));
					return;
				}
				Req req = new Req();
				req.host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
				req.path = path.replaceFirst("^/1/+", "");
				parse(ex.getRequestURI().getRawQuery(), req.params);
				req.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
				if (!type.startsWith("multipart/") && !type.contains("json")) {
					parse(req.body, req.params);
				}
				Function<Req, Object> answer = ROUTES.get(req.host + "|" + req.path);
				if (answer == null) {
					answer = ROUTES.get(req.path);
				}
				if (answer == null) {
					send(ex, 404, "text/plain", ("no such call: " + path).getBytes(StandardCharsets.UTF_8));
					return;
				}
				Object body;
				try {
					synchronized (Server.class) {
						body = answer.apply(req);
					}
				} catch (Fail f) {
					Map<String, Object> m = new LinkedHashMap<>();
					m.put("err_code", f.code);
					m.put("err_str", f.getMessage());
					body = m;
				}
				System.out.println(req.host + " " + path + " " + req.params.keySet());
				if (body instanceof String) {
					send(ex, 200, "text/html; charset=UTF-8", ((String) body).getBytes(StandardCharsets.UTF_8));
					return;
				}
				if (body instanceof byte[]) {
					send(ex, 200, "application/zip", (byte[]) body);
					return;
				}
				send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
			} catch (Exception e) {
				e.printStackTrace();
				try {
					send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
				} catch (Exception ignored) {
				}
			}
		}
	}

	static void parse(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** one solid shape for every picture the app asks for: its colour comes from the picture's path; banners and posters are wide */
	static byte[] placeholder(String path) throws Exception {
		boolean wide = path.matches(".*/(item_type/(tjfl|shfw|jkfw|zffw|t\\d)\\.png|youkang/poster.*|shop/.*|app_image/.*)");
		BufferedImage img = new BufferedImage(wide ? 480 : 120, wide ? 180 : 120, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = img.createGraphics();
		g.setColor(java.awt.Color.getHSBColor((path.hashCode() & 0xff) / 256f, 0.45f, 0.95f));
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
