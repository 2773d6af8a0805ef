// Stand-in back end: the shop: item types, items, search, goods detail, suppliers, appraisals, the cart, express prices and new orders (home/*, item/*, supplier/*, shopping/*, itemOrder/create*).
// Catalogue from shop.json; carts, stock, sales and group-buy counts in memory. The payment service can't be had:
// pay/payOrder answers "not paid" unless a test marked the order paid through billing/markPaid (its switch; no app code calls it).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class Shop {
	static JsonObject shop;
	static final Map<String, JsonObject> ITEMS = new LinkedHashMap<>();
	static final Map<String, JsonObject> TYPES = new LinkedHashMap<>();
	/** cart of each account_id: item_id -> num */
	static final Map<String, Map<String, Integer>> CARTS = new LinkedHashMap<>();
	/** orders the billing stand-in was told are paid */
	static final Set<String> PAID = new HashSet<>();
	/** seconds a new order waits for payment */
	static final int PAY_SECONDS = 1800;

	static void register() {
		shop = Server.load("shop.json");
		for (JsonElement e : shop.getAsJsonArray("items")) {
			ITEMS.put(s(e, "item_id"), e.getAsJsonObject());
		}
		for (JsonElement e : shop.getAsJsonArray("types")) {
			TYPES.put(s(e, "type_id"), e.getAsJsonObject());
		}
		Server.route("home/getItemType", r -> {
			List<Map<String, Object>> data = new ArrayList<>();
			for (JsonObject t : TYPES.values()) {
				if (s(t, "parent").equals(r.p("type_id"))) {
					data.add(Map.of("type_id", s(t, "type_id"), "type_name", s(t, "type_name"), "type_pic", s(t, "type_pic")));
				}
			}
			return Server.ok("data", data);
		});
		Server.route("home/getTypeRecommend", r -> {
			List<Map<String, Object>> data = new ArrayList<>();
			for (JsonObject t : TYPES.values()) {
				if (t.has("recommend")) {
					data.add(Map.of("second_typeID", s(t, "type_id"), "type_name", s(t, "type_name"), "type_url", s(t, "type_pic")));
				}
			}
			return Server.ok("data", data);
		});
		Server.route("item/searchItem", Shop::search);
		Server.route("item/getItem", r -> Server.ok("data", List.of(item(find(r.p("item_id")), null))));
		Server.route("home/getItemRecommend", r -> {
			List<JsonObject> list = new ArrayList<>(ITEMS.values());
			list.sort(Comparator.comparingInt((JsonObject i) -> i.get("sales").getAsInt()).reversed());
			List<Map<String, Object>> data = new ArrayList<>();
			for (JsonObject i : page(list, r, 6)) {
				data.add(item(i, null));
			}
			return Server.ok("data", data);
		});
		// 图文详情 (GoodsDetailAc, GoodsDetailShowAc): a page of the item's name, price and description
		Server.route("item/itemDetail", r -> {
			JsonObject i = find(r.p("item_id"));
			return "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"></head><body><h3>"
					+ s(i, "item_name") + "</h3><p>￥" + s(i, "price") + "</p><p>" + s(i, "desc") + "</p></body></html>";
		});
		Server.route("item/getItemAppraise", Shop::appraisals);
		Server.route("supplier/supplierDetail", r -> Server.ok("data", supplier(r.p("supplier_id"))));
		Server.route("supplier/getSupplierPayWay", r -> {
			supplier(r.p("supplier_id"));
			return Server.ok("data", Map.of("online_pay", "1"));
		});
		Server.route("shopping/addShopping", r -> cart(r, true));
		Server.route("shopping/updateShopping", r -> cart(r, false));
		Server.route("shopping/cleanShopping", r -> {
			Map<String, Integer> cart = cartOf(r.p("account_id"));
			for (JsonElement e : lines(r)) {
				cart.remove(s(e, "item_id"));
			}
			return Server.ok();
		});
		Server.route("shopping/getShopping", r -> {
			List<Map<String, Object>> all = new ArrayList<>();
			for (Map.Entry<String, Integer> e : cartOf(r.p("account_id")).entrySet()) {
				all.add(item(ITEMS.get(e.getKey()), e.getValue()));
			}
			return Server.ok("data", page(all, r, 20));
		});
		Server.route("shopping/getCount", r -> {
			Map<String, Integer> cart = cartOf(r.account().account_id);
			int count = cart.values().stream().mapToInt(Integer::intValue).sum();
			return Server.ok("data", Map.of("count", String.valueOf(count), "typeCount", String.valueOf(cart.size())));
		});
		Server.route("item/getExpressPrice", r -> {
			JsonObject q = Server.GSON.fromJson(r.p("item_order"), JsonObject.class);
			List<Map<String, Object>> data = new ArrayList<>();
			for (JsonElement o : q.getAsJsonArray("order")) {
				Map<String, Integer> nums = new LinkedHashMap<>();
				for (JsonElement f : o.getAsJsonObject().getAsJsonArray("item_freight")) {
					for (JsonElement i : f.getAsJsonObject().getAsJsonArray("item")) {
						nums.merge(s(i, "item_id"), Integer.parseInt(s(i, "item_num")), Integer::sum);
					}
				}
				data.add(Map.of("supplier_id", s(o, "supplier_id"), "express_price", money(express(nums, s(q, "province"), false))));
			}
			return Server.ok("data", data);
		});
		Server.route("itemOrder/createOrder", r -> createOrder(r, null));
		Server.route("itemOrder/createGroupOrder", r -> createOrder(r, r.p("group_id")));
		Server.route("itemOrder/groupUpdate", r -> {
			r.account();
			for (JsonObject i : ITEMS.values()) {
				if (i.has("group") && s(i.get("group"), "group_id").equals(r.p("group_id"))) {
					return Server.ok("data", List.of(item(i, null)));
				}
			}
			throw new Server.Fail(2, "团购不存在");
		});
		Server.route("pay/payOrder", r -> {
			String account = r.account().account_id;
			List<Map<String, Object>> orders = orders(r.p("order_id"), account);
			for (Map<String, Object> o : orders) {
				if (!PAID.contains(o.get("order_id"))) {
					throw new Server.Fail(3, "订单未支付");
				}
			}
			for (Map<String, Object> o : orders) {
				o.put("order_status", "2");
			}
			return Server.ok();
		});
		// the billing stand-in's switch: only a test calls it (order_id: one or more ids, comma separated)
		Server.route("billing/markPaid", r -> {
			for (String id : r.p("order_id").split(",")) {
				PAID.add(id);
			}
			return Server.ok();
		});
	}

	static String s(JsonElement e, String name) {
		JsonElement v = e.getAsJsonObject().get(name);
		return v == null || v.isJsonNull() ? "" : v.getAsString();
	}

	static String money(double v) {
		return String.format("%.2f", v);
	}

	static JsonObject find(String id) {
		JsonObject i = ITEMS.get(id);
		if (i == null) {
			throw new Server.Fail(2, "商品不存在");
		}
		return i;
	}

	static JsonObject supplier(String id) {
		for (JsonElement e : shop.getAsJsonArray("suppliers")) {
			if (s(e, "supplier_id").equals(id)) {
				return e.getAsJsonObject();
			}
		}
		throw new Server.Fail(2, "商家不存在");
	}

	/** one page of a list: page_no from 1, page_size as asked (or the screen's size) */
	static <T> List<T> page(List<T> all, Server.Req r, int size) {
		int no = r.p("page_no").isEmpty() ? 1 : Integer.parseInt(r.p("page_no"));
		if (!r.p("page_size").isEmpty()) {
			size = Integer.parseInt(r.p("page_size"));
		}
		int from = Math.min(all.size(), (no - 1) * size);
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	/** an item with the keys of classify.ClassifyItem; num for a cart line */
	static Map<String, Object> item(JsonObject i, Integer num) {
		Map<String, Object> m = new LinkedHashMap<>();
		String id = s(i, "item_id");
		JsonObject t = TYPES.get(s(i, "type"));
		m.put("item_id", id);
		m.put("item_name", s(i, "item_name"));
		m.put("item_type", s(t, "type_name"));
		m.put("fk_item_type_id", s(t, "type_id"));
		m.put("item_type_type", "0");
		m.put("is_sell", "1");
		m.put("fk_supplier_id", s(i, "supplier"));
		m.put("market_price", s(i, "market"));
		m.put("actual_price", s(i, "price"));
		m.put("stock", s(i, "stock"));
		m.put("sales_volume", s(i, "sales"));
		m.put("item_tag", s(i, "tag"));
		m.put("property", s(i, "tag"));
		m.put("packing", "");
		List<String> pics = new ArrayList<>();
		for (int p = 1; p <= i.get("pics").getAsInt(); p++) {
			pics.add("http://www.media.example/shop/" + id + "_" + p + ".jpg");
		}
		m.put("img_url", String.join(",", pics));
		m.put("thumbnail", pics.get(0));
		List<Integer> scores = new ArrayList<>();
		for (JsonElement a : shop.getAsJsonArray("appraisals")) {
			if (s(a, "item_id").equals(id)) {
				scores.add(Integer.parseInt(s(a, "score")));
			}
		}
		m.put("score", scores.isEmpty() ? "5" : money(scores.stream().mapToInt(Integer::intValue).average().getAsDouble()));
		JsonObject f = shop.getAsJsonObject("freights").getAsJsonObject(s(i, "freight"));
		m.put("fk_freight_id", s(i, "freight"));
		m.put("freight", s(f, "first_fee"));
		m.put("freight_first_time", s(f, "first_time"));
		m.put("freight_first_fee", s(f, "first_fee"));
		m.put("freight_next_time", s(f, "next_time"));
		m.put("freight_next_fee", s(f, "next_fee"));
		// a rule without free postage (free_fee 0) sends none: the detail shows no 满…元包邮
		String free = f.get("free_fee").getAsDouble() > 0 ? s(f, "free_fee") : null;
		m.put("freight_free_fee", free);
		m.put("num", num == null ? null : String.valueOf(num));
		m.put("activityType", i.has("group") ? "1" : "0");
		if (i.has("group")) {
			JsonObject g = i.getAsJsonObject("group");
			m.put("group_id", s(g, "group_id"));
			m.put("group_price", s(g, "group_price"));
			m.put("group_status", s(g, "group_status"));
			m.put("deadlineGroupBuy", s(g, "deadline"));
			m.put("group_lower_limit", s(g, "lower"));
			m.put("group_high_limit", s(g, "high"));
			m.put("good_limit", s(g, "limit"));
			m.put("selled_good_num", s(g, "sold"));
			m.put("group_title", s(g, "title"));
			m.put("fk_freight_id_group", s(i, "freight"));
			m.put("freight_first_fee_group", s(f, "first_fee"));
			m.put("freight_free_fee_group", free);
		}
		return m;
	}

	/**
	 * item/searchItem as GoodsListsAc sends it: item_type (a type or its parent), search (words in the name), one sort:
	 * item_price 1 cheapest first / 2 dearest first, item_sales 2 newest first, item_appraise 1 biggest discount first,
	 * item_all 2 best-selling first; page_no, page_size. GoodsDetailAc asks for one item by item_id.
	 */
	static Object search(Server.Req r) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject i : ITEMS.values()) {
			String type = s(i, "type");
			if ((r.p("item_id").isEmpty() || r.p("item_id").equals(s(i, "item_id")))
					&& (r.p("item_type").isEmpty() || r.p("item_type").equals(type) || r.p("item_type").equals(s(TYPES.get(type), "parent")))
					&& s(i, "item_name").contains(r.p("search").trim())) {
				list.add(i);
			}
		}
		Comparator<JsonObject> order = null;
		if (r.p("item_price").equals("1") || r.p("item_price").equals("2")) {
			order = Comparator.comparingDouble(i -> Double.parseDouble(s(i, "price")));
			if (r.p("item_price").equals("2")) {
				order = order.reversed();
			}
		} else if (r.p("item_sales").equals("2")) {
			order = Comparator.comparing((JsonObject i) -> s(i, "date")).reversed();
		} else if (r.p("item_appraise").equals("1")) {
			order = Comparator.comparingDouble((JsonObject i) -> Double.parseDouble(s(i, "market")) - Double.parseDouble(s(i, "price"))).reversed();
		} else if (r.p("item_all").equals("2")) {
			order = Comparator.comparingInt((JsonObject i) -> i.get("sales").getAsInt()).reversed();
		}
		if (order != null) {
			list.sort(order);
		}
		List<Map<String, Object>> data = new ArrayList<>();
		for (JsonObject i : page(list, r, 10)) {
			data.add(item(i, null));
		}
		return Server.ok("data", data);
	}

	/** appraise_type: "" all, 0 good (4-5), 1 medium (3), 2 bad (1-2); count over all of the item's appraisals */
	static Object appraisals(Server.Req r) {
		find(r.p("item_id"));
		List<Map<String, Object>> data = new ArrayList<>();
		int[] count = new int[3];
		for (JsonElement a : shop.getAsJsonArray("appraisals")) {
			if (s(a, "item_id").equals(r.p("item_id"))) {
				int score = Integer.parseInt(s(a, "score"));
				int kind = score >= 4 ? 0 : score == 3 ? 1 : 2;
				count[kind]++;
				if (r.p("appraise_type").isEmpty() || r.p("appraise_type").equals(String.valueOf(kind))) {
					data.add(Map.of("remark", s(a, "remark"), "phone", s(a, "phone"), "fcd", s(a, "fcd"), "score", s(a, "score")));
				}
			}
		}
		Map<String, Object> m = Server.ok("data", page(data, r, 10));
		m.put("count", Map.of("sum", String.valueOf(count[0] + count[1] + count[2]), "good", String.valueOf(count[0]),
				"medium", String.valueOf(count[1]), "bad", String.valueOf(count[2])));
		return m;
	}

	static Map<String, Integer> cartOf(String accountId) {
		boolean known = Accounts.BY_PHONE.values().stream().anyMatch(a -> a.account_id.equals(accountId));
		if (!known) {
			throw new Server.Fail(2, "用户不存在");
		}
		return CARTS.computeIfAbsent(accountId, k -> new LinkedHashMap<>());
	}

	/** the item param: {"data":[{"num":"1","item_id":"..."}]} */
	static JsonArray lines(Server.Req r) {
		try {
			return Server.GSON.fromJson(r.p("item"), JsonObject.class).getAsJsonArray("data");
		} catch (RuntimeException e) {
			throw new Server.Fail(2, "商品参数错误");
		}
	}

	/** addShopping adds the nums to the cart's (at most 20 kinds), updateShopping sets them; never beyond the stock */
	static Object cart(Server.Req r, boolean add) {
		Map<String, Integer> cart = cartOf(r.p("account_id"));
		for (JsonElement e : lines(r)) {
			JsonObject i = find(s(e, "item_id"));
			int num = Integer.parseInt(s(e, "num")) + (add ? cart.getOrDefault(s(i, "item_id"), 0) : 0);
			if (num < 1) {
				throw new Server.Fail(2, "商品数量不正确");
			}
			if (num > i.get("stock").getAsInt()) {
				throw new Server.Fail(2, s(i, "item_name") + "库存不足，剩余" + s(i, "stock") + "件");
			}
			if (!cart.containsKey(s(i, "item_id")) && cart.size() >= 20) {
				throw new Server.Fail(2, "购物车已满");
			}
			cart.put(s(i, "item_id"), num);
		}
		return Server.ok();
	}

	/**
	 * express price of one supplier's items, by freight rule: free from free_fee (the items' amount at the rule's price),
	 * else first_fee (a remote province's own fee) for the first first_time pieces and next_fee per next_time more
	 */
	static double express(Map<String, Integer> nums, String province, boolean group) {
		Map<String, double[]> byRule = new LinkedHashMap<>();
		for (Map.Entry<String, Integer> e : nums.entrySet()) {
			JsonObject i = find(e.getKey());
			double price = Double.parseDouble(group ? s(i.get("group"), "group_price") : s(i, "price"));
			double[] sum = byRule.computeIfAbsent(s(i, "freight"), k -> new double[2]);
			sum[0] += e.getValue();
			sum[1] += e.getValue() * price;
		}
		double fee = 0;
		for (Map.Entry<String, double[]> e : byRule.entrySet()) {
			JsonObject f = shop.getAsJsonObject("freights").getAsJsonObject(e.getKey());
			double free = f.get("free_fee").getAsDouble();
			if (free > 0 && e.getValue()[1] >= free) {
				continue;
			}
			double first = f.get("first_fee").getAsDouble();
			for (Map.Entry<String, JsonElement> remote : f.getAsJsonObject("remote").entrySet()) {
				if (province.startsWith(remote.getKey())) {
					first = remote.getValue().getAsDouble();
				}
			}
			double more = Math.max(0, e.getValue()[0] - f.get("first_time").getAsInt());
			fee += first + Math.ceil(more / f.get("next_time").getAsInt()) * f.get("next_fee").getAsDouble();
		}
		return fee;
	}

	/** the orders of the ids (comma separated) of the account */
	static List<Map<String, Object>> orders(String ids, String account) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (String id : ids.split(",")) {
			for (Map<String, Object> o : Orders.ORDERS) {
				if (o.get("order_id").equals(id) && o.get("account_id").equals(account)) {
					list.add(o);
				}
			}
		}
		if (list.isEmpty()) {
			throw new Server.Fail(2, "订单不存在");
		}
		return list;
	}

	/**
	 * itemOrder/createOrder and createGroupOrder: one order a supplier of item_order (CommitOrderDetailObject's JSON),
	 * priced here from the catalogue and the address; waits for payment (order_status 1). Answers the ids, comma separated.
	 */
	static Object createOrder(Server.Req r, String groupId) {
		Accounts.Account account = r.account();
		if (!account.account_id.equals(r.p("account_id"))) {
			throw new Server.Fail(2, "用户不存在");
		}
		if (r.p("name").isEmpty() || r.p("phone").isEmpty() || r.p("province").isEmpty() || r.p("address").isEmpty()) {
			throw new Server.Fail(2, "收货地址不完整");
		}
		JsonObject q = r.p("item_order").isEmpty() ? null : Server.GSON.fromJson(r.p("item_order"), JsonObject.class);
		if (q == null || !q.has("order") || q.getAsJsonArray("order").size() == 0) {
			throw new Server.Fail(2, "没有可提交的商品");
		}
		boolean group = groupId != null;
		List<Map<String, Object>> created = new ArrayList<>();
		Set<String> coupons = new HashSet<>();
		for (JsonElement o : q.getAsJsonArray("order")) {
			Map<String, Integer> nums = new LinkedHashMap<>();
			List<Map<String, Object>> items = new ArrayList<>();
			double amount = 0;
			for (JsonElement e : o.getAsJsonObject().getAsJsonArray("item")) {
				JsonObject i = find(s(e, "item_id"));
				int num = Integer.parseInt(s(e, "item_num"));
				if (group && (!i.has("group") || !s(i.get("group"), "group_id").equals(groupId))) {
					throw new Server.Fail(2, "团购不存在");
				}
				if (group && num > i.getAsJsonObject("group").get("limit").getAsInt()) {
					throw new Server.Fail(2, "参团失败，超出购买数量！");
				}
				if (num < 1 || num > i.get("stock").getAsInt()) {
					throw new Server.Fail(2, s(i, "item_name") + "库存不足，剩余" + s(i, "stock") + "件");
				}
				nums.merge(s(i, "item_id"), num, Integer::sum);
				Map<String, Object> line = item(i, num);
				line.put("price", group ? s(i.get("group"), "group_price") : s(i, "price"));
				line.put("isReturn", "0");
				line.put("refund_status", "0");
				items.add(line);
				amount += num * Double.parseDouble((String) line.get("price"));
			}
			double express = express(nums, r.p("province"), group);
			String discount = s(o, "discount_amount").isEmpty() ? "0" : s(o, "discount_amount");
			Map<String, Object> order = new LinkedHashMap<>();
			order.put("discount_amount", discount);
			order.put("actual_amount", money(Math.max(0, amount + express - Double.parseDouble(discount))));
			order.put("deadline", String.valueOf(PAY_SECONDS));
			order.put("invoice_type", s(o, "invoice_type"));
			order.put("invoice_content", s(o, "invoice_content"));
			order.put("remark", s(o, "remark"));
			order.put("fk_order_user_gender", r.p("gender"));
			order.put("express_name", "");
			order.put("express_code", "");
			order.put("appraise_status", "0");
			order.put("activityType", group ? "1" : "0");
			if (group) {
				JsonObject g = find((String) items.get(0).get("item_id")).getAsJsonObject("group");
				order.put("group_price", s(g, "group_price"));
				order.put("deadlineGroupBuy", s(g, "deadline"));
			}
			order.put("item_list", items);
			order.put("express", express);
			String coupon = s(o, "user_coupon_id");
			order.put("user_coupon_id", coupon);
			if (!coupon.isEmpty()) { // refused before anything is saved
				Messages.unused(account, coupon);
				if (!coupons.add(coupon)) {
					throw new Server.Fail(4, "该优惠券已使用");
				}
			}
			created.add(order);
		}
		// all checked: take the stock and put the orders (Orders.add: waiting for payment)
		List<String> ids = new ArrayList<>();
		for (Map<String, Object> extra : created) {
			List<Map<String, Object>> items = (List<Map<String, Object>>) extra.remove("item_list");
			String coupon = (String) extra.remove("user_coupon_id");
			for (Map<String, Object> l : items) {
				JsonObject i = ITEMS.get(l.get("item_id"));
				int num = Integer.parseInt((String) l.get("num"));
				i.addProperty("stock", i.get("stock").getAsInt() - num);
				i.addProperty("sales", i.get("sales").getAsInt() + num);
				if (group) {
					JsonObject g = i.getAsJsonObject("group");
					g.addProperty("sold", g.get("sold").getAsInt() + num);
				}
			}
			Map<String, Object> order = Orders.add(account.account_id, "0", items, (Double) extra.remove("express"),
					r.p("name"), r.p("phone"), r.p("province") + r.p("city") + r.p("town") + r.p("street") + r.p("address"));
			order.putAll(extra);
			if (!coupon.isEmpty()) {
				order.put("couponName", Messages.useCoupon(account, coupon, (String) order.get("order_id")));
			}
			ids.add((String) order.get("order_id"));
		}
		return Server.ok("data", String.join(",", ids));
	}
}
