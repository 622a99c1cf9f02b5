/*
 * The stand-in server's part for the older (v1 and v2) screens: registering with a phone, a code
 * and a password alone; the number the communication SDK knows a user by, given with a login from
 * an SDK device; and the home screens' counts of what changed in the user's address books since
 * the app last synced them, with the user's balance.
 */
package stubserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.User;

final class V1v2Api {
	private final StubServer server;

	V1v2Api(StubServer server) {
		this.server = server;
		server.routes.put("reg_pwd", this::register);
		final StubServer.Handler login = server.routes.get("login");
		server.routes.put("login", p -> {
			Map<String, Object> reply = login.handle(p);
			if (Integer.valueOf(1).equals(reply.get("result")) && "sdk".equals(p.get("device"))) {
				reply.put("sdkNumber", String.format("8%09d", (Integer) reply.get("id")));
			}
			return reply;
		});
		server.routes.put("message_count", this::messageCount);
		server.routes.put("sync_user_data", this::userData);
	}

	/** The phone is the account's user id; the code is the one sent for registering it. */
	private Map<String, Object> register(Map<String, String> p) {
		String mobile = p.get("mobile"), pwd = p.get("loginPwd");
		if (StubServer.empty(mobile) || StubServer.empty(pwd) || StubServer.empty(p.get("mobileCode"))) {
			return StubServer.fail("请填写完整的注册信息");
		}
		if (pwd.length() < 6 || pwd.length() > 16) {
			return StubServer.fail("密码为6-16位字符");
		}
		if (server.find(mobile) != null) {
			return StubServer.fail("该手机号已注册");
		}
		if (!server.useCode("register", mobile, p.get("mobileCode"))) {
			return StubServer.fail("验证码错误");
		}
		return server.loggedIn(server.newUser(mobile, "", mobile, StubServer.md5(pwd)), "注册成功");
	}

	/** How many entries of the user's own and enterprise address books changed since the given sync. */
	private Map<String, Object> messageCount(Map<String, String> p) {
		User u = server.session(p);
		if (u == null) {
			return StubServer.expired();
		}
		String since = StubServer.nonNull(p.get("lastSynchDateTime"));
		Map<String, String> ask = new HashMap<String, String>();
		ask.put("sessionId", p.get("sessionId"));
		ask.put("cmd", "synchroContact");
		ask.put("pageSize", "100000");
		Map<String, Object> own = server.routes.get("cmd").handle(ask);
		int contacts = newer((List<?>) own.get("dataList"), "syncDate", since) + newer((List<?>) own.get("delList"), "time", since);
		int members = 0;
		for (User m : server.users.values()) {
			if (m.f.get("eprId").equals(u.f.get("eprId")) && m.created.compareTo(since) > 0) {
				members++;
			}
		}
		Map<String, Object> reply = StubServer.ok("");
		reply.put("contactCount", contacts);
		reply.put("eprCount", members);
		return reply;
	}

	private static int newer(List<?> rows, String key, String since) {
		int n = 0;
		for (Object row : rows) {
			n += String.valueOf(((Map<?, ?>) row).get(key)).compareTo(since) > 0 ? 1 : 0;
		}
		return n;
	}

	/** The counts, with the user's money and role as the home screen shows them. */
	private Map<String, Object> userData(Map<String, String> p) {
		Map<String, Object> reply = messageCount(p);
		User u = server.session(p);
		if (u != null) {
			reply.put("eprTotalMoney", u.f.get("eprTotalMoney"));
			reply.put("checkType", u.f.get("checkType"));
			reply.put("balance", String.valueOf(u.f.get("balance")));
			reply.put("roId", u.f.get("roleId"));
			reply.put("callPrice", StubServer.CALL_PRICE);
		}
		return reply;
	}
}
