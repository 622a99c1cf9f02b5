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

	ContactsApi(StubServer server) {
		this.server = server;
		instance = this;
		server.routes.put("sync_group", this::syncGroups);
		server.routes.put("group_add", this::addGroup);
		server.routes.put("group_update", this::updateGroup);
		server.routes.put("group_delete", this::deleteGroup);
		server.routes.put("update_user_info", this::updateUserInfo);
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
