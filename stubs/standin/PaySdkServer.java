/*
 * Stand-in for the payment SDK's server (open/core.paysdk.example, a billing service that can't be had here), on this
 * machine over plain HTTP; the test JVM reaches it through the hosts file. It answers the order log, pre-order, trace,
 * status, balance and PayPal notify requests from what each request carries. No money moves here: an order is unpaid
 * unless a test's own call to setPaid has set it paid, and a wallet holds only what setBalance has put in it.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaySdkServer {

	/** How the SDK polls an order: tries after a success or a failure, and the pause between them. */
	private static final int RETRY_TIMES = 2;
	private static final long QUERY_MILLIS = 50;

	private static HttpServer server;
	private static final AtomicInteger counter = new AtomicInteger();
	private static final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
	private static final Set<String> paidCpOrders = ConcurrentHashMap.newKeySet();
	private static final Map<String, Double> balances = new ConcurrentHashMap<>();
	private static final List<String> logs = new CopyOnWriteArrayList<>();
	private static final List<String> notifiedPayments = new CopyOnWriteArrayList<>();

	/** Test hook: the order the game placed under this id is paid. */
	public static void setPaid(String cpOrderId) {
		paidCpOrders.add(cpOrderId);
	}

	/** Test hook: the wallet of this game user holds this much. */
	public static void setBalance(String cpUserId, double balance) {
		balances.put(openId(cpUserId), balance);
	}

	/** The bodies posted to the order log so far. */
	public static List<String> logs() {
		return logs;
	}

	/** The PayPal payment ids the SDK has reported so far. */
	public static List<String> notifiedPayments() {
		return notifiedPayments;
	}

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/api/order/log.htm", exchange -> {
			logs.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			reply(exchange, "{\"code\":0}");
		});
		server.createContext("/api/order/preOrder", exchange -> reply(exchange, preOrder(query(exchange))));
		server.createContext("/api/order/trace", exchange -> reply(exchange, trace(query(exchange))));
		server.createContext("/api/order/status", exchange -> reply(exchange, status(query(exchange).get("cyOrderId"))));
		server.createContext("/api/account/balance", exchange -> {
			Double balance = balances.get(String.valueOf(query(exchange).get("openId")));
			reply(exchange, "{\"code\":0,\"data\":{\"CYD\":" + (balance == null ? 0 : balance) + "}}");
		});
		server.createContext("/notify/notifyPayPal", exchange -> {
			Map<String, String> query = query(exchange);
			if (orders.containsKey(String.valueOf(query.get("orderId"))) && !isEmpty(query.get("paymentId"))) {
				notifiedPayments.add(query.get("paymentId"));
			}
			reply(exchange, status(query.get("orderId")));
		});
		// There is no art here: every icon is missing, and the SDK draws the channel's label instead.
		server.createContext("/icons/", exchange -> {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		server.setExecutor(null);
		server.start();
	}

	private static String openId(String cpUserId) {
		return "open-" + cpUserId;
	}

	private static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}

	private static String preOrder(Map<String, String> request) {
		String appId = request.get("appId");
		double amount = parse(request.get("amount"));
		if (isEmpty(appId) || isEmpty(request.get("cpOrderId")) || isEmpty(request.get("currency")) || amount <= 0) {
			return "{\"code\":-1}";
		}
		String cyOrderId = "CY" + appId + "-" + counter.incrementAndGet();
		orders.put(cyOrderId, request);
		try {
			String openId = openId(request.get("cpUserId"));
			Double balance = balances.get(openId);
			JSONObject orderInfo = new JSONObject().put("cyOrderId", cyOrderId)
					.put("cpDealFlag", "1".equals(request.get("isCpDeal")) ? 1 : 0).put("logLevel", 2)
					.put("extra", request.get("extraField")).put("successRetryTimes", RETRY_TIMES)
					.put("failRetryTimes", RETRY_TIMES).put("queryTimeMillis", QUERY_MILLIS).put("queryMode", 0);
			JSONObject userInfo = new JSONObject().put("userId", "u-" + request.get("cpUserId"))
					.put("userName", request.get("cpUserId"));
			JSONObject accountInfo = new JSONObject().put("openId", openId).put("payAmount", amount)
					.put("balance", balance == null ? 0 : balance);
			JSONObject category = new JSONObject().put("name", "Pay with").put("categoryType", 2)
					.put("channels", channels(appId));
			JSONObject summary = new JSONObject().put("orderId", request.get("cpOrderId"))
					.put("currency", request.get("currency")).put("amount", amount).put("status", 0)
					.put("categories", new JSONArray().put(category));
			JSONObject data = new JSONObject().put("orderInfo", orderInfo).put("userInfo", userInfo)
					.put("accountInfo", accountInfo).put("orderSummary", summary);
			return new JSONObject().put("code", 0).put("data", data).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The app's channels: each one's settings are made from the app id. */
	private static JSONArray channels(String appId) throws JSONException {
		String page = "http://core.paysdk.example/pay/" + appId;
		JSONArray channels = new JSONArray();
		channels.put(channel(-1, 1, "Wallet"));
		channels.put(channel(3, 1, "PayPal").put("discountType", 2)
				.put("remark", new JSONObject().put("client_id", "paypal-" + appId).put("acc", 0).toString()));
		channels.put(channel(8, 1, "XL Airtime").put("discountType", 2).put("description", "merchant-" + appId)
				.put("remark", new JSONObject().put("staging", "stg-" + appId).put("gateway", "gw-" + appId).toString()));
		channels.put(channel(10, 1, "Web").put("serverUrl", page + "/web"));
		channels.put(channel(17, 1, "Fortumo").put("hint", "svc" + appId + "|price|secret" + appId)
				.put("remark", new JSONObject().put("S", RETRY_TIMES).put("P", RETRY_TIMES).put("D", QUERY_MILLIS).toString()));
		channels.put(channel(40, 1, "Operator").put("hint", "99" + appId));
		channels.put(channel(46, 1, "Bank transfer").put("description", "Transfer to account " + appId));
		channels.put(channel(30, 0, "Web page").put("serverUrl", page + "/page").put("notifyUrl", page + "/return"));
		return channels;
	}

	private static JSONObject channel(int code, int sdkType, String label) throws JSONException {
		return new JSONObject().put("channelId", 100 + code).put("channelCode", String.valueOf(code))
				.put("iconUrl", "http://core.paysdk.example/icons/" + code + ".png").put("sdkType", sdkType).put("label", label).put("extraHint", label + "…").put("status", 0);
	}

	private static String trace(Map<String, String> request) {
		Map<String, String> order = orders.get(String.valueOf(request.get("cyOrderId")));
		if (order == null || isEmpty(request.get("channelCode"))) {
			return "{\"code\":-1}";
		}
		try {
			JSONObject data = new JSONObject().put("serialNumber", "SN" + counter.incrementAndGet()).put("status", 0)
					.put("userId", request.get("userId")).put("amount", parse(order.get("amount")))
					.put("currency", order.get("currency")).put("orderId", request.get("cyOrderId"));
			return new JSONObject().put("code", 0).put("data", data).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Paid orders are fully paid (7) and delivered; others are new (0). */
	private static String status(String cyOrderId) {
		Map<String, String> order = cyOrderId == null ? null : orders.get(cyOrderId);
		if (order == null) {
			return "{\"code\":-1}";
		}
		boolean paid = paidCpOrders.contains(order.get("cpOrderId"));
		return "{\"code\":0,\"data\":{\"status\":" + (paid ? 7 : 0) + ",\"consumeStatus\":" + (paid ? 1 : 0)
				+ ",\"realAmount\":" + (paid ? parse(order.get("amount")) : 0) + ",\"realCurrency\":\""
				+ order.get("currency") + "\",\"rate\":1}}";
	}

	private static double parse(String number) {
		try {
			return Double.parseDouble(number);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static Map<String, String> query(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return params;
	}

	private static void reply(HttpExchange exchange, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
