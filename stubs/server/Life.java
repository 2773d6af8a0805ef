// Stand-in back end: life and health services: service types, suppliers, service requests, appraisals, service payment (provider host).
// Services, suppliers and their workers come from life.json; requests and appraisals are kept in memory.
// A request goes on by itself with time, as its data implies: on creation it is sent to a supplier (2); the supplier's
// worker takes it (3) once the reserved time is within the supplier's accept_hours, is at the door (6) at the reserved
// time and has finished (8) the service's minutes later. The user may finish it before that by paying (13); it can be
// cancelled (16) until finished or paid, and appraised (18) once finished or paid.
// Payment can't be had: pay/payOrder answers "not paid" for a service bill unless a test marked the request paid
// through billing/markServicePaid (the billing stand-in's switch; no app code calls it). A bill of 0 needs no payment.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

class Life {
	static JsonObject data;
	/** requests by orderid, in the order made */
	static final Map<String, Req> REQUESTS = new LinkedHashMap<>();
	static final List<Map<String, Object>> APPRAISALS = new ArrayList<>();
	/** request ids the billing stand-in was told are paid */
	static final Set<String> PAID = new HashSet<>();
	static int next = 1;

	/** one service request */
	static class Req {
		String orderid, order_no, account, name, description, reserveDate, address, serviceType, couponId, couponName = "";
		JsonObject supplier, worker;
		long created, reserve, minutes, acceptHours;
		/** the bill: pay_amount once created, gmt_payment once paid */
		String payAmount, payWay, gmtPayment;
		/** false once paid or cancelled: time moves it no further */
		boolean timed = true;
		final List<Map<String, Object>> statusList = new ArrayList<>();
	}

	static void register() {
		data = Server.load("life.json");
		Server.route("api.provider.example|service/all", r -> {
			String account = r.account().account_id;
			List<Map<String, Object>> list = new ArrayList<>();
			for (Req q : REQUESTS.values()) {
				if (q.account.equals(account)) {
					list.add(0, json(q));
				}
			}
			return Server.ok("services", list);
		});
		Server.route("service/getFirstSupplierList", r -> {
			String id = r.p("service_id").isEmpty() ? "301" : r.p("service_id");
			List<Map<String, Object>> list = new ArrayList<>();
			for (JsonElement e : data.getAsJsonArray("suppliers")) {
				if (serves(e.getAsJsonObject(), id)) {
					list.add(Map.of("id", s(e, "id"), "name", s(e, "name")));
				}
			}
			return Server.ok("data", list);
		});
		Server.route("api.provider.example|request/create", r -> create(r, r.p("service_id3")));
		Server.route("request/createHealthService", r -> create(r, "health"));
		Server.route("request/cancle", r -> {
			Req q = find(r.p("orderid"), r.p("meid"));
			advance(q);
			if (done(q) || has(q, "16")) {
				throw new Server.Fail(2, "该服务已完成或已取消，不能取消");
			}
			q.timed = false;
			status(q, "16", "服务已取消", now(), null, null);
			return Server.ok();
		});
		Server.route("service/searchbyworkno", r -> {
			JsonObject w = worker(r.p("workno"));
			if (w == null) {
				throw new Server.Fail(2, "工号不存在");
			}
			return Server.ok("data", w);
		});
		Server.route("appraise/insert", Life::appraise);
		Server.route("appraise/search", Life::search);
		Server.route("api.service.example|supplier/getSupplierPayWay", r -> {
			JsonObject sp = supplier(r.p("supplier_id"));
			if (sp == null) {
				Function<Server.Req, Object> other = Server.ROUTES.get("supplier/getSupplierPayWay");
				if (other != null) {
					return other.apply(r);
				}
				throw new Server.Fail(2, "供应商不存在");
			}
			return Server.ok("data", Map.of("online_pay", s(sp, "online_pay")));
		});
		Server.route("pay/createServicePayInfo", r -> {
			Req q = REQUESTS.get(r.p("order_id"));
			if (q == null) {
				throw new Server.Fail(2, "订单不存在");
			}
			advance(q);
			if (!has(q, "3") || has(q, "16") || q.gmtPayment != null) {
				throw new Server.Fail(2, "该服务不能付款");
			}
			double amount;
			try {
				amount = Double.parseDouble(r.p("pay_amount"));
			} catch (NumberFormatException e) {
				throw new Server.Fail(2, "金额有误");
			}
			String coupon = r.p("coupon_user_id");
			if (!coupon.isEmpty() && !coupon.equals(q.couponId)) { // the coupon taken with the request stays taken
				q.couponName = Messages.useCoupon(Messages.account(q.account), coupon, q.orderid);
				q.couponId = coupon;
			}
			q.payAmount = String.format("%.2f", amount);
			q.payWay = r.p("pay_way");
			if (amount == 0) {
				paid(q);
			}
			return Server.ok();
		});
		// service bills here, shop orders to the shop's own pay/payOrder
		Server.route("api.server.example|pay/payOrder", r -> {
			Req q = REQUESTS.get(r.p("order_id"));
			if (q == null) {
				Function<Server.Req, Object> other = Server.ROUTES.get("pay/payOrder");
				if (other != null) {
					return other.apply(r);
				}
				throw new Server.Fail(2, "订单不存在");
			}
			if (!q.account.equals(r.account().account_id) || q.payAmount == null) {
				throw new Server.Fail(2, "账单不存在");
			}
			if (q.gmtPayment == null) {
				if (!PAID.contains(q.orderid)) {
					throw new Server.Fail(3, "订单未支付");
				}
				paid(q);
			}
			return Server.ok();
		});
		// the billing stand-in's switch: only a test calls it
		Server.route("billing/markServicePaid", r -> {
			PAID.add(r.p("order_id"));
			return Server.ok();
		});
	}

	static Object create(Server.Req r, String serviceId) {
		String account = r.account().account_id;
		JsonObject service = data.getAsJsonObject("services").getAsJsonObject(serviceId);
		if (service == null) {
			throw new Server.Fail(2, "服务项目不存在");
		}
		if (r.p("name").isEmpty() || r.p("phone").isEmpty() || r.p("address").isEmpty()) {
			throw new Server.Fail(2, "联系人、电话和服务地址不能为空");
		}
		Req q = new Req();
		try {
			q.reserve = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(r.p("reserve_date")).getTime();
		} catch (Exception e) {
			throw new Server.Fail(2, "服务时间有误");
		}
		String group = s(service, "group");
		q.supplier = r.p("first_supply_id").isEmpty() ? null : supplier(r.p("first_supply_id"));
		if (q.supplier == null || !serves(q.supplier, group)) {
			if (!r.p("first_supply_id").isEmpty()) {
				throw new Server.Fail(2, "该供应商不提供此服务");
			}
			for (JsonElement e : data.getAsJsonArray("suppliers")) {
				if (q.supplier == null && serves(e.getAsJsonObject(), group)) {
					q.supplier = e.getAsJsonObject();
				}
			}
		}
		q.worker = q.supplier.getAsJsonArray("workers").get(0).getAsJsonObject();
		q.order_no = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", next++);
		q.orderid = "FW" + q.order_no; // apart from the shop's order ids, which share pay/payOrder
		q.account = account;
		q.name = s(service, "name");
		q.serviceType = service.has("health") ? "健康医疗" : "生活便民";
		q.description = r.p("description");
		q.reserveDate = r.p("reserve_date");
		q.address = r.p("province") + r.p("city") + r.p("town") + r.p("street") + r.p("address");
		q.couponId = r.p("user_coupon_id");
		q.minutes = service.get("minutes").getAsLong();
		q.acceptHours = q.supplier.get("accept_hours").getAsLong();
		q.created = now();
		status(q, "1", "服务需求已提交", q.created, null, null);
		status(q, "2", "已派单给" + s(q.supplier, "name"), q.created, null, s(q.supplier, "id"));
		if (!q.couponId.isEmpty()) {
			q.couponName = Messages.useCoupon(r.account(), q.couponId, q.orderid);
		}
		REQUESTS.put(q.orderid, q);
		return Server.ok();
	}

	/** the worker's steps whose time has come */
	static void advance(Req q) {
		if (!q.timed) {
			return;
		}
		long accept = Math.max(q.created, q.reserve - q.acceptHours * 3600000);
		String worker = s(q.worker, "workno");
		if (accept <= now() && !has(q, "3")) {
			status(q, "3", "服务人员" + s(q.worker, "name") + "已接单", accept, worker, s(q.supplier, "id"));
		}
		if (Math.max(q.reserve, accept) <= now() && !has(q, "6")) {
			status(q, "6", "服务人员已上门", Math.max(q.reserve, accept), worker, null);
		}
		if (Math.max(q.reserve, accept) + q.minutes * 60000 <= now() && !has(q, "8")) {
			status(q, "8", "服务已完成", Math.max(q.reserve, accept) + q.minutes * 60000, worker, null);
		}
	}

	static void paid(Req q) {
		advance(q);
		q.timed = false;
		q.gmtPayment = time(now());
		status(q, "13", "已付款" + q.payAmount + "元", now(), null, null);
	}

	static Object appraise(Server.Req r) {
		Accounts.Account a = r.account();
		Req q = REQUESTS.get(r.p("order_id"));
		if (q == null || !q.account.equals(a.account_id)) {
			throw new Server.Fail(2, "订单不存在");
		}
		advance(q);
		if (!done(q)) {
			throw new Server.Fail(2, "服务未完成，不能评价");
		}
		if (has(q, "18")) {
			throw new Server.Fail(2, "该服务已评价");
		}
		float score;
		try {
			score = Float.parseFloat(r.p("score"));
		} catch (NumberFormatException e) {
			throw new Server.Fail(2, "请评分");
		}
		Map<String, Object> ap = new LinkedHashMap<>();
		ap.put("nickName", a.nickname);
		ap.put("userPhone", a.phone);
		ap.put("remark", r.p("content"));
		ap.put("fcd", time(now()));
		ap.put("serviceTypeName", q.name);
		ap.put("score", String.valueOf(score));
		ap.put("order_id", q.orderid);
		ap.put("supplier", s(q.supplier, "id"));
		ap.put("worker", s(q.worker, "workno"));
		APPRAISALS.add(0, ap);
		q.timed = false;
		status(q, "18", "已评价", now(), null, null);
		return Server.ok();
	}

	/** appraisals of a worker (object_type 1) or a supplier (2), of one request when order_id is given; newest first */
	static Object search(Server.Req r) {
		r.account();
		String by = r.p("object_type").equals("1") ? "worker" : "supplier";
		List<Map<String, Object>> all = new ArrayList<>();
		double sum = 0;
		for (Map<String, Object> ap : APPRAISALS) {
			if (ap.get(by).equals(r.p("object_id")) && (r.p("order_id").isEmpty() || ap.get("order_id").equals(r.p("order_id")))) {
				all.add(ap);
				sum += Double.parseDouble((String) ap.get("score"));
			}
		}
		int count = r.p("count").isEmpty() ? 10 : Integer.parseInt(r.p("count"));
		int page = r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page"));
		List<Map<String, Object>> shown = all.subList(Math.min(all.size(), (page - 1) * count), Math.min(all.size(), page * count));
		Map<String, Object> service = new LinkedHashMap<>();
		service.put("avg", all.isEmpty() ? "" : String.valueOf(sum / all.size()));
		JsonObject who = by.equals("worker") ? worker(r.p("object_id")) : supplier(r.p("object_id"));
		if (who != null) {
			service.put("phone", s(who, "phone"));
			service.put("service_name", s(who, "name"));
			service.put("supplier_contact", who.has("contact") ? s(who, "contact") : "");
		}
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("appraise", new ArrayList<>(shown));
		d.put("service", service);
		return Server.ok("data", d);
	}

	static Map<String, Object> json(Req q) {
		advance(q);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("orderid", q.orderid);
		m.put("order_no", q.order_no);
		m.put("name", q.name);
		m.put("description", q.description);
		m.put("reserveDate", q.reserveDate);
		m.put("address", q.address);
		m.put("service_type", q.serviceType);
		m.put("supply_id", s(q.supplier, "id"));
		m.put("pay_amount", q.gmtPayment != null ? q.payAmount : "");
		m.put("gmt_payment", q.gmtPayment != null ? q.gmtPayment : "");
		m.put("couponName", q.couponName);
		m.put("statusList", q.statusList);
		return m;
	}

	static Req find(String orderid, String account) {
		Req q = REQUESTS.get(orderid);
		if (q == null || !q.account.equals(account)) {
			throw new Server.Fail(2, "订单不存在");
		}
		return q;
	}

	static void status(Req q, String status, String operation, long at, String worker, String supplier) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("orderStatus", status);
		m.put("operation", operation);
		m.put("orderTime", time(at));
		m.put("serviceUserId", worker != null ? worker : "");
		m.put("supplierId", supplier != null ? supplier : "");
		q.statusList.add(m);
	}

	static boolean has(Req q, String status) {
		for (Map<String, Object> m : q.statusList) {
			if (m.get("orderStatus").equals(status)) {
				return true;
			}
		}
		return false;
	}

	/** finished by the worker or paid */
	static boolean done(Req q) {
		return has(q, "8") || has(q, "13");
	}

	static boolean serves(JsonObject supplier, String id) {
		for (JsonElement e : supplier.getAsJsonArray("serves")) {
			if (e.getAsString().equals(id)) {
				return true;
			}
		}
		return false;
	}

	static JsonObject supplier(String id) {
		for (JsonElement e : data.getAsJsonArray("suppliers")) {
			if (s(e, "id").equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static JsonObject worker(String workno) {
		for (JsonElement sp : data.getAsJsonArray("suppliers")) {
			for (JsonElement w : sp.getAsJsonObject().getAsJsonArray("workers")) {
				if (s(w, "workno").equals(workno)) {
					return w.getAsJsonObject();
				}
			}
		}
		return null;
	}

	static String s(JsonElement o, String name) {
		return o.getAsJsonObject().get(name).getAsString();
	}

	static long now() {
		return System.currentTimeMillis();
	}

	static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}
}
