/*
 * The stand-in server's part for company calls: it keeps each call request that the app places
 * through the call-back service (or records before a direct call), lists the calls of a user page
 * by page, newest first, and keeps the user's answer number. It has no telephone exchange: the
 * call it would make is printed to standard output.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class CallsApi {
	private static final String PHONE = "1\\d{10}|(0\\d{2,3}-?)?[2-9]\\d{6,7}";

	private final StubServer server;
	/** The calls placed, oldest first. */
	final List<Map<String, Object>> calls = new ArrayList<Map<String, Object>>();

	CallsApi(StubServer server) {
		this.server = server;
		server.routes.put("dial", this::dial);
		server.routes.put("call_record_list", this::callRecords);
		server.routes.put("dial_record_list", this::callRecords);
		server.routes.put("set_terminal", this::setTerminal);
	}

	/**
	 * A call request: exhaledPhone is the number the service calls first (the user's answer
	 * number), answerPhone the number it then connects. Type 1 is a direct call that is only
	 * recorded; otherwise the service calls back.
	 */
	private Map<String, Object> dial(Map<String, String> p) {
		StubServer.User u = server.session(p);
		if (u == null) {
			return StubServer.expired();
		}
		String from = p.get("exhaledPhone"), to = p.get("answerPhone");
		if (StubServer.empty(from) || !from.matches(PHONE)) {
			return StubServer.fail("请先设置正确的接听号码");
		}
		if (StubServer.empty(to) || !to.matches(PHONE)) {
			return StubServer.fail("不是标准的电话号码");
		}
		if (from.equals(to)) {
			return StubServer.fail("接听号码与呼叫的号码重复!");
		}
		Map<String, Object> call = new LinkedHashMap<String, Object>();
		String sid = UUID.randomUUID().toString().replace("-", "");
		call.put("id", calls.size() + 1);
		call.put("sid", sid);
		call.put("userId", u.get("userId"));
		call.put("exhaledPhone", from);
		call.put("answerPhone", to);
		call.put("answerName", StubServer.nonNull(p.get("answerName")));
		call.put("callNumber", StubServer.nonNull(p.get("callNumber")));
		call.put("direct", "1".equals(p.get("type")));
		call.put("customId", StubServer.nonNull(p.get("customId")));
		call.put("clueId", StubServer.nonNull(p.get("clueId")));
		call.put("data", u.get("userName") + "/" + from + "," + call.get("answerName") + "/" + to);
		call.put("contactTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		call.put("status", 0);
		call.put("duration", 0);
		call.put("cost", 0.0);
		calls.add(call);
		if (Boolean.TRUE.equals(call.get("direct"))) {
			System.out.println("[call] recorded a direct call from " + from + " to " + to);
			return StubServer.ok("");
		}
		System.out.println("[call] would ring " + from + ", then connect it to " + to);
		Map<String, Object> reply = StubServer.ok("正在呼叫");
		reply.put("sid", sid);
		return reply;
	}

	/**
	 * The calls of the session's user, newest first, one page of them; customId, clueId, status,
	 * year and month narrow the list when they are given.
	 */
	private Map<String, Object> callRecords(Map<String, String> p) {
		StubServer.User u = server.session(p);
		if (u == null) {
			return StubServer.expired();
		}
		String month = p.containsKey("month") ? String.format("-%02d-", Integer.parseInt(p.get("month"))) : "";
		List<Object> list = new ArrayList<Object>();
		for (int i = calls.size() - 1; i >= 0; i--) {
			Map<String, Object> c = calls.get(i);
			String time = (String) c.get("contactTime");
			if (c.get("userId").equals(u.get("userId")) && matches(p, "customId", c) && matches(p, "clueId", c)
					&& matches(p, "status", c) && time.startsWith(p.getOrDefault("year", ""))
					&& time.contains(month)) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				for (String k : new String[] { "id", "data", "contactTime", "cost", "status", "duration" }) {
					row.put(k, c.get(k));
				}
				list.add(row);
			}
		}
		int pageSize = Math.max(1, Integer.parseInt(p.getOrDefault("pageSize", "20")));
		int pageNum = Math.max(1, Integer.parseInt(p.getOrDefault("pageNum", "1")));
		int from = Math.min(list.size(), (pageNum - 1) * pageSize);
		Map<String, Object> reply = StubServer.ok("");
		reply.put("pageSize", pageSize);
		reply.put("pageNum", pageNum);
		reply.put("pageCount", (list.size() + pageSize - 1) / pageSize);
		reply.put("recordCount", list.size());
		reply.put("dataList", new ArrayList<Object>(list.subList(from, Math.min(list.size(), from + pageSize))));
		return reply;
	}

	/** A filter that is absent or 0 lets every call through. */
	private static boolean matches(Map<String, String> p, String key, Map<String, Object> call) {
		String want = p.get(key);
		return StubServer.empty(want) || "0".equals(want) && !"status".equals(key)
				|| want.equals(String.valueOf(call.get(key)));
	}

	/** The user's answer number, which the call-back service rings first. */
	private Map<String, Object> setTerminal(Map<String, String> p) {
		StubServer.User u = server.session(p);
		if (u == null) {
			return StubServer.expired();
		}
		String terminal = p.get("terminal");
		if (StubServer.empty(terminal) || !terminal.matches(PHONE)) {
			return StubServer.fail("请输入正确的接听号码");
		}
		u.f.put("terminal", terminal);
		return StubServer.ok("接听号码设置成功");
	}
}
