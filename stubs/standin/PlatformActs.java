/*
 * Stand-in for the account platform SDK's server (see PlatformServer): the answers to the acts the SDK's existing
 * Act classes send (channel, login, guest, registration, password by phone, avatars and icons, phone binding,
 * balance, pay, orders, records, messages, third-party accounts, the address table). Key names are taken as the SDK
 * sends and reads them (some only in their encoded form).
 */
package standin;

import standin.PlatformServer.Account;
import standin.PlatformServer.Channel;
import standin.PlatformServer.Reply;
import standin.PlatformServer.Request;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class PlatformActs {

	static final String HOST = "http://service.platform.example";
	static final String SERVICE_PHONE = "4000000000";
	static final String SMS_SERVER_PHONE = "10690000";
	static final String NO_ICON = "ffffffffffffffffffffffffffffffff";
	static final int STOCK_AVATARS = 6;
	static final int MAX_USER_COUNT = 5;
	static final String[] PRIZES = {"10 game coins", "a gift pack", "30 game coins"};

	// server codes (the SDK shows -code): account exists, old password wrong, phone bound elsewhere, phone not
	// bound, phone not the bound one, SMS code wrong, no lottery chance, lottery drawn, verification failed,
	// pay password wrong, pay password not set, balance too low, order serial used, message not found,
	// third-party account not bound
	static final int TAKEN = 107, OLD_PASSWORD = 303, HAS_BIND = 25003, NOT_BOUND = 25004, OTHER_PHONE = 25005,
			BAD_CODE = 25006, NO_CHANCE = 25009, DRAWN = 25010, NOT_VERIFIED = 108, PAY_PASSWORD = 3001,
			NO_PAY_PASSWORD = 3003, BALANCE_LOW = 4002, SERIAL_USED = 4003, NO_MESSAGE = 14001, NOT_LINKED = 19030;
	// login results (LoginAct): wrong password, no such account, stale auto-login sign
	static final int WRONG_PASSWORD = 2002, NO_ACCOUNT = 2003, STALE_SIGN = 2006;
	static final int SESSION_INVALID = 2;

	/** Paid orders by serial: [uin, product id, product name, count, description, time, price]. */
	static final Map<String, String[]> orders = new ConcurrentHashMap<String, String[]>();
	/** SMS codes sent, by purpose and phone. */
	static final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
	/** Third-party links: "type:params" to uin. */
	static final Map<String, String> thirdParty = new ConcurrentHashMap<String, String>();
	private static volatile String addressVersion = "1";
	private static volatile String addressTable = "{}";
	private static final SecureRandom random = new SecureRandom();

	/** Test hook: the address table the server hands out from now on, under a new version. */
	public static void setAddressTable(String version, String tableJson) {
		addressVersion = version;
		addressTable = tableJson;
	}

	static void install() {
		PlatformServer.handle((short) 1, PlatformActs::initChannel);
		PlatformServer.handle((short) 2, PlatformActs::login);
		PlatformServer.handle((short) 95, PlatformActs::autoLogin);
		PlatformServer.handle((short) 5, PlatformActs::registerByName);
		PlatformServer.handle((short) 5, PlatformActs::changePassword);
		PlatformServer.handle((short) 7, PlatformActs::preRegister);
		PlatformServer.handle((short) 16, PlatformActs::deviceInfo);
		PlatformServer.handle((short) 18, PlatformActs::forgetDeviceAccount);
		PlatformServer.handle((short) 90, PlatformActs::guestLogin);
		PlatformServer.handle((short) 91, PlatformActs::guestToOfficial);
		PlatformServer.handle((short) 92, PlatformActs::deviceAccountList);
		PlatformServer.handle((short) 97, req -> Reply.ok());
		PlatformServer.handle((short) 40, req -> loggedIn(req, a -> Reply.ok()));
		PlatformServer.handle((short) 3, req -> sendCode(req, "register", false));
		PlatformServer.handle((short) 4, PlatformActs::registerByPhone);
		PlatformServer.handle((short) 8, req -> sendCode(req, "password", true));
		PlatformServer.handle((short) 9, PlatformActs::promptQuestion);
		PlatformServer.handle((short) 11, PlatformActs::getBackPassword);
		PlatformServer.handle((short) 11, PlatformActs::resetPassword);
		PlatformServer.handle((short) 55, PlatformActs::bindInfo);
		PlatformServer.handle((short) 56, PlatformActs::sendBindCode);
		PlatformServer.handle((short) 59, PlatformActs::bindPhone);
		PlatformServer.handle((short) 57, PlatformActs::sendUnbindCode);
		PlatformServer.handle((short) 60, PlatformActs::unbindPhone);
		PlatformServer.handle((short) 63, PlatformActs::lottery);
		PlatformServer.handle((short) 12, PlatformActs::userInfo);
		PlatformServer.handle((short) 13, PlatformActs::setHead);
		PlatformServer.handle((short) 13, PlatformActs::uploadPhoto);
		PlatformServer.handle((short) 13, PlatformActs::headIcon);
		PlatformServer.handle((short) 14, PlatformActs::getHead);
		PlatformServer.handle((short) 14, PlatformActs::appIcon);
		PlatformServer.handle((short) 15, PlatformActs::headList);
		PlatformServer.handle((short) 52, PlatformActs::icon);
		PlatformServer.handle((short) 19, PlatformActs::resPage);
		PlatformServer.handle((short) 103, PlatformActs::balance);
		PlatformServer.handle((short) 101, PlatformActs::checkPayPassword);
		PlatformServer.handle((short) 104, PlatformActs::pay);
		PlatformServer.handle((short) 108, PlatformActs::orderStatus);
		PlatformServer.handle((short) 105, PlatformActs::consumeRecords);
		PlatformServer.handle((short) 202, req -> Reply.ok().put("HelpText",
				"Recharge through the recharge page; the balance is shown after login."));
		PlatformServer.handle((short) 461, req -> Reply.ok().put("Merchant", "App " + req.appId())
				.put("ServicePhone", SERVICE_PHONE));
		PlatformServer.handle((short) 422, req -> Reply.error(NO_MESSAGE));
		PlatformServer.handle((short) 41, PlatformActs::loginBy3rd);
		PlatformServer.handle((short) 42, PlatformActs::bind3rd);
		PlatformServer.handle((short) 43, PlatformActs::verify3rd);
		PlatformServer.handleGet("Update.ashx", req -> Reply.ok()
				.raw(("{\"Ver\":\"" + addressVersion + "\",\"Data\":\"?Ver=" + addressVersion + "\"}")
						.getBytes(StandardCharsets.UTF_8)));
		PlatformServer.handleGet("/UP.aspx?Ver=", req -> Reply.ok().raw(addressTable.getBytes(StandardCharsets.UTF_8)));
		PlatformServer.handleGet("/photo/", PlatformActs::photoFile);
	}

	interface AccountReply {
		Reply reply(Account a) throws Exception;
	}

	/** The reply for the session's account, or session invalid without one. */
	static Reply loggedIn(Request req, AccountReply r) throws Exception {
		Account a = req.account();
		return a == null ? Reply.error(SESSION_INVALID) : r.reply(a);
	}

	static String md5(byte[] data) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	private static String newSign() {
		return new BigInteger(96, random).toString(16);
	}

	// channel set-up: the client's DES key arrives RSA-encrypted under this server's key (1002 gives the key)
	static Reply initChannel(Request req) throws Exception {
		if (!PlatformServer.publicKeyHex().equalsIgnoreCase(req.param("AF8A9DB49A86"))) {
			return Reply.error(1002).put("PubKey", PlatformServer.publicKeyHex());
		}
		byte[] desKey = PlatformServer.decryptRsa(PlatformServer.hex(req.param("AC969891")));
		String session = PlatformServer.openChannel(desKey, req.param("B6B2BAB6"), req.param("B6B2ACB6"));
		return Reply.ok().put("SessionId", session).put("ServerTime", now()).put("ServicePhone", SERVICE_PHONE)
				.put("AppName", "App " + req.appId());
	}

	/** The login reply with the keys LoginAct and the act-5 registration read. */
	static Reply loginReply(Request req, Account a, boolean issueSign) {
		if (issueSign) {
			a.autoLoginSign = newSign();
		}
		String session = PlatformServer.login(req, a);
		PlatformServer.noteDeviceLogin(req, a);
		String checkSum = md5((a.uin + session).getBytes(StandardCharsets.UTF_8));
		return Reply.ok().put("AA9691", a.uin).put("AA8C9A8DB19E929A", a.userName).put("B1969C94B19E929A", a.nickName)
				.put("AF9E86AA8C9A8DB19E929A", a.userName).put("AF9790919AB18A92", a.phoneNo)
				.put("B39E8C8BAA8F93909E9BBC90918B9E9C8BAB96929A", "")
				.put("BE8A8B90B390989691AC969891", issueSign ? a.autoLoginSign : "")
				.put("B29E87AA8C9A8DBC908A918B", MAX_USER_COUNT).put("AC9A8C8C969091B69B", session)
				.put("CheckSum", checkSum).put("BC979A9C94AC8A92", checkSum).put("MaxUserCount", MAX_USER_COUNT)
				.put("IsDebug", "0").put("IsOwner", "0");
	}

	/** The login reply with plain keys (guest to official, auto login, third-party login). */
	static Reply plainLoginReply(Request req, Account a, String session) {
		return Reply.ok().put("ResultCode", "0").put("Uin", a.uin).put("UserName", a.userName)
				.put("NickName", a.nickName).put("PayUserName", a.userName).put("PhoneNum", a.phoneNo)
				.put("LastUploadContactTime", "").put("AutoLoginSign", a.autoLoginSign)
				.put("CheckSum", md5((a.uin + session).getBytes(StandardCharsets.UTF_8)))
				.put("MaxUserCount", MAX_USER_COUNT).put("IsOwner", "0")
				.put("HasSetPassword", a.password == null ? "0" : "1").put("SessionId", session);
	}

	static Reply login(Request req) {
		Account a = PlatformServer.accountByName(req.param("PhoneNo"));
		String password = req.param("Password");
		boolean auto = "1".equals(req.param("AutoLogin"));
		if (a == null || a.guest) {
			return Reply.error(NO_ACCOUNT);
		}
		if (password != null && password.equals(a.password)) {
			return loginReply(req, a, true);
		}
		if (auto && password != null && password.equals(a.autoLoginSign)) {
			return loginReply(req, a, false).put("BE8A8B90B390989691AC969891", a.autoLoginSign);
		}
		return Reply.error(auto && a.revokedSigns.contains(password) ? STALE_SIGN : WRONG_PASSWORD);
	}

	/** A new password: the auto-login sign given out so far is taken back. */
	static void setPassword(Account a, String password) {
		a.password = password;
		if (a.autoLoginSign != null) {
			a.revokedSigns.add(a.autoLoginSign);
		}
		a.autoLoginSign = null;
	}

	// the device's last account that keeps an auto-login sign
	static Reply autoLogin(Request req) {
		Channel c = req.channel();
		List<String> names = PlatformServer.deviceAccounts(c == null ? null : c.imei);
		for (int i = names.size() - 1; i >= 0; i--) {
			Account a = PlatformServer.accountByName(names.get(i));
			if (a != null && a.autoLoginSign != null) {
				String session = PlatformServer.login(req, a);
				return plainLoginReply(req, a, session);
			}
		}
		return Reply.ok().put("ResultCode", String.valueOf(STALE_SIGN));
	}

	static Reply registerByName(Request req) {
		if (!req.has("UserName")) {
			return null;
		}
		if (PlatformServer.accountByName(req.param("UserName")) != null) {
			return Reply.ok().put("ResultCode", String.valueOf(TAKEN));
		}
		Account a = PlatformServer.newAccount(req.param("UserName"), req.param("Password"), false);
		a.nickName = req.param("NickName");
		return loginReply(req, a, true).put("ResultCode", "0");
	}

	static Reply changePassword(Request req) throws Exception {
		if (!req.has("NewPassword")) {
			return null;
		}
		return loggedIn(req, a -> {
			if (a.password != null && !a.password.equals(req.param("OldPassword"))) {
				return Reply.error(OLD_PASSWORD);
			}
			setPassword(a, req.param("NewPassword"));
			return Reply.ok();
		});
	}

	// a free name to register with
	static Reply preRegister(Request req) {
		String name;
		do {
			name = "nd" + (100000 + random.nextInt(900000));
		} while (PlatformServer.accountByName(name) != null);
		return Reply.ok().put("UserName", name).put("HasPhoneNum", "0").put("SmsServerPhoneNum", SMS_SERVER_PHONE);
	}

	// whether an account that logged in on a device with this SIM has a bound phone
	static Reply deviceInfo(Request req) {
		boolean hasPhone = false;
		for (Channel c : PlatformServer.channels.values()) {
			if (c.imsi != null && c.imsi.equals(req.param("IMSI"))) {
				for (String name : PlatformServer.deviceAccounts(c.imei)) {
					Account a = PlatformServer.accountByName(name);
					hasPhone |= a != null && a.phoneNo != null;
				}
			}
		}
		return Reply.ok().put("AppName", "App " + req.appId()).put("HasPhoneNum", hasPhone ? "1" : "0");
	}

	static Reply forgetDeviceAccount(Request req) {
		Channel c = req.channel();
		List<String> names = PlatformServer.deviceAccounts(c == null ? null : c.imei);
		String name = req.param("UserName");
		if (name == null || name.isEmpty()) {
			names.clear();
		} else {
			names.remove(name);
		}
		return Reply.ok();
	}

	static Reply deviceAccountList(Request req) {
		return Reply.ok().put("BE9C9C908A918BB3968C8B", String.join(",", PlatformServer.deviceAccounts(req.param("B6B2BAB6"))));
	}

	// a guest by its uin (a new guest for an unknown one); a guest made official answers 90002 with its name
	static Reply guestLogin(Request req) {
		Account a = PlatformServer.accountByUin(req.param("AA9691"));
		if (a != null && !a.guest) {
			return Reply.error(90002).put("AA8C9A8DB19E929A", a.userName);
		}
		if (a == null) {
			a = PlatformServer.newAccount(null, null, true);
			a.userName = "guest" + a.uin;
		}
		String session = PlatformServer.login(req, a);
		return Reply.ok().put("AA9691", a.uin).put("AC9A8C8C969091B69B", session).put("AA8C9A8DB19E929A", a.userName);
	}

	static Reply guestToOfficial(Request req) throws Exception {
		return loggedIn(req, a -> {
			String name = req.param("UserName");
			Account other = PlatformServer.accountByName(name);
			if (other != null && other != a) {
				return Reply.ok().put("ResultCode", String.valueOf(TAKEN));
			}
			a.userName = name;
			a.password = req.param("Password");
			a.nickName = req.param("NickName");
			a.promptQuestion = req.param("PromptQuestion");
			a.promptAnswer = req.param("PromptAnswer");
			a.guest = false;
			a.autoLoginSign = newSign();
			PlatformServer.noteDeviceLogin(req, a);
			return plainLoginReply(req, a, req.session());
		});
	}

	/** Sends an SMS code to the phone for a purpose; registered says whether the phone must (or must not) be bound. */
	static Reply sendCode(Request req, String purpose, boolean registered) {
		String phone = req.param("PhoneNo");
		Account owner = PlatformServer.accountByPhone(phone);
		if (registered && owner == null) {
			return Reply.error(NOT_BOUND);
		}
		if (!registered && owner != null) {
			return Reply.error(HAS_BIND);
		}
		return sendCode(phone, purpose);
	}

	static Reply sendCode(String phone, String purpose) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(purpose + ":" + phone, code);
		PlatformServer.sms(phone, code);
		return Reply.ok();
	}

	/** True once: the code sent to the phone for the purpose. */
	static boolean takeCode(String purpose, String phone, String code) {
		String key = purpose + ":" + phone;
		if (code != null && code.equals(smsCodes.get(key))) {
			smsCodes.remove(key);
			return true;
		}
		return false;
	}

	// a new account whose name is its phone number, proven by the code sent to it
	static Reply registerByPhone(Request req) {
		String phone = req.param("PhoneNo");
		if (PlatformServer.accountByName(phone) != null) {
			return Reply.error(TAKEN);
		}
		if (!takeCode("register", phone, req.param("VerifyCode"))) {
			return Reply.error(BAD_CODE);
		}
		Account a = PlatformServer.newAccount(phone, req.param("Password"), false);
		a.phoneNo = phone;
		a.nickName = req.param("NickName");
		a.promptQuestion = req.param("PromptQuestion");
		a.promptAnswer = req.param("PromptAnswer");
		PlatformServer.login(req, a);
		return Reply.ok();
	}

	static Reply promptQuestion(Request req) {
		Account a = PlatformServer.accountByPhone(req.param("PhoneNo"));
		return a == null ? Reply.error(NOT_BOUND) : Reply.ok().put("PromptQuestion", a.promptQuestion);
	}

	/** Checks the SMS code (under codeKey) and the prompt answer for the phone's account; the failing code, or 0. */
	static int checkRecovery(Request req, String codeKey) {
		Account a = PlatformServer.accountByPhone(req.param("PhoneNo"));
		if (a == null) {
			return NOT_BOUND;
		}
		if (a.promptAnswer != null && !a.promptAnswer.isEmpty() && !a.promptAnswer.equals(req.param("PromptAnswer"))) {
			return NOT_VERIFIED;
		}
		return takeCode("password", a.phoneNo, req.param(codeKey)) ? 0 : BAD_CODE;
	}

	// the password goes to the bound phone by SMS
	static Reply getBackPassword(Request req) {
		if (!req.has("SmsValidCode")) {
			return null;
		}
		int code = checkRecovery(req, "SmsValidCode");
		if (code != 0) {
			return Reply.error(code);
		}
		Account a = PlatformServer.accountByPhone(req.param("PhoneNo"));
		PlatformServer.sms(a.phoneNo, a.userName + " " + a.password);
		return Reply.ok();
	}

	static Reply resetPassword(Request req) {
		if (!req.has("NewPassword")) {
			return null;
		}
		int code = checkRecovery(req, "validCode");
		if (code != 0) {
			return Reply.ok().put("ResultCode", String.valueOf(code)).put("Result", "");
		}
		Account a = PlatformServer.accountByPhone(req.param("PhoneNo"));
		setPassword(a, req.param("NewPassword"));
		return Reply.ok().put("ResultCode", "0").put("Result", a.userName);
	}

	static Reply bindInfo(Request req) throws Exception {
		return loggedIn(req, a -> Reply.ok().put("NeedBind", a.phoneNo == null ? "1" : "0").put("HasActivity", "1")
				.put("ActivityInfo", "Bind a phone for a lottery draw.").put("PhoneNo", a.phoneNo));
	}

	static Reply sendBindCode(Request req) throws Exception {
		return loggedIn(req, a -> {
			String phone = req.param("PhoneNo");
			Account owner = PlatformServer.accountByPhone(phone);
			if (a.phoneNo != null || (owner != null && owner != a)) {
				return Reply.error(HAS_BIND);
			}
			return sendCode(phone, "bind");
		});
	}

	static Reply bindPhone(Request req) throws Exception {
		return loggedIn(req, a -> {
			String phone = req.param("PhoneNo");
			if (!takeCode("bind", phone, req.param("VerifyCode"))) {
				return Reply.ok().put("ResultCode", String.valueOf(BAD_CODE));
			}
			a.phoneNo = phone;
			boolean reward = !a.lotteryDrawn;
			a.lotteryChance = reward;
			return Reply.ok().put("ResultCode", "0").put("HasReward", reward ? "1" : "0").put("Result", phone);
		});
	}

	static Reply sendUnbindCode(Request req) throws Exception {
		return loggedIn(req, a -> {
			String phone = req.param("PhoneNo");
			if (a.phoneNo == null) {
				return Reply.error(NOT_BOUND);
			}
			return phone.equals(a.phoneNo) ? sendCode(phone, "unbind") : Reply.error(OTHER_PHONE);
		});
	}

	static Reply unbindPhone(Request req) throws Exception {
		return loggedIn(req, a -> {
			String phone = req.param("PhoneNo");
			if (a.phoneNo == null || !a.phoneNo.equals(phone)) {
				return Reply.error(OTHER_PHONE);
			}
			if (!takeCode("unbind", phone, req.param("VerifyCode"))) {
				return Reply.error(BAD_CODE);
			}
			a.phoneNo = null;
			return Reply.ok();
		});
	}

	// one draw per binding reward; the prize follows from the uin
	static Reply lottery(Request req) throws Exception {
		return loggedIn(req, a -> {
			if (a.lotteryDrawn) {
				return Reply.ok().put("ResultCode", String.valueOf(DRAWN));
			}
			if (!a.lotteryChance) {
				return Reply.ok().put("ResultCode", String.valueOf(NO_CHANCE));
			}
			a.lotteryDrawn = true;
			a.lotteryChance = false;
			String prize = PRIZES[Integer.parseInt(a.uin) % PRIZES.length];
			return Reply.ok().put("ResultCode", "0").put("Result", "You won " + prize).put("Prize", prize);
		});
	}

	// the info of the user asked for (10011: no such user)
	static Reply userInfo(Request req) throws Exception {
		return loggedIn(req, me -> {
			Account a = PlatformServer.accountByUin(req.param("Uin"));
			return a == null ? Reply.error(10011) : Reply.ok().put("Uin", a.uin).put("NickName", a.nickName)
					.put("PhotoUrl", HOST + "/photo/" + a.uin).put("Sex", "0").put("Point", "0")
					.put("CheckSum", photoChecksum(a));
		});
	}

	/** The account's photo: its upload, else its stock avatar (if chosen). */
	static byte[] photo(Account a) throws IOException {
		return a.photo != null ? a.photo : a.headId > 0 ? image(a.headId * 0x2A5F3D) : null;
	}

	static String photoChecksum(Account a) throws IOException {
		byte[] photo = photo(a);
		return photo == null ? NO_ICON : md5(photo);
	}

	/** A one-colour PNG image. */
	static byte[] image(int rgb) throws IOException {
		BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 8; x++) {
			for (int y = 0; y < 8; y++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	static Reply setHead(Request req) throws Exception {
		if (!req.has("HeadId")) {
			return null;
		}
		return loggedIn(req, a -> {
			int id = Integer.parseInt(req.param("HeadId"));
			if (id < 1 || id > STOCK_AVATARS) {
				return Reply.error(2004);
			}
			a.headId = id;
			a.photo = null;
			return Reply.ok().put("HeadId", id).put("CheckSum", photoChecksum(a));
		});
	}

	static Reply uploadPhoto(Request req) throws Exception {
		if (!req.has("FileName")) {
			return null;
		}
		return loggedIn(req, a -> {
			String data = req.param("fileStream");
			if (data == null || data.isEmpty()) {
				return Reply.error(802);
			}
			a.photo = Base64.getMimeDecoder().decode(data);
			return Reply.ok().put("CheckSum", md5(a.photo));
		});
	}

	/** An icon reply: the image (base64 under dataKey) and its checksum, or the no-icon checksum. */
	static Reply iconReply(byte[] image, String dataKey) {
		if (image == null) {
			return Reply.ok().put("CheckSum", NO_ICON);
		}
		return Reply.ok().put("CheckSum", md5(image)).put(dataKey, Base64.getEncoder().encodeToString(image));
	}

	static Reply headIcon(Request req) throws Exception {
		if (!req.has("Uin")) {
			return null;
		}
		Account a = PlatformServer.accountByUin(req.param("Uin"));
		return a == null ? Reply.error(10011) : iconReply(photo(a), "PhotoData");
	}

	static Reply getHead(Request req) throws Exception {
		if (!req.has("PhotoType")) {
			return null;
		}
		return loggedIn(req, a -> Reply.ok().put("HeadId", a.headId).put("PhotoUrl", HOST + "/photo/" + a.uin)
				.put("CheckSum", photoChecksum(a)));
	}

	// an app's icon, from its id
	static Reply appIcon(Request req) throws Exception {
		if (!req.has("AppId")) {
			return null;
		}
		return iconReply(image(req.param("AppId").hashCode() & 0xFFFFFF), "IconData");
	}

	static Reply icon(Request req) throws Exception {
		return iconReply(image((req.param("IconType") + req.param("Id")).hashCode() & 0xFFFFFF), "IconData");
	}

	static Reply headList(Request req) throws Exception {
		return loggedIn(req, a -> {
			org.json.JSONObject list = new org.json.JSONObject();
			for (int id = 1; id <= STOCK_AVATARS; id++) {
				list.put("img" + id, HOST + "/photo/stock/" + id);
			}
			return Reply.ok().put("PhotoUrlList", list);
		});
	}

	// /photo/stock/<id>: a stock avatar; /photo/<uin>: the user's photo (a packet with the image as its body)
	static Reply photoFile(Request req) throws Exception {
		String rest = req.path().substring(req.path().indexOf("/photo/") + 7);
		byte[] image;
		if (rest.startsWith("stock/")) {
			image = image(Integer.parseInt(rest.substring(6)) * 0x2A5F3D);
		} else {
			Account a = PlatformServer.accountByUin(rest);
			image = a == null ? null : photo(a);
		}
		return image == null ? Reply.error(2004) : Reply.ok().bytes(image);
	}

	static Reply resPage(Request req) {
		return Reply.ok().put("AppInfo", req.param("AppIdentifier") + " " + req.param("AppVersion"))
				.put("AppUrl", HOST + "/app/" + req.param("AppIdentifier")).put("DateTime", now());
	}

	static Reply balance(Request req) throws Exception {
		return loggedIn(req, a -> Reply.ok().put("Balance", String.format(Locale.US, "%.2f", a.balance))
				.put("HasPassword", a.password == null ? "0" : "1").put("NeedCheckPayPassword", "1"));
	}

	// the pay password is the account's password
	static Reply checkPayPassword(Request req) throws Exception {
		return loggedIn(req, a -> {
			if (a.password == null) {
				return Reply.error(NO_PAY_PASSWORD);
			}
			return a.password.equals(req.param("PayPassword")) ? Reply.ok().put("NeedCheckPayPassword", "0")
					: Reply.error(PAY_PASSWORD);
		});
	}

	// paid from the balance; refused (unpaid) when it is too low
	static Reply pay(Request req) throws Exception {
		Account a = req.account();
		if (a == null) {
			return Reply.ok().put("ResultCode", String.valueOf(SESSION_INVALID));
		}
		String serial = req.param("CooOrderSerial");
		synchronized (a) {
			String balance = String.format(Locale.US, "%.2f", a.balance);
			if (orders.containsKey(serial)) {
				return Reply.ok().put("ResultCode", String.valueOf(SERIAL_USED)).put("Balance", balance);
			}
			double total = Double.parseDouble(req.param("ProductPrice")) * Integer.parseInt(req.param("ProductCount"));
			if (total > a.balance) {
				return Reply.ok().put("ResultCode", String.valueOf(BALANCE_LOW)).put("Balance", balance);
			}
			a.balance -= total;
			orders.put(serial, new String[] {a.uin, req.param("ProductId"), req.param("ProductName"),
					req.param("ProductCount"), req.param("PayDescription"), now(), String.valueOf(total)});
			return Reply.ok().put("ResultCode", "0").put("Balance", String.format(Locale.US, "%.2f", a.balance));
		}
	}

	// 3: paid; 0: no paid order of that serial
	static Reply orderStatus(Request req) throws Exception {
		return loggedIn(req, a -> {
			String[] o = orders.get(req.param("CooOrderSerial"));
			if (o == null || !o[0].equals(a.uin)) {
				return Reply.ok().put("OrderStatus", "0");
			}
			return Reply.ok().put("OrderStatus", "3").put("GoodsId", o[1]).put("GoodsInfo", o[2])
					.put("GoodsCount", o[3]).put("PayDescription", o[4]);
		});
	}

	static Reply consumeRecords(Request req) throws Exception {
		return loggedIn(req, a -> {
			List<String> rows = new ArrayList<String>();
			for (Map.Entry<String, String[]> e : orders.entrySet()) {
				String[] o = e.getValue();
				if (o[0].equals(a.uin)) {
					rows.add(String.join(",", e.getKey(), "App " + req.appId(), o[5], o[2], o[3], o[6], o[1], "1"));
				}
			}
			int size = Integer.parseInt(req.param("PageSize"));
			int from = Math.min(rows.size(), Math.max(0, Integer.parseInt(req.param("PageNo")) - 1) * size);
			return Reply.ok().put("TotalCount", rows.size())
					.put("Data", String.join(";", rows.subList(from, Math.min(rows.size(), from + size))));
		});
	}

	static Reply loginBy3rd(Request req) {
		String key = req.param("ThirdPlatformType") + ":" + req.param("OAuthParams");
		Account a = PlatformServer.accountByUin(thirdParty.get(key));
		if (a == null) {
			a = PlatformServer.newAccount(null, null, false);
			a.userName = "tp" + a.uin;
			thirdParty.put(key, a.uin);
		}
		String session = PlatformServer.login(req, a);
		return plainLoginReply(req, a, session).put("ThirdPlatformId", md5(key.getBytes(StandardCharsets.UTF_8)));
	}

	static Reply bind3rd(Request req) throws Exception {
		return loggedIn(req, a -> {
			String key = req.param("ThirdPlatformType") + ":" + req.param("OAuthParams");
			thirdParty.put(key, a.uin);
			return Reply.ok().put("ThirdPlatformId", md5(key.getBytes(StandardCharsets.UTF_8)));
		});
	}

	static Reply verify3rd(Request req) throws Exception {
		return loggedIn(req, a -> a.uin.equals(thirdParty.get(req.param("ThirdPlatformType") + ":"
				+ req.param("OAuthParams"))) ? Reply.ok() : Reply.error(NOT_LINKED));
	}
}
