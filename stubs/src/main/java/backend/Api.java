/*
 * Stand-in for the app's backend API (the methods behind /router): keeps the seed data
 * (backend/seed.json) in memory and does the work of each method: accounts and SMS codes,
 * merchants, coupons, messages, categories, areas and the SDK-family calls. What users write is
 * kept while the server runs. The licence check always refuses and payments stay unpaid.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Predicate;

class Api {

	/** One API method. */
	interface Call {
		JSONObject run(Req q) throws Exception;
	}

	/** A finished answer other than success: "0" failure or "2" log in again. */
	static class Answer extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final String code;

		Answer(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** The merged request parameters; an absent key and an empty value both read as null. */
	static class Req {
		final Map<String, String> p;

		Req(Map<String, String> p) {
			this.p = p;
		}

		String s(String k) {
			String v = p.get(k);
			return v == null || v.trim().isEmpty() ? null : v.trim();
		}

		Long l(String k) {
			try {
				return s(k) == null ? null : Long.valueOf(s(k));
			} catch (NumberFormatException e) {
				return null;
			}
		}

		/** An id: 0 counts as unset. */
		Long id(String k) {
			Long v = l(k);
			return v == null || v == 0 ? null : v;
		}

		int n(String k, int def) {
			Long v = l(k);
			return v == null || v <= 0 ? def : (int) Math.min(v, 100000);
		}

		String need(String k, String msg) {
			if (s(k) == null) {
				throw new Answer("0", msg);
			}
			return s(k);
		}

		/**
		 * Latitude/longitude when both are sent. The app's "no location" values count as unset:
		 * those starting with "0", -1 (a screen opened without coordinates) and Double.MIN_VALUE
		 * (what the location SDK reports without a fix).
		 */
		double[] at() {
			String la = s("latitude"), lo = s("longitude");
			try {
				if (la == null || lo == null || la.startsWith("0") || lo.startsWith("0")) {
					return null;
				}
				double[] p = { Double.parseDouble(la), Double.parseDouble(lo) };
				return p[0] == -1 || p[1] == -1 || p[0] == Double.MIN_VALUE || p[1] == Double.MIN_VALUE ? null : p;
			} catch (NumberFormatException e) {
				return null;
			}
		}
	}

	private final Map<String, List<JSONObject>> tables = new HashMap<>();
	private final JSONObject urls, config;
	private final Map<String, Call> routes = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>(), lastCodes = new HashMap<>();
	private final Set<String> follows = new HashSet<>(), read = new HashSet<>(), deleted = new HashSet<>();
	private final SecureRandom random = new SecureRandom();
	private long nextId = 1000;

	Api() {
		try (InputStream in = Api.class.getResourceAsStream("seed.json")) {
			JSONObject seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			for (Iterator<String> it = seed.keys(); it.hasNext();) {
				String k = it.next();
				JSONArray a = seed.optJSONArray(k);
				if (a != null && k.equals("follows")) {
					for (int i = 0; i < a.length(); i++) {
						follows.add(a.getString(i));
					}
				} else if (a != null) {
					List<JSONObject> l = t(k);
					for (int i = 0; i < a.length(); i++) {
						l.add(a.getJSONObject(i));
					}
				}
			}
			urls = seed.getJSONObject("urls");
			config = seed.getJSONObject("config");
		} catch (IOException | JSONException | NullPointerException e) {
			throw new IllegalStateException("backend/seed.json unreadable", e);
		}
		routes();
	}

	boolean knows(String method) {
		return routes.containsKey(method);
	}

	/** Runs one method; the answer always carries returnCode and msg. */
	synchronized JSONObject call(String method, Map<String, String> params, String base) throws JSONException {
		JSONObject out;
		try {
			out = routes.get(method).run(new Req(params));
		} catch (Answer a) {
			out = obj("returnCode", a.code, "msg", a.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			out = obj("returnCode", "0", "msg", "服务器错误: " + e);
		}
		if (!out.has("returnCode")) {
			out.put("returnCode", "1");
		}
		if (!out.has("msg")) {
			out.put("msg", "");
		}
		return (JSONObject) pub(out, base);
	}

	synchronized String lastCode(String phone) {
		return lastCodes.get(phone);
	}

	synchronized JSONObject app(String appId) {
		return find("apps", "appId", appId);
	}

	/** The merchant whose card page (vcardUrl) this is, or null. */
	synchronized JSONObject card(String contentid) {
		return find("content", "contentid", contentid);
	}

	/** The bytes of a stand-in package file: a short text repeated to the given size. */
	static byte[] apk(String name, int size) {
		byte[] unit = ("stand-in package " + name + "\n").getBytes(StandardCharsets.UTF_8);
		byte[] data = new byte[size];
		for (int i = 0; i < data.length; i++) {
			data[i] = unit[i % unit.length];
		}
		return data;
	}

	/** The pay platform's order: created, never paid. */
	synchronized JSONObject payOrder(Map<String, String> params, String base) throws JSONException {
		Req q = new Req(params);
		String no = "";
		if (q.s("productId") != null && q.s("money") != null && q.s("userId") != null) {
			no = "SP" + now("yyyyMMddHHmmss") + (++nextId);
			t("payOrders").add(obj("orderId", no, "userId", q.s("userId"), "productId", q.s("productId"), "money", q.s("money"), "paid", false));
		}
		JSONObject u = find("users", "_userId", q.s("userId"));
		return obj("respCode", no.isEmpty() ? "1" : "0", "respDesc", no.isEmpty() ? "缺少下单参数" : "订单已创建,待支付",
				"userName", u == null ? "" : u.optString("bandisdn"), "spBillno", no, "appId", q.s("appId") == null ? "" : q.s("appId"),
				"appSecret", "", "notifyUrl", base + "/pay/notify");
	}

	// ------------------------------------------------------------------ methods

	private void on(String method, Call c) {
		routes.put(method, c);
	}

	private void routes() {
		// ---- 账户
		on("usertable/login", q -> {
			JSONObject u = byPhone(q.need("bandisdn", "请输入手机号码"));
			if (u == null || !u.optString("passwd").equals(q.s("passwd"))) {
				throw new Answer("0", "手机号码或密码错误");
			}
			u.put("token", UUID.randomUUID().toString().replace("-", ""));
			return userAnswer(u, true);
		});
		on("usertable/userInfo", q -> {
			JSONObject u = byPhone(q.need("bandisdn", "请输入手机号码"));
			return u == null ? obj() : userAnswer(u, false);
		});
		on("checkcodetable/getCodeByMobile", q -> sendCode(phone(q, "bandisdn")));
		on("checkcodetable/checkCode", q -> {
			checkCode(q.s("bandisdn"), q.s("verifycode"));
			return obj();
		});
		on("usertable/regAndReset", q -> {
			String ph = phone(q, "bandisdn"), pw = q.need("passwd", "请输入密码");
			checkCode(ph, q.s("verifycode"));
			JSONObject u = byPhone(ph);
			if (u == null) {
				u = newUser(ph);
			}
			u.put("passwd", pw);
			u.remove("token");
			codes.remove(ph);
			return obj();
		});
		on("usertable/setUserInfo", q -> {
			login(q).put("passwd", q.need("passwd", "请输入密码"));
			return obj();
		});
		on("usertable/checkPasswd", q -> {
			if (!login(q).optString("passwd").equals(q.s("passwd"))) {
				throw new Answer("0", "密码错误");
			}
			return obj();
		});
		on("usertable/resetMobile", q -> {
			JSONObject u = login(q);
			String m = phone(q, "mobile");
			if (byPhone(m) != null) {
				throw new Answer("0", "该号码已注册");
			}
			checkCode(m, q.s("verifycode"));
			codes.remove(m);
			u.put("bandisdn", m);
			return obj();
		});
		on("usertable/getParams", q -> {
			JSONObject u = login(q);
			return obj("mid", String.valueOf(u.opt("custid")), "isdn", u.optString("bandisdn"), "token", u.optString("token"),
					"timeStamp", now("yyyyMMddHHmmss"), "city", q.s("cityid"), "countyid", q.s("countyid") != null ? q.s("countyid") : q.s("cityid"));
		});
		on("usertable/findParams", q -> {
			if (q.s("custid") != null) {
				login(q);
			}
			JSONObject w = find("wap", "_type", q.l("type"));
			if (w == null) {
				throw new Answer("0", "暂无此项服务");
			}
			return copy(w);
		});
		on("usertable/findUrl", q -> obj("url", urls.optString("flow"), "check", urls.optString("flowCheck")));
		on("usertable/resetUserInfo", q -> {
			JSONObject u = login(q);
			if (u.optLong("isGive") == 1) {
				throw new Answer("0", "您已领取过");
			}
			u.put("isGive", 1);
			return obj("user", view(u, true));
		});
		on("usertable/getCheck", q -> {
			JSONObject u = user(q);
			return obj("checked", u != null && u.optLong("isGive") == 1 ? "1" : "0");
		});
		// 分享成功:记一次分享,送一次大转盘机会(rowTimes 为剩余转盘次数)
		on("usertable/shareSuccess", q -> {
			JSONObject u = login(q);
			u.put("shareTimes", u.optLong("shareTimes") + 1);
			u.put("rowTimes", u.optLong("rowTimes") + 1);
			return obj("user", view(u, true));
		});
		on("usertable/shareResultsNotice", q -> add("shares", obj("shareInfo", q.need("shareInfo", "缺少分享信息"), "time", now(null))));
		on("usertable/report", q -> add("journalists", obj("fromUser", q.need("fromUser", "缺少用户标识"), "time", now(null))));
		on("usertable/getConfig", q -> {
			String v = config.optString(q.need("configKey", "缺少配置项"), null);
			if (v == null) {
				throw new Answer("0", "无此配置项");
			}
			return obj("value", v);
		});
		on("usertable/getAddressListUrl", q -> obj("url", urls.optString("addressList")));

		// ---- 商户、点评、报错、认领
		on("contenttable/getPageByCondition", q -> obj("page", page(merchants(q), q)));
		on("contenttable/getGuessLike", q -> {
			List<JSONObject> l = sel("content", c -> inCity(c, q));
			sort(l, "viewCount", "DESC");
			return obj("page", page(l, q));
		});
		on("contenttable/getIndexList", q -> {
			JSONObject u = user(q);
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject c : sel("content", c -> inCity(c, q) && c.optLong("isVip") == 1)) {
				l.add(merchant(c, u, null));
			}
			return obj("contenttables", l);
		});
		on("contenttable/getContentById", q -> {
			JSONObject c = content(q.l("contentid"));
			c.put("viewCount", c.optLong("viewCount") + 1);
			return obj("contentTable", merchant(c, user(q), q.at()));
		});
		on("contenttable/usedList", q -> {
			JSONArray a = coupon(q.l("couponId")).optJSONArray("_contentids");
			Set<Long> ids = new HashSet<>();
			for (int i = 0; a != null && i < a.length(); i++) {
				ids.add(a.getLong(i));
			}
			JSONObject u = user(q);
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject c : sel("content", c -> ids.contains(c.optLong("contentid")))) {
				l.add(merchant(c, u, q.at()));
			}
			sort(l, q.at() != null ? "distant" : null, "ASC");
			return obj("page", page(l, q));
		});
		on("contentusertable/attention", q -> {
			String k = login(q).opt("custid") + ":" + content(q.l("contentid")).opt("contentid");
			if (follows.remove(k)) {
				return obj("attention", 1, "msg", "已取消关注");
			}
			follows.add(k);
			return obj("attention", 0, "msg", "关注成功");
		});
		on("contentreporttable/page", q -> {
			List<JSONObject> l = sel("reviews", r -> eq(r, "contentid", q.l("contentid")));
			sort(l, "id", "DESC");
			return obj("page", page(l, q));
		});
		on("contentreporttable/report", q -> {
			JSONObject u = login(q), c = content(q.l("contentid"));
			String text = q.need("reportMsg", "请输入点评内容");
			Long level = q.l("reportLevel");
			// 星数乘10(10~50)，与商户的 contentlevel 同一刻度
			if (level == null || level < 1 || level > 50) {
				throw new Answer("0", "请选择评分");
			}
			return add("reviews", obj("id", ++nextId, "contentid", c.opt("contentid"), "custid", u.opt("custid"), "fromuser", u.optString("fromuser"),
					"bandisdn", mask(u.optString("bandisdn")), "reportMsg", text, "reportLevel", level, "status", 1, "createTimeString", now(null)));
		});
		on("errortable/report", q -> add("errors", obj("contentid", content(q.l("contentid")).opt("contentid"), "types", q.need("types", "请选择报错类型"),
				"errorMsg", q.need("errorMsg", "请输入报错内容"), "time", now(null))));
		// 认领的是号码查询里还没关联商户的条目(linked 0)，id 是条目自己的 id
		on("contenttable/renling", q -> {
			JSONObject c = find("items", "id", q.l("id"));
			if (c == null) {
				throw new Answer("0", "商户不存在");
			}
			String name = q.need("name", "请输入姓名"), mobile = phone(q, "mobile");
			if (find("claims", "itemid", c.opt("id")) != null) {
				throw new Answer("0", "该商户已有认领申请,正在审核中");
			}
			return add("claims", obj("itemid", c.opt("id"), "name", name, "mobile", mobile, "type", q.l("type"), "time", now(null)));
		});

		// ---- 号码、服务产品、热词
		on("itemstable/page", q -> {
			String w = q.s("phone");
			if (w != null) {
				JSONObject h = find("hotwords", "keyvalue", w);
				if (h == null) {
					t("hotwords").add(h = obj("keyvalue", w, "_count", 0));
				}
				h.put("_count", h.optLong("_count") + 1);
			}
			if ("1".equals(q.s("type"))) {
				return obj("page", page(sel("items", i -> inCity(i, q) && eq(i, "cityid", q.id("cityid")) && any(i, w, "name", "alias", "phone", "address")), q));
			}
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject c : sel("content", c -> inCity(c, q))) {
				JSONArray a = c.optJSONArray("productList");
				for (int i = 0; a != null && i < a.length(); i++) {
					if (any(a.getJSONObject(i), w, "productname", "description")) {
						l.add(a.getJSONObject(i));
					}
				}
			}
			return obj("page", page(l, q));
		});
		on("searchcounttable/page", q -> obj("page", page(hotWords(), q)));
		on("searchcounttable/searchKeylist", q -> obj("page", page(hotWords(), q)));
		on("producttable/page", q -> {
			Set<Long> cats = q.id("categoryid") == null ? null : subtree(q.id("categoryid"));
			List<JSONObject> l = sel("products", p -> cats == null || cats.contains(p.optLong("categoryid")));
			sort(l, q.s("orderField"), q.s("orderDirection"));
			return obj("page", page(l, q));
		});
		on("producttable/show", q -> {
			JSONObject p = find("products", "productid", q.l("id"));
			if (p == null) {
				throw new Answer("0", "服务不存在");
			}
			return obj("product", p, "url", "@/wap/product.html?id=" + p.opt("productid"));
		});

		// ---- 优惠券
		on("coupontable/getPage", q -> {
			Set<Long> cats = q.id("categoryid") == null ? null : subtree(q.id("categoryid"));
			List<JSONObject> l = sel("coupons", c -> inCity(c, q) && eq(c, "couponId", q.id("couponId")) && eq(c, "type", q.l("type"))
					&& eq(c, "couponType", q.l("couponType")) && eq(c, "_areaid", q.id("areaid")) && eq(c, "_centerid", q.id("centerid"))
					&& any(c, q.s("couponName"), "couponName") && (cats == null || inCats(c.optString("categoryid"), cats)));
			sort(l, q.s("orderField"), q.s("orderDirection"));
			return obj("page", page(l, q));
		});
		on("coupontable/couponlist", q -> {
			Object custid = login(q).opt("custid");
			Long model = q.l("model");
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject k : sel("tickets", k -> eq(k, "custid", custid))) {
				JSONObject c = copy(coupon(k.optLong("couponId")));
				long state = k.optBoolean("used") ? 0 : expired(c) ? 2 : 1;
				if (model == null || model == state) {
					l.add(c.put("code", k.optString("code")));
				}
			}
			return obj("page", page(l, q));
		});
		on("coupontable/getCouponByCouponid", q -> obj("coupontable", coupon(q.l("couponId"))));
		on("coupontable/getNumberByCouponidAndCustid", q -> {
			JSONObject u = login(q), c = coupon(q.l("couponid"));
			return obj("coupontable", copy(c).put("inUsed", left(c, u)));
		});
		on("coupontable/getTicket", q -> {
			JSONObject u = login(q), c = coupon(q.l("couponid"));
			int n = q.n("number", 1);
			long left = left(c, u);
			if (expired(c)) {
				throw new Answer("0", "优惠券已过期");
			}
			if (left <= 0) {
				throw new Answer("0", "已达领取上限或优惠券已领完");
			}
			if (n > left) {
				throw new Answer("0", "最多还可领取" + left + "张");
			}
			List<String> got = new ArrayList<>();
			for (int i = 0; i < n; i++) {
				String code = "Q" + c.opt("couponId") + "-" + (100000 + random.nextInt(900000));
				t("tickets").add(obj("custid", u.opt("custid"), "couponId", c.opt("couponId"), "code", code, "used", false));
				got.add(code);
			}
			c.put("_received", c.optLong("_received") + n);
			return obj("list", got, "msg", "领取成功");
		});
		on("coupontable/getDiYongJuanUrl", q -> obj("url", urls.optString("diyongjuan")));

		// ---- 广告、图标、消息
		on("adverttable/getPage", q -> obj("page", page(sel("adverts", a -> eq(a, "_type", q.l("type"))), q)));
		on("admsgtable/getPage", q -> obj("page", page(sel("admsgs", a -> eq(a, "_isIndex", q.l("isIndex"))), q)));
		on("advert/detail", q -> {
			JSONObject a = find("advertInfos", "advertId", q.s("id"));
			if (a == null) {
				throw new Answer("0", "广告不存在");
			}
			return obj("advertInfo", a);
		});
		on("iconlinktable/getIconsByCityid", q -> {
			List<JSONObject> l = sel("icons", i -> inCity(i, q) && eq(i, "type", q.l("type")) && i.optLong("status") == 1);
			sort(l, "weight", "ASC");
			return obj("iconlinktables", l);
		});
		on("messagecentertable/page", q -> {
			String who = owner(q);
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject m : sel("messages", m -> visible(m, who))) {
				l.add(copy(m).put("isread", read.contains(who + ":" + m.opt("id")) ? 1 : 0));
			}
			sort(l, "id", "DESC");
			return obj("page", page(l, q));
		});
		on("messagecentertable/findByMessageid", q -> {
			String who = owner(q);
			JSONObject m = find("messages", "id", q.l("id"));
			if (m == null || !visible(m, who)) {
				throw new Answer("0", "消息不存在");
			}
			read.add(who + ":" + m.opt("id"));
			return obj("messageCenterTable", copy(m).put("isread", 1));
		});
		on("messagecentertable/removeById", q -> {
			String who = owner(q);
			int n = 0;
			for (String id : q.need("ids", "请选择消息").split(",")) {
				JSONObject m = find("messages", "id", id.trim());
				if (m != null && visible(m, who)) {
					deleted.add(who + ":" + m.opt("id"));
					n++;
				}
			}
			if (n == 0) {
				throw new Answer("0", "消息不存在");
			}
			return obj();
		});

		// ---- 分类、区域、城市、天气
		on("categorytable/list", q -> obj("categories", categories(q.l("typeid") == null ? 2 : q.l("typeid"), q.id("fcid") == null ? 0 : q.id("fcid"), false)));
		on("categorytable/getTree", q -> {
			// every group's children start with "全部" (the group itself); a group without children has just that
			List<JSONObject> l = categories(q.l("type") == null ? 2 : q.l("type"), 0, true);
			for (JSONObject g : l) {
				JSONArray kids = g.optJSONArray("categores"), all = new JSONArray().put(obj("categoryid", g.opt("categoryid"), "categoryname", "全部", "isleaf", 0));
				for (int i = 0; kids != null && i < kids.length(); i++) {
					all.put(kids.get(i));
				}
				g.put("categores", all);
			}
			return obj("categories", l);
		});
		on("areacfgtable/list", q -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject a : sel("areas", a -> eq(a, "cityid", q.id("cityid")) && eq(a, "areaid", q.id("areaid")))) {
				List<JSONObject> cs = sel("centers", c -> eq(c, "areaid", a.opt("areaid")));
				sort(cs, "weight", "ASC");
				l.add(obj("areacfgtable", a, "centercfgtables", cs));
			}
			return obj("areaInfo", l);
		});
		on("centercfgtable/page", q -> {
			Set<Object> areas = new HashSet<>();
			for (JSONObject a : sel("areas", a -> eq(a, "cityid", q.id("cityid")))) {
				areas.add(a.optLong("areaid"));
			}
			List<JSONObject> l = sel("centers", c -> areas.contains(c.optLong("areaid")));
			sort(l, q.s("orderField") == null ? "weight" : q.s("orderField"), q.s("orderDirection"));
			return obj("page", page(l, q));
		});
		on("citycfgtable/list", q -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject c : sel("cities", c -> eq(c, "provinceid", q.l("provinceid")) && eq(c, "status", q.s("status")))) {
				l.add(obj("areaid", c.opt("cityid"), "areaname", c.opt("cityname"), "cityid", c.opt("cityid"), "pinyin", c.opt("pinyin"),
						"latitude", c.opt("latitude"), "longitude", c.opt("longitude")));
			}
			return obj("areaCfgTables", l);
		});
		on("areacfgtable/getWeather", q -> {
			JSONObject w = find("weather", "_cityid", q.l("cityid") == null ? 591L : q.l("cityid"));
			if (w == null) {
				throw new Answer("0", "暂无该城市天气");
			}
			return obj("weatherInfo", w);
		});

		// ---- 网页入口、订单
		on("categorytable/getConvenientIndex", q -> obj("url", urls.optString("convenient") + "?cityid=" + q.l("cityid")));
		on("categorytable/getConvenienceUrl", q -> obj("url", urls.optString("convenience") + "?cityid=" + q.l("cityid") + "&type=" + q.l("type")));
		// 打开大转盘页面用掉一次转盘机会
		on("categorytable/getWheelIndex", q -> {
			JSONObject u = login(q);
			if (u.optLong("rowTimes") <= 0) {
				throw new Answer("0", "今日转盘次数已用完");
			}
			u.put("rowTimes", u.optLong("rowTimes") - 1);
			return obj("url", urls.optString("wheel") + "?custid=" + u.opt("custid"));
		});
		on("categorytable/getHealthManagerIndex", q -> obj("url", urls.optString("health") + "?custid=" + login(q).opt("custid")));
		on("categorytable/getMyShoppingCart", q -> obj("url", urls.optString("cart") + "?custid=" + login(q).opt("custid")));
		on("categorytable/getOrderList", q -> obj("url", urls.optString("orderList")));
		on("orderhisusertable/page", q -> {
			Object custid = login(q).opt("custid");
			List<JSONObject> l = sel("orders", o -> eq(o, "custid", custid) && eq(o, "status", q.l("status")));
			sort(l, "ordertime", q.s("orderDirection") == null ? "DESC" : q.s("orderDirection"));
			return obj("page", page(l, q));
		});
		// 评价：本人已完成(status 2)的订单评价一次，之后为已评价(status 3)
		on("orderresptable/update", q -> {
			JSONObject u = login(q), o = find("orders", "orderid", q.l("ordered"));
			if (o == null || !eq(o, "custid", u.opt("custid"))) {
				throw new Answer("0", "订单不存在");
			}
			if (o.optLong("status") != 2) {
				throw new Answer("0", o.optLong("status") == 3 ? "该订单已评价" : "订单尚未完成,不能评价");
			}
			o.put("status", 3);
			return add("orderComments", obj("orderid", o.opt("orderid"), "custid", u.opt("custid"), "servicestar", q.s("servicestar"), "remark", q.s("remark")));
		});
		on("ordertable/bestPay", q -> {
			String info = q.need("orderToPlatFromInfo", "缺少订单信息"), seq = now("yyyyMMddHHmmss") + (++nextId);
			t("payOrders").add(obj("orderId", seq, "info", info, "paid", false));
			return obj("orderPayToBsetPayInfo", obj("merchantid", "STANDIN-MERCHANT", "orderseq", seq, "orderreqtranseq", seq,
					"ordertime", now("yyyyMMddHHmmss"), "orderamount", "0", "productamount", "0", "attachamount", "0", "curtype", "RMB",
					"productdesc", info, "backmerchanturl", "@/pay/notify", "key", ""));
		});
		on("reporttable/page", q -> {
			List<JSONObject> l = sel("reports", r -> eq(r, "status", q.l("status")));
			sort(l, "reportid", "DESC");
			return obj("page", page(l, q));
		});
		on("reporttable/add", q -> add("reports", obj("reportid", ++nextId, "name", q.need("name", "请输入姓名"), "mobile", mask(phone(q, "mobile")),
				"details", q.need("details", "请输入建议内容"), "status", 0, "gift", "", "createTimeString", now(null))));
		on("scoretable/find", q -> {
			JSONObject s = find("scores", "stCode", q.need("stCode", "请输入准考证号"));
			if (s == null || (q.s("date") != null && !q.s("date").startsWith(s.optString("_date")))) {
				throw new Answer("0", "未查询到相关成绩");
			}
			return obj("scoreTable", s);
		});

		// ---- SDK 家族:授权、统一账号、应用
		on("auth/authenticate", q -> obj("returnCode", "0", "msg", "授权验证未通过", "auth_result", 0, "expire_time", "", "digest", ""));
		on("orderService/queryPayResult", q -> obj("result", "1",
				"msg", find("payOrders", "orderId", q.s("orderId")) == null ? "订单不存在" : "订单未支付"));
		on("orderService/orderConfirm", q -> {
			JSONObject pk = find("packages", "packageId", q.l("packageId"));
			if (pk == null) {
				throw new Answer("0", "套餐不存在");
			}
			String id = q.s("orderId") != null ? q.s("orderId") : "P" + now("yyyyMMddHHmmss") + (++nextId);
			t("payOrders").add(obj("orderId", id, "userId", q.s("userId"), "packageId", pk.opt("packageId"), "paid", false));
			return obj("orderId", id);
		});
		on("packageinfo/queryPackage", q -> obj("packageInfoList", t("packages")));
		// 支付查询一律未支付,所以没有支付记录。
		on("payService/queryPayRecord", q -> obj("payRecordList", new JSONArray()));
		on("auth/autoRegister", q -> {
			JSONObject u = find("users", "_userId", q.s("userId"));
			if (u == null && q.s("imei") != null) {
				u = find("users", "_imei", q.s("imei"));
			}
			if (u == null) {
				u = newUser(null);
			}
			if (q.s("imei") != null) {
				u.put("_imei", q.s("imei"));
			}
			return obj("userId", sdkId(u), "userMdn", u.optString("bandisdn"), "auth_result", 0);
		});
		on("unifiedAccount/getCode", q -> sendCode(phone(q, "mobile")));
		on("unifiedAccount/login", q -> {
			JSONObject u = byPhone(q.s("userName"));
			if (u == null) {
				return obj("returnCode", "0", "msg", "用户不存在", "errorCode", "1001");
			}
			if (!u.optString("passwd").equals(q.s("password"))) {
				return obj("returnCode", "0", "msg", "密码错误", "errorCode", "1002");
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			u.put("_accessToken", token);
			if (q.s("imei") != null) {
				u.put("_imei", q.s("imei"));
			}
			return obj("userId", sdkId(u), "auth_result", 0, "expire_time", "", "digest", "", "accessToken", token);
		});
		on("unifiedAccount/register", q -> {
			String ph = phone(q, "userName");
			if (byPhone(ph) != null) {
				throw new Answer("0", "该号码已注册");
			}
			checkCode(ph, q.s("captcha"));
			codes.remove(ph);
			JSONObject u = newUser(ph).put("passwd", q.need("password", "请输入密码"));
			return obj("userId", sdkId(u));
		});
		on("unifiedAccount/getUserInfo", q -> obj("userInfo", userInfo(sdkUser(q, true))));
		on("unifiedAccount/updatePwd", q -> {
			JSONObject u = sdkUser(q, true);
			if (!u.optString("passwd").equals(q.s("password"))) {
				throw new Answer("0", "原密码错误");
			}
			u.put("passwd", q.need("nPassword", "请输入新密码"));
			return obj();
		});
		on("unifiedAccount/updateUserInfo", q -> {
			sdkUser(q, true).put("_nickname", q.need("nickName", "请输入昵称"));
			return obj();
		});
		on("userService/setUserInfo", q -> {
			JSONObject u = sdkUser(q, false);
			if (q.n("operateType", 0) == 2) {
				u.put("_nickname", q.need("nickName", "请输入昵称"));
			} else if (!u.optString("passwd").equals(q.s("oldPassword"))) {
				throw new Answer("0", "原密码错误");
			} else {
				u.put("passwd", q.need("newPassword", "请输入新密码"));
			}
			return obj();
		});
		on("userService/queryInfo", q -> obj("userInfo", userInfo(sdkUser(q, false))));
		on("appinfo/applist", q -> {
			int type = q.n("appType", 0), start = q.l("start") == null ? 0 : q.l("start").intValue(), limit = q.n("limit", 10);
			List<JSONObject> l = sel("apps", a -> (type == 0 || a.optInt("_appType") == type) && any(a, q.s("keyWord"), "appName", "description", "typeNames"));
			sort(l, q.s("sort"), "DESC");
			return obj("appInfoList", l.subList(Math.min(Math.max(start, 0), l.size()), Math.min(Math.max(start, 0) + limit, l.size())));
		});
		on("pushmsghis/list", q -> {
			List<JSONObject> l = sel("pushes", p -> true);
			sort(l, "pushTime", "DESC");
			return obj("pushMsgHisList", l);
		});
		on("indexService/indexList", q -> obj("advertInfoList", t("advertInfos"), "appInfoList", t("apps")));
		on("feedback/add", q -> add("feedback", obj("userId", q.s("userId"), "content", q.need("content", "请输入反馈内容"), "time", now(null))));
		on("versiontable/findNewVersion", q -> {
			JSONObject v = find("versions", "keyName", q.need("keyName", "缺少版本标识"));
			if (v == null) {
				throw new Answer("0", "无版本信息");
			}
			return obj("version", v);
		});
	}

	// ------------------------------------------------------------------ accounts

	private JSONObject byPhone(String phone) {
		return phone == null ? null : find("users", "bandisdn", phone);
	}

	/** The user whose current token the request carries, or null. */
	private JSONObject user(Req q) {
		return q.s("token") == null ? null : find("users", "token", q.s("token"));
	}

	/** Like user(), but a missing or stale token answers "2" (log in again). */
	private JSONObject login(Req q) {
		JSONObject u = user(q);
		if (u == null) {
			throw new Answer("2", "登录已失效,请重新登录");
		}
		return u;
	}

	/** Whose messages: the logged-in customer, else the device (fromUser). */
	private String owner(Req q) {
		JSONObject u = user(q);
		return u != null ? String.valueOf(u.opt("custid")) : "dev:" + q.s("fromUser");
	}

	private JSONObject newUser(String phone) throws JSONException {
		long id = 1;
		for (JSONObject u : t("users")) {
			id = Math.max(id, u.optLong("custid") + 1);
		}
		JSONObject u = obj("custid", id, "bandisdn", phone, "fromuser", "u" + (phone != null ? phone : id), "point", 0, "rowTimes", 0,
				"shareTimes", 0, "washTimes", 1, "washShareTimes", 1, "isGive", 0);
		t("users").add(u);
		return u;
	}

	private JSONObject view(JSONObject u, boolean withToken) throws JSONException {
		JSONObject v = copy(u);
		v.remove("passwd");
		if (!withToken) {
			v.remove("token");
		}
		return v;
	}

	private JSONObject userAnswer(JSONObject u, boolean withToken) throws JSONException {
		Object id = u.opt("custid");
		int followed = 0;
		for (String f : follows) {
			followed += f.startsWith(id + ":") ? 1 : 0;
		}
		return obj("user", view(u, withToken), "countNJ", followed, "countNP", sel("reviews", r -> eq(r, "custid", id)).size(),
				"countNS", sel("tickets", k -> eq(k, "custid", id)).size());
	}

	private static String phone(Req q, String key) {
		String p = q.s(key);
		if (p == null || !p.matches("1\\d{10}")) {
			throw new Answer("0", "手机号码不正确");
		}
		return p;
	}

	private JSONObject sendCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		lastCodes.put(phone, code);
		System.out.println("[backend] SMS code for " + phone + ": " + code);
		return obj("msg", "验证码已发送");
	}

	private void checkCode(String phone, String code) {
		if (phone == null || code == null || !code.equals(codes.get(phone))) {
			throw new Answer("0", "验证码错误");
		}
	}

	private String sdkId(JSONObject u) throws JSONException {
		if (!u.has("_userId")) {
			u.put("_userId", "U" + u.opt("custid"));
		}
		return u.getString("_userId");
	}

	/** The SDK-family user named by userId; with needToken the accessToken must be its current one. */
	private JSONObject sdkUser(Req q, boolean needToken) {
		JSONObject u = find("users", "_userId", q.need("userId", "缺少用户标识"));
		if (u == null) {
			throw new Answer("0", "用户不存在");
		}
		if (needToken && (q.s("accessToken") == null || !q.s("accessToken").equals(u.optString("_accessToken")))) {
			throw new Answer("2", "登录已失效,请重新登录");
		}
		return u;
	}

	private static JSONObject userInfo(JSONObject u) {
		return obj("userId", u.optString("_userId"), "userMdn", u.optString("bandisdn"), "imei", u.optString("_imei"), "userType", 1,
				"telecomType", 1, "nickname", u.optString("_nickname"), "expireTime", "", "orderTime", "");
	}

	// ------------------------------------------------------------------ merchants, coupons, categories

	private JSONObject content(Long id) {
		JSONObject c = find("content", "contentid", id);
		if (c == null) {
			throw new Answer("0", "商户不存在");
		}
		return c;
	}

	private List<JSONObject> merchants(Req q) throws JSONException {
		double[] at = q.at();
		Long radius = q.id("radius"), cat = q.id("categoryid");
		// a radius that comes with a chosen circle (or district) is measured from its centre; radius 0 is no limit
		JSONObject circle = q.id("centerid") != null ? find("centers", "centerid", q.id("centerid")) : find("areas", "areaid", q.id("area"));
		double[] from = circle == null ? at : new double[] { circle.optDouble("latitude"), circle.optDouble("longitude") };
		Set<Long> cats = cat == null || cat == 999 ? null : subtree(cat);
		JSONObject u = user(q);
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject c : sel("content", c -> inCity(c, q) && eq(c, "contentid", q.id("contentid")) && eq(c, "area", q.id("area"))
				&& eq(c, "_centerid", q.id("centerid")) && eq(c, "type", q.l("type"))
				&& any(c, q.s("alias"), "contentname", "alias", "tag", "address", "categoryName", "description")
				&& any(c, q.s("contentname"), "contentname") && any(c, q.s("tag"), "tag") && any(c, q.s("phone"), "phone")
				&& (cats == null || inCats(c.optString("categoryid"), cats)))) {
			JSONObject m = merchant(c, u, at);
			if (from == null || radius == null || metres(c, from) <= radius) {
				l.add(m);
			}
		}
		sort(l, q.s("orderField") != null ? q.s("orderField") : at != null ? "distant" : null, q.s("orderDirection"));
		return l;
	}

	/** A merchant as one viewer sees it: follower count, own follow flag, distance from a point. */
	private JSONObject merchant(JSONObject c, JSONObject viewer, double[] at) throws JSONException {
		JSONObject m = copy(c);
		int fans = 0;
		for (String f : follows) {
			fans += f.endsWith(":" + c.opt("contentid")) ? 1 : 0;
		}
		m.put("noticeCount", fans);
		m.put("caa", c.optLong("viewCount") + fans); // 人气: views and follows
		m.put("notice", viewer != null && follows.contains(viewer.opt("custid") + ":" + c.opt("contentid")) ? 1 : 0);
		if (at != null) {
			long metres = metres(c, at);
			m.put("distant", metres);
			m.put("distance", (double) metres);
		}
		return m;
	}

	/** Great-circle metres from a point to what the object's latitude/longitude give. */
	private static long metres(JSONObject c, double[] at) {
		double la = Math.toRadians(c.optDouble("latitude")), lo = Math.toRadians(c.optDouble("longitude"));
		double a = Math.pow(Math.sin((la - Math.toRadians(at[0])) / 2), 2)
				+ Math.cos(la) * Math.cos(Math.toRadians(at[0])) * Math.pow(Math.sin((lo - Math.toRadians(at[1])) / 2), 2);
		return Math.round(12742000 * Math.asin(Math.sqrt(a)));
	}

	private JSONObject coupon(Long id) {
		JSONObject c = find("coupons", "couponId", id);
		if (c == null) {
			throw new Answer("0", "优惠券不存在");
		}
		return c;
	}

	private static boolean expired(JSONObject c) {
		return c.optString("effectDateEndString").compareTo(now("yyyy-MM-dd")) < 0;
	}

	/** How many more of a coupon this user may claim: the per-person limit (totalreceive, as the app shows it) and the stock left. */
	private long left(JSONObject c, JSONObject u) {
		long mine = sel("tickets", k -> eq(k, "custid", u.opt("custid")) && eq(k, "couponId", c.opt("couponId"))).size();
		long left = c.optLong("totalreceive") > 0 ? c.optLong("totalreceive") - mine : Long.MAX_VALUE;
		if (c.optLong("total") > 0) {
			left = Math.min(left, c.optLong("total") - c.optLong("_received"));
		}
		return Math.max(left, 0);
	}

	/** A category and all below it. */
	private Set<Long> subtree(long id) {
		Set<Long> s = new HashSet<>();
		s.add(id);
		for (boolean grew = true; grew;) {
			grew = false;
			for (JSONObject c : t("categories")) {
				grew |= s.contains(c.optLong("_fcid")) && s.add(c.optLong("categoryid"));
			}
		}
		return s;
	}

	private static boolean inCats(String ids, Set<Long> cats) {
		for (String id : ids.split(",")) {
			if (id.trim().matches("\\d+") && cats.contains(Long.valueOf(id.trim()))) {
				return true;
			}
		}
		return false;
	}

	/** The categories of one type under a parent; isleaf 0 = no children; tree fills categores. */
	private List<JSONObject> categories(long type, long parent, boolean tree) throws JSONException {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject c : sel("categories", c -> c.optLong("_typeid") == type && c.optLong("_fcid") == parent)) {
			List<JSONObject> kids = categories(type, c.optLong("categoryid"), tree);
			JSONObject v = copy(c).put("isleaf", kids.isEmpty() ? 0 : 1);
			l.add(tree && !kids.isEmpty() ? v.put("categores", new JSONArray(kids)) : v);
		}
		return l;
	}

	private List<JSONObject> hotWords() {
		List<JSONObject> l = sel("hotwords", h -> true);
		sort(l, "_count", "DESC");
		return l;
	}

	private boolean visible(JSONObject m, String who) {
		return !deleted.contains(who + ":" + m.opt("id")) && (!m.has("_custid") || who.equals(String.valueOf(m.opt("_custid"))));
	}

	// ------------------------------------------------------------------ helpers

	private List<JSONObject> t(String table) {
		return tables.computeIfAbsent(table, k -> new ArrayList<>());
	}

	private List<JSONObject> sel(String table, Predicate<JSONObject> p) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject o : t(table)) {
			if (p.test(o)) {
				l.add(o);
			}
		}
		return l;
	}

	private JSONObject find(String table, String key, Object value) {
		if (value == null) {
			return null;
		}
		for (JSONObject o : t(table)) {
			if (eq(o, key, value)) {
				return o;
			}
		}
		return null;
	}

	private JSONObject add(String table, JSONObject row) {
		t(table).add(row);
		return obj();
	}

	/** True when the filter value is null or equals the member (compared as text). */
	private static boolean eq(JSONObject o, String key, Object value) {
		return value == null || (o.has(key) && String.valueOf(o.opt(key)).equals(String.valueOf(value)));
	}

	/** True when the word is null or found (ignoring case) in one of the members. */
	private static boolean any(JSONObject o, String word, String... keys) {
		if (word == null) {
			return true;
		}
		for (String k : keys) {
			if (o.optString(k).toLowerCase().contains(word.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	/** Rows without a _cityid serve every city. */
	private static boolean inCity(JSONObject o, Req q) {
		return !o.has("_cityid") || eq(o, "_cityid", q.id("cityid"));
	}

	private static void sort(List<JSONObject> l, String field, String dir) {
		String f = field == null ? "" : field.replaceAll("[^A-Za-z0-9_]", "");
		if (f.isEmpty()) {
			return;
		}
		Comparator<JSONObject> c = (a, b) -> {
			Object x = a.opt(f), y = b.opt(f);
			if (x instanceof Number && y instanceof Number) {
				return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
			}
			return String.valueOf(x == null ? "" : x).compareTo(String.valueOf(y == null ? "" : y));
		};
		l.sort("DESC".equalsIgnoreCase(dir) ? c.reversed() : c);
	}

	/** One page: pageNum 0/absent = 1, numPerPage absent = 10. */
	private static JSONObject page(List<JSONObject> all, Req q) {
		int num = q.n("pageNum", 1), per = q.n("numPerPage", 10), total = all.size();
		int from = (int) Math.min((long) (num - 1) * per, total), to = Math.min(from + per, total);
		boolean next = to < total;
		return obj("pageNum", num, "numPerPage", per, "totalCount", total, "hasNextPage", next, "nextPageNumber", next ? num + 1 : num,
				"lastPage", !next, "result", all.subList(from, to));
	}

	/** A JSON object from key/value pairs; null values are left out, collections become arrays. */
	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject();
		try {
			for (int i = 0; i < kv.length; i += 2) {
				if (kv[i + 1] != null) {
					o.put((String) kv[i], kv[i + 1] instanceof Collection ? new JSONArray((Collection<?>) kv[i + 1]) : kv[i + 1]);
				}
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return o;
	}

	private static JSONObject copy(JSONObject o) throws JSONException {
		return new JSONObject(o.toString());
	}

	/** The answer as sent: without the server's _ members, "@/" links made absolute. */
	private static Object pub(Object v, String base) throws JSONException {
		if (v instanceof JSONObject) {
			JSONObject o = (JSONObject) v, r = new JSONObject();
			for (Iterator<String> it = o.keys(); it.hasNext();) {
				String k = it.next();
				if (!k.startsWith("_")) {
					r.put(k, pub(o.get(k), base));
				}
			}
			return r;
		}
		if (v instanceof JSONArray) {
			JSONArray a = (JSONArray) v, r = new JSONArray();
			for (int i = 0; i < a.length(); i++) {
				r.put(pub(a.get(i), base));
			}
			return r;
		}
		return v instanceof String && ((String) v).startsWith("@/") ? base + ((String) v).substring(1) : v;
	}

	private static String mask(String phone) {
		return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
	}

	/** The time in GMT+8, by default as yyyy-MM-dd HH:mm:ss. */
	private static String now(String pattern) {
		SimpleDateFormat f = new SimpleDateFormat(pattern == null ? "yyyy-MM-dd HH:mm:ss" : pattern);
		f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return f.format(new Date());
	}
}
