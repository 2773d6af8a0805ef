// Stand-in back end: the LRB device's service hall: terminals, people, fences, positions, voice reminders, alert messages.
// Terminals, their users and the system voices come from hall.json; a terminal belongs to the accounts whose customer_id
// (set by the bind, reg/accountYkInfo) is the terminal's. What an account sets on a terminal (fences, reminders) and what
// the device reports to it (positions, alert messages, greetings) is kept per account and terminal.
// The device is a plain stand-in: it reports nothing by itself. "device/raise", which no app code calls, is its switch:
// tests make it report a position, an alert message or a greeting, or bind it to an account as the bind would.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Hall {
	/** terminals by meid, each with its user */
	static final Map<String, JsonObject> TERMINALS = new LinkedHashMap<>();
	/** the voices every account may use (GetVoiceList.VoiceInfo keys and voice_id) */
	static final List<Map<String, Object>> SYSTEM_VOICES = new ArrayList<>();
	/** voices each account uploaded, by account_id */
	static final Map<String, List<Map<String, Object>>> VOICES = new HashMap<>();
	/** what an account keeps on one terminal, by account_id|meid */
	static final Map<String, State> STATES = new HashMap<>();
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final String[] FENCE_TEXT = {"name", "address", "enable_weeks", "enable_month", "enable_date", "enable_timespans"};
	static final String[] REMIND_TEXT = {"start_at", "end_at", "enable_period", "enable_timespan", "enable_day",
			"enable_week", "enable_month", "enable_month_week", "enable_year"};
	/** alert message kinds by path: 1 fence, 2 low power, 3 switched on/off */
	static final Map<String, String> ALERTS = Map.of("msg/getFenceAlertMsg", "fence",
			"msg/getLowPowerAlertMsg", "lowPower", "msg/getPhoneStatusChangedMsg", "status");
	static int nextId = 1;

	static class State {
		final List<Map<String, Object>> fences = new ArrayList<>();
		final List<Map<String, Object>> positions = new ArrayList<>();
		final List<Map<String, Object>> reminders = new ArrayList<>();
		final Map<String, List<Map<String, Object>>> alerts = new HashMap<>();
		final List<String> greets = new ArrayList<>();
		/** the device's last reported location */
		double[] location;
		/** reminders last sent to the device */
		List<Map<String, Object>> onDevice = new ArrayList<>();
	}

	static void register() {
		JsonObject data = Server.load("hall.json");
		for (JsonElement t : data.getAsJsonArray("terminals")) {
			TERMINALS.put(t.getAsJsonObject().get("meid").getAsString(), t.getAsJsonObject());
		}
		for (JsonElement v : data.getAsJsonArray("voices")) {
			SYSTEM_VOICES.add(map(v.getAsJsonObject()));
		}
		Server.route("terminal/all", r -> {
			Accounts.Account a = r.account();
			List<Map<String, Object>> list = new ArrayList<>();
			for (JsonObject t : TERMINALS.values()) {
				if (!a.customer_id.isEmpty() && a.customer_id.equals(t.get("customer_id").getAsString())) {
					Map<String, Object> m = new LinkedHashMap<>();
					for (String f : new String[] {"meid", "package_name", "start_at", "end_at"}) {
						m.put(f, t.get(f).getAsString());
					}
					m.put("user_name", t.getAsJsonObject("user").get("name").getAsString());
					list.add(m);
				}
			}
			return Server.ok("terminals", list);
		});
		// no device of the phone yet: the account has no user on a terminal
		Server.route("terminal/user_info", r -> Server.ok("user_info", r.p("meid").isEmpty() && r.account() != null ? null
				: map(terminal(r, r.account()).getAsJsonObject("user"))));
		Server.route("customer/getCustomer", Hall::customer);
		Server.route("message/countMsg", Hall::countGreets);
		Server.route("fence/all", r -> Server.ok("fences", state(r).fences));
		Server.route("fence/create", r -> {
			Map<String, Object> f = new LinkedHashMap<>();
			f.put("id", String.valueOf(nextId++));
			setFence(f, r);
			state(r).fences.add(f);
			return Server.ok();
		});
		Server.route("fence/edit", r -> {
			setFence(fence(r), r);
			return Server.ok();
		});
		Server.route("fence/remove", r -> {
			state(r).fences.remove(fence(r));
			return Server.ok();
		});
		Server.route("position/start", r -> {
			if (state(r).location == null) {
				throw new Server.Fail(31, "老人宝暂未上报位置，请稍后再试");
			}
			return Server.ok();
		});
		Server.route("position/show", r -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> p : state(r).positions) {
				String at = (String) p.get("start_at");
				if ((r.p("start_at").isEmpty() || at.compareTo(r.p("start_at")) >= 0)
						&& (r.p("end_at").isEmpty() || at.compareTo(r.p("end_at")) <= 0)) {
					list.add(p);
				}
			}
			return Server.ok("positions", list);
		});
		Server.route("alert/all", r -> Server.ok("voices", state(r).reminders));
		Server.route("alert/edit", Hall::editReminder);
		Server.route("alert/refresh", r -> {
			State s = state(r);
			s.onDevice = new ArrayList<>();
			for (Map<String, Object> m : s.reminders) {
				if (Boolean.TRUE.equals(m.get("enable"))) {
					s.onDevice.add(new LinkedHashMap<>(m));
				}
			}
			System.out.println("device " + r.p("meid") + " now keeps " + s.onDevice.size() + " reminders");
			return Server.ok();
		});
		Server.route("voice/all", r -> {
			List<Map<String, Object>> list = new ArrayList<>(SYSTEM_VOICES);
			list.addAll(voices(r.account()));
			return Server.ok("voices", list);
		});
		Server.route("voice/InsertVoiceByBlob", Hall::upload);
		for (Map.Entry<String, String> e : ALERTS.entrySet()) {
			Server.route(e.getKey(), r -> Server.ok("msgs", state(r).alerts.getOrDefault(e.getValue(), List.of())));
		}
		Server.route("device/raise", Hall::raise);
	}

	static Map<String, Object> map(JsonObject o) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (Map.Entry<String, JsonElement> e : o.entrySet()) {
			m.put(e.getKey(), e.getValue().getAsString());
		}
		return m;
	}

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	/** the call's terminal (meid), which must be bound to the account */
	static JsonObject terminal(Server.Req r, Accounts.Account a) {
		JsonObject t = TERMINALS.get(r.p("meid"));
		if (t == null || a.customer_id.isEmpty() || !a.customer_id.equals(t.get("customer_id").getAsString())) {
			throw new Server.Fail(11, "未绑定该老人宝");
		}
		return t;
	}

	static State state(Accounts.Account a, String meid) {
		return STATES.computeIfAbsent(a.account_id + "|" + meid, k -> new State());
	}

	/** alert messages of a kind ("fence", "lowPower", "status") newer than after: for msgcenter/getNewMsgCount */
	static int newAlerts(Accounts.Account a, String meid, String kind, String after) {
		int n = 0;
		for (Map<String, Object> m : state(a, meid).alerts.getOrDefault(kind, List.of())) {
			n += ((String) m.get("create_at")).compareTo(after) > 0 ? 1 : 0;
		}
		return n;
	}

	static State state(Server.Req r) {
		Accounts.Account a = r.account();
		terminal(r, a);
		return state(a, r.p("meid"));
	}

	/** the user of the terminal bound to the phone's account: LRBInfo.Data (and UserInfo.User) keys */
	static Object customer(Server.Req r) {
		Accounts.Account a = Accounts.BY_PHONE.get(r.p("phone"));
		if (a == null) {
			throw new Server.Fail(6, "账号不存在");
		}
		for (JsonObject t : TERMINALS.values()) {
			if (a.customer_id.equals(t.get("customer_id").getAsString())) {
				Map<String, Object> d = map(t.getAsJsonObject("user"));
				d.put("mobilephone", d.get("mobile"));
				d.put("address1", d.get("address"));
				return Server.ok("data", d);
			}
		}
		throw new Server.Fail(11, "未绑定老人宝");
	}

	/** greetings the device (its phone: accountid) counted for the account: CountMsg.Data */
	static Object countGreets(Server.Req r) {
		Accounts.Account a = r.account();
		for (Map.Entry<String, JsonObject> t : TERMINALS.entrySet()) {
			if (a.customer_id.equals(t.getValue().get("customer_id").getAsString())
					&& t.getValue().getAsJsonObject("user").get("mobile").getAsString().equals(r.p("accountid"))) {
				List<String> greets = state(a, t.getKey()).greets;
				LocalDate today = LocalDate.now();
				String monday = today.with(DayOfWeek.MONDAY).toString();
				int day = 0, week = 0, month = 0;
				for (String g : greets) {
					day += g.startsWith(today.toString()) ? 1 : 0;
					week += g.compareTo(monday) >= 0 ? 1 : 0;
					month += g.startsWith(today.toString().substring(0, 7)) ? 1 : 0;
				}
				Map<String, Object> d = new LinkedHashMap<>();
				d.put("accountid", r.p("accountid"));
				d.put("lasttime", greets.isEmpty() ? "" : greets.get(greets.size() - 1));
				d.put("day", String.valueOf(day));
				d.put("week", String.valueOf(week));
				d.put("mouth", String.valueOf(month));
				d.put("total", String.valueOf(greets.size()));
				return Server.ok("data", List.of(d));
			}
		}
		throw new Server.Fail(11, "未绑定该老人宝");
	}

	static Map<String, Object> fence(Server.Req r) {
		for (Map<String, Object> f : state(r).fences) {
			if (f.get("id").equals(r.p("fence_id"))) {
				return f;
			}
		}
		throw new Server.Fail(21, "安全范围不存在");
	}

	/** GetFenceList.Fence keys from the form */
	static void setFence(Map<String, Object> f, Server.Req r) {
		if (r.p("name").isEmpty()) {
			throw new Server.Fail(20, "名称不能为空");
		}
		if (r.p("enable_timespans").isEmpty()) {
			throw new Server.Fail(20, "请选择周期");
		}
		try {
			f.put("latitude", Double.parseDouble(r.p("latitude")));
			f.put("longitude", Double.parseDouble(r.p("longitude")));
			f.put("radius", Integer.parseInt(r.p("radius")));
			f.put("alert_type", Integer.parseInt(r.p("alert_type")));
			f.put("enable_period", Integer.parseInt(r.p("enable_period")));
		} catch (NumberFormatException e) {
			throw new Server.Fail(20, "中心点、半径或周期不正确");
		}
		for (String k : FENCE_TEXT) {
			f.put(k, r.p(k));
		}
	}

	static List<Map<String, Object>> voices(Accounts.Account a) {
		return VOICES.computeIfAbsent(a.account_id, k -> new ArrayList<>());
	}

	static Map<String, Object> voice(Accounts.Account a, String id) {
		List<Map<String, Object>> all = new ArrayList<>(SYSTEM_VOICES);
		all.addAll(voices(a));
		for (Map<String, Object> v : all) {
			if (v.get("voice_id").equals(id)) {
				return v;
			}
		}
		throw new Server.Fail(41, "请选择提醒语音");
	}

	/** a reminder's settings (GetRemindList.RemindInfo keys); no id adds one */
	static Object editReminder(Server.Req r) {
		State s = state(r);
		Map<String, Object> m = null;
		for (Map<String, Object> x : s.reminders) {
			if (x.get("id").equals(r.p("id"))) {
				m = x;
			}
		}
		if (m == null && !r.p("id").isEmpty()) {
			throw new Server.Fail(42, "提醒不存在");
		}
		Map<String, Object> v = voice(r.account(), r.p("voice_id"));
		if (m == null) {
			m = reminder(s);
		}
		for (String k : new String[] {"voice_id", "voice_name", "voicetime", "file_url"}) {
			m.put(k, v.get(k));
		}
		for (String k : REMIND_TEXT) {
			m.put(k, r.p(k));
		}
		m.put("enable", Boolean.parseBoolean(r.p("enable")));
		return Server.ok();
	}

	static Map<String, Object> reminder(State s) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", String.valueOf(nextId++));
		m.put("order", s.reminders.size() + 1);
		m.put("enable", false);
		m.put("enable_period", "1");
		s.reminders.add(m);
		return m;
	}

	/**
	 * A recorded voice (multipart: key, vrfid, accountid, voicefile, varFileName, voicetime): a new one (no vrfid)
	 * becomes a reminder, off, on each terminal of the account. Server.Req has no raw body: the text fields are taken
	 * back out of the form parser's pieces; the file's bytes are not kept.
	 */
	static Object upload(Server.Req r) {
		Map<String, String> form = new HashMap<>();
		Matcher m = Pattern.compile("name=\"([^\"]+)\"(?:; filename=\"[^\"]*\")?\r\nContent-Type: [^\r\n]*\r\n\r\n(.*?)\r\n--",
				Pattern.DOTALL).matcher(r.body);
		while (m.find()) {
			form.put(m.group(1), m.group(2));
		}
		Accounts.Account a = Accounts.BY_KEY.get(form.getOrDefault("key", ""));
		if (a == null) {
			throw new Server.Fail(Server.KEY_INVALID, "key失效，请重新登录");
		}
		String name = form.getOrDefault("varFileName", "");
		if (name.isEmpty() || !form.containsKey("voicefile")) {
			throw new Server.Fail(43, "请录制语音并填写名称");
		}
		String vrfid = form.getOrDefault("vrfid", "");
		Map<String, Object> v = null;
		for (Map<String, Object> x : voices(a)) {
			if (x.get("voice_id").equals(vrfid)) {
				v = x;
			}
		}
		if (v == null && !vrfid.isEmpty()) {
			throw new Server.Fail(44, "语音不存在");
		}
		if (v == null) {
			v = new LinkedHashMap<>();
			v.put("voice_id", "v" + nextId++);
			v.put("file_url", "https://api.service.example:8202/voice/" + v.get("voice_id") + ".amr");
			voices(a).add(v);
			for (Map.Entry<String, JsonObject> t : TERMINALS.entrySet()) {
				if (a.customer_id.equals(t.getValue().get("customer_id").getAsString())) {
					reminder(state(a, t.getKey())).put("voice_id", v.get("voice_id"));
				}
			}
		}
		v.put("voice_name", name);
		v.put("voicetime", form.getOrDefault("voicetime", ""));
		for (State s : STATES.values()) {
			for (Map<String, Object> x : s.reminders) {
				if (v.get("voice_id").equals(x.get("voice_id"))) {
					x.putAll(v);
				}
			}
		}
		return Server.ok("vrfId", v.get("voice_id"));
	}

	/**
	 * The device stand-in's switch (tests only): meid, phone (the account), kind: "bind" (as reg/accountYkInfo does),
	 * "position" (latitude, longitude), "fence" / "lowPower" / "status" (an alert message: content) or "greet";
	 * time (yyyy-MM-dd HH:mm:ss) defaults to now.
	 */
	static Object raise(Server.Req r) {
		Accounts.Account a = Accounts.BY_PHONE.get(r.p("phone"));
		JsonObject t = TERMINALS.get(r.p("meid"));
		if (a == null || t == null) {
			throw new Server.Fail(2, "账号或终端不存在");
		}
		String kind = r.p("kind");
		if (kind.equals("bind")) {
			a.customer_id = t.get("customer_id").getAsString();
			return Server.ok();
		}
		terminal(r, a);
		State s = state(a, r.p("meid"));
		String time = r.p("time").isEmpty() ? now() : r.p("time");
		Map<String, Object> m = new LinkedHashMap<>();
		if (kind.equals("position")) {
			s.location = new double[] {Double.parseDouble(r.p("latitude")), Double.parseDouble(r.p("longitude"))};
			m.put("latitude", s.location[0]);
			m.put("longitude", s.location[1]);
			m.put("start_at", time);
			m.put("end_at", time);
			s.positions.add(m);
		} else if (ALERTS.containsValue(kind)) {
			m.put("content", r.p("content"));
			m.put("create_at", time);
			List<Map<String, Object>> list = s.alerts.computeIfAbsent(kind, k -> new ArrayList<>());
			list.add(m);
			list.sort(Comparator.comparing((Map<String, Object> x) -> (String) x.get("create_at")).reversed());
		} else if (kind.equals("greet")) {
			s.greets.add(time);
		} else {
			throw new Server.Fail(2, "未知的事件");
		}
		return Server.ok();
	}
}
