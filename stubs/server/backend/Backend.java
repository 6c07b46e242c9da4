package backend;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.function.Predicate;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

/**
 * State and rules of the backend stand-in (see BackendServer): the rows of data.json held in
 * memory, and one method per endpoint name. Each method takes the form fields the app posts and
 * returns the reply envelope {"code", "msg", "result"}; result rows use the field names the app's
 * beans bind. All values are strings, as in the app's beans. Not thread-safe: BackendServer
 * calls it under its own lock.
 */
final class Backend {

	static final int OK = 100, NO_MORE = 500, REFUSED = 200;

	/** Order states as the app shows them: 2 unpaid (待支付), 1 in progress (进行中), 3 done (已完成). */
	static final String UNPAID = "2", IN_PROGRESS = "1", DONE = "3";

	private static final String ALL_CITIES = "全国";

	private final String host;
	private final List<String> cities, services;
	private final Map<String, Object> setting;
	private final List<Map<String, Object>> users, banners, teachers, courses, cargos, helps,
			notifications, coupons, orders;
	final List<Map<String, String>> suggestions = new ArrayList<>();
	final Map<String, String> securityCodes = new HashMap<>();
	/** Photos sent with updateUserinfo, served under images/ like the placeholder files. */
	final Map<String, byte[]> uploads = new HashMap<>();
	private final Random random = new Random();
	private int orderSeq;

	/** Loads data.json from dir; host is the server's own root, e.g. "http://127.0.0.1:8080/". */
	Backend(Path dir, String host) throws IOException {
		this.host = host;
		JsonObject d = JsonParser.parseString(Files.readString(dir.resolve("data.json"), StandardCharsets.UTF_8))
				.getAsJsonObject();
		Gson gson = new Gson();
		Type rows = new TypeToken<List<Map<String, Object>>>() {}.getType();
		Type strings = new TypeToken<List<String>>() {}.getType();
		cities = gson.fromJson(d.get("cities"), strings);
		services = gson.fromJson(d.get("services"), strings);
		setting = gson.fromJson(d.get("setting"), new TypeToken<Map<String, Object>>() {}.getType());
		users = gson.fromJson(d.get("users"), rows);
		banners = gson.fromJson(d.get("banners"), rows);
		teachers = gson.fromJson(d.get("teachers"), rows);
		courses = gson.fromJson(d.get("courses"), rows);
		cargos = gson.fromJson(d.get("cargos"), rows);
		helps = gson.fromJson(d.get("helps"), rows);
		notifications = gson.fromJson(d.get("notifications"), rows);
		coupons = gson.fromJson(d.get("coupons"), rows);
		orders = gson.fromJson(d.get("orders"), rows);
	}

	/** The reply for endpoint name (without ".do"), or null for a name the backend does not have. */
	Map<String, Object> call(String name, Map<String, String> p) {
		return switch (name) {
		case "getSecurityCode" -> getSecurityCode(p);
		case "userRegister" -> userRegister(p);
		case "userLogin" -> userLogin(p);
		case "findPwd" -> findPwd(p);
		case "updatePwd" -> updatePwd(p);
		case "updateUserPhone" -> updateUserPhone(p);
		case "queryUserInfo" -> userInfo(user(p.get("userId")));
		case "findUserInfo" -> userInfo(find(users, "accoutName", p.get("accountname")));
		case "updateUserinfo" -> updateUserinfo(p);
		case "mine" -> mine(p);
		case "apkSetting" -> ok(List.of(setting));
		case "saveSuggest" -> saveSuggest(p);
		case "cityList" -> ok(named("cityName", cities));
		case "serviceList" -> ok(named("serviceName", services));
		case "carouselPicture" -> ok(map(banners, b -> row("URL", img(b, "image"), "weburl", host + "page/banner/" + s(b, "id"),
				"title", s(b, "title"))));
		case "recommendTeacher" -> ok(courseRows(filter(courses, c -> "1".equals(s(c, "recommend"))), user(p.get("userId"))));
		case "courseList" -> courseList(p);
		case "courseDetail" -> courseDetail(p);
		case "collectCourse" -> collected(p, "collectCourses", courses, "courseId", this::courseRow);
		case "saveCollectCourse" -> p.get("courseId") == null && p.get("teacherid") != null
				? saveCollect(p, "collectTeachers", teachers, "teacherid", p.get("teacherid"))
				: saveCollect(p, "collectCourses", courses, "courseId", p.get("courseId"));
		case "deleteCollectCourse" -> deleteCollect(p, "collectCourses", p.get("courseId"));
		case "queryTeacherInfoList" -> teacherList(p);
		case "queryTeacherInfoDetail" -> teacherDetail(p);
		case "teacherInfoCourseRecommend" -> teacherCourses(p);
		case "collectTeacher" -> collected(p, "collectTeachers", teachers, "teacherid", this::teacherRow);
		case "saveCollectTeacher" -> saveCollect(p, "collectTeachers", teachers, "teacherid", p.get("teacherId"));
		case "deleteCollectTeacher" -> deleteCollect(p, "collectTeachers", p.get("teacherId"));
		case "cargolist" -> page(map(filter(cargos, g -> contains(p.get("keyword"), g, "title", "content")),
				g -> cargoRow(g, null)), p);
		case "cargodetail" -> cargoDetail(p);
		case "collectCargo" -> saveCollect(p, "collectCargos", cargos, "id", p.get("cargoId"));
		case "myCargolist" -> collected(p, "collectCargos", cargos, "id", this::cargoRow);
		case "offCollectCargo" -> deleteCollect(p, "collectCargos", p.get("cargoId"));
		case "helplist" -> page(helpRows(p, null), p);
		case "recommend" -> recommend(p);
		case "helpdetail" -> helpDetail(p);
		case "collectHelp" -> collectHelp(p);
		case "publish" -> publish(p);
		case "deletehelp" -> helps.removeIf(h -> s(h, "id").equals(p.get("id"))) ? ok() : refuse("帖子不存在");
		case "focusHelpUser" -> focusHelpUser(p);
		case "courseOrder" -> courseOrder(p);
		case "myOrder" -> myOrder(p);
		case "deleteOrder" -> orders.removeIf(o -> s(o, "orderNumber").equals(p.get("orderno"))) ? ok() : refuse("订单不存在");
		case "indentDetails" -> indentDetails(p);
		case "notificationOrder" -> notificationOrder(p);
		case "notificationlist" -> page(map(notifications, n -> row("title", s(n, "title"), "content", s(n, "content"))), p);
		case "myCoupon" -> myCoupon(p);
		case "useCoupon" -> useCoupon(p);
		default -> null;
		};
	}

	// ---- account ----

	private Map<String, Object> getSecurityCode(Map<String, String> p) {
		String phone = p.get("userphone") != null ? p.get("userphone") : p.get("userPhone");
		if (empty(phone)) {
			return refuse("手机号码不能为空");
		}
		// texted to the phone only: the reply does not carry it
		securityCodes.put(phone, String.format("%06d", random.nextInt(1_000_000)));
		return ok();
	}

	/** True when code is the one last texted to phone; the caller's success uses it up. */
	private boolean codeMatches(String phone, String code) {
		return !empty(code) && code.equals(securityCodes.get(phone));
	}

	private Map<String, Object> userRegister(Map<String, String> p) {
		String name = p.get("userName"), phone = p.get("userphone"), pwd = p.get("userPwd");
		if (!codeMatches(phone, p.get("securityCode"))) {
			return refuse("验证码错误");
		}
		if (empty(name) || empty(pwd)) {
			return refuse("用户名和密码不能为空");
		}
		if (find(users, "accoutName", name) != null) {
			return refuse("用户名已存在");
		}
		if (!empty(phone) && find(users, "userphone", phone) != null) {
			return refuse("该手机号已注册");
		}
		Map<String, Object> u = new LinkedHashMap<>();
		u.put("userID", nextId(users, "userID"));
		u.put("accountId", nextId(users, "accountId"));
		u.put("accoutName", name);
		u.put("password", pwd);
		u.put("userphone", phone == null ? "" : phone);
		for (String k : List.of("collectCourses", "collectTeachers", "collectCargos", "follows")) {
			u.put(k, new ArrayList<String>());
		}
		users.add(u);
		securityCodes.remove(phone);
		return ok(List.of(accountRow(u)));
	}

	private Map<String, Object> userLogin(Map<String, String> p) {
		Map<String, Object> u = find(users, "accoutName", p.get("accountName"));
		if (u == null || !s(u, "password").equals(p.get("accountPwd"))) {
			return refuse("用户名或密码错误");
		}
		return ok(List.of(row("accoutName", s(u, "accoutName"), "userID", s(u, "userID"), "accountid", s(u, "accountId"),
				"userphone", s(u, "userphone"), "nickname", s(u, "nickName"))));
	}

	private Map<String, Object> findPwd(Map<String, String> p) {
		if (!codeMatches(p.get("userPhone"), p.get("securityCode"))) {
			return refuse("验证码错误");
		}
		Map<String, Object> u = find(users, "userphone", p.get("userPhone"));
		if (u == null) {
			return refuse("该手机号未注册");
		}
		if (empty(p.get("newPassword"))) {
			return refuse("新密码不能为空");
		}
		u.put("password", p.get("newPassword"));
		securityCodes.remove(p.get("userPhone"));
		return ok(List.of(accountRow(u)));
	}

	/** What userRegister and findPwd answer. */
	private static Map<String, String> accountRow(Map<String, Object> u) {
		return row("accountId", s(u, "accountId"), "userID", s(u, "userID"), "accoutName", s(u, "accoutName"));
	}

	private Map<String, Object> updatePwd(Map<String, String> p) {
		Map<String, Object> u = find(users, "accountId", p.get("accountId"));
		if (u == null) {
			return refuse("用户不存在");
		}
		if (empty(p.get("newPassword"))) {
			return refuse("新密码不能为空");
		}
		u.put("password", p.get("newPassword"));
		return ok();
	}

	private Map<String, Object> updateUserPhone(Map<String, String> p) {
		Map<String, Object> u = find(users, "accountId", p.get("accountId"));
		String phone = p.get("userphone");
		if (u == null) {
			return refuse("用户不存在");
		}
		if (empty(phone)) {
			return refuse("手机号码不能为空");
		}
		if (!codeMatches(phone, p.get("securityCode"))) {
			return refuse("验证码错误");
		}
		Map<String, Object> owner = find(users, "userphone", phone);
		if (owner != null && owner != u) {
			return refuse("该手机号已被使用");
		}
		u.put("userphone", phone);
		securityCodes.remove(phone);
		return ok();
	}

	private Map<String, Object> userInfo(Map<String, Object> u) {
		if (u == null) {
			return refuse("用户不存在");
		}
		return ok(List.of(row("nickName", s(u, "nickName"), "realName", s(u, "realName"), "userPhone", s(u, "userphone"),
				"age", s(u, "age"), "sex", s(u, "sex"), "career", s(u, "career"), "houseAddress", s(u, "houseAddress"),
				"signature", s(u, "signature"), "userPhoto", img(u, "userPhoto"))));
	}

	/** Sets each field the request carries; phone and photo only when not empty. */
	private Map<String, Object> updateUserinfo(Map<String, String> p) {
		Map<String, Object> u = user(p.get("userId"));
		if (u == null) {
			return refuse("用户不存在");
		}
		String[][] fields = { { "nickName", "nickName" }, { "realName", "realName" }, { "age", "age" }, { "sex", "sex" },
				{ "career", "career" }, { "address", "houseAddress" }, { "signature", "signature" } };
		for (String[] f : fields) {
			if (p.get(f[0]) != null) {
				u.put(f[1], p.get(f[0]));
			}
		}
		if (!empty(p.get("phone"))) {
			Map<String, Object> owner = find(users, "userphone", p.get("phone"));
			if (owner != null && owner != u) {
				return refuse("该手机号已被使用");
			}
			u.put("userphone", p.get("phone"));
		}
		if (!empty(p.get("userphoto"))) {
			// Base64 JPEGs joined by "@@@@@"; the first one becomes the user's photo.
			byte[] jpeg;
			try {
				jpeg = Base64.getMimeDecoder().decode(p.get("userphoto").split("@@@@@")[0]);
			} catch (IllegalArgumentException e) {
				return refuse("头像格式错误");
			}
			String file = "user" + s(u, "userID") + "-" + (uploads.size() + 1) + ".jpg";
			uploads.put(file, jpeg);
			u.put("userPhoto", file);
		}
		return ok();
	}

	private Map<String, Object> mine(Map<String, String> p) {
		Map<String, Object> u = user(p.get("userId"));
		if (u == null) {
			return refuse("用户不存在");
		}
		return ok(List.of(row("photo", img(u, "userPhoto"), "nickname", displayName(u))));
	}

	private Map<String, Object> saveSuggest(Map<String, String> p) {
		if (empty(p.get("suggest"))) {
			return refuse("请填写您的意见");
		}
		suggestions.add(row("suggest", p.get("suggest"), "contact", p.get("contact") == null ? "" : p.get("contact")));
		return ok();
	}

	// ---- courses and teachers ----

	private Map<String, Object> courseList(Map<String, String> p) {
		List<Map<String, Object>> found = filter(courses, c -> inArea(p.get("area"), s(c, "area"))
				&& (contains(p.get("searchName"), c, "courseName") || contains(p.get("searchName"), teacherOf(c), "realName")));
		return page(courseRows(found, user(p.get("userId"))), p);
	}

	private Map<String, Object> courseDetail(Map<String, String> p) {
		Map<String, Object> c = find(courses, "courseId", p.get("courseId"));
		if (c == null) {
			return refuse("课程不存在");
		}
		Map<String, Object> t = teacherOf(c);
		return ok(List.of(row("courseId", s(c, "courseId"), "courseName", s(c, "courseName"), "teacherId", s(t, "teacherid"),
				"teacherName", s(t, "realName"), "coursePrice", s(c, "price"), "coursePic", img(c, "cover"),
				"courseSchedule", s(c, "courseSchedule"), "courseAddress", s(c, "courseAddress"), "classroom", s(c, "classroom"),
				"courseAdapter", s(c, "courseAdapter"), "learningcontent", s(c, "learningcontent"),
				"coursedesciption", s(c, "coursedesciption"), "maxCount", s(c, "maxCount"), "applyCount", s(c, "applyCount"),
				"startclasspeople", s(c, "startclasspeople"))));
	}

	private Map<String, Object> teacherList(Map<String, String> p) {
		Map<String, Object> u = user(p.get("userId"));
		return page(map(filter(teachers, t -> inArea(p.get("area"), s(t, "area"))
				&& contains(p.get("searchName"), t, "realName", "courseType", "teacherType")), t -> teacherRow(t, u)), p);
	}

	private Map<String, Object> teacherDetail(Map<String, String> p) {
		Map<String, Object> t = find(teachers, "teacherid", p.get("teacherId"));
		if (t == null) {
			return refuse("老师不存在");
		}
		Map<String, Object> r = ok(List.of(row("teacherId", s(t, "teacherid"), "age", s(t, "age"), "sex", s(t, "sex"),
				"schoolage", s(t, "schoolage"), "skilled", s(t, "skilled"), "honor", s(t, "honor"),
				"feature", s(t, "feature"), "resume", s(t, "resume"))));
		r.put("PicList", map(list(t, "pictures"), pic -> row("picUrl", host + "images/" + pic)));
		return r;
	}

	private Map<String, Object> teacherCourses(Map<String, String> p) {
		Map<String, Object> u = user(p.get("userId"));
		return page(map(filter(courses, c -> s(c, "teacherid").equals(p.get("teacherId"))), c -> row("courseId", s(c, "courseId"),
				"courseTitle", s(c, "courseName"), "suitPeople", s(c, "courseAdapter"), "StudyContents", s(c, "learningcontent"),
				"courseGain", s(c, "courseGain"), "price", s(c, "price"), "isapply", isApplied(c, u))), p);
	}

	private List<Map<String, String>> courseRows(List<Map<String, Object>> found, Map<String, Object> u) {
		return map(found, c -> courseRow(c, u));
	}

	private Map<String, String> courseRow(Map<String, Object> c, Map<String, Object> u) {
		Map<String, Object> t = teacherOf(c);
		return row("courseId", s(c, "courseId"), "courseName", s(c, "courseName"), "teacherName", s(t, "realName"),
				"teacherPic", img(t, "photo"), "price", s(c, "price"), "courseSchedule", s(c, "courseSchedule"),
				"courseAddress", s(c, "courseAddress"), "classroom", s(c, "classroom"), "courseAdapter", s(c, "courseAdapter"),
				"maxCount", s(c, "maxCount"), "applyCount", s(c, "applyCount"), "isapply", isApplied(c, u),
				"iscollect", flag(u != null && list(u, "collectCourses").contains(s(c, "courseId"))));
	}

	private Map<String, String> teacherRow(Map<String, Object> t, Map<String, Object> u) {
		return row("teacherid", s(t, "teacherid"), "realName", s(t, "realName"), "teacherType", s(t, "teacherType"),
				"schoolage", s(t, "schoolage"), "motto", s(t, "motto"), "courseType", s(t, "courseType"),
				"userPhoto", img(t, "photo"), "iscollect", flag(u != null && list(u, "collectTeachers").contains(s(t, "teacherid"))));
	}

	/** "1" when the user has paid for the course (an order in progress or done). */
	private String isApplied(Map<String, Object> c, Map<String, Object> u) {
		return flag(u != null && orders.stream().anyMatch(o -> s(o, "userId").equals(s(u, "userID"))
				&& s(o, "courseId").equals(s(c, "courseId")) && !UNPAID.equals(s(o, "state"))));
	}

	// ---- collections (courses, teachers, dry goods) ----

	private interface RowMaker {
		Map<String, String> row(Map<String, Object> item, Map<String, Object> user);
	}

	private Map<String, Object> collected(Map<String, String> p, String key, List<Map<String, Object>> items, String idKey,
			RowMaker maker) {
		Map<String, Object> u = user(p.get("userId"));
		if (u == null) {
			return refuse("请先登录");
		}
		List<Map<String, String>> rows = new ArrayList<>();
		for (String id : list(u, key)) {
			Map<String, Object> item = find(items, idKey, id);
			if (item != null) {
				rows.add(maker.row(item, u));
			}
		}
		return page(rows, p);
	}

	/** iscollect "1" adds the item to the user's collection, anything else removes it. */
	private Map<String, Object> saveCollect(Map<String, String> p, String key, List<Map<String, Object>> items, String idKey,
			String id) {
		Map<String, Object> u = user(p.get("userId"));
		if (u == null) {
			return refuse("请先登录");
		}
		if (find(items, idKey, id) == null) {
			return refuse("收藏的内容不存在");
		}
		List<String> ids = list(u, key);
		ids.remove(id);
		if ("1".equals(p.get("iscollect"))) {
			ids.add(id);
		}
		return ok();
	}

	/** ids come as List.toString(), e.g. "[3, 12]". */
	private Map<String, Object> deleteCollect(Map<String, String> p, String key, String ids) {
		Map<String, Object> u = user(p.get("userId"));
		if (u == null) {
			return refuse("请先登录");
		}
		for (String id : (ids == null ? "" : ids.replace("[", "").replace("]", "")).split(",")) {
			list(u, key).remove(id.trim());
		}
		return ok();
	}

	// ---- dry goods ----

	private Map<String, Object> cargoDetail(Map<String, String> p) {
		Map<String, Object> g = find(cargos, "id", p.get("id"));
		return g == null ? refuse("内容不存在") : ok(List.of(cargoRow(g, user(p.get("userId")))));
	}

	private Map<String, String> cargoRow(Map<String, Object> g, Map<String, Object> u) {
		return row("id", s(g, "id"), "title", s(g, "title"), "content", s(g, "content"), "photo", img(g, "photo"),
				"share", host + "page/cargo/" + s(g, "id"), "iscollect", flag(u != null && list(u, "collectCargos").contains(s(g, "id"))));
	}

	// ---- help square ----

	/** Posts matching the filters the app sends, newest first; "" or 全国 means any. */
	private List<Map<String, String>> helpRows(Map<String, String> p, Map<String, Object> viewer) {
		List<Map<String, Object>> found = filter(helps, h -> equalsOrAny(p.get("userid"), s(h, "userid"))
				&& (ALL_CITIES.equals(p.get("city")) || equalsOrAny(p.get("city"), s(h, "city")))
				&& equalsOrAny(p.get("resource"), s(h, "resource")) && equalsOrAny(p.get("trade"), s(h, "trade"))
				&& equalsOrAny(p.get("service"), s(h, "service")) && contains(p.get("keyword"), h, "title", "content"));
		Collections.reverse(found);
		return map(found, h -> helpRow(h, viewer));
	}

	private Map<String, String> helpRow(Map<String, Object> h, Map<String, Object> viewer) {
		Map<String, Object> poster = user(s(h, "userid"));
		return row("id", s(h, "id"), "userid", s(h, "userid"), "accountname", s(poster, "accoutName"),
				"nickname", s(poster, "nickName"), "userphoto", img(poster, "userPhoto"), "title", s(h, "title"),
				"content", s(h, "content"), "city", s(h, "city"), "servicetype", s(h, "service"), "resourcetype", s(h, "resource"),
				"resource", s(h, "resource"), "trade", s(h, "trade"), "share", host + "page/help/" + s(h, "id"),
				"iscollect", flag(viewer != null && list(viewer, "follows").contains(s(h, "userid"))));
	}

	/** At most 5 matching posts (the app has 5 avatar slots). */
	private Map<String, Object> recommend(Map<String, String> p) {
		List<Map<String, String>> rows = helpRows(p, null);
		return ok(new ArrayList<>(rows.subList(0, Math.min(5, rows.size()))));
	}

	private Map<String, Object> helpDetail(Map<String, String> p) {
		Map<String, Object> h = find(helps, "id", p.get("id"));
		return h == null ? refuse("帖子不存在") : ok(List.of(helpRow(h, user(p.get("userId")))));
	}

	/** Follows (iscollect "1") or unfollows the poster: focusId, else the poster of post id. */
	private Map<String, Object> collectHelp(Map<String, String> p) {
		Map<String, Object> u = user(p.get("userId"));
		if (u == null) {
			return refuse("请先登录");
		}
		String focus = p.get("focusId");
		if (focus == null) {
			focus = s(find(helps, "id", p.get("id")), "userid");
		}
		if (user(focus) == null) {
			return refuse("用户不存在");
		}
		list(u, "follows").remove(focus);
		if ("1".equals(p.get("iscollect"))) {
			list(u, "follows").add(focus);
		}
		return ok();
	}

	private Map<String, Object> publish(Map<String, String> p) {
		if (user(p.get("userid")) == null) {
			return refuse("请先登录");
		}
		if (empty(p.get("title")) || empty(p.get("content"))) {
			return refuse("标题和内容不能为空");
		}
		Map<String, Object> h = new LinkedHashMap<>();
		h.put("id", nextId(helps, "id"));
		h.put("userid", p.get("userid"));
		for (String k : List.of("title", "content", "city", "service", "resource", "trade")) {
			h.put(k, p.get(k) == null ? "" : p.get(k));
		}
		helps.add(h);
		return ok();
	}

	private Map<String, Object> focusHelpUser(Map<String, String> p) {
		Map<String, Object> u = user(p.get("userid"));
		if (u == null) {
			return refuse("请先登录");
		}
		List<Map<String, String>> rows = new ArrayList<>();
		for (String id : list(u, "follows")) {
			Map<String, Object> f = user(id);
			if (f != null) {
				rows.add(row("userid", id, "nickname", displayName(f), "userphoto", img(f, "userPhoto")));
			}
		}
		return page(rows, p);
	}

	// ---- orders ----

	/**
	 * Confirms an unpaid order for user and course (the user's open unpaid order for it is reused)
	 * and answers its number and its WeChat prepay id ("weixin"). Its price is the course's, less
	 * the money of the coupon couponId names (an unused one of the user's whose minimum it reaches);
	 * the coupon is used up when the order is paid.
	 */
	private Map<String, Object> courseOrder(Map<String, String> p) {
		Map<String, Object> u = user(p.get("userId"));
		Map<String, Object> c = find(courses, "courseId", p.get("courseId"));
		if (u == null) {
			return refuse("请先登录");
		}
		if (c == null) {
			return refuse("课程不存在");
		}
		String couponId = p.get("couponId");
		Map<String, Object> k = find(usableCoupons(u, c), "couponId", couponId);
		if (!empty(couponId) && k == null) {
			return refuse("优惠券不可用");
		}
		Map<String, Object> o = orders.stream().filter(x -> s(x, "userId").equals(s(u, "userID"))
				&& s(x, "courseId").equals(s(c, "courseId")) && UNPAID.equals(s(x, "state"))).findFirst().orElse(null);
		if (o == null) {
			Date now = new Date();
			o = new LinkedHashMap<>();
			o.put("orderNumber", new SimpleDateFormat("yyyyMMddHHmmss").format(now) + String.format("%03d", ++orderSeq % 1000));
			o.put("userId", s(u, "userID"));
			o.put("courseId", s(c, "courseId"));
			o.put("state", UNPAID);
			o.put("weixin", String.format("wx%s%04x", o.get("orderNumber"), random.nextInt(0x10000)));
			o.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
			orders.add(o);
		}
		o.put("price", String.valueOf(num(s(c, "price"), 0) - num(s(k, "realMoney"), 0)));
		o.put("couponId", s(k, "couponId"));
		Map<String, Object> t = teacherOf(c);
		return ok(List.of(row("orderNumber", s(o, "orderNumber"), "weixin", s(o, "weixin"), "courseName", s(c, "courseName"),
				"teacherName", s(t, "realName"), "teacherPhoto", img(t, "photo"), "price", s(o, "price"))));
	}

	/** The user's orders, newest first; state 1/2/3 filters, none or 0 lists all. */
	private Map<String, Object> myOrder(Map<String, String> p) {
		Map<String, Object> u = user(p.get("userId"));
		if (u == null) {
			return refuse("请先登录");
		}
		List<Map<String, Object>> mine = filter(orders, o -> s(o, "userId").equals(s(u, "userID")));
		String state = p.get("state");
		List<Map<String, Object>> found = filter(mine, o -> empty(state) || "0".equals(state) || state.equals(s(o, "state")));
		Collections.reverse(found);
		Map<String, Object> r = page(map(found, o -> {
			Map<String, Object> c = find(courses, "courseId", s(o, "courseId"));
			Map<String, Object> t = teacherOf(c);
			return row("orderNumber", s(o, "orderNumber"), "courseid", s(o, "courseId"), "courseName", s(c, "courseName"),
					"price", s(o, "price"), "weixin", s(o, "weixin"), "paystate", s(o, "state"), "nickName", s(t, "realName"),
					"teacherPhoto", img(t, "photo"));
		}), p);
		r.put("onpayment", String.valueOf(filter(mine, o -> UNPAID.equals(s(o, "state"))).size()));
		r.put("indenting", String.valueOf(filter(mine, o -> IN_PROGRESS.equals(s(o, "state"))).size()));
		r.put("indented", String.valueOf(filter(mine, o -> DONE.equals(s(o, "state"))).size()));
		return r;
	}

	private Map<String, Object> indentDetails(Map<String, String> p) {
		Map<String, Object> o = find(orders, "orderNumber", p.get("indentNumber"));
		if (o == null) {
			return refuse("订单不存在");
		}
		Map<String, Object> c = find(courses, "courseId", s(o, "courseId"));
		Map<String, Object> t = teacherOf(c);
		return ok(List.of(row("courseId", s(o, "courseId"), "courseName", s(c, "courseName"), "teacherName", s(t, "realName"),
				"teacherLog", img(t, "photo"), "courseArrange", s(c, "courseSchedule"), "courseAddress", s(c, "courseAddress"),
				"studyContent", s(c, "learningcontent"), "indentPrice", s(o, "price"), "createIndentTime", s(o, "createTime"),
				"indentflag", s(o, "state"))));
	}

	/**
	 * Marks the order paid (done) and its coupon used; the course counts one more sign-up. Paying
	 * twice changes nothing.
	 */
	private Map<String, Object> notificationOrder(Map<String, String> p) {
		Map<String, Object> o = find(orders, "orderNumber", p.get("orderNo"));
		if (o == null) {
			return refuse("订单不存在");
		}
		if (UNPAID.equals(s(o, "state"))) {
			o.put("state", DONE);
			Map<String, Object> c = find(courses, "courseId", s(o, "courseId"));
			if (c != null) {
				c.put("applyCount", String.valueOf(num(s(c, "applyCount"), 0) + 1));
			}
			Map<String, Object> k = find(coupons, "couponId", s(o, "couponId"));
			if (k != null) {
				k.put("state", "1");
			}
		}
		return reply(OK, "支付成功", List.of());
	}

	// ---- coupons ----

	private Map<String, Object> myCoupon(Map<String, String> p) {
		Map<String, Object> u = user(p.get("userId"));
		if (u == null) {
			return refuse("请先登录");
		}
		String state = p.get("state");
		return page(map(filter(coupons, k -> s(k, "userId").equals(s(u, "userID"))
				&& (empty(state) || state.equals(s(k, "state")))), Backend::couponRow), p);
	}

	/** The coupons usableCoupons gives for the user and course, a page at a time. */
	private Map<String, Object> useCoupon(Map<String, String> p) {
		Map<String, Object> u = user(p.get("userId"));
		Map<String, Object> c = find(courses, "courseId", p.get("courseId"));
		if (u == null) {
			return refuse("请先登录");
		}
		if (c == null) {
			return refuse("课程不存在");
		}
		return page(map(usableCoupons(u, c), Backend::couponRow), p);
	}

	/** The user's unused coupons whose minimum price the course reaches. */
	private List<Map<String, Object>> usableCoupons(Map<String, Object> u, Map<String, Object> c) {
		double price = Double.parseDouble(s(c, "price"));
		return filter(coupons, k -> s(k, "userId").equals(s(u, "userID")) && "0".equals(s(k, "state"))
				&& Double.parseDouble(s(k, "minPrice")) <= price);
	}

	private static Map<String, String> couponRow(Map<String, Object> k) {
		return row("couponId", s(k, "couponId"), "realMoney", s(k, "realMoney"), "state", s(k, "state"),
				"conditions", s(k, "conditions"), "starttime", s(k, "starttime"));
	}

	// ---- pages shown for share links and banners ----

	/** Title and text of a banner, dry good or help post, or null. */
	String[] page(String kind, String id) {
		Map<String, Object> m = switch (kind) {
		case "banner" -> find(banners, "id", id);
		case "cargo" -> find(cargos, "id", id);
		case "help" -> find(helps, "id", id);
		default -> null;
		};
		return m == null ? null : new String[] { s(m, "title"), s(m, "content") };
	}

	// ---- replies ----

	static Map<String, Object> reply(int code, String msg, List<?> result) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("code", code);
		r.put("msg", msg);
		r.put("result", result);
		return r;
	}

	private static Map<String, Object> ok(List<?> result) {
		return reply(OK, "成功", result);
	}

	private static Map<String, Object> ok() {
		return ok(List.of());
	}

	private static Map<String, Object> refuse(String msg) {
		return reply(REFUSED, msg, List.of());
	}

	/** Rows of page pageNo (from 1) of pageSize rows; 500 when the page starts past the last row. */
	private static Map<String, Object> page(List<?> rows, Map<String, String> p) {
		int size = num(p.get("pageSize"), 10), no = num(p.get("pageNo"), 1);
		int from = (no - 1) * size;
		if (size < 1 || no < 1 || from >= rows.size()) {
			return reply(NO_MORE, "没有更多数据", List.of());
		}
		return ok(new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
	}

	// ---- helpers ----

	private Map<String, Object> user(String userId) {
		return find(users, "userID", userId);
	}

	/** The nickname, or the account name for a user without one. */
	private static String displayName(Map<String, Object> u) {
		return empty(s(u, "nickName")) ? s(u, "accoutName") : s(u, "nickName");
	}

	private Map<String, Object> teacherOf(Map<String, Object> course) {
		return find(teachers, "teacherid", s(course, "teacherid"));
	}

	/** The URL of the image the row names under key, served by this server; "" for none. */
	private String img(Map<String, Object> m, String key) {
		return empty(s(m, key)) ? "" : host + "images/" + s(m, key);
	}

	private static Map<String, Object> find(List<Map<String, Object>> l, String key, String value) {
		for (Map<String, Object> m : l) {
			if (value != null && value.equals(s(m, key))) {
				return m;
			}
		}
		return null;
	}

	private static List<Map<String, Object>> filter(List<Map<String, Object>> l, Predicate<Map<String, Object>> keep) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> m : l) {
			if (keep.test(m)) {
				out.add(m);
			}
		}
		return out;
	}

	private static <T> List<Map<String, String>> map(List<T> l, Function<T, Map<String, String>> f) {
		List<Map<String, String>> out = new ArrayList<>();
		for (T t : l) {
			out.add(f.apply(t));
		}
		return out;
	}

	private static List<Map<String, String>> named(String key, List<String> names) {
		return map(names, n -> row(key, n));
	}

	private static Map<String, String> row(String... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	static String s(Map<String, Object> m, String key) {
		Object v = m == null ? null : m.get(key);
		return v == null ? "" : v.toString();
	}

	@SuppressWarnings("unchecked")
	private static List<String> list(Map<String, Object> m, String key) {
		return (List<String>) m.computeIfAbsent(key, k -> new ArrayList<String>());
	}

	private static String nextId(List<Map<String, Object>> l, String key) {
		int max = 0;
		for (Map<String, Object> m : l) {
			max = Math.max(max, num(s(m, key), 0));
		}
		return String.valueOf(max + 1);
	}

	private static boolean empty(String v) {
		return v == null || v.isEmpty();
	}

	private static String flag(boolean b) {
		return b ? "1" : "0";
	}

	private static int num(String v, int fallback) {
		try {
			return Integer.parseInt(v.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	/** Empty or 全国 matches any area; "北京市" and "北京" match each other. */
	private static boolean inArea(String area, String value) {
		return empty(area) || ALL_CITIES.equals(area) || area.startsWith(value) || value.startsWith(area);
	}

	private static boolean equalsOrAny(String wanted, String value) {
		return empty(wanted) || wanted.equals(value);
	}

	private static boolean contains(String word, Map<String, Object> m, String... keys) {
		if (empty(word)) {
			return true;
		}
		for (String k : keys) {
			if (s(m, k).contains(word.trim())) {
				return true;
			}
		}
		return false;
	}
}
