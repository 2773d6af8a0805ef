// Stand-in back end: delivery addresses per meid (address/*) and the streets of each district from streets.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Addresses {
	/** addresses by meid, each with the keys of entity.Address.Data */
	static final Map<String, List<Map<String, Object>>> BY_MEID = new HashMap<>();
	static final String[] FIELDS = {"name", "phone", "province", "city", "town", "street", "address"};

	static void register() {
		JsonObject streets = Server.load("streets.json");
		Server.route("address/addressList", r -> Server.ok("data", list(r.p("meid"))));
		Server.route("address/addressServlet", Addresses::save);
		Server.route("address/deleteServlet", r -> {
			for (List<Map<String, Object>> l : BY_MEID.values()) {
				if (l.removeIf(a -> a.get("uuid").equals(r.p("uuid")))) {
					return Server.ok();
				}
			}
			throw new Server.Fail(2, "地址不存在");
		});
		Server.route("address/streetlist", r -> {
			List<Map<String, Object>> data = new ArrayList<>();
			JsonArray names = streets.getAsJsonArray(r.p("key"));
			if (names != null) {
				for (JsonElement n : names) {
					data.add(Map.of("name", n.getAsString()));
				}
			}
			return Server.ok("data", data);
		});
	}

	static List<Map<String, Object>> list(String meid) {
		return BY_MEID.computeIfAbsent(meid, k -> new ArrayList<>());
	}

	/** adds an address, or edits the one of the uuid; flag "0" makes it the default, listed first */
	static Object save(Server.Req r) {
		if (r.p("name").isEmpty() || r.p("phone").isEmpty() || r.p("address").isEmpty()) {
			throw new Server.Fail(2, "收货人、电话和详细地址不能为空");
		}
		List<Map<String, Object>> list = list(r.p("meid"));
		Map<String, Object> a = null;
		for (Map<String, Object> x : list) {
			if (x.get("uuid").equals(r.p("uuid"))) {
				a = x;
			}
		}
		if (a == null) {
			if (!r.p("uuid").isEmpty()) {
				throw new Server.Fail(2, "地址不存在");
			}
			a = new LinkedHashMap<>();
			a.put("uuid", UUID.randomUUID().toString());
			list.add(a);
		}
		for (String f : FIELDS) {
			a.put(f, r.p(f));
		}
		a.put("address1", r.p("province") + r.p("city") + r.p("town") + r.p("street") + r.p("address"));
		if (r.p("flag").equals("0")) {
			for (Map<String, Object> x : list) {
				x.put("isDefault", "1");
			}
		}
		a.put("isDefault", r.p("flag").equals("0") ? "0" : "1");
		list.sort(Comparator.comparing(x -> !x.get("isDefault").equals("0"))); // the default first: ConfirmOrderAc takes the first
		return Server.ok();
	}
}
