// Stand-in back end: reserve a service by requirement (service host service/all, request/*) and feedback.
// Requirements are kept per account in memory with their steps; feedback is kept in memory and printed to the log
// ("feedback stored: ..."), as no call of the app reads it back.
package server;

import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Reserve {
	/** service types by id (keys of GetServiceList.ServiceInfo) */
	static final Map<String, Map<String, Object>> SERVICES = new LinkedHashMap<>();
	/** requirements, each with the keys of GetRequirements.RequireInfo + "account_id", "description", "steps" */
	static final List<Map<String, Object>> REQUESTS = new ArrayList<>();
	/** feedback and opinions as the server received them */
	static final List<Map<String, Object>> FEEDBACK = new ArrayList<>();

	static void register() {
		for (JsonElement e : Server.load("reserve.json").getAsJsonArray("services")) {
			Map<String, Object> s = new LinkedHashMap<>();
			s.put("id", e.getAsJsonObject().get("id").getAsString());
			s.put("name", e.getAsJsonObject().get("name").getAsString());
			SERVICES.put((String) s.get("id"), s);
		}
		Server.route("api.service.example|service/all", r -> {
			r.account();
			return Server.ok("services", new ArrayList<>(SERVICES.values()));
		});
		Server.route("api.service.example|request/create", Reserve::create);
		Server.route("request/all", r -> {
			String account = r.account().account_id;
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> q : REQUESTS) {
				if (q.get("account_id").equals(account)) {
					Map<String, Object> m = new LinkedHashMap<>(q);
					m.remove("steps");
					list.add(0, m);
				}
			}
			return Server.ok("requests", list);
		});
		Server.route("request/get", r -> {
			String account = r.account().account_id;
			for (Map<String, Object> q : REQUESTS) {
				if (q.get("id").equals(r.p("request_id")) && q.get("account_id").equals(account)) {
					return Server.ok("request", Map.of("steps", q.get("steps")));
				}
			}
			throw new Server.Fail(2, "需求不存在");
		});
		Server.route("feedback/create", r -> feedback(r, r.account().account_id));
		Server.route("opinion/addOpinion", r -> feedback(r, r.p("account_id")));
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static Object create(Server.Req r) {
		String account = r.account().account_id;
		Map<String, Object> service = SERVICES.get(r.p("service_id"));
		if (service == null) {
			throw new Server.Fail(2, "请选择服务类型");
		}
		if (r.p("description").trim().isEmpty()) {
			throw new Server.Fail(3, "请填写需求内容");
		}
		Map<String, Object> q = new LinkedHashMap<>();
		q.put("id", String.valueOf(REQUESTS.size() + 1));
		q.put("service_id", service.get("id"));
		q.put("service_name", service.get("name"));
		q.put("create_at", now());
		q.put("account_id", account);
		q.put("description", r.p("description"));
		List<Map<String, Object>> steps = new ArrayList<>();
		steps.add(Map.of("description", "需求已提交：" + r.p("description"), "create_at", q.get("create_at")));
		q.put("steps", steps);
		REQUESTS.add(q);
		return Server.ok();
	}

	static Object feedback(Server.Req r, String account) {
		if (r.p("content").trim().isEmpty()) {
			throw new Server.Fail(2, "请输入反馈信息");
		}
		Map<String, Object> f = new LinkedHashMap<>();
		f.put("account_id", account);
		f.put("content", r.p("content"));
		f.put("contact_info", r.p("contact_info"));
		f.put("create_at", now());
		FEEDBACK.add(f);
		System.out.println("feedback stored: " + Server.GSON.toJson(f));
		return Server.ok();
	}
}
