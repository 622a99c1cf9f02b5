/*
 * The stand-in server's check-in part: the attendance check-ins (signed by the device), each
 * user's track by day (the positions that the chat part keeps from the device's uploads, with the
 * sign-ins that the work part keeps) and each user's track settings.
 */
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class CheckinApi {
	/** A check-in made at or after this hour as a day's first is late (cardStatus 1). */
	static final int WORK_START_HOUR = 9;
	/** Track point types: a position on the way, the start, the end, a sign-in. */
	static final int POSITION = 0, START = 1, END = 2, SIGN_IN = 3;

	private final StubServer server;
	/** Per user id: the check-ins, oldest first (addDate, cardStatus, coordX, coordY, device). */
	private final Map<String, List<Map<String, Object>>> checkIns = new HashMap<String, List<Map<String, Object>>>();
	/** Per user id: the track settings (id, hour, minute, refresh, uploadTime, isWarn). */
	private final Map<String, Map<String, Object>> settings = new HashMap<String, Map<String, Object>>();

	CheckinApi(StubServer server) {
		this.server = server;
		server.routes.put("check_in", this::checkIn);
		server.routes.put("check_in_list", this::checkInList);
		server.routes.put("map_track", this::track);
		server.routes.put("goal_date", this::track);
		// a sign-in is a work of type 5; map_track finds it among the user's works
		server.routes.put("sign_in", server.routes.get("add_work"));
		server.routes.put("track_setting", this::setting);
		server.routes.put("save_track_setting", this::saveSetting);
	}

	private static <T> List<T> of(Map<String, List<T>> lists, StubServer.User u) {
		List<T> list = lists.get(u.get("userId"));
		if (list == null) {
			lists.put(u.get("userId"), list = new ArrayList<T>());
		}
		return list;
	}

	/** A check-in, kept when its encodeData is the MD5 of user, position, device and time. */
	private Map<String, Object> checkIn(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		String signed = me.get("userId") + p.get("coordX") + p.get("coordY") + p.get("deviceId") + p.get("deviceName")
				+ p.get("timestamp");
		if (StubServer.empty(p.get("coordX")) || !StubServer.md5(signed).equals(p.get("encodeData"))) {
			return StubServer.fail("打卡数据校验失败");
		}
		String now = StubServer.now();
		List<Map<String, Object>> mine = of(checkIns, me);
		boolean first = mine.isEmpty() || !day(now).equals(day((String) mine.get(mine.size() - 1).get("addDate")));
		Map<String, Object> c = new LinkedHashMap<String, Object>();
		c.put("addDate", now);
		c.put("cardStatus", first && Integer.parseInt(now.substring(11, 13)) >= WORK_START_HOUR ? 1 : 0);
		for (String k : new String[] { "coordX", "coordY", "deviceId", "deviceName" }) {
			c.put(k, p.get(k));
		}
		mine.add(c);
		return StubServer.ok("打卡成功");
	}

	private static String day(String time) {
		return time.substring(0, 10);
	}

	/** The user's check-ins, newest first: cardStatus 1 only the late ones; addDate that date's month. */
	private Map<String, Object> checkInList(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		String month = StubServer.empty(p.get("addDate")) ? null : format(p.get("addDate"), "yyyy-MM");
		List<Object> found = new ArrayList<Object>();
		for (Map<String, Object> c : of(checkIns, me)) {
			if ((!"1".equals(p.get("cardStatus")) || c.get("cardStatus").equals(1))
					&& (month == null || ((String) c.get("addDate")).startsWith(month))) {
				found.add(0, c);
			}
		}
		return StubServer.page(p, found);
	}

	/** A date as the app writes it ("2024-3-5"), in the given form; null when it is none. */
	private static String format(String date, String pattern) {
		try {
			return new SimpleDateFormat(pattern).format(new SimpleDateFormat("yyyy-M-d").parse(date));
		} catch (ParseException e) {
			return null;
		}
	}

	/** A point of a user's track, as map_track lists it. */
	private static Map<String, Object> point(StubServer.User u, String time, JsonObject at, String address,
			String customer, int type) {
		Map<String, Object> point = new LinkedHashMap<String, Object>();
		point.put("userName", u.get("userName"));
		point.put("address", address);
		point.put("addTime", time);
		point.put("x_index", at.get("x_index").getAsDouble());
		point.put("y_index", at.get("y_index").getAsDouble());
		point.put("customer", customer);
		point.put("type", type);
		return point;
	}

	/**
	 * The points of a user's track in one month, in time order: the positions the chat part kept
	 * from the device's uploads (base stations, having none, left out) and the sign-ins the work
	 * part kept as works of type 5.
	 */
	private List<Map<String, Object>> track(StubServer.User u, String month) {
		List<Map<String, Object>> points = new ArrayList<Map<String, Object>>();
		for (String kept : ChatApi.get().track(u.get("userId"))) {
			JsonObject o = JsonParser.parseString(kept).getAsJsonObject();
			JsonElement address = o.get("address"), type = o.get("type");
			if (o.has("x_index") && o.has("addTime") && o.get("addTime").getAsString().startsWith(month)) {
				points.add(point(u, o.get("addTime").getAsString(), o,
						address == null || address.isJsonNull() ? "" : address.getAsString(), "",
						type == null || type.isJsonNull() ? POSITION : type.getAsInt()));
			}
		}
		Map<String, String> query = new HashMap<String, String>();
		query.put("sessionId", u.get("sessionId"));
		query.put("totalType", "2");
		query.put("type", "5");
		query.put("pageSize", "100000");
		query.put("beginDate", month + "-01 00:00:00");
		query.put("endDate", month + "-31 23:59:59");
		Object works = server.routes.get("get_work_list").handle(query).get("dataList");
		for (Object w : works instanceof List ? (List<?>) works : new ArrayList<Object>()) {
			Map<?, ?> work = (Map<?, ?>) w;
			JsonObject content = JsonParser.parseString((String) work.get("content")).getAsJsonObject();
			points.add(point(u, (String) work.get("addTime"), content, content.get("content").getAsString(),
					content.has("customNames") ? content.get("customNames").getAsString() : "", SIGN_IN));
		}
		Collections.sort(points, (a, b) -> ((String) a.get("addTime")).compareTo((String) b.get("addTime")));
		return points;
	}

	/**
	 * One user's track on goalDate (the user or one of their subordinates): the day's points, its
	 * length in metres (sign-ins aside), the days of that month with points, and the asking user's
	 * subordinates.
	 */
	private Map<String, Object> track(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		List<Object> team = new ArrayList<Object>();
		StubServer.User goal = me.get("userId").equals(p.get("goalUserId")) ? me : null;
		for (StubServer.User u : server.users.values()) {
			if (me.get("userId").equals(u.get("mySuperior"))) {
				Map<String, Object> s = new LinkedHashMap<String, Object>();
				for (String k : new String[] { "userId", "userName", "position", "office" }) {
					s.put(k, u.get(k));
				}
				team.add(s);
				goal = u.get("userId").equals(p.get("goalUserId")) ? u : goal;
			}
		}
		String day = format(StubServer.nonNull(p.get("goalDate")), "yyyy-MM-dd");
		if (goal == null || day == null) {
			return StubServer.fail(goal == null ? "无权查看该用户的轨迹" : "日期有误");
		}
		List<Map<String, Object>> points = new ArrayList<Map<String, Object>>();
		List<String> days = new ArrayList<String>();
		double metres = 0;
		Map<String, Object> last = null;
		for (Map<String, Object> point : track(goal, day.substring(0, 7))) {
			String time = (String) point.get("addTime");
			String date = format(time.substring(0, 10), "yyyy-M-d");
			if (!days.contains(date)) {
				days.add(date);
			}
			if (time.startsWith(day)) {
				point.put("id", points.size() + 1);
				points.add(point);
				if (!point.get("type").equals(SIGN_IN)) {
					metres += last == null ? 0 : distance(last, point);
					last = point;
				}
			}
		}
		Map<String, Object> reply = StubServer.ok("");
		reply.put("distance", (int) Math.round(metres));
		reply.put("dateList", days);
		reply.put("dataList", points);
		reply.put("subList", team);
		return reply;
	}

	/** Metres between two points (x_index latitude, y_index longitude) on a sphere of the earth's radius. */
	private static double distance(Map<String, Object> a, Map<String, Object> b) {
		double lat1 = Math.toRadians((Double) a.get("x_index")), lat2 = Math.toRadians((Double) b.get("x_index"));
		double dLng = Math.toRadians((Double) b.get("y_index") - (Double) a.get("y_index"));
		double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	/** The user's settings; a user who saved none has the app's own defaults. */
	private Map<String, Object> setting(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		Map<String, Object> reply = StubServer.ok("");
		reply.put("data", settingsOf(me));
		return reply;
	}

	private Map<String, Object> settingsOf(StubServer.User u) {
		Map<String, Object> s = settings.get(u.get("userId"));
		if (s == null) {
			s = new LinkedHashMap<String, Object>();
			s.put("id", settings.size() + 1);
			s.put("hour", 18);
			s.put("minute", 0);
			s.put("refresh", 10);
			s.put("uploadTime", 5);
			s.put("isWarn", 0);
			settings.put(u.get("userId"), s);
		}
		return s;
	}

	private Map<String, Object> saveSetting(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		Map<String, Object> s = settingsOf(me);
		if (!String.valueOf(s.get("id")).equals(p.get("id"))) {
			return StubServer.fail("设置不存在");
		}
		int[] values = new int[5];
		String[] keys = { "hour", "minute", "refresh", "uploadTime", "isWarn" };
		int[] limits = { 23, 59, 1440, 1440, 1 };
		for (int i = 0; i < keys.length; i++) {
			try {
				values[i] = Integer.parseInt(p.get(keys[i]));
			} catch (NumberFormatException e) {
				values[i] = -1;
			}
			if (values[i] < (i == 2 || i == 3 ? 1 : 0) || values[i] > limits[i]) {
				return StubServer.fail("设置有误");
			}
		}
		for (int i = 0; i < keys.length; i++) {
			s.put(keys[i], values[i]);
		}
		return StubServer.ok("保存成功");
	}
}
