// Stand-in back end: the orders of each account: lists, counts, tracking, cancel, receipt, appraisal, refunds (itemOrder/*).
// Kinds of order ("order_type"): "0" shop, "1" health-check tickets, "2" gene screening; they are also getrefundOrder's
// refund_type and appraiseOrder's item_type. Order states: 1 待付款, 2 待发货 (tickets: paid, unused), 3 待收货,
// 4 完成 (appraise_status 0 待评价, 1 已评价), 5 已取消; gene: 6 待寄样, 7 取样中, 8 检测中.
// Refund states: 1 等待商家确认, 2 商家同意, 3 退款成功, 4 申请已取消, 5 商家拒绝 (2, 3 and 5 are the merchant's: no app route).
// "billing/placeOrder" is the billing stand-in's way for a test to put an order without the shop: no app code calls it.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

class Orders {
	/** every order, with the JSON keys of classify.OrderObject plus "account_id" and "order_type"; Shop's createOrder adds them */
	static final List<Map<String, Object>> ORDERS = new ArrayList<>();
	/** refund requests: entity.ReturnOrder.Order's keys (without order_list) plus account_id, order_id, refund_type, fk_ticket_id */
	static final List<Map<String, Object>> REFUNDS = new ArrayList<>();
	/** tracking entries (entity.Track.Data's keys) by order_id */
	static final Map<String, List<Map<String, Object>>> TRACKS = new HashMap<>();
	/** appraisals: account_id, fk_supplier_id, order_id, item_id, score, remark, fcd */
	static final List<Map<String, Object>> APPRAISALS = new ArrayList<>();
	static JsonObject data;
	static int next = 1;

	static void register() {
		data = Server.load("orders.json");
		Server.route("billing/placeOrder", Orders::placeOrder);
		Server.route("itemOrder/getOrderList", r -> list(r, "0", o -> true));
		Server.route("itemOrder/getGeneOrder", r -> {
			Map<String, Object> m = list(r, "2", o -> true);
			m.put("gene_refundCount", refundCount(r, "2"));
			return m;
		});
		Server.route("itemOrder/getOrderCount", r -> {
			List<Map<String, Object>> mine = mine(r, "0");
			Map<String, Object> c = new LinkedHashMap<>();
			c.put("count", mine.size());
			c.put("payments_Posted", count(mine, "1"));
			c.put("delivered", count(mine, "2"));
			c.put("wait_goods", count(mine, "3"));
			c.put("wait_appraise", mine.stream().filter(Orders::waitAppraise).count());
			c.put("refund", refundCount(r, "0"));
			return Server.ok("data", c);
		});
		Server.route("itemOrder/getTicketOrderCount", r -> {
			List<Map<String, Object>> mine = mine(r, "1");
			Map<String, Object> c = new LinkedHashMap<>();
			c.put("count", mine.size());
			c.put("payments_Posted", count(mine, "1"));
			c.put("unused", mine.stream().filter(o -> "0".equals(o.get("used_status"))).count());
			c.put("wait_appraise", mine.stream().filter(Orders::waitAppraise).count());
			c.put("refund", refundCount(r, "1"));
			return Server.ok("data", c);
		});
		Server.route("itemOrder/getTicketOrderList", r -> {
			Map<String, Object> m = list(r, "1", o -> (r.p("used_status").isEmpty() || r.p("used_status").equals(o.get("used_status")))
					&& (r.p("appraise_status").isEmpty() || r.p("appraise_status").equals(o.get("appraise_status"))));
			List<Map<String, Object>> out = new ArrayList<>();
			for (Object o : (List<?>) m.get("data")) {
				out.add(ticketView((Map<String, Object>) o));
			}
			m.put("data", out);
			return m;
		});
		Server.route("itemOrder/getOrderTrack", r -> Server.ok("data", reversed(TRACKS.get(own(r, r.p("order_id")).get("order_id")))));
		Server.route("itemOrder/cancleOrder", r -> {
			Map<String, Object> o = own(r, r.p("order_id"));
			String s = (String) o.get("order_status");
			if (!"1".equals(s) && !("2".equals(s) && "0".equals(o.get("order_type")) && !"1".equals(o.get("activityType")))) {
				throw new Server.Fail(2, "订单当前状态不能取消");
			}
			move(o, "5");
			return Server.ok();
		});
		Server.route("itemOrder/confirmOrder", r -> {
			Map<String, Object> o = own(r, r.p("order_id"));
			if (!"3".equals(o.get("order_status"))) {
				throw new Server.Fail(2, "订单当前状态不能确认收货");
			}
			move(o, "4");
			return Server.ok();
		});
		Server.route("itemOrder/appraiseOrder", Orders::appraise);
		Server.route("itemOrder/refundOrder", Orders::refund);
		Server.route("itemOrder/getrefundOrder", Orders::refunds);
		Server.route("itemOrder/cancleRefundOrder", r -> {
			Accounts.Account a = r.account();
			Map<String, Object> f = find(REFUNDS, "refundId", r.p("id"));
			if (f == null || !a.account_id.equals(f.get("account_id"))) {
				throw new Server.Fail(2, "退货申请不存在");
			}
			if (!"1".equals(f.get("status"))) {
				throw new Server.Fail(2, "商家已处理，退货申请不能取消");
			}
			f.put("status", "4");
			refundState(f, "4");
			return Server.ok();
		});
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * a new order of the account, waiting for payment (state 1); Shop's createOrder calls it.
	 * type: "0" shop, "1" health-check tickets, "2" gene; items: maps with classify.WaitObject's keys (item_id,
	 * item_name, price, num, fk_supplier_id, thumbnail, refund_Type...); name, phone, address: the receiver
	 */
	static Map<String, Object> add(String accountId, String type, List<Map<String, Object>> items, double express,
			String name, String phone, String address) {
		double amount = 0;
		int num = 0;
		for (Map<String, Object> i : items) {
			i.putIfAbsent("refund_status", "0");
			amount += Double.parseDouble(String.valueOf(i.get("price"))) * Integer.parseInt(String.valueOf(i.get("num")));
			num += Integer.parseInt(String.valueOf(i.get("num")));
		}
		Map<String, Object> first = items.get(0);
		long t = System.currentTimeMillis();
		Map<String, Object> o = new LinkedHashMap<>();
		o.put("account_id", accountId);
		o.put("order_type", type);
		o.put("order_id", UUID.randomUUID().toString());
		o.put("order_no", String.format("%tY%<tm%<td%06d", new Date(t), next++));
		o.put("order_status", "1");
		o.put("appraise_status", "");
		o.put("refund_status", "0");
		o.put("isRefund", "0");
		o.put("activityType", "0");
		o.put("fk_supplier_id", first.get("fk_supplier_id"));
		o.put("fk_item_id", first.get("item_id"));
		o.put("num", String.valueOf(num));
		o.put("price", first.get("price"));
		o.put("order_amount", money(amount));
		o.put("discount_amount", "0");
		o.put("couponMoney", "0");
		o.put("express_amount", express == 0 ? "0" : money(express));
		o.put("actual_amount", money(amount + express));
		o.put("invoice_type", "0");
		o.put("invoice_content", "");
		o.put("fk_order_user", name);
		o.put("fk_order_user_phone", phone);
		o.put("fk_order_address_id", address);
		o.put("fcu", phone);
		o.put("fcd", now());
		o.put("toDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t + 24 * 3600 * 1000L)));
		o.put("need_report", "2".equals(type) ? "1" : "0");
		o.put("item_list", items);
		ORDERS.add(o);
		track(o, "1");
		return o;
	}

	/** the test's stand-in for the shop, payment, shipping and use: an order of the key's account taken to order_status */
	static Object placeOrder(Server.Req r) {
		Accounts.Account a = r.account();
		String type = r.p("order_type").isEmpty() ? "0" : r.p("order_type");
		String target = r.p("order_status").isEmpty() ? "1" : r.p("order_status");
		List<String> path = new ArrayList<>();
		for (JsonElement e : data.getAsJsonObject("paths").getAsJsonArray(type)) {
			path.add(e.getAsString());
		}
		if (!"5".equals(target) && !path.contains(target)) {
			throw new Server.Fail(2, "订单状态不对");
		}
		Map<String, Object> item = new LinkedHashMap<>();
		item.put("item_id", UUID.randomUUID().toString());
		item.put("item_name", r.p("item_name"));
		item.put("price", r.p("price"));
		item.put("actual_price", r.p("price"));
		item.put("market_price", r.p("price"));
		item.put("num", r.p("num").isEmpty() ? "1" : r.p("num"));
		item.put("fk_supplier_id", r.p("fk_supplier_id").isEmpty() ? "supplier-1" : r.p("fk_supplier_id"));
		item.put("thumbnail", "https://api.service.example:8202/item/thumb.png");
		item.put("item_type", type);
		item.put("refund_Type", "1");
		Map<String, Object> o = add(a.account_id, type, new ArrayList<>(List.of(item)), 0, a.name, a.phone, "测试地址");
		for (int i = 1; !"5".equals(target) && i <= path.indexOf(target); i++) {
			move(o, path.get(i));
		}
		if ("5".equals(target)) {
			move(o, "5");
		}
		return Server.ok("data", o);
	}

	/** takes the order to a new state with what that state brings, and tracks it */
	static void move(Map<String, Object> o, String s) {
		o.put("order_status", s);
		o.put("lmd", now());
		boolean ticket = "1".equals(o.get("order_type"));
		if ("2".equals(s) || "6".equals(s)) {
			o.put("fk_payinfo_id", UUID.randomUUID().toString());
			if (ticket) {
				List<Map<String, Object>> tickets = new ArrayList<>();
				int n = Integer.parseInt((String) o.get("num"));
				for (int i = 0; i < n; i++) {
					Map<String, Object> tk = new LinkedHashMap<>();
					tk.put("id", UUID.randomUUID().toString());
					tk.put("ticketCode", String.format("%s%02d", o.get("order_no"), i + 1));
					tk.put("status", "0");
					tk.put("refundType", "0");
					tk.put("isDelete", "0");
					tk.put("fkItemOrderId", o.get("order_id"));
					tk.put("fkItemId", o.get("fk_item_id"));
					tk.put("fkSupplierId", o.get("fk_supplier_id"));
					tk.put("startTime", o.get("fcd"));
					tk.put("endTime", o.get("toDate"));
					tk.put("fcd", o.get("fcd"));
					tickets.add(tk);
				}
				o.put("ltItemTicket", tickets);
				o.put("used_status", "0");
				o.put("is_return", "1");
			}
		} else if ("3".equals(s) || "7".equals(s)) {
			o.put("express_name", data.getAsJsonObject("express").get("name").getAsString());
			o.put("express_code", "SF" + o.get("order_no"));
			if ("7".equals(s)) {
				o.put("express_bak_name", data.getAsJsonObject("express").get("bak_name").getAsString());
				o.put("express_bak_code", "SF" + o.get("order_no") + "B");
			}
		} else if ("4".equals(s)) {
			o.put("appraise_status", "0");
			o.put("isRefund", "1");
			if ("2".equals(o.get("order_type"))) {
				o.put("report_img", "https://api.service.example:8202/report/" + o.get("order_no") + ".png");
				o.put("report_url", o.get("report_img"));
			}
			if (ticket) {
				o.put("used_status", "1");
				for (Map<String, Object> tk : tickets(o)) {
					tk.put("status", "1");
				}
			}
		}
		track(o, s);
	}

	static void track(Map<String, Object> o, String what) {
		Map<String, Object> t = new LinkedHashMap<>();
		t.put("fcu", o.get("fcu"));
		t.put("alert_str", data.getAsJsonObject("track").get(what).getAsString());
		t.put("status", o.get("order_status"));
		t.put("fcd", now());
		TRACKS.computeIfAbsent((String) o.get("order_id"), k -> new ArrayList<>()).add(t);
	}

	static List<Map<String, Object>> tickets(Map<String, Object> o) {
		Object t = o.get("ltItemTicket");
		return t == null ? new ArrayList<>() : (List<Map<String, Object>>) t;
	}

	static String money(double d) {
		return String.format("%.2f", d);
	}

	static <T> List<T> reversed(List<T> l) {
		List<T> out = new ArrayList<>(l == null ? List.of() : l);
		java.util.Collections.reverse(out);
		return out;
	}

	static Map<String, Object> find(List<Map<String, Object>> l, String key, Object value) {
		for (Map<String, Object> m : l) {
			if (m.get(key) != null && m.get(key).equals(value)) {
				return m;
			}
		}
		return null;
	}

	/** the key's account's order of the id */
	static Map<String, Object> own(Server.Req r, String orderId) {
		Accounts.Account a = r.account();
		Map<String, Object> o = find(ORDERS, "order_id", orderId);
		if (o == null || !a.account_id.equals(o.get("account_id"))) {
			throw new Server.Fail(2, "订单不存在");
		}
		return o;
	}

	/** the key's account's orders of a kind, newest first */
	static List<Map<String, Object>> mine(Server.Req r, String type) {
		Accounts.Account a = r.account();
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> o : ORDERS) {
			if (a.account_id.equals(o.get("account_id")) && (type == null || type.equals(o.get("order_type")))) {
				out.add(0, o);
			}
		}
		return out;
	}

	static long count(List<Map<String, Object>> l, String status) {
		return l.stream().filter(o -> status.equals(o.get("order_status"))).count();
	}

	static boolean waitAppraise(Map<String, Object> o) {
		return "4".equals(o.get("order_status")) && "0".equals(o.get("appraise_status"));
	}

	/** a page of the account's orders: of the ids in order_id (comma separated, any kind) or else of the kind; order_status "4" is 待评价 */
	static Map<String, Object> list(Server.Req r, String type, Predicate<Map<String, Object>> also) {
		List<String> ids = r.p("order_id").isEmpty() ? null : List.of(r.p("order_id").split(","));
		String s = r.p("order_status");
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> o : mine(r, ids == null ? type : null)) {
			if ((ids == null || ids.contains(o.get("order_id"))) && (s.isEmpty() || s.equals(o.get("order_status")))
					&& (!"4".equals(s) || ids != null || waitAppraise(o)) && also.test(o)) {
				out.add(o);
			}
		}
		return Server.ok("data", page(r, out));
	}

	static <T> List<T> page(Server.Req r, List<T> l) {
		int size = r.p("page_size").isEmpty() ? 10 : Integer.parseInt(r.p("page_size"));
		int no = r.p("page_no").isEmpty() ? 1 : Integer.parseInt(r.p("page_no"));
		int from = Math.min(l.size(), (no - 1) * size);
		return new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
	}

	/** a ticket order as entity.HospitalList.Order: its first item as itemMap */
	static Map<String, Object> ticketView(Map<String, Object> o) {
		Map<String, Object> v = new LinkedHashMap<>(o);
		v.remove("item_list");
		v.put("itemMap", ((List<?>) o.get("item_list")).get(0));
		v.put("ltItemTicket", tickets(o));
		v.put("ticketSize", tickets(o).size());
		return v;
	}

	static Object appraise(Server.Req r) {
		Map<String, Object> o = own(r, r.p("fk_item_order_id"));
		if (!waitAppraise(o)) {
			throw new Server.Fail(2, "订单当前状态不能评价");
		}
		if (r.p("remark").trim().isEmpty()) {
			throw new Server.Fail(2, "请输入评价内容");
		}
		double score;
		try {
			score = Double.parseDouble(r.p("score"));
		} catch (NumberFormatException e) {
			score = -1;
		}
		if (score < 0 || score > 5) {
			throw new Server.Fail(2, "评分不对");
		}
		Map<String, Object> ap = new LinkedHashMap<>();
		ap.put("account_id", o.get("account_id"));
		ap.put("fk_supplier_id", o.get("fk_supplier_id"));
		ap.put("order_id", o.get("order_id"));
		ap.put("item_id", o.get("fk_item_id"));
		ap.put("score", r.p("score"));
		ap.put("remark", r.p("remark"));
		ap.put("fcd", now());
		APPRAISALS.add(ap);
		o.put("appraise_status", "1");
		track(o, "appraise");
		return Server.ok();
	}

	/** a refund request for an item (shop), the tickets or one ticket (health check) or the whole order (gene) */
	static Object refund(Server.Req r) {
		Accounts.Account a = r.account();
		Map<String, Object> o = own(r, r.p("fk_item_order_id"));
		String type = (String) o.get("order_type");
		if (r.p("refund_reason").trim().isEmpty()) {
			throw new Server.Fail(2, "退货理由不能为空！");
		}
		Map<String, Object> item = find((List<Map<String, Object>>) o.get("item_list"), "item_id", r.p("item_id"));
		Map<String, Object> ticket = r.p("fk_ticket_id").isEmpty() ? null : find(tickets(o), "id", r.p("fk_ticket_id"));
		boolean can;
		if ("0".equals(type)) {
			can = "4".equals(o.get("order_status")) && "1".equals(o.get("isRefund")) && item != null
					&& "0".equals(item.get("refund_status"));
		} else if ("1".equals(type)) {
			can = "2".equals(o.get("order_status")) && "0".equals(o.get("used_status")) && item != null
					&& String.valueOf(item.get("refund_Type")).contains("1")
					&& (r.p("fk_ticket_id").isEmpty() ? "0".equals(o.get("refund_status")) : ticket != null && "0".equals(ticket.get("status")));
		} else {
			can = ("6".equals(o.get("order_status")) || "7".equals(o.get("order_status"))) && "0".equals(o.get("refund_status"));
		}
		if (!can) {
			throw new Server.Fail(2, "该订单不能申请退货");
		}
		Map<String, Object> f = new LinkedHashMap<>();
		f.put("refundId", UUID.randomUUID().toString());
		f.put("refundNo", "TH" + o.get("order_no") + (REFUNDS.size() + 1));
		f.put("status", "1");
		f.put("item_id", r.p("item_id"));
		f.put("item_num", r.p("item_num"));
		f.put("back_amount", r.p("back_amount"));
		f.put("refund_reason", r.p("refund_reason"));
		f.put("refuse_reason", "");
		f.put("supplier_id", o.get("fk_supplier_id"));
		f.put("fcu", a.phone);
		f.put("fcd", now());
		f.put("account_id", a.account_id);
		f.put("order_id", o.get("order_id"));
		f.put("refund_type", type);
		f.put("fk_ticket_id", r.p("fk_ticket_id"));
		REFUNDS.add(f);
		refundState(f, "1");
		track(o, "refund");
		return Server.ok();
	}

	/** what a refund request's state shows on its order: the item's, the tickets' or the order's refund state */
	static void refundState(Map<String, Object> f, String s) {
		Map<String, Object> o = find(ORDERS, "order_id", f.get("order_id"));
		String type = (String) f.get("refund_type");
		if ("0".equals(type)) {
			find((List<Map<String, Object>>) o.get("item_list"), "item_id", f.get("item_id")).put("refund_status", s);
		} else {
			o.put("refund_status", s);
			for (Map<String, Object> tk : tickets(o)) {
				if ("".equals(f.get("fk_ticket_id")) || tk.get("id").equals(f.get("fk_ticket_id"))) {
					tk.put("status", "1".equals(s) ? "2" : "0");
					tk.put("refundType", "1".equals(s) ? "1" : "0");
				}
			}
		}
		if ("4".equals(s)) {
			track(o, "cancelRefund");
		}
	}

	static long refundCount(Server.Req r, String type) {
		String id = r.account().account_id;
		return REFUNDS.stream().filter(f -> id.equals(f.get("account_id")) && type.equals(f.get("refund_type"))
				&& ("1".equals(f.get("status")) || "2".equals(f.get("status")))).count();
	}

	/** the account's refund requests of a refund_type, newest first, each with its order as order_list */
	static Object refunds(Server.Req r) {
		String id = r.account().account_id;
		String type = r.p("refund_type");
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> f : REFUNDS) {
			if (id.equals(f.get("account_id")) && type.equals(f.get("refund_type"))) {
				Map<String, Object> o = find(ORDERS, "order_id", f.get("order_id"));
				Map<String, Object> item = find((List<Map<String, Object>>) o.get("item_list"), "item_id", f.get("item_id"));
				Map<String, Object> ol = new LinkedHashMap<>(o);
				ol.remove("item_list");
				ol.remove("ltItemTicket");
				if ("0".equals(type)) {
					// entity.ReturnOrder.OrderItem: the order with the returned item's fields
					for (String k : List.of("item_id", "item_name", "thumbnail", "img_url", "item_tag", "sales_volume", "freight",
							"score", "property", "fk_item_type_id", "packing", "stock", "market_price", "actual_price")) {
						ol.put(k, item == null ? null : item.get(k));
					}
					ol.put("activityType_item", item == null ? null : item.get("activityType"));
				} else {
					// entity.HospitalReturn.OrderItem: the order with its item as itemMap and the ticket as LtItemTicket
					ol.put("itemMap", ((List<?>) o.get("item_list")).get(0));
					Map<String, Object> tk = find(tickets(o), "id", f.get("fk_ticket_id"));
					ol.put("LtItemTicket", tk != null ? tk : tickets(o).isEmpty() ? null : tickets(o).get(0));
				}
				Map<String, Object> v = new LinkedHashMap<>(f);
				v.put("order_list", ol);
				out.add(0, v);
			}
		}
		return Server.ok("data", page(r, out));
	}
}
