// Stand-in back end: accounts, verification codes, login keys, passwords, nicknames, the binding of an LRB device
// (its accounts seeded from accounts.json) and the start page image (reg/*, auth/*, edit/*, appindex/*).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

class Accounts {
	static class Account {
		String account_id, phone, pwd, name, nickname, customer_id = "";
		/** the role of the account's service package (1 or 21 include reservations); a new account has none */
		Integer role;
	}

	static final Map<String, Account> BY_PHONE = new HashMap<>();
	static final Map<String, Account> BY_KEY = new HashMap<>();
	/** the last code "sent" to each phone */
	static final Map<String, String> CODES = new HashMap<>();
	static final Random RANDOM = new Random();
	/** the LRB devices' accounts by user name: {username, pwd, customer_id}; accounts.json also seeds accounts with a package */
	static final Map<String, JsonObject> DEVICES = new HashMap<>();

	static void register() {
		JsonObject seed = Server.load("accounts.json");
		for (JsonElement d : seed.getAsJsonArray("devices")) {
			DEVICES.put(d.getAsJsonObject().get("username").getAsString(), d.getAsJsonObject());
		}
		for (JsonElement e : seed.getAsJsonArray("accounts")) {
			Account a = Server.GSON.fromJson(e, Account.class);
			a.account_id = String.valueOf(BY_PHONE.size() + 1);
			BY_PHONE.put(a.phone, a);
		}
		Server.route("reg/regAppCode", Accounts::sendCode);
		Server.route("reg/regAccount", Accounts::regAccount);
		Server.route("reg/regLogin", Accounts::login);
		Server.route("auth/revoke_auth", r -> {
			BY_KEY.remove(r.p("key"));
			return Server.ok();
		});
		Server.route("reg/updateAccount", Accounts::forgotPassword);
		Server.route("reg/editPassword", Accounts::editPassword);
		Server.route("edit/editNickname", r -> {
			Account a = r.account();
			if (r.p("nick_name").trim().isEmpty()) {
				throw new Server.Fail(5, "昵称不能为空");
			}
			a.nickname = r.p("nick_name").trim();
			return Server.ok();
		});
		Server.route("reg/accountYkInfo", Accounts::bind);
		Server.route("reg/removerela", r -> {
			Account a = r.account();
			if (a.customer_id.isEmpty() || !a.customer_id.equals(r.p("customer_id"))) {
				throw new Server.Fail(11, "未绑定该老人宝");
			}
			a.customer_id = "";
			return Server.ok();
		});
		Server.route("edit/editInfoPassword", Accounts::editDevicePassword);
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
		if (r.p("codetype").equals("update") && !BY_PHONE.containsKey(phone)) {
			throw new Server.Fail(6, "账号不存在");
		}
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
		d.put("role", a.role);
		return d;
	}

	/** a new password and its repetition: 6 to 20 characters, both the same */
	static String newPassword(Server.Req r) {
		String pwd = r.p("pwd");
		if (pwd.length() < 6 || pwd.length() > 20) {
			throw new Server.Fail(5, "密码为6到20位");
		}
		if (!pwd.equals(r.p("pwd2"))) {
			throw new Server.Fail(8, "两次输入的密码不一致");
		}
		return pwd;
	}

	/** forgotten password: phone, code (codetype update), pwd, pwd2 */
	static Object forgotPassword(Server.Req r) {
		Account a = BY_PHONE.get(r.p("phone"));
		if (a == null) {
			throw new Server.Fail(6, "账号不存在");
		}
		String pwd = newPassword(r);
		checkCode(r);
		a.pwd = pwd;
		return Server.ok("data", data(a, null));
	}

	/** change the login password: key, accountid, oldpwd, pwd, pwd2 */
	static Object editPassword(Server.Req r) {
		Account a = r.account();
		if (!a.account_id.equals(r.p("accountid"))) {
			throw new Server.Fail(9, "账号不匹配");
		}
		if (!a.pwd.equals(r.p("oldpwd"))) {
			throw new Server.Fail(10, "原密码错误");
		}
		a.pwd = newPassword(r);
		return Server.ok();
	}

	/** bind the LRB device: key, account_id, username and pwd of the device's account; sets the account's customer_id */
	static Object bind(Server.Req r) {
		Account a = r.account();
		if (!a.account_id.equals(r.p("account_id"))) {
			throw new Server.Fail(9, "账号不匹配");
		}
		JsonObject d = DEVICES.get(r.p("username"));
		if (d == null || !d.get("pwd").getAsString().equals(r.p("pwd"))) {
			throw new Server.Fail(12, "老人宝账号或密码错误");
		}
		a.customer_id = d.get("customer_id").getAsString();
		return Server.ok("data", Map.of("customer_id", a.customer_id));
	}

	/** change the bound LRB device's password: key, customer_id, oldpwd, pwd, pwd2 */
	static Object editDevicePassword(Server.Req r) {
		Account a = r.account();
		if (a.customer_id.isEmpty() || !a.customer_id.equals(r.p("customer_id"))) {
			throw new Server.Fail(11, "未绑定该老人宝");
		}
		for (JsonObject d : DEVICES.values()) {
			if (d.get("customer_id").getAsString().equals(a.customer_id)) {
				if (!d.get("pwd").getAsString().equals(r.p("oldpwd"))) {
					throw new Server.Fail(10, "原密码错误");
				}
				d.addProperty("pwd", newPassword(r));
			}
		}
		return Server.ok();
	}
}
