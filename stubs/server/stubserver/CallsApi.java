/*
 * The stand-in server's part for company calls: it keeps each call request that the app places
 * through the call-back service (or records before a direct call) among the server's records, as
 * type 1, lists the calls of a user page by page, newest first, keeps the user's answer number, and
 * answers the details of a record; it keeps the recharge orders and lists those that were paid. It
 * has no telephone exchange: the call it would make is printed to standard output, and a call stays
 * "started" with no duration or cost. It has no payment gateway either, so no order is ever paid.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class CallsApi {
	private static final String PHONE = "1\\d{10}|(0\\d{2,3}-?)?[2-9]\\d{6,7}";
	private static final int CALL = 1;

	private final StubServer server;
	/** The recharge orders: orderNum, userId, totalMoney, rpId (the way of paying), payTime once paid. */
	private final List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();

	CallsApi(StubServer server) {
		this.server = server;
		server.routes.put("dial", this::dial);
		server.routes.put("call_record_list", this::callRecords);
		server.routes.put("dial_record_list", this::callRecords);
		server.routes.put("set_terminal", this::setTerminal);
		server.routes.put("contact_record_details", this::contactRecords);
		server.routes.put("sms_details", this::smsDetails);
		server.routes.put("pay_order", this::payOrder);
		server.routes.put("order_list", this::orders);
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
		String answerName = StubServer.nonNull(p.get("answerName"));
		Map<String, Object> call = server.record(u, CALL, "", u.get("userName") + "/" + from + "," + answerName
				+ "/" + to, 1, 0);
		String sid = UUID.randomUUID().toString().replace("-", "");
		call.put("sid", sid);
		call.put("exhaledPhone", from);
		call.put("answerPhone", to);
		call.put("answerName", answerName);
		call.put("callNumber", StubServer.nonNull(p.get("callNumber")));
		call.put("customId", StubServer.nonNull(p.get("customId")));
		call.put("clueId", StubServer.nonNull(p.get("clueId")));
		call.put("status", 0);
		call.put("cost", 0.0);
		if ("1".equals(p.get("type"))) {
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
		for (Map<String, Object> c : server.records) {
			String time = (String) c.get("contactTime");
			if (c.get("type").equals(CALL) && c.get("userId").equals(u.get("userId")) && matches(p, "customId", c)
					&& matches(p, "clueId", c) && matches(p, "status", c)
					&& time.startsWith(p.getOrDefault("year", "")) && time.contains(month)) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				for (String k : new String[] { "id", "data", "contactTime", "cost", "status", "duration" }) {
					row.put(k, c.get(k));
				}
				list.add(0, row);
			}
		}
		return StubServer.page(p, list);
	}

	/** A filter that is absent (or 0, for an id) lets every call through. */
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

	/** The user's records with the same other side (dataMD5) and of the same type, newest first. */
	private Map<String, Object> contactRecords(Map<String, String> p) {
		StubServer.User u = server.session(p);
		if (u == null) {
			return StubServer.expired();
		}
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> r : server.records) {
			if (r.get("userId").equals(u.get("userId")) && r.get("dataMD5").equals(p.get("dataMD5"))
					&& (StubServer.empty(p.get("type")) || p.get("type").equals(String.valueOf(r.get("type"))))) {
				list.add(0, r);
			}
		}
		return StubServer.page(p, list);
	}

	/**
	 * The recipients of one SMS record (crId) with their delivery report: as the server keeps the
	 * recipients of every message, with "1" for those it delivered and "0" for the others.
	 */
	private Map<String, Object> smsDetails(Map<String, String> p) {
		Map<String, Object> reply = server.routes.get("voice_record_details").handle(p);
		if (reply.get("dataList") instanceof List) {
			for (Object o : (List<?>) reply.get("dataList")) {
				@SuppressWarnings("unchecked")
				Map<String, Object> row = (Map<String, Object>) o;
				row.put("reportStatus", Integer.valueOf(2).equals(row.get("submitStatus")) ? "1" : "0");
			}
		}
		return reply;
	}

	/** A recharge order of money (yuan) paid by payType, waiting for the payment. */
	private Map<String, Object> payOrder(Map<String, String> p) {
		StubServer.User u = server.session(p);
		if (u == null) {
			return StubServer.expired();
		}
		String money = StubServer.nonNull(p.get("money"));
		if (!money.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(money) <= 0) {
			return StubServer.fail("请输入正确的充值金额");
		}
		Map<String, Object> order = new LinkedHashMap<String, Object>();
		order.put("orderNum", String.format("%d%04d", System.currentTimeMillis(), orders.size() + 1));
		order.put("userId", u.get("userId"));
		order.put("totalMoney", money);
		order.put("rpId", Integer.parseInt(StubServer.nonNull(p.get("payType")).isEmpty() ? "0" : p.get("payType")));
		orders.add(order);
		Map<String, Object> reply = StubServer.ok("");
		reply.put("orderNum", order.get("orderNum"));
		return reply;
	}

	/** The user's paid orders, newest first. */
	private Map<String, Object> orders(Map<String, String> p) {
		StubServer.User u = server.session(p);
		if (u == null) {
			return StubServer.expired();
		}
		List<Object> paid = new ArrayList<Object>();
		for (Map<String, Object> o : orders) {
			if (o.get("userId").equals(u.get("userId")) && o.containsKey("payTime")) {
				paid.add(0, o);
			}
		}
		return StubServer.page(p, paid);
	}
}
