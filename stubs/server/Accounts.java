// Stand-in back end: accounts, verification codes, login keys and the start page image (reg/*, auth/*, appindex/*).
package server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

class Accounts {
	static class Account {
		String account_id, phone, pwd, name, nickname, customer_id = "";
	}

	static final Map<String, Account> BY_PHONE = new HashMap<>();
	static final Map<String, Account> BY_KEY = new HashMap<>();
	/** the last code "sent" to each phone */
	static final Map<String, String> CODES = new HashMap<>();
	static final Random RANDOM = new Random();

	static void register() {
		Server.route("reg/regAppCode", Accounts::sendCode);
		Server.route("reg/regAccount", Accounts::regAccount);
		Server.route("reg/regLogin", Accounts::login);
		Server.route("auth/revoke_auth", r -> {
			BY_KEY.remove(r.p("key"));
			return Server.ok();
		});
		Server.route("appindex/GetAppIndexServlet", r -> Server.ok("data", List.of(Map.of("lmd",
				Server.data.getAsJsonObject("welcome").get("lmd").getAsString()))));
	}

	static void checkPhone(String phone) {
		if (!phone.matches("1\\d{10}")) {
			throw new Server.Fail(2, "手机号码格式不正确");
		}
	}

	/** an SMS gateway can't be had: the code is printed to the log */
	static Object sendCode(Server.Req r) {
		String phone = r.p("phone");
		checkPhone(phone);
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		CODES.put(phone, code);
		System.out.println("SMS to " + phone + ": code " + code);
		return Server.ok();
	}

	static void checkCode(Server.Req r) {
		if (!r.p("code").equals(CODES.get(r.p("phone")))) {
			throw new Server.Fail(3, "验证码错误");
		}
		CODES.remove(r.p("phone"));
	}

	static Object regAccount(Server.Req r) {
		String phone = r.p("phone");
		checkPhone(phone);
		if (BY_PHONE.containsKey(phone)) {
			throw new Server.Fail(4, "该手机号已注册");
		}
		if (r.p("pwd").isEmpty()) {
			throw new Server.Fail(5, "密码不能为空");
		}
		checkCode(r);
		Account a = new Account();
		a.account_id = String.valueOf(BY_PHONE.size() + 1);
		a.phone = phone;
		a.pwd = r.p("pwd");
		a.name = phone;
		a.nickname = phone;
		BY_PHONE.put(phone, a);
		return Server.ok("data", data(a, null));
	}

	static Object login(Server.Req r) {
		Account a = BY_PHONE.get(r.p("phone"));
		if (a == null) {
			throw new Server.Fail(6, "账号不存在");
		}
		if (!a.pwd.equals(r.p("pwd"))) {
			throw new Server.Fail(7, "密码错误");
		}
		String key = UUID.randomUUID().toString().replace("-", "");
		BY_KEY.put(key, a);
		return Server.ok("data", data(a, key));
	}

	/** the Authorize.Data of an account */
	static Map<String, Object> data(Account a, String key) {
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("key", key);
		d.put("account_id", a.account_id);
		d.put("name", a.name);
		d.put("nickname", a.nickname);
		d.put("customer_id", a.customer_id);
		return d;
	}
}
