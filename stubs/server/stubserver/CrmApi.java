/*
 * The stand-in server's customer part: customers with their followers, their contacts, sales
 * opportunities (and the contacts linked to them), clues (kept by one user, or public) that
 * become customers, the customer records kept as works by the work part, the month's figures of
 * the 客户 tab, and the enterprises' announcements (公告), which an administrator publishes through
 * announce (the console that does it is not part of the app). It also stands in for the
 * business-card recognition service, which can't be had: it can't read images, so it answers a
 * card image that a test or a try registered with registerCard (its bytes and the card's fields)
 * with those fields, and any other image with the service's no-result answer.
 */
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class CrmApi {
	/** Opportunity stages at or past this one are closed: 4 won, 5 lost. */
	static final int WON = 4, LOST = 5;
	/** A clue kept by its follower, or one that anybody in the enterprise may claim. */
	static final int PRIVATE = 0, PUBLIC = 2;

	/** A registered business card: the image as grey levels on a small grid, and its fields. */
	private static final class Card {
		final double[] grey;
		final Map<String, String[]> fields;

		Card(double[] grey, Map<String, String[]> fields) {
			this.grey = grey;
			this.fields = fields;
		}
	}

	private static final List<Card> cards = new ArrayList<Card>();

	private final StubServer server;
	final List<Map<String, Object>> customers = new ArrayList<Map<String, Object>>();
	/** customer id -> the user ids that follow it, its creator first. */
	final Map<Object, List<String>> followers = new HashMap<Object, List<String>>();
	final List<Map<String, Object>> contacts = new ArrayList<Map<String, Object>>();
	/** contact id -> the opportunities it is linked to. */
	final Map<Object, Set<Object>> links = new HashMap<Object, Set<Object>>();
	final List<Map<String, Object>> chances = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> clues = new ArrayList<Map<String, Object>>();
	/** customer id -> the changes made to it, for its operation count. */
	final Map<Object, Integer> operations = new HashMap<Object, Integer>();
	/** The enterprises' announcements (公告), oldest first. */
	final List<Map<String, Object>> announcements = new ArrayList<Map<String, Object>>();
	private int nextId = 1;
	private static CrmApi instance;

	CrmApi(StubServer server) {
		this.server = server;
		instance = this;
		server.routes.put("customer_list", p -> customerList(p, false));
		server.routes.put("subordinate_list", p -> customerList(p, true));
		server.routes.put("save_customer_with_contact", this::saveCustomer);
		server.routes.put("update_customer", this::updateCustomer);
		server.routes.put("customer_detail", this::deleteCustomer);
		server.routes.put("customer_opportunity_list", this::customerDetail);
		server.routes.put("add_customer_follow_up", this::addFollowers);
		server.routes.put("delete_customer_follow_up", this::removeFollower);
		server.routes.put("load_contacts", this::contactList);
		server.routes.put("save_contacts", this::saveContacts);
		server.routes.put("upload_contacts", this::saveContacts);
		server.routes.put("update_contact", this::updateContact);
		server.routes.put("contact_detail", this::deleteContact);
		server.routes.put("link_chance_contacts", this::linkContacts);
		server.routes.put("remove_chance_contact", this::unlinkContact);
		server.routes.put("opportunity_list", this::chanceList);
		server.routes.put("add_opportunity", p -> saveChance(p, false));
		server.routes.put("update_opportunity", p -> saveChance(p, true));
		server.routes.put("opportunity_detail", this::deleteChance);
		server.routes.put("opportunity_info", this::chanceInfo);
		server.routes.put("clue_list", this::clueList);
		server.routes.put("add_clue", p -> saveClue(p, false));
		server.routes.put("update_clue", p -> saveClue(p, true));
		server.routes.put("clue_by_id", this::deleteClue);
		server.routes.put("claim_public_clue", p -> moveClues(p, true));
		server.routes.put("to_public_clue", p -> moveClues(p, false));
		server.routes.put("clue_change_follow_user", this::changeClueFollower);
		server.routes.put("become_customer", this::clueToCustomer);
		server.routes.put("update_clue_status", this::markClues);
		server.routes.put("record_list", this::recordList);
		server.routes.put("home_info", this::homeInfo);
		server.routes.put("notice_list", this::announcementList);
		server.routes.put("rt/ws/v1/ocr/bcard/recg", this::recogniseCard);
	}

	// ---- helpers ----

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static int number(Object o) {
		try {
			return (int) Double.parseDouble(String.valueOf(o));
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static double money(Object o) {
		try {
			return Double.parseDouble(String.valueOf(o));
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static JsonObject object(String json) {
		try {
			return JsonParser.parseString(json).getAsJsonObject();
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String text(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
	}

	private static boolean contains(Object field, String keyword) {
		return StubServer.empty(keyword) || String.valueOf(field).contains(keyword.trim());
	}

	private static boolean sameEpr(Map<String, Object> row, StubServer.User u) {
		return row.get("eprId").equals(u.f.get("eprId"));
	}

	private Map<String, Object> find(List<Map<String, Object>> rows, Object id) {
		for (Map<String, Object> row : rows) {
			if (String.valueOf(row.get("id")).equals(String.valueOf(id))) {
				return row;
			}
		}
		return null;
	}

	/** One page of rows: pageNum, pageSize, pageCount and recordCount beside the page. */
	private static Map<String, Object> page(Map<String, String> p, List<Map<String, Object>> all) {
		int size = Math.max(1, number(p.getOrDefault("pageSize", "50")));
		int num = Math.max(1, number(p.getOrDefault("pageNum", "1")));
		Map<String, Object> reply = StubServer.ok("");
		reply.put("pageNum", num);
		reply.put("pageSize", size);
		reply.put("pageCount", Math.max(1, (all.size() + size - 1) / size));
		reply.put("recordCount", all.size());
		reply.put("dataList", new ArrayList<Object>(all.subList(Math.min(all.size(), (num - 1) * size),
				Math.min(all.size(), num * size))));
		return reply;
	}

	/** The people under this user, their own subordinates included. */
	private List<StubServer.User> subordinates(StubServer.User head) {
		List<StubServer.User> team = new ArrayList<StubServer.User>();
		team.add(head);
		for (int i = 0; i < team.size(); i++) {
			for (StubServer.User u : server.users.values()) {
				if (team.get(i).get("userId").equals(u.get("mySuperior")) && !team.contains(u)) {
					team.add(u);
				}
			}
		}
		team.remove(head);
		return team;
	}

	/** How many rows another part's list route gives for these parameters (0 when that part is absent). */
	private int countOf(String route, StubServer.User u, String... pairs) {
		StubServer.Handler h = server.routes.get(route);
		if (h == null) {
			return 0;
		}
		Map<String, String> q = new HashMap<String, String>();
		q.put("sessionId", u.get("sessionId"));
		q.put("pageSize", "100000");
		for (int i = 0; i < pairs.length; i += 2) {
			q.put(pairs[i], pairs[i + 1]);
		}
		Object list = h.handle(q).get("dataList");
		return list instanceof List ? ((List<?>) list).size() : 0;
	}

	private void changed(Object customerId) {
		Integer n = operations.get(customerId);
		operations.put(customerId, n == null ? 1 : n + 1);
	}

	// ---- customers ----

	private boolean follows(StubServer.User u, Map<String, Object> customer) {
		List<String> ids = followers.get(customer.get("id"));
		return ids != null && ids.contains(u.get("userId"));
	}

	private boolean visible(StubServer.User u, Map<String, Object> customer) {
		if (!sameEpr(customer, u)) {
			return false;
		}
		if (follows(u, customer)) {
			return true;
		}
		for (StubServer.User s : subordinates(u)) {
			if (follows(s, customer)) {
				return true;
			}
		}
		return false;
	}

	/** My customers: userType 1 those I created, 0 those I follow, else both; or my subordinates'. */
	private Map<String, Object> customerList(Map<String, String> p, boolean subordinate) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		List<StubServer.User> team = subordinates(me);
		List<StubServer.User> owners = new ArrayList<StubServer.User>();
		if (subordinate) {
			for (StubServer.User u : team) {
				if ("1".equals(p.get("querySub")) || u.get("userId").equals(p.get("searchUserId"))) {
					owners.add(u);
				}
			}
		}
		String ids = p.get("customIds");
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (int i = customers.size() - 1; i >= 0; i--) {
			Map<String, Object> c = customers.get(i);
			boolean shown;
			if (ids != null) {
				shown = visible(me, c) && ("," + ids + ",").contains("," + c.get("id") + ",");
			} else if (subordinate) {
				shown = sameEpr(c, me) && contains(owners, (String) c.get("userId"));
			} else {
				boolean created = me.get("userId").equals(c.get("userId"));
				shown = "1".equals(p.get("userType")) ? created
						: "0".equals(p.get("userType")) ? !created && follows(me, c) : follows(me, c);
			}
			if (shown && contains(c.get("company"), p.get("keyword")) && matches(p, "proStatus", c)
					&& matches(p, "customType", c) && matches(p, "groupId", c)) {
				found.add(c);
			}
		}
		found.sort((a, b) -> String.valueOf(b.get("modifyTime")).compareTo(String.valueOf(a.get("modifyTime"))));
		Map<String, Object> reply = page(p, found);
		if (subordinate) {
			List<Object> subList = new ArrayList<Object>();
			for (StubServer.User u : team) {
				Map<String, Object> s = new LinkedHashMap<String, Object>();
				s.put("id", u.f.get("id"));
				s.put("userName", u.get("userName"));
				s.put("userId", u.get("userId"));
				subList.add(s);
			}
			reply.put("subList", subList);
		}
		return reply;
	}

	private static boolean contains(List<StubServer.User> people, String userId) {
		for (StubServer.User u : people) {
			if (u.get("userId").equals(userId)) {
				return true;
			}
		}
		return false;
	}

	/** A filter that is absent, or negative (the search screen's "不限"), lets every row through. */
	private static boolean matches(Map<String, String> p, String key, Map<String, Object> row) {
		return StubServer.empty(p.get(key)) || number(p.get(key)) < 0
				|| String.valueOf(number(p.get(key))).equals(String.valueOf(row.get(key)));
	}

	/** Fills a customer's fields from the form the app sends; the company name is required. */
	private static String fillCustomer(Map<String, Object> c, JsonObject form) {
		if (form == null || text(form, "company").isEmpty()) {
			return "请输入公司名称";
		}
		c.put("company", text(form, "company"));
		c.put("address", text(form, "address"));
		c.put("homePage", text(form, "homePage"));
		c.put("proStatus", number(text(form, "proStatus")));
		c.put("customType", number(text(form, "customType")));
		c.put("groupId", number(text(form, "groupId")));
		c.put("productId", number(text(form, "productId")));
		return null;
	}

	private Map<String, Object> newCustomer(StubServer.User me) {
		Map<String, Object> c = new LinkedHashMap<String, Object>();
		c.put("id", nextId++);
		c.put("eprId", me.f.get("eprId"));
		c.put("userId", me.get("userId"));
		c.put("userName", me.get("userName"));
		c.put("addTime", now());
		c.put("modifyTime", c.get("addTime"));
		List<String> ids = new ArrayList<String>();
		ids.add(me.get("userId"));
		followers.put(c.get("id"), ids);
		return c;
	}

	/** A new customer, with its first contact when the contact form was opened. */
	private Map<String, Object> saveCustomer(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		Map<String, Object> c = newCustomer(me);
		String error = fillCustomer(c, object(p.get("customData")));
		Map<String, Object> contact = null;
		if (error == null && !StubServer.empty(p.get("customerData"))) {
			contact = new LinkedHashMap<String, Object>();
			error = fillContact(contact, object(p.get("customerData")));
		}
		if (error != null) {
			followers.remove(c.get("id"));
			return StubServer.fail(error);
		}
		customers.add(c);
		if (contact != null) {
			addContact(contact, c, me);
		}
		Map<String, Object> reply = StubServer.ok("添加成功");
		reply.put("customId", c.get("id"));
		return reply;
	}

	private Map<String, Object> updateCustomer(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		JsonObject form = object(p.get("formData"));
		Map<String, Object> c = form == null ? null : find(customers, text(form, "id"));
		if (c == null || !follows(me, c)) {
			return StubServer.fail("该客户不存在或您不是跟进人");
		}
		Map<String, Object> edited = new LinkedHashMap<String, Object>(c);
		String error = fillCustomer(edited, form);
		if (error != null) {
			return StubServer.fail(error);
		}
		c.putAll(edited);
		c.put("modifyTime", now());
		for (Map<String, Object> contact : contacts) {
			if (contact.get("cid").equals(c.get("id"))) {
				contact.put("company", c.get("company"));
			}
		}
		changed(c.get("id"));
		return StubServer.ok("修改成功");
	}

	/** Deleting a customer removes its contacts and opportunities; only its creator may. */
	private Map<String, Object> deleteCustomer(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		Map<String, Object> c = find(customers, p.get("id"));
		if (c == null || !sameEpr(c, me)) {
			return StubServer.fail("该客户不存在");
		}
		if (!me.get("userId").equals(c.get("userId"))) {
			return StubServer.fail("只有创建人才能删除客户");
		}
		customers.remove(c);
		followers.remove(c.get("id"));
		contacts.removeIf(contact -> contact.get("cid").equals(c.get("id")));
		chances.removeIf(chance -> String.valueOf(c.get("id")).equals(chance.get("customId")));
		return StubServer.ok("删除成功");
	}

	/** A customer's record, its group's name (among the user's groups), its followers, a page of its opportunities and its counts. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> customerDetail(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		Map<String, Object> c = find(customers, p.get("customId"));
		if (c == null || !visible(me, c)) {
			Map<String, Object> gone = StubServer.fail("该客户不存在或已被删除");
			gone.put("result", 2);
			return gone;
		}
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (int i = chances.size() - 1; i >= 0; i--) {
			if (String.valueOf(c.get("id")).equals(chances.get(i).get("customId"))) {
				found.add(chances.get(i));
			}
		}
		Map<String, Object> reply = page(p, found);
		reply.put("form", c);
		Map<String, Object> group = find((List<Map<String, Object>>) server.routes.get("sync_group").handle(p).get("dataList"),
				c.get("groupId"));
		reply.put("groupName", group == null ? "" : group.get("groupName"));
		List<Object> people = new ArrayList<Object>();
		for (String userId : followers.get(c.get("id"))) {
			StubServer.User u = server.find(userId);
			Map<String, Object> person = new LinkedHashMap<String, Object>();
			person.put("userId", userId);
			person.put("userName", u == null ? "" : u.get("userName"));
			person.put("type", userId.equals(c.get("userId")) ? 0 : 1);
			people.add(person);
		}
		reply.put("customUserList", people);
		int contactCount = 0;
		for (Map<String, Object> contact : contacts) {
			contactCount += contact.get("cid").equals(c.get("id")) ? 1 : 0;
		}
		reply.put("recordCount", records(me, String.valueOf(c.get("id")), "0", "0").size());
		reply.put("contactCount", contactCount);
		reply.put("callCount", countOf("call_record_list", me, "customId", String.valueOf(c.get("id"))));
		Integer operations = this.operations.get(c.get("id"));
		reply.put("operateCount", operations == null ? 0 : operations);
		return reply;
	}

	private Map<String, Object> addFollowers(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		Map<String, Object> c = find(customers, p.get("customId"));
		if (c == null || !follows(me, c)) {
			return StubServer.fail("该客户不存在或您不是跟进人");
		}
		List<String> ids = followers.get(c.get("id"));
		for (String id : StubServer.nonNull(p.get("userIds")).split(",")) {
			StubServer.User u = server.find(id.trim());
			if (u == null || !u.f.get("eprId").equals(me.f.get("eprId"))) {
				return StubServer.fail("跟进人不存在");
			}
			if (!ids.contains(u.get("userId"))) {
				ids.add(u.get("userId"));
			}
		}
		changed(c.get("id"));
		return StubServer.ok("添加成功");
	}

	private Map<String, Object> removeFollower(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		Map<String, Object> c = find(customers, p.get("customId"));
		if (c == null || !follows(me, c)) {
			return StubServer.fail("该客户不存在或您不是跟进人");
		}
		if (String.valueOf(c.get("userId")).equals(p.get("memberId"))) {
			return StubServer.fail("不能删除客户的创建人");
		}
		if (!followers.get(c.get("id")).remove(p.get("memberId"))) {
			return StubServer.fail("该跟进人不存在");
		}
		changed(c.get("id"));
		return StubServer.ok("删除成功");
	}

	// ---- contacts of customers ----

	/** Fills a contact's fields from the form the app sends; the name is required. */
	private static String fillContact(Map<String, Object> c, JsonObject form) {
		if (form == null || text(form, "customer").isEmpty()) {
			return "请输入联系人姓名";
		}
		String name = text(form, "customer");
		c.put("customer", name);
		c.put("sex", number(text(form, "sex")));
		c.put("birthday", text(form, "birthday"));
		c.put("initial", name.charAt(0) > 0x7f ? "#" : name.substring(0, 1).toUpperCase());
		c.put("pinyin", name);
		for (String key : new String[] { "office", "position", "phone", "mobile", "mobile1", "mobile2", "email", "fax",
				"qq", "wechat", "memo", "label" }) {
			c.put(key, text(form, key));
		}
		return null;
	}

	private void addContact(Map<String, Object> contact, Map<String, Object> customer, StubServer.User me) {
		contact.put("id", nextId++);
		contact.put("cid", customer.get("id"));
		contact.put("userId", me.get("userId"));
		contact.put("company", customer.get("company"));
		contacts.add(contact);
		links.put(contact.get("id"), new LinkedHashSet<Object>());
		changed(customer.get("id"));
	}

	/** Contacts of a customer (customId), of an opportunity (chanceId), or of all my customers. */
	private Map<String, Object> contactList(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		int customId = number(p.get("customId")), chanceId = number(p.get("chanceId"));
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (int i = contacts.size() - 1; i >= 0; i--) {
			Map<String, Object> contact = contacts.get(i);
			Map<String, Object> customer = find(customers, contact.get("cid"));
			boolean shown = customer != null && visible(me, customer)
					&& (customId == 0 || customId == number(contact.get("cid")))
					&& (chanceId == 0 || links.get(contact.get("id")).contains(chanceId));
			if (shown && (contains(contact.get("customer"), p.get("keyword")) || contains(contact.get("company"), p.get("keyword")))) {
				found.add(contact);
			}
		}
		return page(p, found);
	}

	/** One or more contacts, each for a customer (cid) that the user follows. */
	private Map<String, Object> saveContacts(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		JsonArray forms;
		try {
			forms = JsonParser.parseString(p.get("formData")).getAsJsonArray();
		} catch (RuntimeException e) {
			return StubServer.fail("请填写联系人");
		}
		List<Map<String, Object>> added = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> owners = new ArrayList<Map<String, Object>>();
		for (JsonElement e : forms) {
			JsonObject form = e.getAsJsonObject();
			Map<String, Object> customer = find(customers, text(form, "cid"));
			if (customer == null || !follows(me, customer)) {
				return StubServer.fail("请选择所属客户");
			}
			Map<String, Object> contact = new LinkedHashMap<String, Object>();
			String error = fillContact(contact, form);
			if (error != null) {
				return StubServer.fail(error);
			}
			added.add(contact);
			owners.add(customer);
		}
		for (int i = 0; i < added.size(); i++) {
			addContact(added.get(i), owners.get(i), me);
		}
		return StubServer.ok("成功添加" + added.size() + "位联系人");
	}

	private Map<String, Object> ownContact(StubServer.User me, Object id) {
		Map<String, Object> contact = find(contacts, id);
		Map<String, Object> customer = contact == null ? null : find(customers, contact.get("cid"));
		return customer != null && follows(me, customer) ? contact : null;
	}

	private Map<String, Object> updateContact(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		JsonObject form = object(p.get("formData"));
		Map<String, Object> contact = form == null ? null : ownContact(me, text(form, "id"));
		if (contact == null) {
			return StubServer.fail("该联系人不存在");
		}
		Map<String, Object> edited = new LinkedHashMap<String, Object>(contact);
		String error = fillContact(edited, form);
		if (error != null) {
			return StubServer.fail(error);
		}
		contact.putAll(edited);
		changed(contact.get("cid"));
		return StubServer.ok("修改成功");
	}

	private Map<String, Object> deleteContact(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		Map<String, Object> contact = ownContact(me, p.get("id"));
		if (contact == null) {
			return StubServer.fail("该联系人不存在");
		}
		contacts.remove(contact);
		links.remove(contact.get("id"));
		changed(contact.get("cid"));
		return StubServer.ok("删除成功");
	}

	/** Links contacts of the opportunity's customer to the opportunity. */
	private Map<String, Object> linkContacts(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		Map<String, Object> chance = ownChance(me, p.get("chanceId"));
		if (chance == null) {
			return StubServer.fail("该机会不存在");
		}
		List<Map<String, Object>> chosen = new ArrayList<Map<String, Object>>();
		for (String id : StubServer.nonNull(p.get("customerIds")).split(",")) {
			Map<String, Object> contact = find(contacts, id.trim());
			if (contact == null || !String.valueOf(contact.get("cid")).equals(chance.get("customId"))) {
				return StubServer.fail("联系人不属于该机会的客户");
			}
			chosen.add(contact);
		}
		for (Map<String, Object> contact : chosen) {
			links.get(contact.get("id")).add(chance.get("id"));
		}
		return StubServer.ok("关联成功");
	}

	private Map<String, Object> unlinkContact(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		Map<String, Object> chance = ownChance(me, p.get("chanceId"));
		Set<Object> linked = links.get(number(p.get("customerId")));
		if (chance == null || linked == null || !linked.remove(chance.get("id"))) {
			return StubServer.fail("该联系人不是机会联系人");
		}
		return StubServer.ok("移除成功");
	}

	// ---- opportunities ----

	private Map<String, Object> ownChance(StubServer.User me, Object id) {
		Map<String, Object> chance = find(chances, id);
		return chance != null && me.get("userId").equals(chance.get("userId")) ? chance : null;
	}

	/**
	 * My opportunities, or those a sales chart's figure counts (its selType, people and period),
	 * newest first; keyword, status, predictDate and predictMoney narrow them.
	 */
	private Map<String, Object> chanceList(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		List<Map<String, Object>> counted = StubServer.empty(p.get("selType")) ? null : SalesApi.counted(me, p);
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (int i = chances.size() - 1; i >= 0; i--) {
			Map<String, Object> c = chances.get(i);
			boolean mine = (counted == null ? me.get("userId").equals(c.get("userId")) : counted.contains(c))
					&& (number(p.get("customId")) == 0 || String.valueOf(number(p.get("customId"))).equals(c.get("customId")));
			if (mine && (contains(c.get("chanceName"), p.get("keyword")) || contains(c.get("customName"), p.get("keyword")))
					&& matches(p, "status", c) && inPeriod(String.valueOf(c.get("predictDate")), p.get("predictDate"))
					&& inMoneyRange(money(c.get("predictMoney")), p.get("predictMoney"))) {
				found.add(c);
			}
		}
		return page(p, found);
	}

	/** The search screen's deal-time codes (chance_times): 0 this month, 1 next month, 2 this quarter, 3 this year. */
	private static boolean inPeriod(String date, String code) {
		if (StubServer.empty(code) || number(code) < 0) {
			return true;
		}
		if (date.length() < 7) {
			return false;
		}
		java.util.Calendar now = java.util.Calendar.getInstance();
		int year = now.get(java.util.Calendar.YEAR), month = now.get(java.util.Calendar.MONTH) + 1;
		int y = number(date.substring(0, 4)), m = number(date.substring(5, 7));
		switch (number(code)) {
		case 0:
			return y == year && m == month;
		case 1:
			return month == 12 ? y == year + 1 && m == 1 : y == year && m == month + 1;
		case 2:
			return y == year && (m - 1) / 3 == (month - 1) / 3;
		case 3:
			return y == year;
		default:
			return false;
		}
	}

	/** The search screen's money codes (chance_moneys, yuan): under 10k, 10k-50k, 50k-100k, 100k-500k, 500k and more. */
	private static final double[] MONEY_STEPS = { 0, 10000, 50000, 100000, 500000, Double.MAX_VALUE };

	private static boolean inMoneyRange(double money, String code) {
		if (StubServer.empty(code) || number(code) < 0) {
			return true;
		}
		int k = number(code);
		return k < MONEY_STEPS.length - 1 && money >= MONEY_STEPS[k] && money < MONEY_STEPS[k + 1];
	}

	/** A new opportunity of a customer that the user follows, or an edit of the user's own. */
	private Map<String, Object> saveChance(Map<String, String> p, boolean update) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		JsonObject form = object(p.get("formData"));
		if (form == null || text(form, "chanceName").isEmpty()) {
			return StubServer.fail("请输入机会名称");
		}
		Map<String, Object> c = update ? ownChance(me, text(form, "id")) : new LinkedHashMap<String, Object>();
		if (c == null) {
			return StubServer.fail("该机会不存在");
		}
		Map<String, Object> customer = find(customers, text(form, "customId"));
		if (customer == null || !follows(me, customer)) {
			return StubServer.fail("请选择所属客户");
		}
		int status = number(text(form, "status"));
		if (status < 0 || status > LOST) {
			return StubServer.fail("请选择销售阶段");
		}
		if (!update) {
			c.put("id", nextId++);
			c.put("eprId", me.f.get("eprId"));
			c.put("userId", me.get("userId"));
			c.put("userName", me.get("userName"));
			c.put("addTime", now());
			chances.add(c);
		}
		c.put("chanceName", text(form, "chanceName"));
		c.put("customId", String.valueOf(customer.get("id")));
		c.put("customName", customer.get("company"));
		c.put("productId", number(text(form, "productId")));
		c.put("productName", text(form, "productName"));
		c.put("predictMoney", money(text(form, "predictMoney")));
		c.put("status", status);
		c.put("predictDate", text(form, "predictDate"));
		c.put("updateTime", now());
		changed(customer.get("id"));
		Map<String, Object> reply = StubServer.ok(update ? "修改成功" : "添加成功");
		reply.put("chanceId", c.get("id"));
		return reply;
	}

	private Map<String, Object> deleteChance(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		Map<String, Object> c = ownChance(me, p.get("id"));
		if (c == null) {
			return StubServer.fail("该机会不存在");
		}
		chances.remove(c);
		for (Set<Object> linked : links.values()) {
			linked.remove(c.get("id"));
		}
		return StubServer.ok("删除成功");
	}

	/** An opportunity with the number of its contacts, agreements and back-money plans. */
	private Map<String, Object> chanceInfo(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		Map<String, Object> c = find(chances, p.get("id"));
		Map<String, Object> customer = c == null ? null : find(customers, c.get("customId"));
		if (customer == null || !visible(me, customer)) {
			return StubServer.fail("该机会不存在");
		}
		int contactCount = 0;
		for (Set<Object> linked : links.values()) {
			contactCount += linked.contains(c.get("id")) ? 1 : 0;
		}
		Map<String, Object> reply = StubServer.ok("");
		reply.put("form", c);
		reply.put("contactCount", contactCount);
		reply.put("contractCount", countOf("agreement_list", me, "chanceId", String.valueOf(c.get("id"))));
		reply.put("backCount", countOf("received_money_list", me, "chanceId", String.valueOf(c.get("id"))));
		return reply;
	}

	// ---- clues ----

	/** A clue as the clue screens read it, with the calls made to it. */
	private Map<String, Object> clueRow(Map<String, Object> clue, StubServer.User me) {
		Map<String, Object> row = new LinkedHashMap<String, Object>(clue);
		StubServer.Handler calls = server.routes.get("call_record_list");
		List<?> made = new ArrayList<Object>();
		if (calls != null) {
			Map<String, String> q = new HashMap<String, String>();
			q.put("sessionId", me.get("sessionId"));
			q.put("clueId", String.valueOf(clue.get("id")));
			q.put("pageSize", "100000");
			Object list = calls.handle(q).get("dataList");
			made = list instanceof List ? (List<?>) list : made;
		}
		row.put("callCount", made.size());
		// the clue's call status (the search's 通话状态) is that of its latest call; -1 when never called
		row.put("callStatus", made.isEmpty() ? -1 : ((Map<?, ?>) made.get(0)).get("status"));
		// the latest call, newest first; a clue never called shows the empty date 1900-01-01
		row.put("modifyTime", made.isEmpty() ? "1900-01-01 00:00:00" : ((Map<?, ?>) made.get(0)).get("contactTime"));
		return row;
	}

	/** clueType 0 my clues, 1 my subordinates' clues, 2 the enterprise's public clues. */
	private Map<String, Object> clueList(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		int type = number(p.get("clueType"));
		List<StubServer.User> team = subordinates(me);
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (int i = clues.size() - 1; i >= 0; i--) {
			Map<String, Object> clue = clues.get(i);
			boolean shown = sameEpr(clue, me) && (type == PUBLIC ? number(clue.get("status")) == PUBLIC
					: number(clue.get("status")) == PRIVATE && (type == 1 ? contains(team, (String) clue.get("userId"))
							: me.get("userId").equals(clue.get("userId"))));
			if (!shown || type == 1 && !StubServer.empty(p.get("childUserId")) && !p.get("childUserId").equals(clue.get("userId"))
					|| !(contains(clue.get("company"), p.get("keyword")) || contains(clue.get("contact"), p.get("keyword")))
					|| !matches(p, "proStatus", clue)) {
				continue;
			}
			Map<String, Object> row = clueRow(clue, me);
			if (StubServer.empty(p.get("status")) || number(p.get("status")) == number(row.get("callStatus"))) {
				found.add(row);
			}
		}
		Map<String, Object> reply = page(p, found);
		if (type == 1) {
			List<Object> subList = new ArrayList<Object>();
			for (StubServer.User u : team) {
				Map<String, Object> s = new LinkedHashMap<String, Object>();
				s.put("userId", u.get("userId"));
				s.put("userName", u.get("userName"));
				subList.add(s);
			}
			reply.put("subList", subList);
		}
		return reply;
	}

	/**
	 * A clue's progress, as MarkStatusActivity marks it: 0 not handled, 1 contacted, 2 interested,
	 * 3 invalid. Only the follower's own clues can be marked.
	 */
	private Map<String, Object> markClues(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		int status = number(p.get("status"));
		if (StubServer.empty(p.get("status")) || status < 0 || status > 3) {
			return StubServer.fail("状态不正确");
		}
		List<Map<String, Object>> chosen = new ArrayList<Map<String, Object>>();
		for (String id : StubServer.nonNull(p.get("ids")).split(",")) {
			Map<String, Object> clue = ownClue(me, id.trim());
			if (clue == null) {
				return StubServer.fail("该线索不存在");
			}
			chosen.add(clue);
		}
		for (Map<String, Object> clue : chosen) {
			clue.put("proStatus", status);
		}
		return StubServer.ok("标记成功");
	}

	private static final String[] CLUE_FIELDS = { "address", "homePage", "contact", "mobile", "phone", "qq", "wechat",
			"email", "memo" };

	private Map<String, Object> saveClue(Map<String, String> p, boolean update) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		JsonObject form = object(p.get("formData"));
		if (form == null || text(form, "company").isEmpty()) {
			return StubServer.fail("请输入公司名称");
		}
		Map<String, Object> clue = update ? ownClue(me, text(form, "id")) : new LinkedHashMap<String, Object>();
		if (clue == null) {
			return StubServer.fail("该线索不存在");
		}
		if (!update) {
			clue.put("id", nextId++);
			clue.put("eprId", me.f.get("eprId"));
			clue.put("userId", me.get("userId"));
			clue.put("userName", me.get("userName"));
			clue.put("status", PRIVATE);
			clue.put("proStatus", 0);
			clue.put("addTime", now());
			clues.add(clue);
		}
		clue.put("company", text(form, "company"));
		for (String key : CLUE_FIELDS) {
			clue.put(key, text(form, key));
		}
		Map<String, Object> reply = StubServer.ok(update ? "修改成功" : "添加成功");
		reply.put("clueId", clue.get("id"));
		return reply;
	}

	private Map<String, Object> ownClue(StubServer.User me, Object id) {
		Map<String, Object> clue = find(clues, id);
		return clue != null && number(clue.get("status")) == PRIVATE && me.get("userId").equals(clue.get("userId"))
				? clue : null;
	}

	private Map<String, Object> deleteClue(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		Map<String, Object> clue = ownClue(me, p.get("id"));
		if (clue == null) {
			return StubServer.fail("该线索不存在");
		}
		clues.remove(clue);
		return StubServer.ok("删除成功");
	}

	/** Claims public clues for the user, or gives the user's clues up to the public. */
	private Map<String, Object> moveClues(Map<String, String> p, boolean claim) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		List<Map<String, Object>> chosen = new ArrayList<Map<String, Object>>();
		for (String id : StubServer.nonNull(p.get("ids")).split(",")) {
			Map<String, Object> clue = claim ? find(clues, id.trim()) : ownClue(me, id.trim());
			if (clue == null || !sameEpr(clue, me) || claim && number(clue.get("status")) != PUBLIC) {
				return StubServer.fail(claim ? "该线索已被领取" : "该线索不存在");
			}
			chosen.add(clue);
		}
		for (Map<String, Object> clue : chosen) {
			clue.put("status", claim ? PRIVATE : PUBLIC);
			clue.put("userId", claim ? me.get("userId") : "");
			clue.put("userName", claim ? me.get("userName") : "");
		}
		return StubServer.ok(claim ? "领取成功" : "已转为公共线索");
	}

	private Map<String, Object> changeClueFollower(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		StubServer.User next = server.find(p.get("followUserId"));
		if (next == null || !next.f.get("eprId").equals(me.f.get("eprId"))) {
			return StubServer.fail("跟进人不存在");
		}
		List<Map<String, Object>> chosen = new ArrayList<Map<String, Object>>();
		for (String id : StubServer.nonNull(p.get("ids")).split(",")) {
			Map<String, Object> clue = find(clues, id.trim());
			boolean mine = clue != null && (me.get("userId").equals(clue.get("userId"))
					|| contains(subordinates(me), (String) clue.get("userId")));
			if (!mine) {
				return StubServer.fail("该线索不存在");
			}
			chosen.add(clue);
		}
		for (Map<String, Object> clue : chosen) {
			clue.put("userId", next.get("userId"));
			clue.put("userName", next.get("userName"));
			clue.put("status", PRIVATE);
		}
		return StubServer.ok("1".equals(p.get("isWarn")) ? "已变更跟进人并提醒" + next.get("userName") : "已变更跟进人");
	}

	/** A clue becomes a customer of the user, with its contact person as the customer's contact. */
	private Map<String, Object> clueToCustomer(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		Map<String, Object> clue = ownClue(me, p.get("ids"));
		if (clue == null) {
			return StubServer.fail("该线索不存在");
		}
		Map<String, Object> c = newCustomer(me);
		JsonObject form = new JsonObject();
		form.addProperty("company", (String) clue.get("company"));
		form.addProperty("address", (String) clue.get("address"));
		form.addProperty("homePage", (String) clue.get("homePage"));
		form.addProperty("proStatus", p.get("proStatus"));
		form.addProperty("customType", p.get("customType"));
		form.addProperty("groupId", p.get("groupId"));
		fillCustomer(c, form);
		customers.add(c);
		if (!StubServer.empty((String) clue.get("contact"))) {
			JsonObject person = new JsonObject();
			person.addProperty("customer", (String) clue.get("contact"));
			person.addProperty("sex", "1");
			person.addProperty("mobile", (String) clue.get("mobile"));
			person.addProperty("phone", (String) clue.get("phone"));
			for (String key : new String[] { "qq", "wechat", "email", "memo" }) {
				person.addProperty(key, (String) clue.get(key));
			}
			Map<String, Object> contact = new LinkedHashMap<String, Object>();
			fillContact(contact, person);
			addContact(contact, c, me);
		}
		clues.remove(clue);
		Map<String, Object> reply = StubServer.ok("已转为客户");
		reply.put("customId", c.get("id"));
		return reply;
	}

	// ---- customer records (kept by the work part) and the month's figures ----

	/** The user's customer records from the work part: of a customer (cid) or an opportunity. */
	private List<Map<String, Object>> records(StubServer.User me, String cid, String chanceId, String type) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		StubServer.Handler works = server.routes.get("get_work_list");
		if (works == null) {
			return found;
		}
		Map<String, String> q = new HashMap<String, String>();
		q.put("sessionId", me.get("sessionId"));
		q.put("pageSize", "100000");
		q.put("type", type);
		Object list = works.handle(q).get("dataList");
		for (Object o : list instanceof List ? (List<?>) list : new ArrayList<Object>()) {
			@SuppressWarnings("unchecked")
			Map<String, Object> w = (Map<String, Object>) o;
			boolean ofCustomer = number(cid) != 0
					? number(w.get("cid")) == number(cid) || names(w.get("content"), number(cid))
					: number(chanceId) != 0 ? number(w.get("chanceId")) == number(chanceId) : number(w.get("isCRM")) == 1;
			if (ofCustomer) {
				found.add(w);
			}
		}
		return found;
	}

	/** A sign-in, report or going out names its customers in its content's cids ("4,9"). */
	private static boolean names(Object content, int cid) {
		try {
			JsonElement cids = JsonParser.parseString(String.valueOf(content)).getAsJsonObject().get("cids");
			return cids != null && ("," + cids.getAsString() + ",").contains("," + cid + ",");
		} catch (RuntimeException e) {
			return false;
		}
	}

	private Map<String, Object> recordList(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> w : records(me, p.get("cid"), p.get("chanceId"), String.valueOf(number(p.get("type"))))) {
			if (contains(w.get("content"), p.get("keyword"))) {
				found.add(w);
			}
		}
		return page(p, found);
	}

	/** This month's figures of the 客户 tab: the sales part's target, agreements and back money, and mine. */
	private Map<String, Object> homeInfo(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		String month = new SimpleDateFormat("yyyy-MM").format(new Date());
		double open = 0;
		int won = 0, lost = 0, addedChances = 0, addedCustomers = 0;
		for (Map<String, Object> c : chances) {
			if (!me.get("userId").equals(c.get("userId"))) {
				continue;
			}
			int status = number(c.get("status"));
			open += status < WON ? money(c.get("predictMoney")) : 0;
			boolean thisMonth = String.valueOf(c.get("updateTime")).startsWith(month);
			won += status == WON && thisMonth ? 1 : 0;
			lost += status == LOST && thisMonth ? 1 : 0;
			addedChances += String.valueOf(c.get("addTime")).startsWith(month) ? 1 : 0;
		}
		for (Map<String, Object> c : customers) {
			addedCustomers += me.get("userId").equals(c.get("userId")) && String.valueOf(c.get("addTime")).startsWith(month) ? 1 : 0;
		}
		data.put("set_totalMoney", figure("sale_target", me, "set_totalMoney"));
		data.put("contract_totalMoney", figure("sale_target", me, "contract_totalMoney"));
		data.put("chance_totalMoney", open);
		data.put("already_money", figure("return_money", me, "already_money"));
		data.put("call_money", figure("return_money", me, "call_money"));
		data.put("submit_business", won);
		data.put("fail_business", lost);
		data.put("addCustom", addedCustomers);
		data.put("addChance", addedChances);
		Map<String, Object> reply = StubServer.ok("");
		reply.put("data", data);
		return reply;
	}

	/** One of this month's figures for the user, from the sales part (0 when that part is absent). */
	private double figure(String route, StubServer.User me, String key) {
		StubServer.Handler h = server.routes.get(route);
		if (h == null) {
			return 0;
		}
		Map<String, String> q = new HashMap<String, String>();
		q.put("sessionId", me.get("sessionId"));
		q.put("dateType", "0");
		Object data = h.handle(q).get("data");
		return data instanceof Map ? money(((Map<?, ?>) data).get(key)) : 0;
	}

	// ---- announcements ----

	/** The CRM part of the running stand-in server. */
	public static CrmApi get() {
		return instance;
	}

	/**
	 * An announcement of the administrator's enterprise, as the back end's console publishes it
	 * (the app has no screen that writes one). adminKey is the administrator's user id (or the
	 * phone of an account that is not a demo one).
	 */
	public synchronized Map<String, Object> announce(String adminKey, String title, String content) {
		StubServer.User admin = server.find(adminKey);
		if (admin == null || number(admin.f.get("roleId")) != 1) {
			throw new IllegalArgumentException("only an enterprise's administrator publishes announcements");
		}
		if (StubServer.empty(title) || StubServer.empty(content)) {
			throw new IllegalArgumentException("an announcement has a title and a content");
		}
		Map<String, Object> a = new LinkedHashMap<String, Object>();
		a.put("id", nextId++);
		a.put("eprId", admin.f.get("eprId"));
		a.put("userId", admin.get("userId"));
		a.put("title", title);
		a.put("content", content);
		a.put("addTime", now());
		announcements.add(a);
		return a;
	}

	/** The announcements of the user's enterprise, newest first (customId is always 0 and names none). */
	private synchronized Map<String, Object> announcementList(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (int i = announcements.size() - 1; i >= 0; i--) {
			if (sameEpr(announcements.get(i), me)) {
				found.add(announcements.get(i));
			}
		}
		return page(p, found);
	}

	// ---- the business-card recognition service ----

	/** A card image (PNG or JPEG bytes) and what the service reads on it, e.g. "name" -> {"张三"}. */
	public static synchronized void registerCard(byte[] image, Map<String, String[]> fields) {
		double[] grey = grey(image);
		if (grey == null) {
			throw new IllegalArgumentException("not an image");
		}
		cards.add(new Card(grey, fields));
	}

	/** The image as 16 x 16 mean grey levels, so a re-encoded or rescaled copy still compares close. */
	private static double[] grey(byte[] image) {
		BufferedImage img;
		try {
			img = ImageIO.read(new ByteArrayInputStream(image));
		} catch (IOException e) {
			return null;
		}
		if (img == null) {
			return null;
		}
		double[] grey = new double[257];
		int[] counts = new int[256];
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				int rgb = img.getRGB(x, y);
				int cell = (y * 16 / img.getHeight()) * 16 + x * 16 / img.getWidth();
				grey[cell] += ((rgb >> 16 & 0xff) + (rgb >> 8 & 0xff) + (rgb & 0xff)) / 3.0;
				counts[cell]++;
			}
		}
		for (int i = 0; i < 256; i++) {
			grey[i] /= Math.max(1, counts[i]);
		}
		grey[256] = 100.0 * img.getWidth() / img.getHeight();
		return grey;
	}

	/** Answers a recognition request (JSON with the image as Base64) for a registered card. */
	private Map<String, Object> recogniseCard(Map<String, String> p) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		JsonObject request = object(server.body);
		double[] grey = null;
		if (request != null && !text(request, "image").isEmpty()) {
			try {
				grey = grey(Base64.getDecoder().decode(text(request, "image")));
			} catch (IllegalArgumentException e) {
				grey = null;
			}
		}
		Card match = null;
		synchronized (CrmApi.class) {
			for (Card card : cards) {
				if (grey != null && close(card.grey, grey)) {
					match = card;
				}
			}
		}
		if (match == null) {
			reply.put("code", 1);
			reply.put("result", "no card found");
			return reply;
		}
		reply.put("code", 0);
		for (Map.Entry<String, String[]> field : match.fields.entrySet()) {
			List<Object> values = new ArrayList<Object>();
			for (String value : field.getValue()) {
				values.add(value);
			}
			reply.put(field.getKey(), values);
		}
		return reply;
	}

	private static boolean close(double[] a, double[] b) {
		if (Math.abs(a[256] - b[256]) > 5) {
			return false;
		}
		double diff = 0;
		for (int i = 0; i < 256; i++) {
			diff += Math.abs(a[i] - b[i]);
		}
		return diff / 256 < 12;
	}
}
