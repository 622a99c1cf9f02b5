/*
 * The stand-in server's address book part: each user's own contact groups and contacts (the
 * business address book), kept in memory. Groups are added, renamed and deleted here and listed by
 * the app's group sync.
 */
package stubserver;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public final class ContactsApi {
	private static ContactsApi instance;
	private final StubServer server;
	/** user -> group id -> group name */
	private final Map<StubServer.User, Map<Integer, String>> groups = new IdentityHashMap<StubServer.User, Map<Integer, String>>();
	private int nextGroupId = 1;
	/** user -> remark id -> remark (the memos written about the user's contacts), newest last */
	private final Map<StubServer.User, Map<Integer, Map<String, Object>>> remarks = new IdentityHashMap<StubServer.User, Map<Integer, Map<String, Object>>>();
	private int nextRemarkId = 1;
	/** user -> contact id -> contact of the user's own (business) address book, in the app's sync form */
	private final Map<StubServer.User, Map<Integer, Map<String, Object>>> contacts = new IdentityHashMap<StubServer.User, Map<Integer, Map<String, Object>>>();
	/** user -> ids of contacts deleted since, with the time, for the next sync's delList */
	private final Map<StubServer.User, List<Map<String, Object>>> deleted = new IdentityHashMap<StubServer.User, List<Map<String, Object>>>();
	/** Apart from the members' ids: the app's sync keeps both kinds in one table, by id. */
	private int nextContactId = 1000000;
	/** The fields of a contact record, as the app's sync and save callbacks read them. */
	private static final String[] CONTACT_FIELDS = { "name", "companyName", "office", "position", "phone1", "phone2",
			"phone3", "mobile1", "mobile2", "mobile3", "location1", "location2", "location3", "email", "fax", "address",
			"birthday", "qq", "memo1" };

	ContactsApi(StubServer server) {
		this.server = server;
		instance = this;
		server.routes.put("sync_group", this::syncGroups);
		server.routes.put("group_add", this::addGroup);
		server.routes.put("group_update", this::updateGroup);
		server.routes.put("group_delete", this::deleteGroup);
		server.routes.put("update_user_info", this::updateUserInfo);
		server.routes.put("add_remark", this::addRemark);
		server.routes.put("update_remark", this::updateRemark);
		server.routes.put("delete_remark", this::deleteRemark);
		server.routes.put("remark_list", this::remarkList);
		server.routes.put("contact_memo", this::contactMemo);
		// A customer's contacts (their form names the customer) are the CRM part's.
		final StubServer.Handler customerSave = server.routes.get("save_contacts");
		final StubServer.Handler customerUpdate = server.routes.get("update_contact");
		server.routes.put("save_contacts", p -> customerSave != null && customerForm(p) ? customerSave.handle(p) : saveContacts(p));
		server.routes.put("update_contact", p -> customerUpdate != null && customerForm(p) ? customerUpdate.handle(p) : updateContact(p));
		server.routes.put("delete_contact", this::deleteContacts);
		server.routes.put("delete_contacts", this::deleteContacts);
		server.routes.put("import_contacts", this::importContacts);
		server.routes.put("cmd", this::command);
		server.routes.put("vistor_info", this::visitorInfo);
		server.routes.put("vistor_card", this::visitorCard);
	}

	private Map<Integer, String> groupsOf(StubServer.User u) {
		Map<Integer, String> g = groups.get(u);
		if (g == null) {
			groups.put(u, g = new LinkedHashMap<Integer, String>());
		}
		return g;
	}

	/** Whether formData is a customer's contact (named under "customer"), not one of the user's own. */
	private static boolean customerForm(Map<String, String> p) {
		try {
			JsonElement form = JsonParser.parseString(StubServer.nonNull(p.get("formData")));
			JsonElement first = form.isJsonArray() && form.getAsJsonArray().size() > 0 ? form.getAsJsonArray().get(0) : form;
			return first.isJsonObject() && first.getAsJsonObject().has("customer");
		} catch (RuntimeException e) {
			return false;
		}
	}

	/** A field sent as a form field, or inside the formData JSON that some screens send. */
	private static String field(Map<String, String> p, String key) {
		if (p.containsKey(key)) {
			return p.get(key);
		}
		try {
			JsonElement v = JsonParser.parseString(p.get("formData")).getAsJsonObject().get(key);
			return v == null || v.isJsonNull() ? null : v.getAsString();
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static Integer id(Map<String, String> p, String... keys) {
		for (String k : keys) {
			String v = field(p, k);
			if (!StubServer.empty(v)) {
				try {
					return Integer.valueOf(v);
				} catch (NumberFormatException e) {
					return null;
				}
			}
		}
		return null;
	}

	/** The user's contact groups, as the sync reads them. */
	private Map<String, Object> syncGroups(Map<String, String> p) {
		StubServer.User u = server.session(p);
		if (u == null) {
			return StubServer.expired();
		}
		List<Object> list = new ArrayList<Object>();
		for (Map.Entry<Integer, String> e : groupsOf(u).entrySet()) {
			Map<String, Object> g = new LinkedHashMap<String, Object>();
			g.put("id", e.getKey());
			g.put("groupName", e.getValue());
			list.add(g);
		}
		Map<String, Object> reply = StubServer.ok("");
		reply.put("dataList", list);
		return reply;
	}

	private Map<String, Object> addGroup(Map<String, String> p) {
		StubServer.User u = server.session(p);
		if (u == null) {
			return StubServer.expired();
		}
		String name = field(p, "groupName");
		if (StubServer.empty(name) || name.trim().isEmpty()) {
			return StubServer.fail("分组名称不能为空");
		}
		if (groupsOf(u).containsValue(name)) {
			return StubServer.fail("分组" + name + "已存在");
		}
		int id = nextGroupId++;
		groupsOf(u).put(id, name);
		Map<String, Object> reply = StubServer.ok("添加成功");
		reply.put("groupId", id);
		return reply;
	}

	private Map<String, Object> updateGroup(Map<String, String> p) {
		StubServer.User u = server.session(p);
		if (u == null) {
			return StubServer.expired();
		}
		Integer id = id(p, "groupId", "id");
		String name = field(p, "groupName");
		if (id == null || !groupsOf(u).containsKey(id)) {
			return StubServer.fail("分组不存在");
		}
		if (StubServer.empty(name) || name.trim().isEmpty()) {
			return StubServer.fail("分组名称不能为空");
		}
		groupsOf(u).put(id, name);
		return StubServer.ok("修改成功");
	}

	private Map<String, Object> deleteGroup(Map<String, String> p) {
		StubServer.User u = server.session(p);
		if (u == null) {
			return StubServer.expired();
		}
		Integer id = id(p, "groupId", "id");
		if (id == null || groupsOf(u).remove(id) == null) {
			return StubServer.fail("分组不存在");
		}
		return StubServer.ok("删除成功");
	}

	/** Changes the fields of the user's own record that the request carries (the flag says which screen sent them). */
	private Map<String, Object> updateUserInfo(Map<String, String> p) {
		StubServer.User u = server.session(p);
		if (u == null) {
			return StubServer.expired();
		}
		for (String k : new String[] { "mobile", "mobile2" }) {
			if (!StubServer.empty(p.get(k)) && !p.get(k).matches("1\\d{10}")) {
				return StubServer.fail("手机号码格式不正确");
			}
		}
		if (!StubServer.empty(p.get("email")) && !p.get("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return StubServer.fail("邮箱格式不正确");
		}
		// the superior: empty clears it; else one other user of the same enterprise
		StubServer.User boss = server.find(p.get("mySuperior"));
		if (!StubServer.empty(p.get("mySuperior"))
				&& (boss == null || boss == u || !boss.f.get("eprId").equals(u.f.get("eprId")))) {
			return StubServer.fail("请选择本企业的其他同事");
		}
		for (String k : new String[] { "userName", "qq", "email", "fax", "phone", "phone2", "phone3", "mobile",
				"mobile2", "mobile3", "office", "position", "birthday", "mySuperior" }) {
			if (p.containsKey(k)) {
				u.f.put(k, p.get(k));
			}
		}
		if (p.containsKey("sex")) {
			u.f.put("sex", Integer.valueOf(p.get("sex")));
		}
		return StubServer.ok("修改成功");
	}

	/** The fields of a user's record as the server keeps them. */
	public Map<String, Object> userRecord(String userId) {
		synchronized (server) {
			return new LinkedHashMap<String, Object>(server.find(userId).f);
		}
	}

	private Map<Integer, Map<String, Object>> remarksOf(StubServer.User u) {
		Map<Integer, Map<String, Object>> r = remarks.get(u);
		if (r == null) {
			remarks.put(u, r = new LinkedHashMap<Integer, Map<String, Object>>());
		}
		return r;
	}

	/**
	 * Keeps a remark on a contact: text, pictures sent as content0, content1, ... or a recording
	 * sent as type; remarkStatus says which (0 text, 1 pictures, 2 both, 3 voice).
	 */
	private Map<String, Object> addRemark(Map<String, String> p) {
		StubServer.User u = server.session(p);
		if (u == null) {
			return StubServer.expired();
		}
		Integer customerId = id(p, "customerId");
		if (customerId == null || customerId <= 0) {
			return StubServer.fail("请选择相关联系人");
		}
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		int id = nextRemarkId++;
		r.put("id", id);
		r.put("customerId", customerId);
		Map<String, Object> about = contactsOf(u).get(customerId);
		r.put("userName", about == null ? "" : about.get("name"));
		r.put("addDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
		r.put("imgRemark", "");
		r.put("voiceRemark", "");
		String refused = fillRemark(r, p);
		if (refused != null) {
			return StubServer.fail(refused);
		}
		remarksOf(u).put(id, r);
		Map<String, Object> reply = StubServer.ok("添加成功");
		reply.put("id", id);
		return reply;
	}

	/** Takes the remark's fields and files from the request; returns why it is refused, or null. */
	private String fillRemark(Map<String, Object> r, Map<String, String> p) {
		StringBuilder pictures = new StringBuilder(p.containsKey("imgRemark") ? StubServer.nonNull(p.get("imgRemark")) : (String) r.get("imgRemark"));
		for (int i = 0; server.uploads.containsKey("content" + i); i++) {
			pictures.append(pictures.length() > 0 ? "," : "").append(server.store(server.uploads.get("content" + i)));
		}
		if (server.uploads.containsKey("type")) {
			r.put("voiceRemark", server.store(server.uploads.get("type")));
		}
		String text = p.containsKey("remark") ? StubServer.nonNull(p.get("remark")) : (String) r.get("remark");
		int status = p.containsKey("remarkStatus") ? Integer.parseInt(p.get("remarkStatus")) : 0;
		if (status == 3 ? StubServer.empty((String) r.get("voiceRemark")) : text.trim().isEmpty() && pictures.length() == 0) {
			return "备注内容不能为空";
		}
		if (text.length() > 500) {
			return "备注内容在500字以内";
		}
		r.put("remark", text);
		r.put("imgRemark", pictures.toString());
		r.put("remarkStatus", status);
		r.put("isTop", "1".equals(p.get("isTop")) ? 1 : 0);
		r.put("voiceTime", p.containsKey("voiceTime") ? Integer.valueOf(p.get("voiceTime")) : r.getOrDefault("voiceTime", 0));
		return null;
	}

	private Map<String, Object> updateRemark(Map<String, String> p) {
		StubServer.User u = server.session(p);
		if (u == null) {
			return StubServer.expired();
		}
		Integer id = id(p, "id");
		Map<String, Object> r = id == null ? null : remarksOf(u).get(id);
		if (r == null) {
			return StubServer.fail("该备注不存在");
		}
		Map<String, Object> changed = new LinkedHashMap<String, Object>(r);
		String refused = fillRemark(changed, p);
		if (refused != null) {
			return StubServer.fail(refused);
		}
		r.putAll(changed);
		return StubServer.ok("修改成功");
	}

	private Map<String, Object> deleteRemark(Map<String, String> p) {
		StubServer.User u = server.session(p);
		if (u == null) {
			return StubServer.expired();
		}
		Integer id = id(p, "id");
		if (id == null || remarksOf(u).remove(id) == null) {
			return StubServer.fail("该备注不存在");
		}
		return StubServer.ok("删除成功");
	}

	/** The user's remarks, newest and pinned first, of one contact when customerId is given; one page of them. */
	private Map<String, Object> remarkList(Map<String, String> p) {
		StubServer.User u = server.session(p);
		if (u == null) {
			return StubServer.expired();
		}
		Integer customerId = id(p, "customerId");
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : remarksOf(u).values()) {
			if (customerId == null || customerId.equals(r.get("customerId"))) {
				list.add(0, r);
			}
		}
		list.sort((a, b) -> (Integer) b.get("isTop") - (Integer) a.get("isTop"));
		int pageNum = p.containsKey("pageNum") ? Integer.parseInt(p.get("pageNum")) : 1;
		int pageSize = p.containsKey("pageSize") ? Integer.parseInt(p.get("pageSize")) : 20;
		Map<String, Object> reply = StubServer.ok("");
		reply.put("pageNum", pageNum);
		reply.put("pageSize", pageSize);
		reply.put("pageCount", (list.size() + pageSize - 1) / pageSize);
		reply.put("dataList", new ArrayList<Object>(list.subList(Math.min(list.size(), (pageNum - 1) * pageSize),
				Math.min(list.size(), pageNum * pageSize))));
		return reply;
	}

	/** The latest remark on a contact, as its detail screen shows it; result 2 when it has none. */
	private Map<String, Object> contactMemo(Map<String, String> p) {
		StubServer.User u = server.session(p);
		if (u == null) {
			return StubServer.expired();
		}
		Integer customerId = id(p, "customerId");
		Map<String, Object> latest = null;
		for (Map<String, Object> r : remarksOf(u).values()) {
			if (r.get("customerId").equals(customerId)) {
				latest = r;
			}
		}
		if (latest == null) {
			Map<String, Object> none = StubServer.ok("暂无备忘");
			none.put("result", 2);
			return none;
		}
		Map<String, Object> reply = StubServer.ok("");
		reply.put("data", latest);
		return reply;
	}

	/** The texts of the user's remarks on a contact, oldest first. */
	public List<String> remarkTexts(String userId, int customerId) {
		synchronized (server) {
			List<String> texts = new ArrayList<String>();
			for (Map<String, Object> r : remarksOf(server.find(userId)).values()) {
				if (r.get("customerId").equals(customerId)) {
					texts.add((String) r.get("remark"));
				}
			}
			return texts;
		}
	}

	// ---- the user's own address book ----

	/** A name in pinyin, each syllable capitalised ("张三" gives "ZhangSan"); other characters stay. */
	static String pinyin(String name) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder s = new StringBuilder();
		for (char c : StubServer.nonNull(name).toCharArray()) {
			String[] syllables = null;
			try {
				syllables = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
				// not a Han character
			}
			if (syllables == null || syllables.length == 0) {
				s.append(c);
			} else {
				s.append(Character.toUpperCase(syllables[0].charAt(0))).append(syllables[0].substring(1).replace("u:", "v"));
			}
		}
		return s.toString();
	}

	/** The index letter of a name: the first letter of its pinyin, or # */
	static String initial(String name) {
		String p = pinyin(name);
		return !p.isEmpty() && Character.isLetter(p.charAt(0)) && p.charAt(0) < 0x80 ? p.substring(0, 1).toUpperCase() : "#";
	}

	private Map<Integer, Map<String, Object>> contactsOf(StubServer.User u) {
		Map<Integer, Map<String, Object>> c = contacts.get(u);
		if (c == null) {
			contacts.put(u, c = new LinkedHashMap<Integer, Map<String, Object>>());
		}
		return c;
	}

	private static String now() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}

	/** Takes a contact's fields from the form the app sent; returns why it is refused, or null. */
	private String fillContact(StubServer.User u, Map<String, Object> c, JsonObject form) {
		for (String k : CONTACT_FIELDS) {
			if (form.has(k) && !form.get(k).isJsonNull()) {
				c.put(k, form.get(k).getAsString().trim());
			} else if (!c.containsKey(k)) {
				c.put(k, "");
			}
		}
		String name = (String) c.get("name");
		if (name.isEmpty()) {
			return "联系人姓名不能为空";
		}
		for (String k : new String[] { "mobile1", "mobile2", "mobile3" }) {
			String n = ((String) c.get(k)).replace(" ", "");
			if (!n.isEmpty() && !n.matches("(\\+?86)?1\\d{10}")) {
				return "手机号码格式不正确";
			}
		}
		int group = form.has("groupId") ? form.get("groupId").getAsInt() : c.containsKey("groupId") ? (Integer) c.get("groupId") : 0;
		if (group != 0 && !groupsOf(u).containsKey(group)) {
			return "分组不存在";
		}
		c.put("groupId", group);
		c.put("sex", form.has("sex") ? form.get("sex").getAsInt() : c.getOrDefault("sex", 0));
		c.put("userId", "");
		c.put("initial", initial(name));
		c.put("pinyin", pinyin(name));
		c.put("syncDate", now());
		if (!c.containsKey("addTime")) {
			c.put("addTime", now());
		}
		return null;
	}

	/** Adds the contacts in formData (one object, or an array of them); the reply carries the last one kept. */
	private Map<String, Object> saveContacts(Map<String, String> p) {
		StubServer.User u = server.session(p);
		if (u == null) {
			return StubServer.expired();
		}
		JsonElement form;
		try {
			form = JsonParser.parseString(StubServer.nonNull(p.get("formData")));
		} catch (RuntimeException e) {
			return StubServer.fail("联系人信息有误");
		}
		JsonArray list = form.isJsonArray() ? form.getAsJsonArray() : new JsonArray();
		if (form.isJsonObject()) {
			list.add(form);
		}
		if (list.size() == 0) {
			return StubServer.fail("联系人信息有误");
		}
		Map<String, Object> saved = null;
		List<Map<String, Object>> kept = new ArrayList<Map<String, Object>>();
		for (JsonElement e : list) {
			Map<String, Object> c = new LinkedHashMap<String, Object>();
			String refused = fillContact(u, c, e.getAsJsonObject());
			if (refused != null) {
				return StubServer.fail(refused);
			}
			kept.add(c);
		}
		for (Map<String, Object> c : kept) {
			int id = nextContactId++;
			c.put("id", id);
			contactsOf(u).put(id, c);
			saved = c;
		}
		Map<String, Object> reply = StubServer.ok("保存成功");
		reply.put("formData", StubServer.json(saved));
		return reply;
	}

	private Map<String, Object> updateContact(Map<String, String> p) {
		StubServer.User u = server.session(p);
		if (u == null) {
			return StubServer.expired();
		}
		JsonObject form;
		try {
			form = JsonParser.parseString(StubServer.nonNull(p.get("formData"))).getAsJsonObject();
		} catch (RuntimeException e) {
			return StubServer.fail("联系人信息有误");
		}
		Map<String, Object> c = form.has("id") ? contactsOf(u).get(form.get("id").getAsInt()) : null;
		if (c == null) {
			return StubServer.fail("该联系人不存在");
		}
		Map<String, Object> changed = new LinkedHashMap<String, Object>(c);
		String refused = fillContact(u, changed, form);
		if (refused != null) {
			return StubServer.fail(refused);
		}
		c.putAll(changed);
		Map<String, Object> reply = StubServer.ok("修改成功");
		reply.put("formData", StubServer.json(c));
		return reply;
	}

	/** Deletes the contacts whose ids are listed, comma separated, in ids. */
	private Map<String, Object> deleteContacts(Map<String, String> p) {
		StubServer.User u = server.session(p);
		if (u == null) {
			return StubServer.expired();
		}
		List<Integer> ids = new ArrayList<Integer>();
		for (String id : StubServer.nonNull(p.get("ids")).split(",")) {
			try {
				ids.add(Integer.valueOf(id.trim()));
			} catch (NumberFormatException e) {
				return StubServer.fail("请选择要删除的联系人");
			}
		}
		if (!contactsOf(u).keySet().containsAll(ids)) {
			return StubServer.fail("该联系人不存在");
		}
		List<Map<String, Object>> gone = deleted.get(u);
		if (gone == null) {
			deleted.put(u, gone = new ArrayList<Map<String, Object>>());
		}
		for (Integer id : ids) {
			contactsOf(u).remove(id);
			Map<String, Object> d = new LinkedHashMap<String, Object>();
			d.put("dataId", id);
			d.put("time", now());
			gone.add(d);
		}
		return StubServer.ok("删除成功");
	}

	/**
	 * Adds the phone's contacts in dataList ({name, mobile1} each) to a group: an existing one by
	 * groupId, or a new one named groupName; a number already in the book is not added twice.
	 */
	private Map<String, Object> importContacts(Map<String, String> p) {
		StubServer.User u = server.session(p);
		if (u == null) {
			return StubServer.expired();
		}
		int group = Integer.parseInt(p.getOrDefault("groupId", "0"));
		String groupName = StubServer.nonNull(p.get("groupName")).trim();
		if (!groupName.isEmpty() && groupsOf(u).containsValue(groupName)) {
			for (Map.Entry<Integer, String> g : groupsOf(u).entrySet()) {
				if (g.getValue().equals(groupName)) {
					group = g.getKey();
				}
			}
		} else if (!groupName.isEmpty()) {
			group = nextGroupId++;
			groupsOf(u).put(group, groupName);
		}
		JsonArray list;
		try {
			list = JsonParser.parseString(StubServer.nonNull(p.get("dataList"))).getAsJsonArray();
		} catch (RuntimeException e) {
			return StubServer.fail("导入数据有误");
		}
		int added = 0, skipped = 0;
		for (JsonElement e : list) {
			JsonObject form = e.getAsJsonObject();
			form.addProperty("groupId", group);
			String mobile = form.has("mobile1") ? form.get("mobile1").getAsString() : "";
			boolean known = false;
			for (Map<String, Object> c : contactsOf(u).values()) {
				known |= !mobile.isEmpty() && mobile.equals(c.get("mobile1"));
			}
			Map<String, Object> c = new LinkedHashMap<String, Object>();
			if (known || fillContact(u, c, form) != null) {
				skipped++;
				continue;
			}
			int id = nextContactId++;
			c.put("id", id);
			contactsOf(u).put(id, c);
			added++;
		}
		Map<String, Object> reply = StubServer.ok("成功导入" + added + "个联系人" + (skipped > 0 ? ",未导入" + skipped + "个" : ""));
		reply.put("successCount", added);
		return reply;
	}

	/** The older sync interface: cmd names the list (groups, own contacts, enterprise members). */
	private Map<String, Object> command(Map<String, String> p) {
		StubServer.User u = server.session(p);
		if (u == null) {
			return StubServer.expired();
		}
		String cmd = StubServer.nonNull(p.get("cmd"));
		List<Object> list = new ArrayList<Object>();
		if ("synchroGroup".equals(cmd)) {
			for (Map.Entry<Integer, String> e : groupsOf(u).entrySet()) {
				Map<String, Object> g = new LinkedHashMap<String, Object>();
				int count = 0;
				for (Map<String, Object> c : contactsOf(u).values()) {
					count += e.getKey().equals(c.get("groupId")) ? 1 : 0;
				}
				g.put("id", e.getKey());
				g.put("groupName", e.getValue());
				g.put("childCount", count);
				list.add(g);
			}
			Map<String, Object> reply = StubServer.ok("");
			reply.put("dataList", list);
			return reply;
		}
		if ("synchroContact".equals(cmd)) {
			list.addAll(contactsOf(u).values());
		} else if ("synchroEprUserInfo".equals(cmd)) {
			for (StubServer.User m : server.users.values()) {
				if (m.f.get("eprId").equals(u.f.get("eprId"))) {
					Map<String, Object> c = StubServer.contact(m);
					c.put("addTime", "");
					list.add(c);
				}
			}
		} else {
			return StubServer.fail("未知的命令");
		}
		int pageNum = Integer.parseInt(p.getOrDefault("pageNum", "1"));
		int pageSize = Integer.parseInt(p.getOrDefault("pageSize", "100"));
		Map<String, Object> reply = StubServer.ok("");
		reply.put("pageNum", pageNum);
		reply.put("pageSize", pageSize);
		reply.put("pageCount", (list.size() + pageSize - 1) / pageSize);
		reply.put("synchDateTime", now());
		reply.put("dataList", new ArrayList<Object>(list.subList(Math.min(list.size(), (pageNum - 1) * pageSize),
				Math.min(list.size(), pageNum * pageSize))));
		reply.put("delList", "synchroContact".equals(cmd) && deleted.containsKey(u) ? deleted.get(u) : new ArrayList<Object>());
		return reply;
	}

	/**
	 * The user's business card for visitors: the picture the server keeps for the user (none until
	 * one is uploaded) and the address where the card is served.
	 */
	private Map<String, Object> visitorInfo(Map<String, String> p) {
		StubServer.User u = server.session(p);
		if (u == null) {
			return StubServer.expired();
		}
		Map<String, Object> reply = StubServer.ok("");
		reply.put("path", StubServer.nonNull((String) u.f.get("headImage")));
		reply.put("url", System.getProperty("app.baseUrl", "http://127.0.0.1/") + "api/vistor_card?userId=" + u.get("userId"));
		return reply;
	}

	/** The card a visitor's link shows: the user's name, company and ways to reach them. */
	private Map<String, Object> visitorCard(Map<String, String> p) {
		StubServer.User u = server.find(p.get("userId"));
		if (u == null) {
			return StubServer.fail("该名片不存在");
		}
		Map<String, Object> reply = StubServer.ok("");
		for (String k : new String[] { "userName", "companyName", "office", "position", "mobile", "phone", "email", "fax" }) {
			reply.put(k, u.f.get(k));
		}
		return reply;
	}

	/** The names in the user's own address book. */
	public List<String> contactNames(String userId) {
		synchronized (server) {
			List<String> names = new ArrayList<String>();
			for (Map<String, Object> c : contactsOf(server.find(userId)).values()) {
				names.add((String) c.get("name"));
			}
			return names;
		}
	}

	/** The address book part of the running server. */
	public static ContactsApi get() {
		return instance;
	}

	/** The names of the user's groups. */
	public List<String> groupNames(String userId) {
		synchronized (server) {
			return new ArrayList<String>(groupsOf(server.find(userId)).values());
		}
	}

	/** A new member of the user's enterprise, as its administrator adds one; returns its user id. */
	public String addMember(String userId, String name, String mobile) {
		synchronized (server) {
			StubServer.User m = server.newUser("m" + mobile, name, mobile, StubServer.md5(mobile));
			m.f.put("eprId", server.find(userId).f.get("eprId"));
			return m.get("userId");
		}
	}
}
