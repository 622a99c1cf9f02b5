/*
 * The stand-in server's sales part: yearly targets split by quarter and month, agreements
 * (contracts) with their pictures, back-money plans and the money received against them,
 * products, and projects with their members and states. The sales figures and charts are
 * computed from these, and from the opportunities, customers and calls that the other parts
 * list for each user (read through their own routes).
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class SalesApi {
	/** The month fields of a target, January first, as the app names them. */
	static final String[] MONTHS = { "janMoney", "febMoney", "marMoney", "fourMoney", "fiveMoney", "junMoney",
			"julMoney", "augMoney", "sepMoney", "qctMoney", "novMoney", "decMoney" };
	static final String[] QUARTERS = { "firstQuarter", "secondQuarter", "thirdQuarter", "fourthQuarter" };
	/** Opportunity stages: 0 to 3 are open, 4 is won (signed), 5 is lost. */
	static final int WON = 4, LOST = 5;

	private static SalesApi current;
	private final StubServer server;
	final List<Map<String, Object>> targets = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> agreements = new ArrayList<Map<String, Object>>();
	/** Back-money plans: one row per instalment of an agreement. */
	final List<Map<String, Object>> plans = new ArrayList<Map<String, Object>>();
	/** Money received: one row per payment of an instalment. */
	final List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> products = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> projects = new ArrayList<Map<String, Object>>();
	private int nextId = 1;

	SalesApi(StubServer server) {
		this.server = server;
		current = this;
		server.routes.put("target_detail_search", this::target);
		server.routes.put("query_target", this::target);
		server.routes.put("save_target", this::saveTarget);
		server.routes.put("sale_target", p -> progress(p, false));
		server.routes.put("return_money", p -> progress(p, true));
		server.routes.put("sale_funnel", this::funnel);
		server.routes.put("latest_chance", this::latestChance);
		server.routes.put("statistic_win_lose", p -> byMonth(p, 0));
		server.routes.put("statistic_customer_chance", p -> byMonth(p, 1));
		server.routes.put("statistic_win_cycle", p -> byMonth(p, 2));
		server.routes.put("pk_sale_money", p -> pk(p, 0));
		server.routes.put("pk_return_money", p -> pk(p, 1));
		server.routes.put("pk_count", p -> pk(p, 2));
		server.routes.put("pk_days", p -> pk(p, 3));
		server.routes.put("tele_statistic", this::teleStatistic);
		server.routes.put("product_list", this::productList);
		server.routes.put("product_detail", this::productDetail);
		server.routes.put("agreement_add", this::addAgreement);
		server.routes.put("agreement_update", this::updateAgreement);
		// the app deletes an agreement through this address (AgreementDetailFragment.loadDetail)
		server.routes.put("agreement_detail", this::deleteAgreement);
		server.routes.put("agreement_list", p -> agreementList(p, false));
		server.routes.put("contract_list", p -> agreementList(p, true));
		server.routes.put("save_back_money_plan", this::savePlans);
		server.routes.put("received_money_list", this::planList);
		server.routes.put("back_money_record_list", this::recordList);
		server.routes.put("back_money_add", p -> saveRecord(p, false));
		server.routes.put("back_money_update", p -> saveRecord(p, true));
		server.routes.put("back_money", this::deleteRecord);
		server.routes.put("add_project", this::addProject);
		server.routes.put("project_list", this::projectList);
		server.routes.put("update_project", this::updateProject);
		server.routes.put("delete_project", p -> removeProject(p, false));
		server.routes.put("transfer_project", p -> removeProject(p, true));
		server.routes.put("project_state_submit", this::addState);
		server.routes.put("project_state_list", this::stateList);
		server.routes.put("add_project_members", this::addMembers);
		server.routes.put("delete_project_member", this::deleteMember);
	}

	// ---- products ----

	/**
	 * Puts a product into the catalogue of the user's enterprise, as the back office does (the app
	 * only reads products); returns its id.
	 */
	public static int addProduct(String userId, String productName, String title, String content, String link) {
		synchronized (current.server) {
			return current.putProduct(userId, productName, title, content, link);
		}
	}

	private int putProduct(String userId, String productName, String title, String content, String link) {
		Map<String, Object> product = row(server.users.get(userId));
		product.put("productName", productName);
		product.put("title", title);
		product.put("content", content);
		product.put("link", link);
		products.add(product);
		return (Integer) product.get("id");
	}

	private Map<String, Object> productList(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> product : products) {
			if (product.get("eprId").equals(me.f.get("eprId"))) {
				list.add(pick(product, "id", "title", "productName", "content"));
			}
		}
		return page(p, list);
	}

	private Map<String, Object> productDetail(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		Map<String, Object> product = find(products, p.get("Id"));
		if (product == null || !product.get("eprId").equals(me.f.get("eprId"))
				|| !String.valueOf(product.get("eprId")).equals(p.get("eprId"))) {
			return StubServer.fail("该产品不存在");
		}
		Map<String, Object> reply = StubServer.ok("");
		reply.put("form", pick(product, "id", "eprId", "title", "productName", "content", "link"));
		return reply;
	}

	// ---- targets ----

	/** The people whose targets this user may see and set: the company, the user, the subordinates. */
	private List<Object> rangeList(StubServer.User me) {
		List<Object> list = new ArrayList<Object>();
		list.add(person(me, "全公司", null));
		for (StubServer.User u : team(me)) {
			list.add(person(u, u.get("userName"), null));
		}
		return list;
	}

	/** A user's target for one year: the company's (type 1 asked by its head) or the goal user's own. */
	private Map<String, Object> findTarget(StubServer.User me, String type, StubServer.User goal, String year) {
		boolean company = goal == me && "1".equals(type) && StubServer.empty(me.get("mySuperior"));
		for (Map<String, Object> t : targets) {
			if (t.get("eprId").equals(me.f.get("eprId")) && t.get("goalYear").equals(year)
					&& t.get("type").equals(company ? 1 : 2) && (company || t.get("goalUserId").equals(goal.get("userId")))) {
				return t;
			}
		}
		return null;
	}

	private Map<String, Object> target(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		String year = StubServer.empty(p.get("goalYear")) ? String.valueOf(Calendar.getInstance().get(Calendar.YEAR))
				: p.get("goalYear");
		StubServer.User goal = StubServer.empty(p.get("goalUserId")) ? me : server.find(p.get("goalUserId"));
		if (goal == null || !inTeam(me, goal)) {
			return StubServer.fail("无权查看该目标");
		}
		Map<String, Object> t = findTarget(me, p.getOrDefault("type", "1"), goal, year);
		Map<String, Object> reply = StubServer.ok("");
		reply.put("goalYear", year);
		reply.put("haveSuperior", !StubServer.empty(me.get("mySuperior")));
		reply.put("data", t == null ? "" : t);
		reply.put("list", rangeList(me));
		return reply;
	}

	private Map<String, Object> saveTarget(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		JsonObject form = form(p);
		if (form == null) {
			return StubServer.fail("请填写目标");
		}
		StubServer.User goal = server.find(text(form, "goalUserId"));
		String year = text(form, "goalYear");
		if (goal == null || !inTeam(me, goal)) {
			return StubServer.fail("无权设定该目标");
		}
		if (!year.matches("\\d{4}")) {
			return StubServer.fail("请选择年份");
		}
		double total = money(text(form, "goalMoney"));
		if (!(total >= 0)) {
			return StubServer.fail("请输入正确的目标金额");
		}
		double sum = 0;
		for (int q = 0; q < 4; q++) {
			double quarter = money(text(form, QUARTERS[q])), months = 0;
			for (int m = q * 3; m < q * 3 + 3; m++) {
				months += money(text(form, MONTHS[m]));
			}
			if (!(Math.abs(quarter - months) <= 0.001)) {
				return StubServer.fail("您输入的金额与每月月季金额不相等");
			}
			sum += quarter;
		}
		if (Math.abs(sum - total) > 0.001) {
			return StubServer.fail("您输入的金额与业务目标不相等");
		}
		Map<String, Object> t = findTarget(me, text(form, "type"), goal, year);
		if (t == null) {
			t = row(me);
			t.put("type", goal == me && "1".equals(text(form, "type")) && StubServer.empty(me.get("mySuperior")) ? 1 : 2);
			t.put("goalUserId", goal.get("userId"));
			t.put("goalYear", year);
			targets.add(t);
		}
		t.put("goalMoney", total);
		for (String k : QUARTERS) {
			t.put(k, money(text(form, k)));
		}
		for (String k : MONTHS) {
			t.put(k, money(text(form, k)));
		}
		return StubServer.ok("保存成功");
	}

	/** The target money of these people for the months from..to (1-based) of a year. */
	private double targetMoney(StubServer.User me, List<StubServer.User> people, boolean company, int year, int from,
			int to) {
		double sum = 0;
		for (Map<String, Object> t : targets) {
			boolean mine = company ? t.get("type").equals(1) && t.get("eprId").equals(me.f.get("eprId"))
					: t.get("type").equals(2) && contains(people, (String) t.get("goalUserId"));
			if (mine && t.get("goalYear").equals(String.valueOf(year))) {
				for (int m = from; m <= to; m++) {
					sum += (Double) t.get(MONTHS[m - 1]);
				}
			}
		}
		return sum;
	}

	// ---- figures and charts ----

	/**
	 * The chosen people: a user alone (userType 2) or with the user's subordinates (userType 1); a
	 * request without them (a chart's first) is for the first person of userList.
	 */
	private List<StubServer.User> chosen(StubServer.User me, Map<String, String> p) {
		StubServer.User goal = StubServer.empty(p.get("goalUserId")) ? me : server.find(p.get("goalUserId"));
		List<StubServer.User> people = new ArrayList<StubServer.User>();
		if (goal == null || !inTeam(me, goal)) {
			return people;
		}
		if ("1".equals(userType(me, p))) {
			people.addAll(team(goal));
		} else {
			people.add(goal);
		}
		return people;
	}

	/** The userType asked, else that of the first person of userList (the user, with any subordinates). */
	@SuppressWarnings("unchecked")
	private String userType(StubServer.User me, Map<String, String> p) {
		return StubServer.empty(p.get("userType")) ? (String) ((Map<String, Object>) userList(me).get(0)).get("userType")
				: p.get("userType");
	}

	/** The people the user may choose between in a chart: the user with subordinates, then each one. */
	private List<Object> userList(StubServer.User me) {
		List<Object> list = new ArrayList<Object>();
		List<StubServer.User> team = team(me);
		if (team.size() > 1) {
			list.add(person(me, "我和下属", "1"));
		}
		for (StubServer.User u : team) {
			list.add(person(u, u.get("userName"), "2"));
		}
		return list;
	}

	private static List<Object> options(String... names) {
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < names.length; i++) {
			Map<String, Object> o = new LinkedHashMap<String, Object>();
			o.put("key", i);
			o.put("value", names[i]);
			list.add(o);
		}
		return list;
	}

	/** The months [from, to] of a period of this year: 0 (and none) this month, 1 this quarter, 2 the year. */
	private static int[] period(String dateType) {
		int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		if ("1".equals(dateType)) {
			int first = (month - 1) / 3 * 3 + 1;
			return new int[] { first, first + 2 };
		}
		return "2".equals(dateType) ? new int[] { 1, 12 } : new int[] { month, month };
	}

	private static int thisYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/** True when the date ("yyyy-MM-dd...") lies in the months from..to of the year. */
	private static boolean within(Object date, int year, int from, int to) {
		String d = String.valueOf(date);
		if (!d.matches("\\d{4}-\\d{2}.*")) {
			return false;
		}
		int m = Integer.parseInt(d.substring(5, 7));
		return Integer.parseInt(d.substring(0, 4)) == year && m >= from && m <= to;
	}

	private double agreementMoney(List<StubServer.User> people, int year, int from, int to) {
		double sum = 0;
		for (Map<String, Object> a : agreements) {
			if (contains(people, (String) a.get("userId")) && within(a.get("startDate"), year, from, to)) {
				sum += (Double) a.get("allMoney");
			}
		}
		return sum;
	}

	private double receivedMoney(List<StubServer.User> people, int year, int from, int to) {
		double sum = 0;
		for (Map<String, Object> r : records) {
			if (contains(people, (String) r.get("userId")) && within(r.get("getDate"), year, from, to)) {
				sum += (Double) r.get("getMoney");
			}
		}
		return sum;
	}

	/** Sales target progress (target, agreements, open opportunities) or back money (planned, received, owed). */
	private Map<String, Object> progress(Map<String, String> p, boolean backMoney) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		List<StubServer.User> people = chosen(me, p);
		int[] months = period(p.get("dateType"));
		int year = thisYear();
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		if (backMoney) {
			double planned = 0;
			for (Map<String, Object> plan : plans) {
				if (contains(people, (String) plan.get("userId")) && within(plan.get("planDate"), year, months[0], months[1])) {
					planned += (Double) plan.get("planMoney");
				}
			}
			double received = receivedMoney(people, year, months[0], months[1]);
			data.put("call_totalMoney", planned);
			data.put("already_money", received);
			data.put("call_money", Math.max(0, planned - received));
		} else {
			double open = 0;
			for (Map<String, Object> c : chances(people)) {
				if (expected(c, months)) {
					open += number(c.get("predictMoney"));
				}
			}
			data.put("set_totalMoney", teamTarget(me, p, people, year, months));
			data.put("contract_totalMoney", agreementMoney(people, year, months[0], months[1]));
			data.put("chance_totalMoney", open);
		}
		Map<String, Object> reply = StubServer.ok("");
		reply.put("dateList", options("本月", "本季度", "本年"));
		reply.put("userList", userList(me));
		reply.put("data", data);
		return reply;
	}

	/** The head of a company, choosing the whole team, sees the company target; else the people's own. */
	private double teamTarget(StubServer.User me, Map<String, String> p, List<StubServer.User> people, int year,
			int[] months) {
		boolean company = "1".equals(userType(me, p)) && people.contains(me) && StubServer.empty(me.get("mySuperior"))
				&& targetMoney(me, people, true, year, 1, 12) > 0;
		return targetMoney(me, people, company, year, months[0], months[1]);
	}

	/** Opportunity money by stage, the money still expected and the target, for the period. */
	private Map<String, Object> funnel(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		List<StubServer.User> people = chosen(me, p);
		int[] months = period(p.get("dateType"));
		double[] stages = new double[5];
		double expected = 0;
		for (Map<String, Object> c : chances(people)) {
			int status = status(c);
			if (inFunnel(c, months)) {
				stages[status] += number(c.get("predictMoney"));
				if (status < WON) {
					expected += number(c.get("predictMoney"));
				}
			}
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		String[] keys = { "CBGT_money", "QRYX_money", "ZSBJ_money", "SWQT_money", "QYHZ_money" };
		for (int i = 0; i < keys.length; i++) {
			data.put(keys[i], stages[i]);
		}
		data.put("YC_money", expected);
		data.put("MB_money", teamTarget(me, p, people, thisYear(), months));
		Map<String, Object> reply = StubServer.ok("");
		reply.put("dateList", options("本月", "本季度", "本年"));
		reply.put("userList", userList(me));
		reply.put("data", data);
		return reply;
	}

	/** The open opportunities changed in the last seven days, their money summed by day and stage. */
	private Map<String, Object> latestChance(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		Map<String, Map<String, Object>> cells = new java.util.TreeMap<String, Map<String, Object>>();
		double all = 0;
		for (Map<String, Object> c : chances(chosen(me, p))) {
			String key = cell(c);
			if (key == null) {
				continue;
			}
			Map<String, Object> cell = cells.get(key);
			if (cell == null) {
				cell = new LinkedHashMap<String, Object>();
				cell.put("dayDate", key.substring(0, 10));
				cell.put("status", status(c));
				cell.put("totalMoney", 0.0);
				cells.put(key, cell);
			}
			cell.put("totalMoney", (Double) cell.get("totalMoney") + number(c.get("predictMoney")));
			all += number(c.get("predictMoney"));
		}
		Map<String, Object> reply = StubServer.ok("");
		reply.put("userList", userList(me));
		reply.put("dataList", new ArrayList<Object>(cells.values()));
		reply.put("allMoney", all);
		return reply;
	}

	/** The 销售目标 figure's opportunities: open, expected in these months of this year. */
	private static boolean expected(Map<String, Object> c, int[] months) {
		return status(c) < WON && within(c.get("predictDate"), thisYear(), months[0], months[1]);
	}

	/** The funnel's opportunities: added in these months of this year, the lost ones left out. */
	private static boolean inFunnel(Map<String, Object> c, int[] months) {
		return status(c) <= WON && within(c.get("addTime"), thisYear(), months[0], months[1]);
	}

	/** The 最近机会 cell ("yyyy-MM-dd/status") of an open opportunity changed in the last seven days, else null. */
	private static String cell(Map<String, Object> c) {
		Calendar first = Calendar.getInstance();
		first.add(Calendar.DAY_OF_MONTH, -6);
		String changed = String.valueOf(c.get("updateTime"));
		if (changed.length() < 10 || status(c) >= WON
				|| changed.substring(0, 10).compareTo(new SimpleDateFormat("yyyy-MM-dd").format(first.getTime())) < 0) {
			return null;
		}
		return changed.substring(0, 10) + "/" + status(c);
	}

	/**
	 * The opportunities that a chart's figure counts, for the list its detail opens: selType 1 those
	 * of 销售目标, 3 the funnel's, 4 those of a 最近机会 day cell (dateTime, status).
	 */
	static List<Map<String, Object>> counted(StubServer.User me, Map<String, String> p) {
		int[] months = period(p.get("dateType"));
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		String sel = p.get("selType");
		for (Map<String, Object> c : current.chances(current.chosen(me, p))) {
			if ("1".equals(sel) ? expected(c, months) : "3".equals(sel) ? inFunnel(c, months)
					: "4".equals(sel) && (p.get("dateTime") + "/" + p.get("status")).equals(cell(c))) {
				list.add(c);
			}
		}
		return list;
	}

	/**
	 * By month of a year (0 first half, 1 second half, 2 the whole year): opportunities won and
	 * lost (kind 0), customers and opportunities added (1), or the days taken to win (2).
	 */
	private Map<String, Object> byMonth(Map<String, String> p, int kind) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		List<StubServer.User> people = chosen(me, p);
		int year = StubServer.empty(p.get("goalYear")) ? thisYear() : Integer.parseInt(p.get("goalYear"));
		// none asks for the first of the dateList, 上半年
		String dateType = p.getOrDefault("dateType", "0");
		int from = "1".equals(dateType) ? 7 : 1, to = "0".equals(dateType) ? 6 : 12;
		List<Map<String, Object>> chances = chances(people);
		List<Object> data = new ArrayList<Object>(), second = new ArrayList<Object>();
		for (int m = from; m <= to; m++) {
			if (kind == 0) {
				for (int status : new int[] { WON, LOST }) {
					int count = 0;
					for (Map<String, Object> c : chances) {
						count += status(c) == status && within(c.get("updateTime"), year, m, m) ? 1 : 0;
					}
					data.add(month(m, "status", status, "count", count));
				}
			} else if (kind == 1) {
				int customers = 0, added = 0;
				for (Map<String, Object> c : partList("customer_list", people)) {
					customers += within(c.get("addTime"), year, m, m) ? 1 : 0;
				}
				for (Map<String, Object> c : chances) {
					added += within(c.get("addTime"), year, m, m) ? 1 : 0;
				}
				data.add(month(m, "count", customers));
				second.add(month(m, "count", added));
			} else {
				data.add(month(m, "cycle", winDays(chances, year, m)));
			}
		}
		Map<String, Object> reply = StubServer.ok("");
		reply.put("userList", userList(me));
		reply.put("dateList", options("上半年", "下半年", "全年"));
		reply.put("goalYear", String.valueOf(year));
		if (kind == 1) {
			reply.put("newCustomMap", data);
			reply.put("newChanceMap", second);
		} else {
			reply.put("data", data);
		}
		return reply;
	}

	private static Map<String, Object> month(int m, Object... pairs) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("month", m);
		for (int i = 0; i < pairs.length; i += 2) {
			row.put((String) pairs[i], pairs[i + 1]);
		}
		return row;
	}

	/** The average days from adding to winning of the opportunities won in these months. */
	private static double winDays(List<Map<String, Object>> chances, int year, int from, int... to) {
		long days = 0;
		int won = 0;
		for (Map<String, Object> c : chances) {
			if (status(c) == WON && within(c.get("updateTime"), year, from, to.length > 0 ? to[0] : from)) {
				days += (time(c.get("updateTime")) - time(c.get("addTime"))) / 86400000L;
				won++;
			}
		}
		return won == 0 ? 0 : Math.round(days * 10.0 / won) / 10.0;
	}

	private static long time(Object date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(String.valueOf(date)).getTime();
		} catch (java.text.ParseException e) {
			return 0;
		}
	}

	/** Everyone of the enterprise ranked by agreement money, money received, calls, or days to win. */
	private Map<String, Object> pk(Map<String, String> p, int kind) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		int year = StubServer.empty(p.get("goalYear")) ? thisYear() : Integer.parseInt(p.get("goalYear"));
		int[] months = period(p.get("dateType"));
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (StubServer.User u : server.users.values()) {
			if (!u.f.get("eprId").equals(me.f.get("eprId"))) {
				continue;
			}
			List<StubServer.User> one = new ArrayList<StubServer.User>();
			one.add(u);
			Map<String, Object> row = person(u, u.get("userName"), null);
			if (kind == 0) {
				row.put("allMoney", agreementMoney(one, year, months[0], months[1]));
			} else if (kind == 1) {
				row.put("getMoney", receivedMoney(one, year, months[0], months[1]));
			} else if (kind == 2) {
				int calls = 0;
				for (Map<String, Object> c : partList("call_record_list", one)) {
					calls += within(c.get("contactTime"), year, months[0], months[1]) ? 1 : 0;
				}
				row.put("num", calls);
			} else {
				row.put("duration", winDays(chances(one), year, months[0], months[1]));
			}
			list.add(row);
		}
		final String key = new String[] { "allMoney", "getMoney", "num", "duration" }[kind];
		list.sort((a, b) -> Double.compare(number(b.get(key)), number(a.get(key))));
		Map<String, Object> reply = StubServer.ok("");
		reply.put("dateList", options("本月", "本季度", "本年"));
		reply.put("goalYear", String.valueOf(year));
		reply.put("dataList", list);
		return reply;
	}

	/** The calls made each day of a month, with the chosen outcome (0 started, 1 talked, 2 unanswered). */
	private Map<String, Object> teleStatistic(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		Calendar now = Calendar.getInstance();
		int year = StubServer.empty(p.get("goalYear")) ? now.get(Calendar.YEAR) : Integer.parseInt(p.get("goalYear"));
		int month = StubServer.empty(p.get("goalMonth")) ? now.get(Calendar.MONTH) + 1 : Integer.parseInt(p.get("goalMonth"));
		int status = StubServer.empty(p.get("status")) ? 1 : Integer.parseInt(p.get("status"));
		Calendar c = Calendar.getInstance();
		c.set(year, month - 1, 1);
		int days = year == now.get(Calendar.YEAR) && month == now.get(Calendar.MONTH) + 1 ? now.get(Calendar.DAY_OF_MONTH)
				: c.getActualMaximum(Calendar.DAY_OF_MONTH);
		int[] counts = new int[days];
		for (Map<String, Object> call : partList("call_record_list", chosen(me, p))) {
			String time = String.valueOf(call.get("contactTime"));
			int s = (int) number(call.get("status"));
			if (within(time, year, month, month) && (s == status || status == 2 && s > 1)) {
				int d = Integer.parseInt(time.substring(8, 10));
				if (d <= days) {
					counts[d - 1]++;
				}
			}
		}
		List<Object> count = new ArrayList<Object>();
		for (int n : counts) {
			count.add(n);
		}
		Map<String, Object> reply = StubServer.ok("");
		reply.put("recordTypeList", options("电话"));
		reply.put("statusList", options("已发起", "通话成功", "未接通"));
		reply.put("statusIndex", status);
		reply.put("userList", userList(me));
		reply.put("goalYear", String.valueOf(year));
		reply.put("goalMonth", String.valueOf(month));
		reply.put("count", count);
		return reply;
	}

	// ---- agreements ----

	private Map<String, Object> checkAgreement(JsonObject form, Map<String, Object> a) {
		double all = money(text(form, "allMoney"));
		if (!(all > 0)) {
			return StubServer.fail("请输入总金额");
		}
		String start = text(form, "startDate"), end = text(form, "endDate");
		if (start.isEmpty() || end.isEmpty()) {
			return StubServer.fail("请选择时间");
		}
		if (start.compareTo(end) > 0) {
			return StubServer.fail("合同开始时间不能大于合同截止时间");
		}
		double received = 0;
		for (Map<String, Object> r : records) {
			received += r.get("contractId").equals(a.get("id")) ? (Double) r.get("getMoney") : 0;
		}
		if (all < received) {
			return StubServer.fail("合同金额不能小于已回款金额");
		}
		a.put("allMoney", all);
		a.put("startDate", start);
		a.put("endDate", end);
		a.put("deliveryDate", text(form, "deliveryDate"));
		return null;
	}

	private Map<String, Object> addAgreement(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		JsonObject form = form(p);
		if (form == null) {
			return StubServer.fail("请填写合同信息");
		}
		String number = text(form, "contractNum").trim();
		if (number.isEmpty()) {
			return StubServer.fail("请输入合同编号");
		}
		for (Map<String, Object> other : agreements) {
			if (other.get("eprId").equals(me.f.get("eprId")) && other.get("contractNum").equals(number)) {
				return StubServer.fail("该合同编号已存在");
			}
		}
		Map<String, Object> chance = chance(me, text(form, "chanceId"));
		if (chance == null) {
			return StubServer.fail("关联机会信息有误");
		}
		Map<String, Object> a = row(me);
		Map<String, Object> refused = checkAgreement(form, a);
		if (refused != null) {
			return refused;
		}
		a.put("contractNum", number);
		a.put("chanceId", chance.get("id"));
		a.put("chanceName", chance.get("chanceName"));
		a.put("customId", chance.get("customId"));
		a.put("customName", chance.get("customName"));
		a.put("createDate", a.get("addTime"));
		StringBuilder files = new StringBuilder();
		for (int i = 0; server.uploads.containsKey("content" + i); i++) {
			files.append(i > 0 ? "," : "").append(server.store(server.uploads.get("content" + i)));
		}
		a.put("fileUrl", files.toString());
		agreements.add(a);
		return StubServer.ok("保存成功");
	}

	private Map<String, Object> updateAgreement(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		JsonObject form = form(p);
		Map<String, Object> a = form == null ? null : owned(me, agreements, text(form, "id"));
		if (a == null) {
			return StubServer.fail("该合同不存在");
		}
		Map<String, Object> refused = checkAgreement(form, a);
		return refused != null ? refused : StubServer.ok("修改成功");
	}

	private Map<String, Object> deleteAgreement(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		Map<String, Object> a = owned(me, agreements, p.get("id"));
		if (a == null) {
			return StubServer.fail("该合同不存在");
		}
		agreements.remove(a);
		plans.removeIf(plan -> plan.get("contractId").equals(a.get("id")));
		records.removeIf(r -> r.get("contractId").equals(a.get("id")));
		return StubServer.ok("删除成功");
	}

	/** The money received for an agreement (or one instalment of it, when index > 0). */
	private double received(Object contractId, int index) {
		double sum = 0;
		for (Map<String, Object> r : records) {
			if (r.get("contractId").equals(contractId) && (index == 0 || r.get("returnIndex").equals(index))) {
				sum += (Double) r.get("getMoney");
			}
		}
		return sum;
	}

	/**
	 * The agreements of an opportunity (chanceId), else those of the chosen people (userType,
	 * goalUserId, dateType), matching a keyword in their number; with their plans for contract_list.
	 */
	private Map<String, Object> agreementList(Map<String, String> p, boolean withPlans) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		int chanceId = (int) number(p.get("chanceId"));
		List<StubServer.User> people = chosen(me, p);
		int[] months = period(p.get("dateType"));
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = agreements.size() - 1; i >= 0; i--) {
			Map<String, Object> a = agreements.get(i);
			boolean mine = chanceId > 0 ? a.get("chanceId").equals(chanceId) && a.get("eprId").equals(me.f.get("eprId"))
					: contains(people, (String) a.get("userId"))
							&& (!p.containsKey("dateType") || within(a.get("startDate"), thisYear(), months[0], months[1]));
			if (mine && ((String) a.get("contractNum")).contains(p.getOrDefault("keyword", ""))) {
				Map<String, Object> item = new LinkedHashMap<String, Object>(a);
				item.put("getMoney", received(a.get("id"), 0));
				if (withPlans) {
					List<Object> rm = new ArrayList<Object>();
					for (Map<String, Object> plan : plans) {
						if (plan.get("contractId").equals(a.get("id"))) {
							rm.add(plan);
						}
					}
					item.put("rmList", rm);
				}
				list.add(item);
			}
		}
		Map<String, Object> reply = page(p, list);
		// the agreements to choose from, with their plans, come under their own name
		if (withPlans) {
			reply.put("contractList", reply.remove("dataList"));
		}
		return reply;
	}

	// ---- back money ----

	/** The instalments of an agreement, replaced by those sent (an instalment keeps its id). */
	private Map<String, Object> savePlans(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		Map<String, Object> a = owned(me, agreements, p.get("contractId"));
		if (a == null) {
			return StubServer.fail("请先选择合同");
		}
		List<Map<String, Object>> sent = new ArrayList<Map<String, Object>>();
		double total = 0;
		try {
			for (JsonElement e : JsonParser.parseString(p.get("rmListJson")).getAsJsonArray()) {
				JsonObject o = e.getAsJsonObject();
				double m = money(text(o, "planMoney"));
				if (text(o, "planDate").isEmpty()) {
					return StubServer.fail("请输入回款日期");
				}
				if (!(m > 0)) {
					return StubServer.fail("请输入正确的回款金额");
				}
				Map<String, Object> plan = find(plans, text(o, ""));
				if (plan == null || !plan.get("contractId").equals(a.get("id"))) {
					plan = row(me);
				}
				plan.put("contractId", a.get("id"));
				plan.put("contractNum", a.get("contractNum"));
				plan.put("chanceId", a.get("chanceId"));
				plan.put("customId", a.get("customId"));
				plan.put("planMoney", m);
				plan.put("planDate", text(o, "planDate"));
				plan.put("returnIndex", (int) money(text(o, "returnIndex")));
				sent.add(plan);
				total += m;
			}
		} catch (RuntimeException e) {
			return StubServer.fail("回款计划有误");
		}
		if (total > (Double) a.get("allMoney")) {
			return StubServer.fail("回款金额不能超过合同金额");
		}
		plans.removeIf(plan -> plan.get("contractId").equals(a.get("id")));
		plans.addAll(sent);
		return StubServer.ok("保存成功");
	}

	/** The instalments of an opportunity (chanceId), else those of the chosen people, with the money received. */
	private Map<String, Object> planList(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		int chanceId = (int) number(p.get("chanceId"));
		List<StubServer.User> people = chosen(me, p);
		int[] months = period(p.get("dateType"));
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> plan : plans) {
			boolean mine = chanceId > 0 ? plan.get("chanceId").equals(chanceId) && plan.get("eprId").equals(me.f.get("eprId"))
					: contains(people, (String) plan.get("userId"))
							&& (!p.containsKey("dateType") || within(plan.get("planDate"), thisYear(), months[0], months[1]));
			if (mine) {
				Map<String, Object> item = new LinkedHashMap<String, Object>(plan);
				item.put("getMoney", received(plan.get("contractId"), (Integer) plan.get("returnIndex")));
				list.add(item);
			}
		}
		return page(p, list);
	}

	/** The payments of one instalment (rmId) under the instalment itself, else of an opportunity. */
	private Map<String, Object> recordList(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> plan = null;
		if (p.containsKey("rmId")) {
			plan = find(plans, p.get("rmId"));
			if (plan == null || !plan.get("eprId").equals(me.f.get("eprId"))) {
				return StubServer.fail("该回款计划不存在");
			}
		}
		for (int i = records.size() - 1; i >= 0; i--) {
			Map<String, Object> r = records.get(i);
			if (plan != null ? r.get("contractId").equals(plan.get("contractId")) && r.get("returnIndex").equals(plan.get("returnIndex"))
					: r.get("chanceId").equals((int) number(p.get("chanceId"))) && r.get("eprId").equals(me.f.get("eprId"))) {
				Map<String, Object> item = new LinkedHashMap<String, Object>(r);
				item.put("rmId", r.get("id"));
				list.add(item);
			}
		}
		Map<String, Object> reply = page(p, list);
		if (plan != null) {
			Map<String, Object> head = new LinkedHashMap<String, Object>(plan);
			head.put("getMoney", received(plan.get("contractId"), (Integer) plan.get("returnIndex")));
			reply.put("rmData", head);
		}
		return reply;
	}

	private Map<String, Object> saveRecord(Map<String, String> p, boolean update) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		JsonObject form = form(p);
		if (form == null) {
			return StubServer.fail("请填写回款记录");
		}
		Map<String, Object> r = update ? owned(me, records, text(form, "id")) : row(me);
		Map<String, Object> a = owned(me, agreements, text(form, "contractId"));
		if (r == null) {
			return StubServer.fail("该回款记录不存在");
		}
		if (a == null) {
			return StubServer.fail("请选择合同");
		}
		double m = money(text(form, "getMoney"));
		String date = text(form, "getDate");
		if (!(m > 0)) {
			return StubServer.fail("请输入正确金额");
		}
		if (date.length() < 10 || date.compareTo(new SimpleDateFormat("yyyy-MM-dd 23:59:59").format(new Date())) > 0) {
			return StubServer.fail("回款记录不能大于当天");
		}
		double others = received(a.get("id"), 0) - (update && r.get("contractId").equals(a.get("id")) ? (Double) r.get("getMoney") : 0);
		if (m > (Double) a.get("allMoney") - others + 0.001) {
			return StubServer.fail("实付金额不能大于剩余回款金额");
		}
		r.put("contractId", a.get("id"));
		r.put("contractNum", a.get("contractNum"));
		r.put("chanceId", a.get("chanceId"));
		r.put("returnIndex", Math.max(1, (int) money(text(form, "returnIndex"))));
		r.put("getMoney", m);
		r.put("getDate", date);
		r.put("payType", (int) money(text(form, "payType")));
		r.put("isInvoice", "1".equals(text(form, "isInvoice")) ? 1 : 0);
		if (!update) {
			records.add(r);
		}
		return StubServer.ok(update ? "修改成功" : "添加成功");
	}

	private Map<String, Object> deleteRecord(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		Map<String, Object> r = owned(me, records, p.get("id"));
		if (r == null) {
			return StubServer.fail("该回款记录不存在");
		}
		records.remove(r);
		return StubServer.ok("删除成功");
	}

	// ---- projects ----

	@SuppressWarnings("unchecked")
	private static List<String> members(Map<String, Object> project) {
		return (List<String>) project.get("members");
	}

	private Map<String, Object> addProject(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		JsonObject form = form(p);
		if (form == null || text(form, "title").trim().isEmpty()) {
			return StubServer.fail("请输入项目主题！");
		}
		Map<String, Object> project = row(me);
		project.put("userName", me.get("userName"));
		project.put("title", text(form, "title").trim());
		project.put("memo", text(form, "memo"));
		project.put("customId", (int) number(text(form, "customId")));
		project.put("customName", text(form, "customName"));
		project.put("inviteType", (int) number(text(form, "inviteType")));
		List<String> members = new ArrayList<String>();
		members.add(me.get("userId"));
		for (String id : StubServer.nonNull(p.get("userIds")).split(",")) {
			StubServer.User u = server.find(id.trim());
			if (u != null && u.f.get("eprId").equals(me.f.get("eprId")) && !members.contains(u.get("userId"))) {
				members.add(u.get("userId"));
			}
		}
		project.put("members", members);
		project.put("states", new ArrayList<WorkApi.Work>());
		projects.add(project);
		Map<String, Object> reply = StubServer.ok("创建成功");
		reply.put("id", project.get("id"));
		return reply;
	}

	/** A project as the app reads it, with its latest state as a JSON text in "content". */
	private static Map<String, Object> projectRow(Map<String, Object> project) {
		Map<String, Object> row = pick(project, "id", "eprId", "userId", "userName", "title", "memo", "customName",
				"customId", "addTime", "inviteType");
		@SuppressWarnings("unchecked")
		List<WorkApi.Work> states = (List<WorkApi.Work>) project.get("states");
		String content = "";
		if (!states.isEmpty()) {
			WorkApi.Work last = states.get(states.size() - 1);
			Map<String, Object> latest = new LinkedHashMap<String, Object>();
			latest.put("content", JsonParser.parseString(last.p.get("content")).getAsJsonObject().get("content").getAsString());
			latest.put("sendId", last.sender.get("userId"));
			latest.put("sendName", last.sender.get("userName"));
			latest.put("updateTime", last.addTime);
			content = StubServer.json(latest);
		}
		row.put("content", content);
		return row;
	}

	private Map<String, Object> project(StubServer.User me, String id) {
		Map<String, Object> project = find(projects, id);
		return project != null && members(project).contains(me.get("userId")) ? project : null;
	}

	/** The projects the user takes part in, newest first, whose title holds the keyword. */
	private Map<String, Object> projectList(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = projects.size() - 1; i >= 0; i--) {
			Map<String, Object> project = projects.get(i);
			if (members(project).contains(me.get("userId"))
					&& ((String) project.get("title")).contains(p.getOrDefault("keyword", ""))) {
				list.add(projectRow(project));
			}
		}
		return page(p, list);
	}

	/** Title and memo, the customer, or the way members join; only the creator changes them. */
	private Map<String, Object> updateProject(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		JsonObject form = form(p);
		if (form == null) {
			return StubServer.fail("该项目不存在");
		}
		Map<String, Object> project = owned(me, projects, text(form, form.has("id") ? "id" : ""));
		if (project == null) {
			return StubServer.fail("只有创建者可以修改项目");
		}
		if (form.has("title")) {
			if (text(form, "title").trim().isEmpty()) {
				return StubServer.fail("请输入项目主题！");
			}
			project.put("title", text(form, "title").trim());
			project.put("memo", text(form, "memo"));
		}
		if (form.has("customId")) {
			project.put("customId", (int) number(text(form, "customId")));
			project.put("customName", text(form, "customName"));
		}
		if (form.has("inviteType")) {
			project.put("inviteType", (int) number(text(form, "inviteType")));
		}
		return StubServer.ok("修改成功");
	}

	/** Colleagues invited into a project: by its creator, or by any member when its inviteType is 1. */
	private Map<String, Object> addMembers(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		Map<String, Object> project = project(me, p.get("wpId"));
		if (project == null) {
			return StubServer.fail("该项目已被删除或您已不是项目成员");
		}
		if (!project.get("userId").equals(me.get("userId")) && number(project.get("inviteType")) != 1) {
			return StubServer.fail("只有创建者可以邀请成员");
		}
		for (String id : StubServer.nonNull(p.get("userIds")).split(",")) {
			StubServer.User u = server.find(id.trim());
			if (u != null && u.f.get("eprId").equals(me.f.get("eprId")) && !members(project).contains(u.get("userId"))) {
				members(project).add(u.get("userId"));
			}
		}
		return StubServer.ok("添加成功");
	}

	/** A member taken off a project by its creator, who stays. */
	private Map<String, Object> deleteMember(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		Map<String, Object> project = owned(me, projects, p.get("wpId"));
		if (project == null) {
			return StubServer.fail("只有创建者可以删除成员");
		}
		if (me.get("userId").equals(p.get("memberId")) || !members(project).remove(p.get("memberId"))) {
			return StubServer.fail("该成员不存在");
		}
		return StubServer.ok("删除成功");
	}

	/** Deletes a project, or hands it to another member (agentId), who becomes its creator. */
	private Map<String, Object> removeProject(Map<String, String> p, boolean transfer) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		Map<String, Object> project = owned(me, projects, p.containsKey("id") ? p.get("id") : p.get(""));
		if (project == null) {
			return StubServer.fail("只有创建者可以删除项目");
		}
		if (!transfer) {
			projects.remove(project);
			return StubServer.ok("删除成功");
		}
		StubServer.User agent = server.find(p.get("agentId"));
		if (agent == null || !agent.f.get("eprId").equals(me.f.get("eprId"))) {
			return StubServer.fail("请选择转交人");
		}
		project.put("userId", agent.get("userId"));
		project.put("userName", agent.get("userName"));
		if (!members(project).contains(agent.get("userId"))) {
			members(project).add(agent.get("userId"));
		}
		return StubServer.ok("转交成功");
	}

	/**
	 * A state of a project, kept as a work of type 11 with its pictures and files, sent to the other
	 * members: its id is the work's, which its detail and replies use.
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> addState(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		Map<String, Object> project = project(me, p.get("wpId"));
		if (project == null) {
			return StubServer.fail("该项目不存在");
		}
		String text;
		try {
			text = JsonParser.parseString(p.get("content")).getAsJsonObject().get("content").getAsString().trim();
		} catch (RuntimeException e) {
			text = "";
		}
		if (text.isEmpty()) {
			return StubServer.fail("请先填写内容");
		}
		Map<String, Object> sent = server.work.addWork(p);
		if (number(sent.get("result")) != 1) {
			return sent;
		}
		((List<WorkApi.Work>) project.get("states")).add(server.work.works.get(server.work.works.size() - 1));
		return StubServer.ok("发布成功");
	}

	/** A project's states page by page, newest first, with the project and its members. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> stateList(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		Map<String, Object> project = project(me, p.get("wpid"));
		if (project == null) {
			Map<String, Object> gone = StubServer.ok("该项目已被删除或您已不是项目成员");
			gone.put("isExists", 1);
			return gone;
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		List<WorkApi.Work> states = (List<WorkApi.Work>) project.get("states");
		for (int i = states.size() - 1; i >= 0; i--) {
			list.add(server.work.item(states.get(i), me));
		}
		List<Object> users = new ArrayList<Object>();
		for (String id : members(project)) {
			StubServer.User u = server.users.get(id);
			users.add(person(u, u.get("userName"), null));
		}
		Map<String, Object> reply = page(p, list);
		reply.put("userCount", users.size());
		reply.put("userList", users);
		reply.put("form", projectRow(project));
		return reply;
	}

	// ---- helpers ----

	/** A new row of this user's enterprise, with its id and the time it was added. */
	private Map<String, Object> row(StubServer.User owner) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("id", nextId++);
		row.put("eprId", owner.f.get("eprId"));
		row.put("userId", owner.get("userId"));
		row.put("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		return row;
	}

	private static Map<String, Object> find(List<Map<String, Object>> rows, String id) {
		for (Map<String, Object> r : rows) {
			if (String.valueOf(r.get("id")).equals(id)) {
				return r;
			}
		}
		return null;
	}

	/** The row with this id made by this user. */
	private static Map<String, Object> owned(StubServer.User me, List<Map<String, Object>> rows, String id) {
		Map<String, Object> r = find(rows, id);
		return r != null && r.get("userId").equals(me.get("userId")) ? r : null;
	}

	private static Map<String, Object> pick(Map<String, Object> from, String... keys) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (String k : keys) {
			m.put(k, from.get(k));
		}
		return m;
	}

	private static Map<String, Object> person(StubServer.User u, String name, String userType) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("userId", u.get("userId"));
		m.put("userName", name);
		if (userType != null) {
			m.put("userType", userType);
		}
		return m;
	}

	/** One page (pageNum, pageSize) of the rows, with the paging fields the app reads. */
	static Map<String, Object> page(Map<String, String> p, List<? extends Object> rows) {
		int size = Math.max(1, (int) number(p.getOrDefault("pageSize", "20")));
		int num = Math.max(1, (int) number(p.getOrDefault("pageNum", "1")));
		int from = Math.min(rows.size(), (num - 1) * size);
		Map<String, Object> reply = StubServer.ok("");
		reply.put("pageSize", size);
		reply.put("pageNum", num);
		reply.put("pageCount", (rows.size() + size - 1) / size);
		reply.put("recordCount", rows.size());
		reply.put("dataList", new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + size))));
		return reply;
	}

	/** The user and everyone below, subordinates of subordinates included. */
	private List<StubServer.User> team(StubServer.User head) {
		List<StubServer.User> team = new ArrayList<StubServer.User>();
		team.add(head);
		for (int i = 0; i < team.size(); i++) {
			for (StubServer.User u : server.users.values()) {
				if (team.get(i).get("userId").equals(u.get("mySuperior")) && !team.contains(u)) {
					team.add(u);
				}
			}
		}
		return team;
	}

	private boolean inTeam(StubServer.User me, StubServer.User u) {
		return team(me).contains(u);
	}

	private static boolean contains(List<StubServer.User> people, String userId) {
		for (StubServer.User u : people) {
			if (u.get("userId").equals(userId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The rows that another part's route lists for each of these people, asked with each one's
	 * session; a row that names another user is left out, a row listed twice is taken once.
	 */
	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> partList(String route, List<StubServer.User> people) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		StubServer.Handler h = server.routes.get(route);
		for (StubServer.User u : people) {
			Map<String, String> q = new HashMap<String, String>();
			q.put("sessionId", u.get("sessionId"));
			q.put("pageSize", "100000");
			Object list = h == null ? null : h.handle(q).get("dataList");
			for (Object o : list instanceof List ? (List<Object>) list : new ArrayList<Object>()) {
				Map<String, Object> row = (Map<String, Object>) o;
				if ((!row.containsKey("userId") || u.get("userId").equals(row.get("userId"))) && !rows.contains(row)) {
					rows.add(row);
				}
			}
		}
		return rows;
	}

	/** The opportunities of these people, as the opportunity part lists them. */
	private List<Map<String, Object>> chances(List<StubServer.User> people) {
		return partList("opportunity_list", people);
	}

	private Map<String, Object> chance(StubServer.User me, String id) {
		List<StubServer.User> one = new ArrayList<StubServer.User>();
		one.add(me);
		for (Map<String, Object> c : chances(one)) {
			if (String.valueOf(c.get("id")).equals(id)) {
				return c;
			}
		}
		return null;
	}

	private static int status(Map<String, Object> chance) {
		return (int) number(chance.get("status"));
	}

	private static JsonObject form(Map<String, String> p) {
		try {
			return JsonParser.parseString(p.get("formData")).getAsJsonObject();
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String text(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** The amount, or NaN when it is not one. */
	static double money(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	static double number(Object o) {
		double d = o instanceof Number ? ((Number) o).doubleValue() : money(String.valueOf(o));
		return Double.isNaN(d) ? 0 : d;
	}
}
