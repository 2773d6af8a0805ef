// Stand-in back end: elder care applications and dictionaries (hm_applyinfo/*), health readings (health/*).
// Dictionaries and the readings of each phone come from care.json (a reading's date is "daysAgo" days before the day
// of the call, so "today" always has readings); applications are kept per account in memory. The care facilities are
// in the app itself (FacilityDetailActivity) and need no call.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Care {
	static JsonObject data;
	/** applications, each with the keys of care.CareLookObject.Look + "account_id", "cardnumber" and the choices */
	static final List<Map<String, Object>> APPLICATIONS = new ArrayList<>();
	/** the choices of the four apply steps (the extras ApplyOneActivity..ApplyThreeActivity hand on) */
	static final String[] CHOICES = {"street", "household", "neighborhood", "old_state", "requirement", "economy", "insurance"};

	static void register() {
		data = Server.load("care.json");
		Server.route("hm_applyinfo/get_dic", r -> {
			if (!data.getAsJsonObject("dic").has(r.p("data_type"))) {
				throw new Server.Fail(2, "字典类型不存在");
			}
			List<Map<String, Object>> list = new ArrayList<>();
			for (JsonElement e : data.getAsJsonObject("dic").getAsJsonArray(r.p("data_type"))) {
				list.add(Map.of("dataName", e.getAsString()));
			}
			return Server.ok("data", list);
		});
		Server.route("hm_applyinfo/add", Care::apply);
		Server.route("hm_applyinfo/get", r -> {
			if (r.p("cardnumber").isEmpty() && r.p("Acception_number").isEmpty()) {
				throw new Server.Fail(2, "请输入身份证号码或受理编号");
			}
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> a : APPLICATIONS) {
				if ((r.p("cardnumber").isEmpty() || r.p("cardnumber").equals(a.get("cardnumber")))
						&& (r.p("Acception_number").isEmpty() || r.p("Acception_number").equals(a.get("Acception_number")))) {
					list.add(a);
				}
			}
			return Server.ok("data", list);
		});
		Server.route("health/getLastBpBs", r -> {
			Map<String, Object> m = Server.ok();
			m.put("lastBP", last(readings(r, "bp")));
			m.put("lastBG", last(readings(r, "bs")));
			return m;
		});
		Server.route("health/getBpList", r -> Server.ok("data", ofDay(readings(r, "bp"), r.p("date"))));
		Server.route("health/getBsList", r -> Server.ok("data", ofDay(readings(r, "bs"), r.p("date"))));
	}

	/** an application of the account from the choices of the four steps; answers it with its acceptance number */
	static Object apply(Server.Req r) {
		Accounts.Account account = r.account();
		for (String c : CHOICES) {
			if (r.p(c).isEmpty()) {
				throw new Server.Fail(2, "请完成所有选项");
			}
		}
		Map<String, Object> a = new LinkedHashMap<>();
		a.put("Acception_number", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", APPLICATIONS.size() + 1));
		a.put("resident", "");
		a.put("name", account.name);
		a.put("peopleNeed", r.p("requirement"));
		a.put("reviewNeed", "待评估");
		a.put("streetReview", "待审核");
		a.put("areaReview", "待审核");
		a.put("reviewStauts", "已受理");
		a.put("account_id", account.account_id);
		a.put("cardnumber", r.p("cardnumber"));
		for (String c : CHOICES) {
			a.put(c, r.p(c));
		}
		APPLICATIONS.add(a);
		return Server.ok("data", List.of(a));
	}

	/** the readings ("bp" or "bs") of the call's phone, each with its date computed from "daysAgo" */
	static List<Map<String, Object>> readings(Server.Req r, String kind) {
		if (r.p("phone").isEmpty()) {
			throw new Server.Fail(2, "手机号不能为空");
		}
		List<Map<String, Object>> list = new ArrayList<>();
		JsonObject phone = data.getAsJsonObject("readings").getAsJsonObject(r.p("phone"));
		if (phone == null) {
			return list;
		}
		for (JsonElement e : phone.getAsJsonArray(kind)) {
			Map<String, Object> m = new LinkedHashMap<>();
			JsonObject o = e.getAsJsonObject();
			Date day = new Date(System.currentTimeMillis() - o.get("daysAgo").getAsLong() * 86400000L);
			m.put("getDate", new SimpleDateFormat("yyyy-MM-dd").format(day) + " " + o.get("time").getAsString());
			for (String k : o.keySet()) {
				if (!k.equals("daysAgo") && !k.equals("time")) {
					m.put(k, o.get(k).getAsString());
				}
			}
			m.put("lrbPhone", r.p("phone"));
			list.add(m);
		}
		list.sort((a, b) -> ((String) a.get("getDate")).compareTo((String) b.get("getDate")));
		return list;
	}

	static Map<String, Object> last(List<Map<String, Object>> list) {
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	static List<Map<String, Object>> ofDay(List<Map<String, Object>> list, String date) {
		list.removeIf(m -> !((String) m.get("getDate")).startsWith(date + " "));
		return list;
	}
}
