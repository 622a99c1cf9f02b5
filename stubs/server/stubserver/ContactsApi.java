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

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public final class ContactsApi {
	private static ContactsApi instance;
	private final StubServer server;
	/** user -> group id -> group name */
	private final Map<StubServer.User, Map<Integer, String>> groups = new IdentityHashMap<StubServer.User, Map<Integer, String>>();
	private int nextGroupId = 1;
	/** user -> remark id -> remark (the memos written about the user's contacts), newest last */
	private final Map<StubServer.User, Map<Integer, Map<String, Object>>> remarks = new IdentityHashMap<StubServer.User, Map<Integer, Map<String, Object>>>();
	private int nextRemarkId = 1;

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
	}

	private Map<Integer, String> groupsOf(StubServer.User u) {
		Map<Integer, String> g = groups.get(u);
		if (g == null) {
			groups.put(u, g = new LinkedHashMap<Integer, String>());
		}
		return g;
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
		for (String k : new String[] { "userName", "qq", "email", "fax", "phone", "phone2", "phone3", "mobile",
				"mobile2", "mobile3", "office", "position", "birthday" }) {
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
		r.put("userName", "");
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
}
