/*
 * Stand-in for the account platform SDK's server (a sign-in and billing service that can't be had here; plain HTTP
 * on 127.0.0.2:80). The code's URLs stay as written: the test JVM reaches service.platform.example through the hosts
 * file (-Djdk.net.hosts.file), which gives the platform's hosts 127.0.0.2 so that other stand-ins may hold
 * 127.0.0.1:80. It decodes the SDK's request packets (see com.sdk.commplatform.http.HttpRequest),
 * keeps channels (set up by act 1 with the client's DES key under this server's RSA key), sessions, accounts and
 * orders, and answers with reply packets (see HttpResponse) computed from what the requests carry. State is
 * JVM-global; start() is idempotent. Billing answers unpaid: an account has no balance until a test's own call
 * credits it (credit). An SMS the server "sends" is only kept in its outbox (smsTo), where a test reads it.
 *
 * HOW TO ADD A HANDLER (other acts, other files; no edit here): in your own class call
 *     PlatformServer.handle((short) 123, req -> req.account() == null ? Reply.error(2) : Reply.ok().put("Key", "v"));
 * once (e.g. from a static install() that your test's @Before calls after PlatformServer.start()). Request gives
 * the act, mode, path, the decrypted parameters (param(key), as the SDK sends the keys), the channel, the session
 * and its account; Reply.error(code) sets the header error code, put(key, value) the body's JSON fields, bytes(b)
 * a body of bytes, raw(b) a whole reply without packet (plain GETs, see handleGet). A handler may return null when a request is not its own (two acts on one code: check the parameters
 * or req.path()); the handler registered earlier for the same code is then asked. The latest registration is asked
 * first. An act nobody handles is answered with code 1 (unknown act).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PlatformServer {

	public interface ActHandler {
		/** The reply, or null when the request is not this handler's. */
		Reply handle(Request req) throws Exception;
	}

	/** A channel: one client's set-up (act 1) with its DES key and device. */
	public static class Channel {
		public final byte[] desKey;
		public final String imei;
		public final String imsi;

		Channel(byte[] desKey, String imei, String imsi) {
			this.desKey = desKey;
			this.imei = imei;
			this.imsi = imsi;
		}
	}

	/** An account of the platform. */
	public static class Account {
		public final String uin;
		public volatile String userName;
		public volatile String password;
		public volatile String nickName;
		public volatile String phoneNo;
		public volatile String promptQuestion;
		public volatile String promptAnswer;
		public volatile String autoLoginSign;
		public volatile boolean guest;
		public volatile double balance;
		public volatile int headId;
		public volatile byte[] photo;
		public volatile boolean lotteryChance;
		public volatile boolean lotteryDrawn;
		public final Map<String, String> extra = new ConcurrentHashMap<String, String>();
		/** The auto-login signs this account gave out and took back (password changes). */
		public final java.util.Set<String> revokedSigns = ConcurrentHashMap.newKeySet();

		Account(String uin) {
			this.uin = uin;
		}
	}

	public static class Request {
		final short act;
		final byte mode;
		final int appId;
		final String session;
		final String path;
		final Map<String, String> params;

		Request(short act, byte mode, int appId, String session, String path, Map<String, String> params) {
			this.act = act;
			this.mode = mode;
			this.appId = appId;
			this.session = session;
			this.path = path;
			this.params = params;
		}

		public short act() {
			return act;
		}

		public byte mode() {
			return mode;
		}

		public int appId() {
			return appId;
		}

		public String path() {
			return path;
		}

		public String session() {
			return session;
		}

		public boolean has(String key) {
			return params.containsKey(key);
		}

		/** The parameter's value ("" when sent empty), or null when not sent. */
		public String param(String key) {
			return params.get(key);
		}

		public Channel channel() {
			return session == null ? null : channels.get(session);
		}

		/** The account logged in with this request's session, or null. */
		public Account account() {
			String uin = session == null ? null : logins.get(session);
			return uin == null ? null : accountsByUin.get(uin);
		}
	}

	public static class Reply {
		final int code;
		final JSONObject body = new JSONObject();
		byte[] raw;
		byte[] bytes;

		private Reply(int code) {
			this.code = code;
		}

		public static Reply ok() {
			return new Reply(0);
		}

		public static Reply error(int code) {
			return new Reply(code);
		}

		public Reply put(String key, Object value) {
			try {
				body.put(key, value == null ? JSONObject.NULL : value);
			} catch (JSONException e) {
				throw new IllegalArgumentException(e);
			}
			return this;
		}

		/** The whole HTTP reply as these bytes, no packet (for the plain address GETs). */
		public Reply raw(byte[] bytes) {
			raw = bytes;
			return this;
		}

		/** The packet's body as these bytes instead of JSON (files). */
		public Reply bytes(byte[] body) {
			bytes = body;
			return this;
		}
	}

	private static HttpServer server;
	private static KeyPair rsa;
	private static final Map<Short, List<ActHandler>> handlers = new ConcurrentHashMap<Short, List<ActHandler>>();
	private static final Map<String, ActHandler> getHandlers = new ConcurrentHashMap<String, ActHandler>();
	static final Map<String, Channel> channels = new ConcurrentHashMap<String, Channel>();
	static final Map<String, String> logins = new ConcurrentHashMap<String, String>();
	static final Map<String, Account> accountsByUin = new ConcurrentHashMap<String, Account>();
	private static final Map<String, List<String>> outbox = new ConcurrentHashMap<String, List<String>>();
	private static final AtomicInteger nextUin = new AtomicInteger(100001);
	private static final AtomicInteger nextSession = new AtomicInteger(1);

	public static synchronized void start() throws IOException, GeneralSecurityException {
		if (server != null) {
			return;
		}
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		rsa = gen.generateKeyPair();
		server = HttpServer.create(new InetSocketAddress("127.0.0.2", 80), 0);
		server.createContext("/", PlatformServer::serve);
		server.start();
		PlatformActs.install();
	}

	/** Registers a handler for an act code; it is asked before the ones registered earlier. */
	public static void handle(short act, ActHandler h) {
		handlers.computeIfAbsent(act, k -> new CopyOnWriteArrayList<ActHandler>()).add(0, h);
	}

	/** Registers a handler for plain GET (or body-less POST) requests to paths containing pathPart. */
	public static void handleGet(String pathPart, ActHandler h) {
		getHandlers.put(pathPart, h);
	}

	/** This server's RSA public key modulus in hex, as the SDK keeps it. */
	public static String publicKeyHex() {
		return ((RSAPublicKey) rsa.getPublic()).getModulus().toString(16);
	}

	static byte[] decryptRsa(byte[] data) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
		return cipher.doFinal(data);
	}

	static byte[] des(int mode, byte[] key, byte[] data) throws GeneralSecurityException {
		byte[] full = new byte[24];
		for (int i = 0; i < full.length; i++) {
			full[i] = key[i % key.length];
		}
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(full, "DESede"));
		return cipher.doFinal(data);
	}

	static byte[] hex(String text) {
		return HexFormat.of().parseHex(text);
	}

	/** Opens a channel for the client's DES key; its temporary session. */
	static String openChannel(byte[] desKey, String imei, String imsi) {
		String session = newSession();
		channels.put(session, new Channel(desKey, imei, imsi));
		return session;
	}

	/** Logs the account in on the channel of the request; the new session. */
	public static String login(Request req, Account a) {
		String session = newSession();
		Channel c = req.channel();
		if (c != null) {
			channels.put(session, c);
		}
		logins.put(session, a.uin);
		return session;
	}

	/** Ends a login session (logout): later requests with it find no account. */
	public static void endSession(String session) {
		if (session != null) {
			logins.remove(session);
		}
	}

	private static String newSession() {
		return new BigInteger(64, new java.security.SecureRandom()).toString(16) + "-" + nextSession.getAndIncrement();
	}

	public static Account newAccount(String userName, String password, boolean guest) {
		Account a = new Account(String.valueOf(nextUin.getAndIncrement()));
		a.userName = userName;
		a.password = password;
		a.guest = guest;
		accountsByUin.put(a.uin, a);
		return a;
	}

	public static Account accountByName(String userName) {
		for (Account a : accountsByUin.values()) {
			if (userName != null && userName.equals(a.userName)) {
				return a;
			}
		}
		return null;
	}

	public static Account accountByUin(String uin) {
		return uin == null ? null : accountsByUin.get(uin);
	}

	public static Account accountByPhone(String phoneNo) {
		for (Account a : accountsByUin.values()) {
			if (phoneNo != null && phoneNo.equals(a.phoneNo)) {
				return a;
			}
		}
		return null;
	}

	/** Test hook (billing): adds money to the named account's balance. */
	public static void credit(String userName, double amount) {
		accountByName(userName).balance += amount;
	}

	/** "Sends" an SMS: it goes into the outbox of that phone. */
	public static void sms(String phoneNo, String text) {
		outbox.computeIfAbsent(phoneNo, k -> new CopyOnWriteArrayList<String>()).add(text);
	}

	/** Test hook: the last SMS the server sent to the phone, or null. */
	public static String smsTo(String phoneNo) {
		List<String> texts = outbox.get(phoneNo);
		return texts == null || texts.isEmpty() ? null : texts.get(texts.size() - 1);
	}

	private static void serve(HttpExchange exchange) throws IOException {
		byte[] in;
		try (InputStream body = exchange.getRequestBody()) {
			in = body.readAllBytes();
		}
		String path = exchange.getRequestURI().toString();
		Reply reply;
		short act = 0;
		try {
			if (in.length == 0) {
				reply = serveGet(path);
			} else {
				Request req = decode(path, in);
				act = req.act;
				reply = dispatch(req);
			}
		} catch (Exception e) {
			reply = Reply.error(1).put("Result", String.valueOf(e));
		}
		byte[] out = reply.raw != null ? reply.raw : encode(act, reply);
		exchange.sendResponseHeaders(reply.raw == null || reply.code == 0 ? 200 : 404, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	private static Reply serveGet(String path) throws Exception {
		for (Map.Entry<String, ActHandler> e : getHandlers.entrySet()) {
			if (path.contains(e.getKey())) {
				return e.getValue().handle(new Request((short) 0, (byte) 0, 0, null, path, new HashMap<String, String>()));
			}
		}
		return Reply.error(404).raw(new byte[0]);
	}

	private static Reply dispatch(Request req) throws Exception {
		if (req.mode == 2 && req.params == null) {
			return Reply.error(2);
		}
		List<ActHandler> list = handlers.get(req.act);
		if (list != null) {
			for (ActHandler h : list) {
				Reply r = h.handle(req);
				if (r != null) {
					return r;
				}
			}
		}
		return Reply.error(1);
	}

	/** Decodes a request packet; params is null when an encrypted body can't be read under the session's key. */
	static Request decode(String path, byte[] packet) throws IOException {
		DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(packet));
		in.readShort();
		short act = in.readShort();
		byte mode = in.readByte();
		int appId = in.readInt();
		byte[] sessionBytes = new byte[in.readUnsignedShort()];
		in.readFully(sessionBytes);
		String session = new String(sessionBytes, StandardCharsets.UTF_8);
		byte[] body = new byte[in.readInt()];
		in.readFully(body);
		session = session.isEmpty() ? null : session;
		if (mode == 2) {
			Channel c = session == null ? null : channels.get(session);
			try {
				body = c == null ? null : des(Cipher.DECRYPT_MODE, c.desKey, body);
			} catch (GeneralSecurityException e) {
				body = null;
			}
		}
		return new Request(act, mode, appId, session, path, body == null ? null : params(body));
	}

	private static Map<String, String> params(byte[] body) {
		Map<String, String> params = new HashMap<String, String>();
		String text = new String(body, StandardCharsets.UTF_8);
		if (text.isEmpty()) {
			return params;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			params.put(unescape(pair.substring(0, eq)), unescape(pair.substring(eq + 1)));
		}
		return params;
	}

	private static String unescape(String s) {
		return s.replace("\u0003\u0004\u0005", "=").replace("\u0000\u0001\u0002", "&");
	}

	static byte[] encode(short act, Reply reply) throws IOException {
		byte[] body = reply.bytes != null ? reply.bytes : reply.body.toString().getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(1);
		out.writeShort(act);
		out.writeInt(reply.code);
		out.writeInt(body.length);
		out.write(body);
		return bytes.toByteArray();
	}

	/** The accounts that logged in on the device (by IMEI), most recent last. */
	static final Map<String, List<String>> deviceAccounts = new ConcurrentHashMap<String, List<String>>();

	static void noteDeviceLogin(Request req, Account a) {
		Channel c = req.channel();
		if (c == null || c.imei == null) {
			return;
		}
		List<String> names = deviceAccounts.computeIfAbsent(c.imei, k -> new CopyOnWriteArrayList<String>());
		names.remove(a.userName);
		names.add(a.userName);
	}

	static List<String> deviceAccounts(String imei) {
		List<String> names = imei == null ? null : deviceAccounts.get(imei);
		return names == null ? new ArrayList<String>() : names;
	}
}
