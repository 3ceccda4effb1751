/*
 * Stand-in for the account platform SDK's server (see PlatformServer), continued: the answers to the acts
 * CommplatformSdk sends through the Act classes written for it (session login and logout, registration, nick name,
 * password check, user info, emotion, permissions, recharge records, version check, system messages, feedback,
 * third-party accounts, sharing, the virtual store). Each answer is computed from the request and the server's
 * state. The store pays from the account's balance, which is empty until a test's own call credits it.
 */
package standin;

import standin.PlatformServer.Account;
import standin.PlatformServer.Reply;
import standin.PlatformServer.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlatformSdkActs {

	// server codes (the SDK shows -code): product not found, too few held, balance too low for the store
	static final int NO_PRODUCT = 30001, TOO_FEW = 30002, STORE_BALANCE_LOW = 11;
	static final String[] USER_FIELDS = {"NickName", "TrueName", "BornYear", "BornMonth", "BornDay", "Sex",
			"Province", "City", "Emotion"};
	static final String[][] PLATFORMS = {{"1", "MicroBlog"}, {"2", "Mail"}};
	/** The store's catalogue: id, category, name, description, original price, sale price. */
	static final String[][] PRODUCTS = {{"P1", "1", "Shield", "Keeps the ship alive one more hit", "2.00", "1.50"},
			{"P2", "1", "Laser", "Doubles the fire rate", "3.00", "3.00"},
			{"P3", "2", "Coins x100", "One hundred coins", "1.00", "0.80"}};
	static final String[][] CATEGORIES = {{"1", "Props"}, {"2", "Coins"}};

	/** Recharges by uin: serial, time (yyyyMMddHHmmss), money. */
	static final Map<String, List<String[]>> recharges = new ConcurrentHashMap<String, List<String[]>>();
	/** Versions published by package: version code, version name, url, update type. */
	static final Map<String, String[]> versions = new ConcurrentHashMap<String, String[]>();
	/** System messages by app id: id, title, content. */
	static final Map<Integer, List<String[]>> messages = new ConcurrentHashMap<Integer, List<String[]>>();
	/** Feedback received: app id, type, content, phone. */
	static final List<String[]> feedback = new CopyOnWriteArrayList<String[]>();
	/** Third-party accounts signed in with by name: "type:name" to password. */
	static final Map<String, String> otherPasswords = new ConcurrentHashMap<String, String>();
	private static boolean installed;

	/** Registers these answers once; call after PlatformServer.start(). */
	public static synchronized void install() {
		if (installed) {
			return;
		}
		installed = true;
		PlatformServer.handle((short) 10, PlatformSdkActs::loginBySession);
		PlatformServer.handle((short) 17, req -> PlatformActs.loggedIn(req, a -> {
			PlatformServer.endSession(req.session());
			return Reply.ok();
		}));
		PlatformServer.handle((short) 20, PlatformSdkActs::register);
		PlatformServer.handle((short) 6, req -> PlatformActs.loggedIn(req, a -> {
			a.nickName = req.param("NickName");
			return Reply.ok().put("NickName", a.nickName);
		}));
		PlatformServer.handle((short) 54, req -> PlatformActs.loggedIn(req, a -> result(
				a.userName != null && a.userName.equals(req.param("UserName"))
						&& a.password != null && a.password.equals(req.param("Password"))
						? 0 : PlatformActs.WRONG_PASSWORD)));
		PlatformServer.handle((short) 12, PlatformSdkActs::userInfo);
		PlatformServer.handle((short) 58, PlatformSdkActs::setUserInfo);
		PlatformServer.handle((short) 61, req -> PlatformActs.loggedIn(req, a -> {
			a.extra.put("Emotion", req.param("Emotion"));
			return result(0);
		}));
		PlatformServer.handle((short) 62, PlatformSdkActs::permission);
		PlatformServer.handle((short) 108, PlatformSdkActs::rechargeRecords);
		PlatformServer.handle((short) 408, PlatformSdkActs::version);
		PlatformServer.handle((short) 421, PlatformSdkActs::messageList);
		PlatformServer.handle((short) 422, PlatformSdkActs::message);
		PlatformServer.handle((short) 462, req -> {
			feedback.add(new String[] {String.valueOf(req.appId()), req.param("FeedbackType"),
					req.param("Content"), req.param("PhoneNo")});
			return result(0);
		});
		installThirdParty();
		installStore();
	}

	private static void installThirdParty() {
		PlatformServer.handle((short) 32, req -> {
			JSONArray list = new JSONArray();
			for (String[] p : PLATFORMS) {
				list.put(new JSONObject().put("ThirdPlatformType", p[0]).put("Name", p[1]));
			}
			return Reply.ok().put("PlatformList", list);
		});
		PlatformServer.handle((short) 33, req -> PlatformActs.loggedIn(req, a -> {
			JSONArray list = new JSONArray();
			for (Map.Entry<String, String> e : PlatformActs.thirdParty.entrySet()) {
				if (e.getValue().equals(a.uin)) {
					String[] key = e.getKey().split(":", 2);
					list.put(new JSONObject().put("ThirdPlatformType", key[0]).put("AccountName", key[1])
							.put("Validated", 1));
				}
			}
			return Reply.ok().put("AccountList", list);
		}));
		PlatformServer.handle((short) 34, PlatformSdkActs::loginByOther);
		PlatformServer.handle((short) 35, req -> PlatformActs.loggedIn(req, a -> {
			String key = otherKey(req);
			String uin = PlatformActs.thirdParty.get(key);
			if (uin != null && !uin.equals(a.uin)) {
				return result(PlatformActs.HAS_BIND);
			}
			if (!otherPasswordMatches(key, req.param("Password"))) {
				return result(PlatformActs.WRONG_PASSWORD);
			}
			PlatformActs.thirdParty.put(key, a.uin);
			return result(0);
		}));
		PlatformServer.handle((short) 36, PlatformSdkActs::bind91);
		PlatformServer.handle((short) 37, req -> PlatformActs.loggedIn(req, a -> {
			if (a.userName == null) {
				a.userName = "nd" + a.uin;
			}
			a.extra.put("Bound91", "1");
			String type = "0";
			for (Map.Entry<String, String> e : PlatformActs.thirdParty.entrySet()) {
				type = e.getValue().equals(a.uin) ? e.getKey().split(":")[0] : type;
			}
			return result(0).put("UserName", a.userName).put("ThirdPlatformType", type);
		}));
		PlatformServer.handle((short) 38, req -> Reply.ok().put("ThirdPlatformType", req.param("ThirdPlatformType"))
				.put("AppKey", PlatformActs.md5(("app" + req.appId() + ":" + req.param("ThirdPlatformType"))
						.getBytes(StandardCharsets.UTF_8)))
				.put("RedirectUrl", PlatformActs.HOST + "/oauth/" + req.param("ThirdPlatformType")));
		PlatformServer.handle((short) 39, req -> PlatformActs.loggedIn(req, a -> {
			String key = otherKey(req);
			if (!a.uin.equals(PlatformActs.thirdParty.get(key))) {
				return result(PlatformActs.NOT_LINKED);
			}
			PlatformActs.thirdParty.remove(key);
			return result(0).put("AccountName", req.param("AccountName"));
		}));
		PlatformServer.handle((short) 96, req -> PlatformActs.loggedIn(req, a -> {
			String token = req.param("OAuthParams");
			String key = token != null ? req.param("ThirdPlatformType") + ":" + token : otherKey(req);
			boolean verified = a.uin.equals(PlatformActs.thirdParty.get(key))
					&& (token != null || otherPasswordMatches(key, req.param("Password")));
			return result(0).put("Verified", verified ? 1 : 0);
		}));
		PlatformServer.handle((short) 801, req -> PlatformActs.loggedIn(req, a -> {
			for (Map.Entry<String, String> e : PlatformActs.thirdParty.entrySet()) {
				if (e.getValue().equals(a.uin) && e.getKey().startsWith(req.param("ThirdPlatformType") + ":")) {
					return result(0);
				}
			}
			return result(PlatformActs.NOT_LINKED);
		}));
	}

	private static void installStore() {
		PlatformServer.handle((short) 301, req -> {
			JSONArray list = new JSONArray();
			for (String[] c : CATEGORIES) {
				list.put(new JSONObject().put("CateId", c[0]).put("CateName", c[1]));
			}
			return Reply.ok().put("CateList", list);
		});
		PlatformServer.handle((short) 302, req -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			String cate = req.param("CateId");
			for (String[] p : PRODUCTS) {
				if (cate == null || cate.isEmpty() || cate.equals(p[1])) {
					found.add(product(p));
				}
			}
			return page(req, found, "ProductList");
		});
		PlatformServer.handle((short) 303, req -> {
			String[] p = product(req.param("ProductId"));
			if (p == null) {
				return Reply.error(NO_PRODUCT);
			}
			Reply r = Reply.ok();
			JSONObject json = product(p);
			for (Iterator<String> keys = json.keys(); keys.hasNext();) {
				String key = keys.next();
				r.put(key, json.get(key));
			}
			return r;
		});
		PlatformServer.handle((short) 601, req -> PlatformActs.loggedIn(req, a -> product(req.param("ProductId")) == null
				? result(NO_PRODUCT).put("CanBuy", "0").put("ErrDesc", "No such product")
				: result(0).put("CanBuy", "1").put("OrderSerial", PlatformActs.md5((a.uin + ":"
						+ req.param("ProductId") + ":" + System.nanoTime()).getBytes(StandardCharsets.UTF_8)))));
		PlatformServer.handle((short) 53, PlatformSdkActs::storePay);
		PlatformServer.handle((short) 304, req -> PlatformActs.loggedIn(req, a -> {
			synchronized (a) {
				int held = held(a, req.param("ProductId"));
				int use = Integer.parseInt(req.param("UseCount"));
				if (use > held) {
					return result(TOO_FEW).put("ProductId", req.param("ProductId")).put("RemainCount", held);
				}
				a.extra.put("Hold:" + req.param("ProductId"), String.valueOf(held - use));
				return result(0).put("ProductId", req.param("ProductId")).put("RemainCount", held - use);
			}
		}));
		PlatformServer.handle((short) 305, req -> PlatformActs.loggedIn(req, a -> {
			List<JSONObject> held = new ArrayList<JSONObject>();
			for (String[] p : PRODUCTS) {
				if (held(a, p[0]) > 0) {
					held.add(new JSONObject().put("ProductId", p[0]).put("ProductName", p[2])
							.put("Count", held(a, p[0])));
				}
			}
			return page(req, held, "ProductList");
		}));
		PlatformServer.handle((short) 306, req -> PlatformActs.loggedIn(req, a -> Reply.ok()
				.put("ProductId", req.param("ProductId"))
				.put("IsPayed", a.extra.containsKey("Hold:" + req.param("ProductId")) ? "1" : "0")
				.put("IsExpired", "0")));
		PlatformServer.handle((short) 307, req -> PlatformActs.loggedIn(req, a -> Reply.ok().put("CurrencyType", "1")
				.put("CurrencyName", "Coin").put("Balance", String.format(Locale.US, "%.2f", a.balance))));
		PlatformServer.handle((short) 1003, req -> Reply.ok().put("Promotion", "App " + req.appId() + ": "
				+ PRODUCTS.length + " products, " + PRODUCTS[0][2] + " on sale at " + PRODUCTS[0][5]));
	}

	/** A reply whose result is carried in ResultCode. */
	static Reply result(int code) {
		return Reply.ok().put("ResultCode", String.valueOf(code));
	}

	/** Test hook (billing): a recharge of the named account, credited and kept in its recharge records. */
	public static void recharge(String userName, double money, String time) {
		PlatformServer.credit(userName, money);
		String uin = PlatformServer.accountByName(userName).uin;
		recharges.computeIfAbsent(uin, k -> new CopyOnWriteArrayList<String[]>())
				.add(new String[] {"R" + System.nanoTime(), time, String.format(Locale.US, "%.2f", money)});
	}

	/** Test hook: a new version of the package is out. */
	public static void publish(String packageName, int versionCode, String versionName, boolean forced) {
		versions.put(packageName, new String[] {String.valueOf(versionCode), versionName,
				PlatformActs.HOST + "/apk/" + packageName + "-" + versionCode + ".apk", forced ? "1" : "2"});
	}

	/** Test hook: posts a system message to the app's users; its id. */
	public static String post(int appId, String title, String content) {
		List<String[]> list = messages.computeIfAbsent(appId, k -> new CopyOnWriteArrayList<String[]>());
		String id = appId + "-" + (list.size() + 1);
		list.add(new String[] {id, title, content});
		return id;
	}

	/** Test hook: the feedback received, oldest first (app id, type, content, phone). */
	public static List<String[]> feedback() {
		return feedback;
	}

	static Reply loginBySession(Request req) {
		String uin = PlatformServer.logins.get(String.valueOf(req.param("SessionId")));
		Account a = PlatformServer.accountByUin(uin);
		if (a == null) {
			return result(PlatformActs.SESSION_INVALID);
		}
		return PlatformActs.plainLoginReply(req, a, PlatformServer.login(req, a));
	}

	static Reply register(Request req) {
		String name = req.param("UserName");
		if (name == null || name.isEmpty() || PlatformServer.accountByName(name) != null) {
			return result(PlatformActs.TAKEN);
		}
		Account a = PlatformServer.newAccount(name, req.param("Password"), false);
		a.nickName = req.param("NickName");
		Reply r = PlatformActs.plainLoginReply(req, a, PlatformServer.login(req, a));
		PlatformServer.noteDeviceLogin(req, a);
		return "1".equals(req.param("SendSms")) ? r.put("SmsServerPhoneNum", PlatformActs.SMS_SERVER_PHONE) : r;
	}

	static Reply userInfo(Request req) throws Exception {
		Reply r = PlatformActs.userInfo(req);
		Account a = r.code == 0 ? PlatformServer.accountByUin(req.param("Uin")) : null;
		for (String key : USER_FIELDS) {
			if (a != null && a.extra.containsKey(key)) {
				r.put(key, a.extra.get(key));
			}
		}
		return r;
	}

	static Reply setUserInfo(Request req) throws Exception {
		return PlatformActs.loggedIn(req, a -> {
			for (String key : USER_FIELDS) {
				if (req.has(key)) {
					a.extra.put(key, req.param(key));
				}
			}
			if (req.has("NickName")) {
				a.nickName = req.param("NickName");
			}
			return result(0).put("NickName", a.nickName);
		});
	}

	// "-1" asks, a number sets (the user's own permissions only), a key not sent is left as it is
	static Reply permission(Request req) throws Exception {
		return PlatformActs.loggedIn(req, self -> {
			String uin = req.param("Uin");
			Account a = uin == null || uin.isEmpty() ? self : PlatformServer.accountByUin(uin);
			if (a == null) {
				return result(PlatformActs.NO_ACCOUNT);
			}
			Reply r = result(0);
			for (String key : new String[] {"AddFriend", "CanPayPassword", "CanSetPayPassword"}) {
				String value = req.param(key);
				if (value != null && !value.equals("-1")) {
					if (a != self) {
						return result(PlatformActs.NOT_VERIFIED);
					}
					a.extra.put(key, value);
				}
				r.put(key, a.extra.getOrDefault(key, "1"));
			}
			return r;
		});
	}

	static Reply rechargeRecords(Request req) throws Exception {
		if (!req.path().contains("Credit.aspx")) {
			return null;
		}
		return PlatformActs.loggedIn(req, a -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			String month = req.param("QueryMonth");
			for (String[] r : recharges.getOrDefault(a.uin, new ArrayList<String[]>())) {
				if (month == null || r[1].startsWith(month)) {
					rows.add(new JSONObject().put("Serial", r[0]).put("Time", r[1]).put("Money", r[2])
							.put("Type", "1"));
				}
			}
			return page(req, rows, "Records");
		});
	}

	static Reply version(Request req) {
		String[] v = versions.get(String.valueOf(req.param("PackageName")));
		if (v == null || Integer.parseInt(v[0]) <= Integer.parseInt(req.param("AppVersion"))) {
			return Reply.ok().put("UpdateType", "0");
		}
		return Reply.ok().put("UpdateType", v[3]).put("NewVersion", v[1]).put("NewVersionUrl", v[2])
				.put("SoftSize", "-1").put("AppName", "App " + req.appId()).put("Notify", "Version " + v[1]);
	}

	static Reply messageList(Request req) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (String[] m : messages.getOrDefault(req.appId(), new ArrayList<String[]>())) {
			rows.add(new JSONObject().put("MsgId", m[0]).put("Title", m[1]));
		}
		return page(req, rows, "MsgList");
	}

	// ND2SysMsgAct reads MsgId, Title and Content; an unknown id goes on to the "no message" answer
	static Reply message(Request req) {
		for (String[] m : messages.getOrDefault(req.appId(), new ArrayList<String[]>())) {
			if (m[0].equals(req.param("MsgId"))) {
				return Reply.ok().put("MsgId", m[0]).put("Title", m[1]).put("Content", m[2]);
			}
		}
		return null;
	}

	static String otherKey(Request req) {
		return req.param("ThirdPlatformType") + ":" + req.param("AccountName");
	}

	/** A third-party account's password: set on its first use, checked afterwards. */
	static boolean otherPasswordMatches(String key, String password) {
		if (password == null || password.isEmpty()) {
			return false;
		}
		return password.equals(otherPasswords.computeIfAbsent(key, k -> password));
	}

	// a third-party account not linked yet gets a platform account of its own, not bound to a platform name
	static Reply loginByOther(Request req) {
		String key = otherKey(req);
		String name = req.param("AccountName");
		if (name == null || name.isEmpty() || !otherPasswordMatches(key, req.param("Password"))) {
			return result(PlatformActs.WRONG_PASSWORD);
		}
		Account a = PlatformServer.accountByUin(PlatformActs.thirdParty.get(key));
		if (a == null) {
			a = PlatformServer.newAccount(null, null, false);
			PlatformActs.thirdParty.put(key, a.uin);
		}
		boolean bound = a.userName != null;
		return PlatformActs.plainLoginReply(req, a, PlatformServer.login(req, a)).put("HasBind91", bound ? "1" : "0");
	}

	// the logged-in third-party user's links move to the platform account named, which the session then is
	static Reply bind91(Request req) throws Exception {
		return PlatformActs.loggedIn(req, a -> {
			Account target = PlatformServer.accountByName(req.param("UserName"));
			if (target == null || target.password == null || !target.password.equals(req.param("Password"))) {
				return result(target == null ? PlatformActs.NO_ACCOUNT : PlatformActs.WRONG_PASSWORD);
			}
			for (Map.Entry<String, String> e : PlatformActs.thirdParty.entrySet()) {
				if (e.getValue().equals(a.uin)) {
					e.setValue(target.uin);
				}
			}
			PlatformServer.logins.put(req.session(), target.uin);
			return result(0);
		});
	}

	static String[] product(String id) {
		for (String[] p : PRODUCTS) {
			if (p[0].equals(id)) {
				return p;
			}
		}
		return null;
	}

	static JSONObject product(String[] p) throws Exception {
		return new JSONObject().put("ProductId", p[0]).put("CateId", p[1]).put("ProductName", p[2])
				.put("Desc", p[3]).put("OrignPrice", Double.parseDouble(p[4])).put("SalePrice", Double.parseDouble(p[5]));
	}

	static int held(Account a, String productId) {
		return Integer.parseInt(a.extra.getOrDefault("Hold:" + productId, "0"));
	}

	// paid from the account's balance; refused (unpaid) when it is too low
	static Reply storePay(Request req) throws Exception {
		return PlatformActs.loggedIn(req, a -> {
			String[] p = product(req.param("ProductId"));
			if (p == null) {
				return result(NO_PRODUCT).put("ErrDesc", "No such product");
			}
			int count = Integer.parseInt(req.param("BuyCount"));
			synchronized (a) {
				double total = Double.parseDouble(p[5]) * count;
				if (total > a.balance) {
					return result(STORE_BALANCE_LOW).put("ErrDesc", "Balance too low");
				}
				a.balance -= total;
				a.extra.put("Hold:" + p[0], String.valueOf(held(a, p[0]) + count));
				return result(0);
			}
		});
	}

	/** One page (PageNo from 1, PageSize) of rows under key, with TotalCount. */
	static Reply page(Request req, List<JSONObject> rows, String key) {
		int size = Integer.parseInt(req.param("PageSize"));
		int from = Math.min(rows.size(), Math.max(0, Integer.parseInt(req.param("PageNo")) - 1) * size);
		return Reply.ok().put("TotalCount", rows.size())
				.put(key, new JSONArray(rows.subList(from, Math.min(rows.size(), from + size))));
	}
}
