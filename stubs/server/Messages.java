// Stand-in back end: message centre and coupons (msgcenter/*, msgSys/*, msg/getSysMsg, coupon/*).
// Message types, the messages every account gets and the coupon templates come from messages.json; each account's
// messages (read or not) and coupons (unused, used, expired) are kept in memory. Reading a message's detail marks it
// read; the new-message counts are the unread messages sent after the times the phone sends.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Messages {
	static JsonObject data;
	/** messages by account_id ("" for a phone not logged in): the seed's keys + uuid, typeId, read */
	static final Map<String, List<Map<String, Object>>> BOX = new HashMap<>();
	/** coupons by account_id: CouPonListObject.CouponOne's keys + template, order_id */
	static final Map<String, List<Map<String, Object>>> COUPONS = new HashMap<>();
	static final String[] COUPON_KEYS = {"name", "couponValue", "typeId", "endTime", "pic", "templatefield4", "serviceId",
			"serviceName"};

	static void register() {
		data = Server.load("messages.json");
		Server.route("msgcenter/getNewMsgCount", Messages::newCount);
		Server.route("msgcenter/getMsgTypeList", r -> {
			List<JsonElement> types = new ArrayList<>();
			data.getAsJsonArray("types").forEach(types::add);
			return Server.ok("data", page(types, r.p("page_no"), r.p("page_size")));
		});
		Server.route("msgcenter/getMsgInfoList", r -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> m : box(account(r.p("account_id")), r.p("msg_type"))) {
				if (!r.p("get_flag").equals("0") || ((String) m.get("sendTime")).compareTo(r.p("send_time")) < 0) {
					list.add(m);
				}
			}
			return Server.ok("data", Map.of("msg", out(page(list, "1", r.p("page_size")))));
		});
		Server.route("msgSys/getSysMsg", r -> Server.ok("data",
				Map.of("msg", out(page(box(account(r.p("account_id")), "3"), r.p("page"), r.p("count"))))));
		Server.route("msgcenter/getMsgInfoDetail", r -> {
			for (List<Map<String, Object>> l : BOX.values()) {
				for (Map<String, Object> m : l) {
					if (m.get("uuid").equals(r.p("uuid"))) {
						m.put("read", true);
						Map<String, Object> d = new LinkedHashMap<>();
						for (String k : new String[] {"msgTitle", "msgContent", "msgPic", "fcd"}) {
							d.put(k, m.get(k));
						}
						return Server.ok("data", d);
					}
				}
			}
			throw new Server.Fail(2, "消息不存在");
		});
		Server.route("msgcenter/getMsgCountType", r -> {
			int n = 0;
			for (JsonElement e : data.getAsJsonArray("messages")) {
				n += e.getAsJsonObject().get("sendTime").getAsString().startsWith(r.p("day")) ? 1 : 0;
			}
			return Server.ok("data", Map.of("msgTitle", r.p("day"), "msgContent", String.valueOf(n), "msgPic", "",
					"fcd", r.p("day")));
		});
		// 老人宝提醒之外的订单提醒：账号的订单
		Server.route("msg/getSysMsg", r -> {
			Accounts.Account a = r.account();
			List<Map<String, Object>> msgs = new ArrayList<>();
			for (Map<String, Object> o : Orders.ORDERS) {
				if (a.account_id.equals(o.get("account_id"))) {
					msgs.add(Map.of("msg_type", "4", "content", "订单" + o.get("order_no") + "状态：" + o.get("order_status"),
							"create_at", String.valueOf(o.get("fcd"))));
				}
			}
			msgs.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("create_at")).reversed());
			return Server.ok("msgs", page(msgs, r.p("page"), r.p("count")));
		});
		Server.route("coupon/queryCouPonList", Messages::couponList);
		Server.route("coupon/receiveCouPon", Messages::receive);
		Server.route("coupon/useCouPon", r -> {
			useCoupon(account(r.p("account_id")), r.p("code"), r.p("order_id"));
			return Server.ok();
		});
	}

	/** the account of an account_id or of a phone (the app sends either under "account_id"); null when none */
	static Accounts.Account account(String idOrPhone) {
		Accounts.Account a = Accounts.BY_PHONE.get(idOrPhone);
		if (a == null) {
			for (Accounts.Account x : Accounts.BY_PHONE.values()) {
				if (x.account_id.equals(idOrPhone)) {
					a = x;
				}
			}
		}
		return a;
	}

	/** the account's messages of a type, newest first; a phone not logged in gets the notices only */
	static List<Map<String, Object>> box(Accounts.Account a, String typeId) {
		List<Map<String, Object>> all = BOX.computeIfAbsent(a == null ? "" : a.account_id, k -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (JsonElement e : data.getAsJsonArray("messages")) {
				Map<String, Object> m = new LinkedHashMap<>();
				e.getAsJsonObject().entrySet().forEach(x -> m.put(x.getKey(), x.getValue().getAsString()));
				if (a != null || m.get("msgType").equals("1")) {
					m.put("typeId", m.get("msgType"));
					m.put("uuid", UUID.randomUUID().toString());
					m.put("read", false);
					l.add(m);
				}
			}
			l.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("sendTime")).reversed());
			return l;
		});
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> m : all) {
			if (m.get("typeId").equals(typeId)) {
				list.add(m);
			}
		}
		return list;
	}

	/** messages as GetMsgTypeListObject's MsgType; a coupon message's state: 1 once the account has its coupon */
	static List<Map<String, Object>> out(List<Map<String, Object>> list) {
		List<Map<String, Object>> msgs = new ArrayList<>();
		for (Map<String, Object> m : list) {
			Map<String, Object> o = new LinkedHashMap<>();
			String typeId = (String) m.get("typeId");
			o.put("uuid", m.get("uuid"));
			o.put("msgType", typeName(typeId));
			o.put("msgTitle", m.get("msgTitle"));
			o.put("msgContent", m.get("msgContent"));
			o.put("msgPic", m.get("msgPic"));
			o.put("sendTime", m.get("sendTime"));
			o.put("fcd", m.get("sendTime"));
			o.put("fcu", "友康服务");
			o.put("msgFlag", Boolean.TRUE.equals(m.get("read")) ? "1" : "0");
			if (m.get("coupon") != null) {
				o.put("coupon", m.get("coupon"));
				o.put("state", received(m, (String) m.get("coupon")) ? "1" : "0");
			}
			msgs.add(o);
		}
		return msgs;
	}

	static String typeName(String id) {
		for (JsonElement e : data.getAsJsonArray("types")) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject().get("msgType").getAsString();
			}
		}
		return "";
	}

	/** whether the account whose box holds the message has a coupon of the template */
	static boolean received(Map<String, Object> msg, String template) {
		for (Map.Entry<String, List<Map<String, Object>>> e : BOX.entrySet()) {
			if (e.getValue().contains(msg)) {
				for (Map<String, Object> c : COUPONS.getOrDefault(e.getKey(), List.of())) {
					if (c.get("template").equals(template)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/** page (from 1) of size entries; a missing size is all */
	static <T> List<T> page(List<T> list, String page, String size) {
		int n = size.matches("\\d+") ? Integer.parseInt(size) : list.size();
		int from = (page.matches("\\d+") ? Math.max(Integer.parseInt(page), 1) - 1 : 0) * n;
		return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + n, list.size())));
	}

	/** unread messages sent after the time the phone last listed each type (no LRB device alerts here) */
	static Object newCount(Server.Req r) {
		Accounts.Account a = account(r.p("account_id"));
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("NOTICEMESSAGE_COUNT", count(a, "1", r.p("notice_time")));
		d.put("COUPONMESSAGE_COUNT", count(a, "2", r.p("coupon_time")));
		d.put("SYSMESSAGE_COUNT", a == null ? 0 : count(a, "3", r.p("sys_time")));
		// the alerts of the account's bound devices (Hall), newer than the times the phone sends
		for (String[] k : new String[][] {{"FENCEMESSAGE_COUNT", "fence"}, {"LOWPOWERMESSAGE_COUNT", "lowPower"},
				{"STATUSMESSAGE_COUNT", "status"}}) {
			int n = 0;
			for (Map.Entry<String, JsonObject> t : Hall.TERMINALS.entrySet()) {
				if (a != null && !a.customer_id.isEmpty() && a.customer_id.equals(t.getValue().get("customer_id").getAsString())) {
					n += Hall.newAlerts(a, t.getKey(), k[1], r.p(k[1] + "_time"));
				}
			}
			d.put(k[0], n);
		}
		d.put("LRB_MSG_COUNT", 0);
		return Server.ok("data", d);
	}

	static int count(Accounts.Account a, String typeId, String after) {
		int n = 0;
		for (Map<String, Object> m : box(a, typeId)) {
			if (!Boolean.TRUE.equals(m.get("read")) && ((String) m.get("sendTime")).compareTo(after) > 0) {
				n++;
			}
		}
		return n;
	}

	static List<Map<String, Object>> coupons(Accounts.Account a) {
		if (a == null) {
			throw new Server.Fail(2, "账号不存在");
		}
		List<Map<String, Object>> l = COUPONS.computeIfAbsent(a.account_id, k -> new ArrayList<>());
		for (Map<String, Object> c : l) {
			if (c.get("state").equals("0") && ((String) c.get("endTime")).compareTo(LocalDate.now().toString()) < 0) {
				c.put("state", "2");
			}
		}
		return l;
	}

	/** all the account's coupons (type ""), or the unused service (type 1) or goods (type 2) coupons a supplier takes */
	static Object couponList(Server.Req r) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> c : coupons(account(r.p("account_id")))) {
			if (r.p("type").isEmpty() || c.get("typeId").equals(r.p("type")) && c.get("state").equals("0")
					&& (c.get("supplierId").equals("") || c.get("supplierId").equals(r.p("supplier_id")))) {
				Map<String, Object> o = new LinkedHashMap<>();
				o.put("usercouponid", c.get("usercouponid"));
				for (String k : COUPON_KEYS) {
					o.put(k, c.get(k));
				}
				o.put("state", c.get("state"));
				list.add(o);
			}
		}
		return Server.ok("data", list);
	}

	static Object receive(Server.Req r) {
		List<Map<String, Object>> mine = coupons(account(r.p("account_id")));
		JsonObject t = null;
		for (JsonElement e : data.getAsJsonArray("coupons")) {
			if (e.getAsJsonObject().get("uuid").getAsString().equals(r.p("coupon_base_uuid"))) {
				t = e.getAsJsonObject();
			}
		}
		if (t == null) {
			throw new Server.Fail(2, "优惠券不存在");
		}
		for (Map<String, Object> c : mine) {
			if (c.get("template").equals(r.p("coupon_base_uuid"))) {
				throw new Server.Fail(3, "您已领取过该优惠券");
			}
		}
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("usercouponid", UUID.randomUUID().toString());
		c.put("template", r.p("coupon_base_uuid"));
		for (String k : COUPON_KEYS) {
			c.put(k, t.get(k).getAsString());
		}
		c.put("supplierId", t.get("supplierId").getAsString());
		c.put("state", "0");
		mine.add(c);
		return Server.ok();
	}

	/** uses the account's unused coupon for an order (useCouPon; an order that takes a coupon calls it too); answers its name */
	static String useCoupon(Accounts.Account a, String usercouponid, String orderId) {
		Map<String, Object> c = unused(a, usercouponid);
		c.put("state", "1");
		c.put("order_id", orderId);
		return (String) c.get("name");
	}

	/** the account's unused coupon; a used, expired or unknown one is refused */
	static Map<String, Object> unused(Accounts.Account a, String usercouponid) {
		for (Map<String, Object> c : coupons(a)) {
			if (c.get("usercouponid").equals(usercouponid)) {
				if (c.get("state").equals("1")) {
					throw new Server.Fail(4, "该优惠券已使用");
				}
				if (c.get("state").equals("2")) {
					throw new Server.Fail(5, "该优惠券已过期");
				}
				return c;
			}
		}
		throw new Server.Fail(2, "优惠券不存在");
	}
}
