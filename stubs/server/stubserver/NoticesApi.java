/*
 * The stand-in's conference calls, voice notices, votes, faxes and their costs. It has no phone
 * network, fax line or voice gateway: a called member counts as answered at once, until the app
 * hangs up on them or ends the meeting; a voice notice, vote or fax counts as delivered to every
 * recipient when it is sent, and a vote has the answers that the test or launcher gives it
 * (answerVote), none until then.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.User;

final class NoticesApi {
	/** The price of one person's minute in a multi-party call, as for a call. */
	static final double MEETING_PRICE = Double.parseDouble(StubServer.CALL_PRICE);

	private final StubServer server;
	/** A multi-party call: its record, and each member's number -> name and call state. */
	static final class Meeting {
		final Map<String, Object> record;
		final Map<String, String[]> members = new LinkedHashMap<String, String[]>();
		final long started = System.currentTimeMillis();
		boolean ended;

		Meeting(Map<String, Object> record) {
			this.record = record;
		}
	}

	/** sid -> meeting */
	private final Map<String, Meeting> meetings = new LinkedHashMap<String, Meeting>();

	NoticesApi(StubServer server) {
		this.server = server;
		server.routes.put("start_meeting", this::startMeeting);
		server.routes.put("meeting_member_status", this::memberStatus);
		server.routes.put("meeting_add_member", p -> changeMembers(p, "ANSWERED"));
		server.routes.put("meeting_remove_member", p -> changeMembers(p, "DISCONNECTED"));
		server.routes.put("meeting_end", this::endMeeting);
		server.routes.put("meeting_record_list", p -> page(p, 2));
		server.routes.put("meeting_record_detail", this::meetingDetail);
	}

	// ---- multi-party calls ----

	/** "name/number,name/number" -> number -> name, in order; entries without a number are skipped. */
	static Map<String, String> people(String list) {
		Map<String, String> people = new LinkedHashMap<String, String>();
		for (String entry : StubServer.nonNull(list).split(",")) {
			int slash = entry.lastIndexOf('/');
			String number = entry.substring(slash + 1).trim();
			if (!number.isEmpty()) {
				people.put(number, slash < 0 ? "" : entry.substring(0, slash));
			}
		}
		return people;
	}

	private Map<String, Object> startMeeting(Map<String, String> p) {
		User u = server.session(p);
		if (u == null) {
			return StubServer.expired();
		}
		Map<String, String> host = people(p.get("presenterNbr"));
		Map<String, String> called = people(p.get("calledNbrs"));
		if (host.isEmpty()) {
			return StubServer.fail("请填写主持人号码");
		}
		if (called.isEmpty()) {
			return StubServer.fail("请添加参与人");
		}
		if (host.size() + called.size() > 10) {
			return StubServer.fail("参与人数不能超过十人");
		}
		String hostNumber = host.keySet().iterator().next();
		Meeting meeting = new Meeting(server.record(u, 2, StubServer.nonNull(p.get("title")), "", 0, 0));
		meeting.record.put("presenterName", host.get(hostNumber));
		meeting.record.put("presenterPhone", hostNumber);
		meeting.members.put(hostNumber, new String[] { host.get(hostNumber), "ANSWERED" });
		call(meeting, called, "ANSWERED");
		String sid = StubServer.md5(meeting.record.get("id") + ":" + meeting.started);
		meetings.put(sid, meeting);
		Map<String, Object> reply = StubServer.ok("多方通话已发起");
		reply.put("sid", sid);
		return reply;
	}

	/** Puts these people in the meeting in this state; the record lists the members who took part. */
	private static void call(Meeting meeting, Map<String, String> people, String state) {
		for (Map.Entry<String, String> e : people.entrySet()) {
			String[] member = meeting.members.get(e.getKey());
			if (member == null) {
				meeting.members.put(e.getKey(), new String[] { e.getValue(), state });
			} else {
				member[1] = state;
			}
		}
		StringBuilder data = new StringBuilder();
		for (Map.Entry<String, String[]> e : meeting.members.entrySet()) {
			if (!e.getKey().equals(meeting.record.get("presenterPhone"))) {
				data.append(data.length() == 0 ? "" : ",").append(e.getValue()[0]).append('/').append(e.getKey());
			}
		}
		meeting.record.put("data", data.toString());
		meeting.record.put("dataMD5", StubServer.md5(data.toString()));
		meeting.record.put("count", meeting.members.size());
	}

	/** The meeting of this sid, if it is the user's. */
	private Meeting meeting(Map<String, String> p) {
		User u = server.session(p);
		Meeting meeting = meetings.get(p.get("sid"));
		return u == null || meeting == null || !u.get("userId").equals(meeting.record.get("userId")) ? null : meeting;
	}

	/** The state of each asked number ("/number,/number") as "number-STATE,number-STATE". */
	private Map<String, Object> memberStatus(Map<String, String> p) {
		if (server.session(p) == null) {
			return StubServer.expired();
		}
		Meeting meeting = meeting(p);
		if (meeting == null) {
			return StubServer.fail("会议不存在");
		}
		StringBuilder data = new StringBuilder();
		for (String number : people(p.get("phones")).keySet()) {
			String[] member = meeting.members.get(number);
			if (member != null) {
				data.append(data.length() == 0 ? "" : ",").append(number).append('-').append(member[1]);
			}
		}
		Map<String, Object> reply = StubServer.ok("");
		reply.put("data", data.toString());
		return reply;
	}

	/** Calls these numbers in (or again), or hangs up on them. */
	private Map<String, Object> changeMembers(Map<String, String> p, String state) {
		if (server.session(p) == null) {
			return StubServer.expired();
		}
		Meeting meeting = meeting(p);
		if (meeting == null || meeting.ended) {
			return StubServer.fail("会议已结束");
		}
		Map<String, String> people = people(p.get("calledNbrs"));
		Map<String, String> added = new LinkedHashMap<String, String>(people);
		added.keySet().removeAll(meeting.members.keySet());
		if ("ANSWERED".equals(state) && meeting.members.size() + added.size() > 10) {
			return StubServer.fail("参与人数已满");
		}
		if (!"ANSWERED".equals(state) && !added.isEmpty()) {
			return StubServer.fail("此号码不在会议中");
		}
		call(meeting, people, state);
		return StubServer.ok("");
	}

	/** Hangs up on everyone and charges each member's minutes. */
	private Map<String, Object> endMeeting(Map<String, String> p) {
		if (server.session(p) == null) {
			return StubServer.expired();
		}
		Meeting meeting = meeting(p);
		if (meeting == null) {
			return StubServer.fail("会议不存在");
		}
		if (!meeting.ended) {
			for (String[] member : meeting.members.values()) {
				member[1] = "DISCONNECTED";
			}
			int minutes = (int) Math.max(1, (System.currentTimeMillis() - meeting.started + 59999) / 60000);
			meeting.ended = true;
			meeting.record.put("endTime", StubServer.now());
			meeting.record.put("duration", minutes);
			meeting.record.put("countCost", money(minutes * meeting.members.size() * MEETING_PRICE));
		}
		return StubServer.ok("多方通话已结束");
	}

	/** The members of a meeting record (crId), each with the meeting's minutes and cost. */
	private Map<String, Object> meetingDetail(Map<String, String> p) {
		User u = server.session(p);
		if (u == null) {
			return StubServer.expired();
		}
		List<Object> list = new ArrayList<Object>();
		for (Meeting meeting : meetings.values()) {
			Map<String, Object> r = meeting.record;
			if (String.valueOf(r.get("id")).equals(p.get("crId")) && u.get("userId").equals(r.get("userId"))) {
				for (Map.Entry<String, String[]> e : meeting.members.entrySet()) {
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					row.put("name", e.getValue()[0]);
					row.put("phones", e.getKey());
					row.put("duration", r.get("duration"));
					row.put("status", "FAILED".equals(e.getValue()[1]) ? 0 : 1);
					row.put("cost", money((Integer) r.get("duration") * MEETING_PRICE));
					list.add(row);
				}
			}
		}
		Map<String, Object> reply = StubServer.ok("");
		reply.put("dataList", list);
		return reply;
	}

	// ---- lists ----

	static double money(double amount) {
		return Math.round(amount * 100) / 100.0;
	}

	/** One page (pageNum, pageSize) of the user's records of this type, newest first. */
	private Map<String, Object> page(Map<String, String> p, int type) {
		User u = server.session(p);
		if (u == null) {
			return StubServer.expired();
		}
		List<Object> mine = new ArrayList<Object>();
		for (Map<String, Object> r : server.records) {
			if (u.get("userId").equals(r.get("userId")) && ((Integer) r.get("type")) == type) {
				mine.add(0, r);
			}
		}
		return StubServer.page(p, mine);
	}
}
