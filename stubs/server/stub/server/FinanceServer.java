package stub.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend (http://203.0.113.x:8080/ana/...), which cannot be had here.
 * It keeps the users, products, holdings, transfers, bank cards, withdrawals and recharge orders
 * in memory, starting from a JSON data file, and answers the endpoints that the app calls with
 * the JSON that the app parses: "code" "1" on success, "0" with a Chinese "desc" on a refusal.
 * Verification codes are "sent" by printing them (the SMS gateway's stand-in).
 *
 * Alone: FinanceServer PORT [DATA_FILE] (see README).
 */
public class FinanceServer {
	static final int WATERINGS = 3;

	static class Product {
		String anaId, isAna, title, money, bonus, parentId, upId, fixDay;
	}

	static class Holding {
		String id, anaId, create, waterDay;
		int price, appendCoin, carbon;
	}

	static class User {
		String id, mobile, password, realName, referrer = "", userImg = "";
		int coin;
		List<Holding> holdings = new ArrayList<>();
		Map<String, Integer> sold = new HashMap<>();
		List<Map<String, String>> banks = new ArrayList<>(), cashes = new ArrayList<>();
	}

	static class Data {
		Map<String, Object> version;
		List<Product> products = new ArrayList<>();
		List<User> users = new ArrayList<>();
	}

	static class Order {
		String userId;
		int coin;
		boolean credited;
	}

	private final Data data;
	private final PrintStream sms;
	private final HttpServer server;
	private final Gson gson = new Gson();
	private final SecureRandom random = new SecureRandom();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, Order> orders = new HashMap<>();
	private final Map<String, byte[]> images = new HashMap<>();
	private final List<Map<String, String>> converts = new ArrayList<>();
	private int nextId = 1000;

	public FinanceServer(int port, File dataFile, PrintStream sms) throws IOException {
		this.sms = sms;
		data = gson.fromJson(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8), Data.class);
		for (User u : data.users) {
			u.id = u.id != null ? u.id : id();
			for (Holding h : u.holdings) {
				h.id = id();
				h.price = Integer.parseInt(product(h.anaId).money);
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/ana/", this::handle);
	}

	public FinanceServer start() {
		server.start();
		return this;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		File file = new File(args.length > 1 ? args[1] : "stubs/server/data.json");
		FinanceServer s = new FinanceServer(Integer.parseInt(args[0]), file, System.out).start();
		System.out.println("stand-in server on http://127.0.0.1:" + s.port() + "/ana/");
	}

	private String id() {
		return String.valueOf(nextId++);
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/ana/".length());
		Map<String, String> q = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		byte[] body;
		String type = "application/json;charset=UTF-8";
		if (path.startsWith("img/") && images.containsKey(path)) {
			body = images.get(path);
			type = "image/jpeg";
		} else {
			Map<String, Object> r;
			try {
				r = answer(path, q, ex);
			} catch (RuntimeException e) {
				r = fail("参数错误");
			}
			body = gson.toJson(r).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, Object> ok(String key, Object value) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("code", "1");
		if (key != null) {
			r.put(key, value);
		}
		return r;
	}

	private static Map<String, Object> fail(String desc) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("code", "0");
		r.put("desc", desc);
		return r;
	}

	private Map<String, Object> answer(String path, Map<String, String> q, HttpExchange ex) throws IOException {
		User u = user(q.get("userId"));
		switch (path) {
		case "sendCode.jspx": {
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(q.get("mobile"), code);
			sms.println("[SMS] " + q.get("mobile") + " 验证码：" + code);
			return ok(null, null);
		}
		case "registerInfo.jspx": {
			String mobile = q.get("mobile"), recoKey = q.getOrDefault("recoKey", "");
			if (byMobile(mobile) != null) {
				return fail("该手机号已注册");
			}
			if (!q.get("code").equals(codes.get(mobile))) {
				return fail("验证码错误");
			}
			if (!recoKey.isEmpty() && byMobile(recoKey) == null) {
				return fail("推荐人不存在");
			}
			codes.remove(mobile);
			User n = new User();
			n.id = id();
			n.mobile = mobile;
			n.password = q.get("password");
			n.realName = q.get("realName");
			n.referrer = recoKey;
			data.users.add(n);
			return ok(null, null);
		}
		case "resetPwd.jspx": {
			User r = byMobile(q.get("mobile"));
			if (r == null) {
				return fail("该手机号未注册");
			}
			if (!q.get("code").equals(codes.get(r.mobile))) {
				return fail("验证码错误");
			}
			codes.remove(r.mobile);
			r.password = q.get("password");
			return ok(null, null);
		}
		case "loginIn.jspx": {
			User l = byMobile(q.get("userName"));
			if (l == null || !l.password.equals(q.get("password"))) {
				return fail("用户名或密码错误");
			}
			return ok("bean", Map.of("id", l.id, "realName", l.realName, "mobile", l.mobile));
		}
		case "ana.jspx": {
			if (q.containsKey("id")) {
				return ok("bean", productView(u, product(q.get("id"))));
			}
			List<Object> beans = new ArrayList<>();
			for (Product p : data.products) {
				beans.add(productView(u, p));
			}
			return ok("beans", beans);
		}
		case "anaBuy.jspx": {
			Product p = product(q.get("anaId"));
			Map<String, String> v = productView(u, p);
			int appendCoin = Integer.parseInt(v.get("appendCoin")), price = Integer.parseInt(p.money) + appendCoin;
			if ("1".equals(v.get("isBuy"))) {
				return fail("您已购买该产品");
			}
			if (!"1".equals(v.get("buyStatu"))) {
				return fail("暂不能购买该产品");
			}
			if (u.coin < price) {
				return fail("金币数不足，请充值");
			}
			u.coin -= price;
			Holding h = new Holding();
			h.id = id();
			h.anaId = p.anaId;
			h.create = now("yyyy-MM-dd HH:mm:ss");
			h.price = price;
			h.appendCoin = appendCoin;
			u.holdings.add(h);
			return ok(null, null);
		}
		case "anaRemove.jspx": {
			for (User o : data.users) {
				for (Holding h : o.holdings) {
					if (h.id.equals(q.get("id"))) {
						if ("0".equals(product(h.anaId).isAna) && level(o) == 0) {
							return fail("会员等级达到1级后，即可卖出。");
						}
						o.holdings.remove(h);
						o.coin += h.price;
						o.sold.merge(h.anaId, 1, Integer::sum);
						return ok(null, null);
					}
				}
			}
			return fail("该产品不存在");
		}
		case "myAna.jspx": {
			List<Object> beans = new ArrayList<>();
			for (Holding h : u.holdings) {
				Map<String, String> v = productView(u, product(h.anaId));
				v.put("id", h.id);
				v.put("create", h.create);
				v.put("appendCoin", String.valueOf(h.appendCoin));
				v.put("sumBonus", String.valueOf(bonus(u, h) * days(h)));
				beans.add(v);
			}
			return ok("beans", beans);
		}
		case "countAna.jspx": {
			Map<String, String> bean = userView(u);
			bean.put("gender", bean.get("grade"));
			return ok("bean", bean);
		}
		case "water/unWater.jspx": {
			List<Object> beans = new ArrayList<>();
			for (Holding h : u.holdings) {
				Product p = product(h.anaId);
				beans.add(Map.of("id", h.id, "anaId", h.anaId, "anaName", p.title, "isAna", p.isAna,
						"userId", u.id, "carbon", String.valueOf(carbon(h))));
			}
			return ok("beans", beans);
		}
		case "water/watering.jspx": {
			for (User o : data.users) {
				for (Holding h : o.holdings) {
					if (h.id.equals(q.get("id"))) {
						if (carbon(h) == 0) {
							return fail("今日浇水次数已用完");
						}
						h.carbon--;
						return ok(null, null);
					}
				}
			}
			return fail("该产品不存在");
		}
		case "subInfo.jspx": {
			if ("1".equals(q.get("flag"))) {
				User up = byMobile(u.referrer);
				return up == null ? fail("暂无农场主") : ok("bean", userView(up));
			}
			List<Object> beans = new ArrayList<>();
			for (User d : data.users) {
				if (u.mobile.equals(d.referrer)) {
					beans.add(userView(d));
				}
			}
			return ok("beans", beans);
		}
		case "convert.jspx": {
			User up = user(q.get("upUserId")), down = user(q.get("downUserId"));
			int coin = Integer.parseInt(q.get("coin"));
			if (!up.mobile.equals(down.referrer) || coin <= 0) {
				return fail("只能与农场主或农夫互转");
			}
			User from = "0".equals(q.get("upOrDown")) ? up : down, to = from == up ? down : up;
			if (from.coin < coin) {
				return fail("账户余额不足");
			}
			from.coin -= coin;
			to.coin += coin;
			converts.add(Map.of("id", id(), "coin", String.valueOf(coin), "createTime", now("yyyy-MM-dd HH:mm:ss"),
					"sourceId", from.id, "source", from.realName, "goalId", to.id, "goal", to.realName));
			return ok(null, null);
		}
		case "convertLogs.jspx": {
			boolean in = "0".equals(q.get("flag"));
			List<Object> beans = new ArrayList<>();
			for (Map<String, String> c : converts) {
				if (u.id.equals(c.get(in ? "goalId" : "sourceId"))) {
					Map<String, String> b = new HashMap<>(c);
					b.put("source", c.get(in ? "source" : "goal"));
					beans.add(b);
				}
			}
			return ok("beans", beans);
		}
		case "bank.jspx":
			return ok("beans", u.banks);
		case "saveBank.jspx": {
			if (q.get("bank").isEmpty() || q.get("card").isEmpty() || q.get("realName").isEmpty()) {
				return fail("请填写完整的账户信息");
			}
			u.banks.add(Map.of("id", id(), "userId", u.id, "bank", q.get("bank"), "card", q.get("card"),
					"realName", q.get("realName"), "createTime", now("yyyy-MM-dd HH:mm:ss")));
			return ok(null, null);
		}
		case "cashLogs.jspx":
			return ok("beans", u.cashes);
		case "cash.jspx": {
			int coin = Integer.parseInt(q.get("coin"));
			for (Map<String, String> b : u.banks) {
				if (b.get("id").equals(q.get("bankId"))) {
					if (coin <= 0 || coin > u.coin) {
						return fail("账户余额不足");
					}
					u.coin -= coin;
					u.cashes.add(Map.of("id", id(), "userId", u.id, "userMobile", u.mobile, "userName", u.realName,
							"coin", String.valueOf(coin), "bank", b.get("bank"), "card", b.get("card"), "statu", "0",
							"createTime", now("yyyy-MM-dd HH:mm:ss")));
					return ok(null, null);
				}
			}
			return fail("请选择提现账户");
		}
		case "order.jspx": {
			Order o = new Order();
			o.userId = u.id;
			o.coin = Integer.parseInt(q.get("coin"));
			String orderId = now("yyyyMMddHHmmss") + id();
			orders.put(orderId, o);
			return ok("bean", Map.of("id", id(), "userId", u.id, "orderId", orderId));
		}
		case "recharge.jspx": {
			Order o = orders.get(q.get("orderId"));
			if (o == null || o.credited) {
				return fail("订单不存在或已到账");
			}
			o.credited = true;
			user(o.userId).coin += o.coin;
			return ok(null, null);
		}
		case "userInfo": {
			String name = "img/" + id() + ".jpg";
			images.put(name, filePart(ex));
			u.userImg = "http://" + ex.getRequestHeaders().getFirst("Host") + "/ana/" + name;
			return ok(null, null);
		}
		case "updateInfo.jspx":
			u.realName = q.get("realName");
			return ok(null, null);
		case "version.jspx":
			return ok("bean", data.version);
		default:
			return fail("接口不存在");
		}
	}

	/** The file's bytes in a multipart/form-data body of one part. */
	private static byte[] filePart(HttpExchange ex) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try (InputStream in = ex.getRequestBody()) {
			in.transferTo(buf);
		}
		byte[] body = buf.toByteArray();
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int start = text.indexOf("\r\n\r\n") + 4, end = text.lastIndexOf("\r\n--");
		return java.util.Arrays.copyOfRange(body, start, end);
	}

	private User user(String id) {
		for (User u : data.users) {
			if (u.id.equals(id)) {
				return u;
			}
		}
		return null;
	}

	private User byMobile(String mobile) {
		for (User u : data.users) {
			if (u.mobile.equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	private Product product(String anaId) {
		for (Product p : data.products) {
			if (p.anaId.equals(anaId)) {
				return p;
			}
		}
		return null;
	}

	private static Holding holding(User u, String anaId) {
		if (u != null) {
			for (Holding h : u.holdings) {
				if (h.anaId.equals(anaId)) {
					return h;
				}
			}
		}
		return null;
	}

	/** The users this user referred who hold the main product. */
	private int level(User u) {
		int level = 0;
		for (User d : data.users) {
			for (Holding h : d.holdings) {
				if (u.mobile.equals(d.referrer) && "0".equals(product(h.anaId).isAna)) {
					level++;
				}
			}
		}
		return level;
	}

	/** Whole days since the holding was bought. */
	private static long days(Holding h) {
		try {
			return (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(h.create).getTime())
					/ 86400000L;
		} catch (java.text.ParseException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The main product's daily bonus grows by 4 a level. */
	private int bonus(User u, Holding h) {
		Product p = product(h.anaId);
		return Integer.parseInt(p.bonus) + ("0".equals(p.isAna) ? 4 * level(u) : 0);
	}

	/** Waterings left today; a new day gives the full number again. */
	private static int carbon(Holding h) {
		String today = now("yyyyMMdd");
		if (!today.equals(h.waterDay)) {
			h.waterDay = today;
			h.carbon = WATERINGS;
		}
		return h.carbon;
	}

	private Map<String, String> productView(User u, Product p) {
		Holding held = holding(u, p.anaId), up = holding(u, p.upId);
		boolean canBuy = "0".equals(p.isAna) || up != null && days(up) >= Integer.parseInt(p.fixDay);
		int sold = u == null ? 0 : u.sold.getOrDefault(p.anaId, 0);
		Map<String, String> v = new HashMap<>();
		v.put("id", p.anaId);
		v.put("anaId", p.anaId);
		v.put("isAna", p.isAna);
		v.put("title", p.title);
		v.put("money", p.money);
		v.put("appendCoin", String.valueOf(Integer.parseInt(p.money) * sold / 10));
		v.put("bonus", held != null ? String.valueOf(bonus(u, held)) : p.bonus);
		v.put("parentId", p.parentId);
		v.put("upId", p.upId);
		v.put("fixDay", p.fixDay);
		v.put("isBuy", held != null ? "1" : "0");
		v.put("buyStatu", canBuy ? "1" : "0");
		v.put("statu", canBuy && held == null ? "2" : "1");
		return v;
	}

	private Map<String, String> userView(User u) {
		int bonus = 0;
		long sumBonus = 0;
		for (Holding h : u.holdings) {
			bonus += bonus(u, h);
			sumBonus += bonus(u, h) * days(h);
		}
		Map<String, String> v = new HashMap<>();
		v.put("id", u.id);
		v.put("realName", u.realName);
		v.put("mobile", u.mobile);
		v.put("userName", u.mobile);
		v.put("coin", String.valueOf(u.coin));
		v.put("grade", String.valueOf(level(u)));
		v.put("userImg", u.userImg);
		v.put("bonus", String.valueOf(bonus));
		v.put("sumBonus", String.valueOf(sumBonus));
		return v;
	}
}
