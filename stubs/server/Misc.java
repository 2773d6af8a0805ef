// Stand-in back end: version check (request/getVersionUcan), and the JSON-RPC hosts on port 80 (rpc-server.example:
// operator packages and posters; cms.example: treasure packages) with each package's detail page as a zip; seeded
// from misc.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class Misc {
	static JsonObject data;

	static void register() {
		data = Server.load("misc.json");
		// 最新版本：app_type 与 system_type 相符的版本中 version_code 最大的
		Server.route("request/getVersionUcan", r -> {
			JsonObject newest = null;
			for (JsonElement e : data.getAsJsonArray("versions")) {
				JsonObject v = e.getAsJsonObject();
				if (v.get("app_type").getAsString().equals(r.p("app_type"))
						&& v.get("system_type").getAsString().equals(r.p("system_type"))
						&& (newest == null || v.get("version_code").getAsInt() > newest.get("version_code").getAsInt())) {
					newest = v;
				}
			}
			if (newest == null) {
				throw new Server.Fail(2, "没有该应用的版本信息");
			}
			return Server.ok("data", newest);
		});
		// 新版本的安装包：新的构建无从得到，包里只有版本说明
		for (JsonElement e : data.getAsJsonArray("versions")) {
			JsonObject v = e.getAsJsonObject();
			Server.route(v.get("url").getAsString().replaceFirst("^http://", "").replaceFirst("/", "|/"),
					r -> zip("README.txt", "友康服务 V" + v.get("version_name").getAsString() + "：" + v.get("content").getAsString()));
		}
		Server.route("rpc-server.example|/youkang/jsonrpc", r -> rpc(r, "getBannerList", "operatorPosters", "getOperatorPackageList", "operatorPackages"));
		Server.route("cms.example|/youkang/jsonrpc", r -> rpc(r, "getYiyangbaoPackageList", "treasurePackages", null, null));
		zips("rpc-server.example", "operatorPackages");
		zips("cms.example", "treasurePackages");
	}

	/** a JSON-RPC 2.0 call: the list of the method; a package list only of the operator asked for (Base64, empty: all) */
	static Object rpc(Server.Req r, String listMethod, String list, String packageMethod, String packages) {
		JsonObject call = Server.GSON.fromJson(r.body, JsonObject.class);
		String method = call.get("method").getAsString();
		JsonObject params = call.has("params") ? call.getAsJsonObject("params") : new JsonObject();
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("jsonrpc", "2.0");
		answer.put("id", call.get("id"));
		String key = method.equals(listMethod) ? list : method.equals(packageMethod) ? packages : null;
		if (key == null) {
			answer.put("error", Map.of("code", -32601, "message", "Method not found"));
			return answer;
		}
		String operator = params.has("operator")
				? new String(Base64.getDecoder().decode(params.get("operator").getAsString()), StandardCharsets.UTF_8) : "";
		JsonArray result = new JsonArray();
		for (JsonElement e : data.getAsJsonArray(key)) {
			JsonObject o = e.getAsJsonObject();
			if (operator.isEmpty() || !o.has("operator") || o.get("operator").getAsString().equals(operator)) {
				result.add(o);
			}
		}
		answer.put("result", result);
		return answer;
	}

	/** each package's detail page (index.htm in a zip) at its html_url, made from the package's own text */
	static void zips(String host, String key) {
		for (JsonElement e : data.getAsJsonArray(key)) {
			JsonObject o = e.getAsJsonObject();
			String path = o.get("html_url").getAsString().replaceFirst("^http://[^/]+", "");
			Server.route(host + "|" + path, r -> zip("index.htm", "<html><head><meta charset=\"utf-8\"></head><body><h1>"
					+ o.get("package_name").getAsString() + "</h1><p>"
					+ o.get("package_introduction").getAsString().replace("#!", "</p><p>") + "</p></body></html>"));
		}
	}

	/** a zip holding one text file */
	static byte[] zip(String name, String text) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
				zip.putNextEntry(new ZipEntry(name));
				zip.write(text.getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
			}
			return bytes.toByteArray();
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}
}
