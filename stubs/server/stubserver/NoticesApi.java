/*
 * The stand-in's multi-party calls, voice messages, votes, faxes and their costs. It has no phone
 * network, fax line or voice gateway: a called member counts as answered at once, until the app
 * hangs up on them or ends the meeting; a voice message, vote or fax counts as delivered to every
 * recipient when it is sent. A vote's answers come in as the voice gateway would send them, through
 * vote_answer (crId, mobile, key); until then the recipients have pressed no key.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.User;

final class NoticesApi {
	/** The price of one person's minute in a multi-party call or voice message, as for a call. */
	static final double MEETING_PRICE = Double.parseDouble(StubServer.CALL_PRICE);
	/** The price of a fax to one number. */
	static final double FAX_PRICE = 0.5;
	private static final String PHONE = "1\\d{10}|(0\\d{2,3}-?)?[2-9]\\d{6,7}";
	/** The record types: calls, multi-party calls, SMS, voice messages and votes, faxes. */
	static final int CALL = 1, MEETING = 2, SMS = 3, VOICE = 5, FAX = 6;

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
	/** A voice message's, vote's or fax's record id -> one row per recipient. */
	private final Map<Object, List<Map<String, Object>>> recipients = new LinkedHashMap<Object, List<Map<String, Object>>>();
	/** The names that voice_file and record_file serve -> the kept voice file's address. */
	private final Map<String, String> voices = new LinkedHashMap<String, String>();
	/** The faxed files: fileId - 1 -> name, address, length. */
	private final List<String[]> faxFiles = new ArrayList<String[]>();

	NoticesApi(StubServer server) {
		this.server = server;
		server.routes.put("start_meeting", this::startMeeting);
		server.routes.put("meeting_member_status", this::memberStatus);
		server.routes.put("meeting_add_member", p -> changeMembers(p, "ANSWERED"));
		server.routes.put("meeting_remove_member", p -> changeMembers(p, "DISCONNECTED"));
		server.routes.put("meeting_end", this::endMeeting);
		server.routes.put("meeting_record_list", p -> page(p, 2));
		server.routes.put("meeting_record_detail", this::meetingDetail);
		server.routes.put("send_voice_sms", p -> send(p, VOICE, 0, p.get("content"), p.get("sendTime")));
		server.routes.put("send_voice", p -> sendVoice(p, 0));
		server.routes.put("voice_upload", p -> sendVoice(p, 0));
		server.routes.put("send_vote", p -> sendVoice(p, 1));
		server.routes.put("vote_answer", this::answerVote);
		server.routes.put("vote_record", this::voteRecord);
		server.routes.put("voice_file", this::voiceFile);
		server.routes.put("record_file", this::voiceFile);
		// A customer's follow-up records (asked for by chanceId) are the CRM part's.
		final StubServer.Handler followUps = server.routes.get("record_list");
		server.routes.put("record_list", p -> p.containsKey("chanceId") && followUps != null ? followUps.handle(p) : records(p));
		server.routes.put("voice_record_list", this::records);
		server.routes.put("voice_record_details", this::recipientPage);
		server.routes.put("send_fax", this::sendFax);
		server.routes.put("fax_record_list", p -> page(p, FAX));
		server.routes.put("fax_detail_list", this::recipientPage);
		server.routes.put("fax_file_list", this::faxFiles);
		server.routes.put("file_download", this::download);
		server.routes.put("cost_record", this::costs);
		server.routes.put("expense_details", this::costs);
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

	/** The members of a meeting record (crId), each with the meeting's time (in seconds) and cost. */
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
					row.put("duration", (Integer) r.get("duration") * 60);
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

	// ---- voice messages and votes ----

	/**
	 * Keeps a message of this kind from the session's user to the numbers of "mobile" (name/number,
	 * comma separated), to go now or at beginTime, with one row per recipient.
	 */
	private Map<String, Object> send(Map<String, String> p, int type, int smsType, String content, String when) {
		User u = server.session(p);
		if (u == null) {
			return StubServer.expired();
		}
		Map<String, String> to = people(p.get(type == FAX ? "faxNumbers" : "mobile"));
		if (to.isEmpty()) {
			return StubServer.fail("请输入或添加接收人号码");
		}
		for (String number : to.keySet()) {
			if (!number.matches(PHONE)) {
				return StubServer.fail("号码格式不正确: " + number);
			}
		}
		if (StubServer.empty(content)) {
			return StubServer.fail("发送内容不能为空");
		}
		when = StubServer.nonNull(when);
		if (!when.isEmpty() && when.compareTo(StubServer.now()) <= 0) {
			return StubServer.fail("定时时间须晚于当前时间");
		}
		double price = type == FAX ? FAX_PRICE : MEETING_PRICE;
		StringBuilder data = new StringBuilder();
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map.Entry<String, String> e : to.entrySet()) {
			data.append(data.length() == 0 ? "" : ",").append(e.getValue()).append('/').append(e.getKey());
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("name", e.getValue());
			row.put("answerName", e.getValue());
			row.put("mobile", e.getKey());
			row.put("submitStatus", 2);
			row.put("returnKey", "");
			row.put("duration", "1");
			row.put("cost", price);
			rows.add(row);
		}
		Map<String, Object> r = server.record(u, type, content, data.toString(), to.size(), money(to.size() * price));
		r.put("smsType", smsType);
		r.put("beginTime", when.isEmpty() ? r.get("contactTime") : when);
		r.put("totalCount", to.size());
		r.put("successCount", to.size());
		r.put("duration", 1);
		recipients.put(r.get("id"), rows);
		Map<String, Object> reply = StubServer.ok("发送成功");
		reply.put("crId", r.get("id"));
		reply.put("beginTime", r.get("beginTime"));
		reply.put("content", content);
		return reply;
	}

	/**
	 * A voice message (smsType 0) or vote (1): the recorded voice as the part "type" (or "file"),
	 * kept and served under a name of its own, else the text that the gateway reads out.
	 */
	private Map<String, Object> sendVoice(Map<String, String> p, int smsType) {
		StubServer.Upload voice = server.uploads.containsKey("type") ? server.uploads.get("type") : server.uploads.get("file");
		String content = p.get("content");
		if (voice != null) {
			if (voice.bytes.length == 0) {
				return StubServer.fail("录音文件为空");
			}
			content = "voice" + (voices.size() + 1) + "_" + voice.fileName;
		}
		Map<String, Object> reply = send(p, VOICE, smsType, content, p.get("beginTime"));
		if (voice != null && ((Integer) reply.get("result")) == 1) {
			voices.put(content, server.store(voice));
		}
		return reply;
	}

	/** The voice file of this name, for playing it back. */
	private Map<String, Object> voiceFile(Map<String, String> p) {
		String url = voices.get(p.get("name"));
		if (url == null) {
			return StubServer.fail("文件不存在");
		}
		Map<String, Object> reply = StubServer.ok("");
		reply.put(StubServer.LOCATION, url);
		return reply;
	}

	/** A record of the session's user, by id (crId or id), with its recipients. */
	private Map<String, Object> own(Map<String, String> p, String key) {
		User u = server.session(p);
		for (Map<String, Object> r : server.records) {
			if (u != null && String.valueOf(r.get("id")).equals(p.get(key)) && u.get("userId").equals(r.get("userId"))
					&& recipients.containsKey(r.get("id"))) {
				return r;
			}
		}
		return null;
	}

	/** The voice gateway's report of the key a vote's recipient pressed. */
	private Map<String, Object> answerVote(Map<String, String> p) {
		for (Map<String, Object> r : server.records) {
			if (String.valueOf(r.get("id")).equals(p.get("crId")) && Integer.valueOf(1).equals(r.get("smsType"))) {
				for (Map<String, Object> row : recipients.get(r.get("id"))) {
					if (row.get("mobile").equals(p.get("mobile"))) {
						row.put("returnKey", StubServer.nonNull(p.get("key")));
						return StubServer.ok("");
					}
				}
			}
		}
		return StubServer.fail("没有此投票的接收人");
	}

	/** A vote's answers: flag 2 counts them by key (failCount: not answered), else one row each. */
	private Map<String, Object> voteRecord(Map<String, String> p) {
		if (server.session(p) == null) {
			return StubServer.expired();
		}
		Map<String, Object> r = own(p, "id");
		if (r == null) {
			return StubServer.fail("投票记录不存在");
		}
		List<Map<String, Object>> rows = recipients.get(r.get("id"));
		List<Object> list = new ArrayList<Object>();
		if ("2".equals(p.get("flag"))) {
			Map<String, Integer> counts = new java.util.TreeMap<String, Integer>();
			for (Map<String, Object> row : rows) {
				String key = ((Integer) row.get("submitStatus")) == 4 ? "failCount" : (String) row.get("returnKey");
				counts.put(key, counts.containsKey(key) ? counts.get(key) + 1 : 1);
			}
			for (Map.Entry<String, Integer> e : counts.entrySet()) {
				Map<String, Object> count = new LinkedHashMap<String, Object>();
				count.put("key", e.getKey());
				count.put("count", e.getValue());
				list.add(count);
			}
		} else {
			list.addAll(rows);
		}
		Map<String, Object> reply = StubServer.ok("");
		reply.put("dataList", list);
		return reply;
	}

	/** One page of the recipients of a voice message or fax (crId or sendFaxId). */
	private Map<String, Object> recipientPage(Map<String, String> p) {
		if (server.session(p) == null) {
			return StubServer.expired();
		}
		Map<String, Object> r = own(p, p.containsKey("sendFaxId") ? "sendFaxId" : "crId");
		if (r == null) {
			return StubServer.fail("记录不存在");
		}
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, Object> row : recipients.get(r.get("id"))) {
			Map<String, Object> shown = new LinkedHashMap<String, Object>(row);
			shown.put("content", r.get("content"));
			shown.put("caller", row.get("name"));
			shown.put("timeLength", row.get("duration"));
			shown.put("flag", "S");
			shown.put("deductMuch", row.get("cost"));
			rows.add(shown);
		}
		return StubServer.page(p, rows);
	}

	// ---- faxes ----

	/** A fax of the files content0, content1, ... to the numbers of faxNumbers. */
	private Map<String, Object> sendFax(Map<String, String> p) {
		List<StubServer.Upload> files = new ArrayList<StubServer.Upload>();
		for (int i = 0; server.uploads.containsKey("content" + i); i++) {
			files.add(server.uploads.get("content" + i));
		}
		if (files.isEmpty() && server.session(p) != null) {
			return StubServer.fail("请添加要传真的文件");
		}
		Map<String, Object> reply = send(p, FAX, 0, files.size() + "个文件", p.get("beginTime"));
		if (((Integer) reply.get("result")) == 1) {
			Map<String, Object> r = server.records.get(server.records.size() - 1);
			r.put("destnumbers", r.get("data"));
			r.put("sendDate", r.get("beginTime"));
			r.put("faxFileId", r.get("id"));
			StringBuilder ids = new StringBuilder();
			for (StubServer.Upload f : files) {
				faxFiles.add(new String[] { f.fileName, server.store(f), String.valueOf(f.bytes.length) });
				ids.append(',').append(faxFiles.size());
			}
			r.put("fileIds", ids.substring(1));
		}
		return reply;
	}

	/** The files of a fax (faxFileId), with their total length. */
	private Map<String, Object> faxFiles(Map<String, String> p) {
		Map<String, Object> r = own(p, "faxFileId");
		if (r == null) {
			return server.session(p) == null ? StubServer.expired() : StubServer.fail("传真记录不存在");
		}
		List<Object> list = new ArrayList<Object>();
		long total = 0;
		for (String id : ((String) r.get("fileIds")).split(",")) {
			String[] f = faxFiles.get(Integer.parseInt(id) - 1);
			Map<String, Object> file = new LinkedHashMap<String, Object>();
			file.put("fileId", Integer.parseInt(id));
			file.put("fileName", f[0]);
			file.put("fileLength", f[2]);
			file.put("fileFlag", "fax");
			file.put("tableFlag", "send");
			total += Long.parseLong(f[2]);
			list.add(file);
		}
		Map<String, Object> reply = StubServer.ok("");
		reply.put("allFileLength", String.valueOf(total));
		reply.put("dataList", list);
		return reply;
	}

	/** A faxed file (fileId), sent on to where it is kept. */
	private Map<String, Object> download(Map<String, String> p) {
		int id;
		try {
			id = Integer.parseInt(p.get("fileId"));
		} catch (NumberFormatException e) {
			id = 0;
		}
		if (id < 1 || id > faxFiles.size() || !"fax".equals(p.get("fileFlag"))) {
			return StubServer.fail("文件不存在");
		}
		Map<String, Object> reply = StubServer.ok("");
		reply.put(StubServer.LOCATION, faxFiles.get(id - 1)[1]);
		return reply;
	}

	// ---- costs ----

	/** What the user's records from beginTime to endTime (days, both included) cost, by kind. */
	private Map<String, Object> costs(Map<String, String> p) {
		User u = server.session(p);
		if (u == null) {
			return StubServer.expired();
		}
		double[] cost = new double[FAX + 1];
		for (Map<String, Object> r : server.records) {
			if (u.get("userId").equals(r.get("userId")) && within(p, r)) {
				cost[(Integer) r.get("type")] += ((Number) r.get("countCost")).doubleValue();
			}
		}
		Map<String, Object> reply = StubServer.ok("");
		reply.put("totalprice", money(cost[CALL] + cost[MEETING] + cost[SMS] + cost[VOICE] + cost[FAX]));
		reply.put("ctdCost", money(cost[CALL]));
		reply.put("meetCost", money(cost[MEETING]));
		reply.put("smsCost", money(cost[SMS]));
		reply.put("voiceCost", money(cost[VOICE]));
		reply.put("faxCost", money(cost[FAX]));
		return reply;
	}

	/** The record's day lies from beginTime to endTime, when they are given. */
	private static boolean within(Map<String, String> p, Map<String, Object> r) {
		String day = ((String) r.get("contactTime")).substring(0, 10);
		return day.compareTo(StubServer.nonNull(p.get("beginTime"))) >= 0
				&& (StubServer.empty(p.get("endTime")) || day.compareTo(p.get("endTime").substring(0, 10)) <= 0);
	}

	/**
	 * One page of the user's records, newest first: of a type (and smsType) when given; with
	 * isCost=1 only those that cost something, from beginTime to endTime.
	 */
	private Map<String, Object> records(Map<String, String> p) {
		User u = server.session(p);
		if (u == null) {
			return StubServer.expired();
		}
		boolean costs = "1".equals(p.get("isCost"));
		List<Object> mine = new ArrayList<Object>();
		for (Map<String, Object> r : server.records) {
			if (u.get("userId").equals(r.get("userId"))
					&& (StubServer.empty(p.get("type")) || p.get("type").equals(String.valueOf(r.get("type"))))
					&& (StubServer.empty(p.get("smsType")) || p.get("smsType").equals(String.valueOf(r.get("smsType"))))
					&& (!costs || ((Number) r.get("countCost")).doubleValue() > 0 && within(p, r))) {
				mine.add(0, r);
			}
		}
		return StubServer.page(p, mine);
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
