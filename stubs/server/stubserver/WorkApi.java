/*
 * The stand-in server's work part: approvals (leave, reimbursement, matter, going out), tasks,
 * reports, shares, check-ins and customer records, each kept with its sender, receivers, people
 * copied, state, replies, pictures and attached files, and listed per user and type.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class WorkApi {
	/** Work states, as the app names them. */
	static final int WAITING = 0, FORWARDED = 1, AGREED = 2, REFUSED = 3, REPLIED = 4, DISCARDED = 5, ACCEPTED = 6,
			DONE = 7;

	/** A file attached to a work, kept by the server. */
	static final class Attachment {
		int id;
		StubServer.User owner;
		String fileName;
		int fileSize;
		String url;
		String addTime;
		/** Users of other enterprises who may fetch it: those a chat message carried it to. */
		final Set<String> readers = new HashSet<String>();
	}

	static final class Work {
		int id;
		int type;
		StubServer.User sender;
		final Map<String, String> p = new HashMap<String, String>();
		/** Receivers (the approver of an approval, the executors of a task), then the people copied. */
		final List<StubServer.User> receivers = new ArrayList<StubServer.User>(), copied = new ArrayList<StubServer.User>();
		int status = WAITING;
		String addTime;
		final List<String> pictures = new ArrayList<String>();
		final List<Attachment> files = new ArrayList<Attachment>();
		final List<Map<String, Object>> replies = new ArrayList<Map<String, Object>>();
		/** A task's receivers who accepted it or finished it. */
		final Map<StubServer.User, Integer> userStatus = new HashMap<StubServer.User, Integer>();
		final Set<StubServer.User> readers = new HashSet<StubServer.User>();
	}

	private final StubServer server;
	final List<Work> works = new ArrayList<Work>();
	private final List<Attachment> attachments = new ArrayList<Attachment>();
	private int nextWork = 1, nextReply = 1;

	WorkApi(StubServer server) {
		this.server = server;
		for (String name : new String[] { "add_work", "submit_work", "work_submit", "add_order", "add_share" }) {
			server.routes.put(name, this::addWork);
		}
		server.routes.put("get_work_list", this::list);
		server.routes.put("workflow_reply_list", this::replies);
		server.routes.put("workflow_answer", this::answer);
		server.routes.put("update_work_status", this::updateStatus);
		server.routes.put("revoke_work", this::revoke);
		server.routes.put("work_user_status", this::userStatus);
		server.routes.put("workflow_attachment_list", this::attachmentList);
		server.routes.put("file_record_list", this::fileRecords);
		server.routes.put("get_file", this::fileUrl);
		server.routes.put("label_list", this::labels);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static boolean isApproval(int type) {
		return type == 1 || type == 2 || type == 3 || type == 7;
	}

	/** The colleagues named by a comma list of user ids, or everyone else in the enterprise. */
	private List<StubServer.User> people(StubServer.User me, String ids, boolean everyone) {
		List<StubServer.User> found = new ArrayList<StubServer.User>();
		for (StubServer.User u : server.users.values()) {
			boolean named = false;
			if (!StubServer.empty(ids)) {
				for (String id : ids.split(",")) {
					named |= id.trim().equals(u.get("userId"));
				}
			}
			if (u.f.get("eprId").equals(me.f.get("eprId")) && (named || everyone && u != me)) {
				found.add(u);
			}
		}
		return found;
	}

	private static boolean named(String ids) {
		return !StubServer.empty(ids) && ids.replace(",", "").trim().length() > 0;
	}

	Map<String, Object> addWork(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		int type;
		try {
			type = Integer.parseInt(p.get("type"));
		} catch (NumberFormatException e) {
			return StubServer.fail("未知的工作类型");
		}
		if (type < 1 || type > 11 || type == 10) {
			return StubServer.fail("未知的工作类型");
		}
		JsonObject content;
		try {
			content = JsonParser.parseString(p.get("content")).getAsJsonObject();
		} catch (RuntimeException e) {
			return StubServer.fail("请填写内容");
		}
		JsonElement text = content.get(type == 5 ? "explain" : "content");
		if (type != 5 && (text == null || text.getAsString().trim().isEmpty())) {
			return StubServer.fail("请填写内容");
		}
		boolean everyone = "1".equals(p.get("isEpr"));
		List<StubServer.User> receivers = people(me, p.get("recvUserId"), everyone);
		if ((isApproval(type) || type == 4) && receivers.isEmpty()) {
			return StubServer.fail(named(p.get("recvUserId")) ? "接收人不存在" : type == 4 ? "请选择任务执行人" : "请选择审批人");
		}
		String start = p.get("startTime"), end = p.get("endTime");
		if (!StubServer.empty(start) && !StubServer.empty(end) && start.compareTo(end) > 0) {
			return StubServer.fail("开始时间不能大于结束时间");
		}
		List<Attachment> reused = new ArrayList<Attachment>();
		if (!StubServer.empty(p.get("attachIds"))) {
			for (String id : p.get("attachIds").split(",")) {
				Attachment a = id.trim().isEmpty() ? null : attachment(Integer.parseInt(id.trim()));
				if (a == null || !a.owner.f.get("eprId").equals(me.f.get("eprId"))) {
					return StubServer.fail("附件不存在");
				}
				reused.add(a);
			}
		}
		Work w = new Work();
		w.id = nextWork++;
		w.type = type;
		w.sender = me;
		w.p.putAll(p);
		w.p.remove("sessionId");
		w.receivers.addAll(receivers);
		w.copied.addAll(people(me, p.get("lookUserId"), "1".equals(p.get("isLookEpr"))));
		w.addTime = now();
		w.readers.add(me);
		for (Map.Entry<String, StubServer.Upload> f : server.uploads.entrySet()) {
			if (f.getKey().startsWith("Picture")) {
				w.pictures.add(server.store(f.getValue()));
			} else {
				w.files.add(keep(me, f.getValue()));
			}
		}
		w.files.addAll(reused);
		works.add(w);
		return StubServer.ok("提交成功");
	}

	/** A file that a user sends, on a work or in a chat message, kept under the id that get_file takes. */
	Attachment keep(StubServer.User owner, StubServer.Upload f) {
		Attachment a = new Attachment();
		a.id = attachments.size() + 1;
		a.owner = owner;
		a.fileName = f.fileName;
		a.fileSize = f.bytes.length;
		a.url = server.store(f);
		a.addTime = now();
		attachments.add(a);
		return a;
	}

	private Attachment attachment(int id) {
		return id >= 1 && id <= attachments.size() ? attachments.get(id - 1) : null;
	}

	private Work work(String id) {
		for (Work w : works) {
			if (String.valueOf(w.id).equals(id)) {
				return w;
			}
		}
		return null;
	}

	private static boolean involves(Work w, StubServer.User u) {
		return w.sender == u || w.receivers.contains(u) || w.copied.contains(u);
	}

	/** The work waits for this user: an approval they are to decide, a task they have not finished. */
	private static boolean pending(Work w, StubServer.User u) {
		if (isApproval(w.type)) {
			return w.receivers.contains(u) && (w.status == WAITING || w.status == FORWARDED);
		}
		return w.type == 4 && w.receivers.contains(u) && w.status != DISCARDED && w.status != DONE
				&& !Integer.valueOf(DONE).equals(w.userStatus.get(u));
	}

	private static String names(List<StubServer.User> users, String field) {
		StringBuilder s = new StringBuilder();
		for (StubServer.User u : users) {
			s.append(s.length() == 0 ? "" : ",").append(u.get(field));
		}
		return s.toString();
	}

	/** A work as the lists and the detail screen read it. */
	Map<String, Object> item(Work w, StubServer.User me) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", w.id);
		m.put("eprId", w.sender.f.get("eprId"));
		m.put("userId", w.sender.get("userId"));
		m.put("userName", w.sender.get("userName"));
		m.put("reason", StubServer.nonNull(w.p.get("reason")));
		m.put("startTime", StubServer.nonNull(w.p.get("startTime")));
		m.put("endTime", StubServer.nonNull(w.p.get("endTime")));
		m.put("recvUserId", names(w.receivers, "userId"));
		m.put("recvUserName", "1".equals(w.p.get("isEpr")) ? "所有人" : names(w.receivers, "userName"));
		m.put("recvUserCount", w.receivers.size());
		m.put("lookUserCount", String.valueOf(w.copied.size()));
		m.put("lookUserName", names(w.copied, "userName"));
		m.put("status", w.status);
		m.put("isOverTime", w.type == 4 && w.status != DONE && w.status != DISCARDED
				&& !StubServer.empty(w.p.get("endTime")) && w.p.get("endTime").compareTo(now()) < 0 ? 1 : 0);
		m.put("addTime", w.addTime);
		m.put("flowCount", String.valueOf(w.replies.size()));
		m.put("imageUrl", String.join(",", w.pictures));
		m.put("type", w.type);
		m.put("content", w.p.get("content"));
		m.put("workFileCount", w.files.size());
		m.put("userFlag", w.readers.contains(me) ? 0 : 1);
		m.put("extFloat2", number(w.p.get("extFloat2")));
		m.put("isCRM", number(w.p.get("isCRM")));
		m.put("cid", number(w.p.get("cid")));
		m.put("customName", StubServer.nonNull(w.p.get("customName")));
		m.put("chanceId", number(w.p.get("chanceId")));
		m.put("chanceName", StubServer.nonNull(w.p.get("chanceName")));
		return m;
	}

	private static int number(String s) {
		try {
			return (int) Double.parseDouble(s);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** One page of a list: pageNum, pageSize and pageCount beside the page's items. */
	private static Map<String, Object> page(Map<String, String> p, List<?> all, String defaultSize) {
		int size = Math.max(1, number(p.getOrDefault("pageSize", defaultSize)));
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

	/**
	 * The user's work, newest first: totalType 0 all they take part in, 1 what waits for them, 2 what
	 * they sent, 3 what they have handled (decided, replied to, accepted or finished); type 0 any
	 * kind, 7 every approval (as the work tab's type popup asks for them), else that kind; narrowed by
	 * the search's filters.
	 */
	private Map<String, Object> list(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		int totalType = number(p.get("totalType")), type = number(p.get("type"));
		List<Object> found = new ArrayList<Object>();
		int undeal = 0;
		for (int i = works.size() - 1; i >= 0; i--) {
			Work w = works.get(i);
			undeal += pending(w, me) ? 1 : 0;
			boolean shown = totalType == 1 ? pending(w, me) : totalType == 2 ? w.sender == me
					: totalType == 3 ? handled(w, me) : involves(w, me);
			if (shown && (type == 0 || w.type == type || type == 7 && isApproval(w.type)) && matches(w, p)) {
				found.add(item(w, me));
			}
		}
		Map<String, Object> reply = page(p, found, "30");
		reply.put("undealCount", undeal);
		return reply;
	}

	/** The user has answered the work: a decision, a reply, or their part of a task. */
	private static boolean handled(Work w, StubServer.User u) {
		for (Map<String, Object> r : w.replies) {
			if (u.get("userId").equals(r.get("userId"))) {
				return true;
			}
		}
		return false;
	}

	/** The work search's filters: words of its content, its sender, the days it was sent between. */
	private static boolean matches(Work w, Map<String, String> p) {
		String words = p.containsKey("keyWord") ? p.get("keyWord") : p.get("keyword");
		String sender = p.get("sendUser"), from = p.get("beginDate"), to = p.get("endDate");
		return (StubServer.empty(words) || StubServer.nonNull(w.p.get("content")).contains(words))
				&& (StubServer.empty(sender) || sender.equals(w.sender.get("userId")))
				&& (StubServer.empty(from) || w.addTime.compareTo(from) >= 0)
				&& (StubServer.empty(to) || w.addTime.compareTo(to) <= 0);
	}

	/** The replies to a work, with the work itself on the first page; reading it marks it read. */
	private Map<String, Object> replies(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		Work w = work(p.get("wid"));
		if (w == null || !involves(w, me)) {
			Map<String, Object> gone = StubServer.fail("该工作已被删除");
			gone.put("isExists", 1);
			return gone;
		}
		Map<String, Object> workflow = item(w, me);
		w.readers.add(me);
		Integer mine = w.userStatus.get(me);
		workflow.put("userStatus", mine == null ? 0 : mine);
		workflow.put("officeId", StubServer.nonNull(w.p.get("officeId")));
		workflow.put("lookOfficeId", StubServer.nonNull(w.p.get("lookOfficeId")));
		workflow.put("isLookEpr", number(w.p.get("isLookEpr")));
		workflow.put("isEpr", number(w.p.get("isEpr")));
		workflow.put("copyUserIds", names(w.copied, "userId"));
		List<Object> newest = new ArrayList<Object>();
		for (int i = w.replies.size() - 1; i >= 0; i--) {
			newest.add(w.replies.get(i));
		}
		Map<String, Object> reply = page(p, newest, "20");
		reply.put("workflow", workflow);
		return reply;
	}

	private void addReply(Work w, StubServer.User u, int status, String memo, Map<String, String> p) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("id", nextReply++);
		r.put("memo", StubServer.nonNull(memo));
		r.put("userName", u.get("userName"));
		r.put("status", status);
		r.put("position", StubServer.nonNull(u.get("position")));
		r.put("eprId", u.f.get("eprId"));
		r.put("userId", u.get("userId"));
		r.put("addTime", now());
		r.put("replyTo", StubServer.nonNull(p.get("replyTo")));
		r.put("replyName", StubServer.nonNull(p.get("replyName")));
		w.replies.add(r);
	}

	/** A decision on an approval (agree, refuse, forward to another approver) or a reply to any work. */
	private Map<String, Object> answer(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		Work w = work(p.get("wid"));
		if (w == null || !involves(w, me)) {
			return StubServer.fail("该工作已被删除");
		}
		int status = number(p.get("status"));
		String content = p.get("content");
		if (status == REPLIED) {
			if (StubServer.empty(content) || content.trim().isEmpty()) {
				return StubServer.fail("请填写回复内容");
			}
		} else if (status == AGREED || status == REFUSED || status == FORWARDED) {
			if (!isApproval(w.type) || !pending(w, me)) {
				return StubServer.fail("您不是当前审批人");
			}
			if (status == FORWARDED) {
				List<StubServer.User> next = people(me, p.get("recvUserId"), false);
				if (next.isEmpty()) {
					return StubServer.fail("请选择审批人");
				}
				w.receivers.clear();
				w.receivers.add(next.get(0));
			}
			w.status = status;
		} else {
			return StubServer.fail("未知的操作");
		}
		addReply(w, me, status, content, p);
		return StubServer.ok(status == REPLIED ? "回复成功" : "审批成功");
	}

	/** A task's sender discards or finishes it; a receiver accepts or finishes their part. */
	private Map<String, Object> updateStatus(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		Work w = work(p.get("wid"));
		if (w == null || !involves(w, me)) {
			return StubServer.fail("该工作已被删除");
		}
		int status = number(p.get("status"));
		if (w.status == DISCARDED || w.status == DONE) {
			return StubServer.fail("该任务已结束");
		}
		if (w.sender == me && (status == DISCARDED || status == DONE)) {
			w.status = status;
		} else if (w.receivers.contains(me) && (status == ACCEPTED || status == DONE)) {
			w.userStatus.put(me, status);
		} else {
			return StubServer.fail("无权进行此操作");
		}
		addReply(w, me, status, p.get("content"), p);
		return StubServer.ok("操作成功");
	}

	private Map<String, Object> revoke(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		Work w = work(p.get("wid"));
		if (w == null || w.sender != me) {
			return StubServer.fail("只能撤销自己发起的工作");
		}
		if (!w.addTime.regionMatches(0, now(), 0, 10)) {
			return StubServer.fail("只能撤销当天发起的工作");
		}
		works.remove(w);
		return StubServer.ok("撤销成功");
	}

	/** A task's receivers by what they did with it, and the people copied. */
	private Map<String, Object> userStatus(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		Work w = work(p.get("wid"));
		if (w == null || !involves(w, me)) {
			return StubServer.fail("该工作已被删除");
		}
		List<StubServer.User> waiting = new ArrayList<StubServer.User>(), accepted = new ArrayList<StubServer.User>(),
				done = new ArrayList<StubServer.User>();
		for (StubServer.User u : w.receivers) {
			Integer s = w.userStatus.get(u);
			(s == null ? waiting : s == DONE ? done : accepted).add(u);
		}
		Map<String, Object> people = new LinkedHashMap<String, Object>();
		people.put("notAccept", names(waiting, "userId"));
		people.put("haveBeenAccepted", names(accepted, "userId"));
		people.put("complete", names(done, "userId"));
		people.put("sendDuplicate", names(w.copied, "userId"));
		Map<String, Object> reply = StubServer.ok("");
		reply.put("userIdStr", people);
		return reply;
	}

	private static Map<String, Object> file(Attachment a, int type) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", a.id);
		m.put("eprId", a.owner.f.get("eprId"));
		m.put("userId", a.owner.get("userId"));
		m.put("fileType", 0);
		m.put("fileName", a.fileName);
		m.put("type", type);
		m.put("fileSize", a.fileSize);
		m.put("addTime", a.addTime);
		m.put("fileUserId", a.owner.get("userId"));
		m.put("attachmentId", String.valueOf(a.id));
		return m;
	}

	/** The files attached to a work. */
	private Map<String, Object> attachmentList(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		Work w = work(p.get("workFlowId"));
		if (w == null || !involves(w, me)) {
			return StubServer.fail("该工作已被删除");
		}
		List<Object> files = new ArrayList<Object>();
		for (Attachment a : w.files) {
			files.add(file(a, w.type));
		}
		Map<String, Object> reply = StubServer.ok("");
		reply.put("dataList", files);
		return reply;
	}

	/** The files the user has sent, newest first, to attach again. */
	private Map<String, Object> fileRecords(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		List<Object> mine = new ArrayList<Object>();
		for (int i = attachments.size() - 1; i >= 0; i--) {
			if (attachments.get(i).owner == me) {
				mine.add(file(attachments.get(i), 1));
			}
		}
		return page(p, mine, "20");
	}

	/** Where a kept file is downloaded from, for those who can see it. */
	private Map<String, Object> fileUrl(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		Attachment a = attachment(number(p.get("fileId")));
		if (a == null || !a.owner.f.get("eprId").equals(me.f.get("eprId")) && !a.readers.contains(me.get("userId"))) {
			return StubServer.fail("文件不存在");
		}
		Map<String, Object> reply = StubServer.ok("");
		reply.put("fileUrl", a.url);
		return reply;
	}

	/** The labels the enterprise has given its matters. */
	private Map<String, Object> labels(Map<String, String> p) {
		StubServer.User me = server.session(p);
		if (me == null) {
			return StubServer.expired();
		}
		Set<String> names = new LinkedHashSet<String>();
		for (Work w : works) {
			if (w.type == 3 && w.sender.f.get("eprId").equals(me.f.get("eprId")) && !StubServer.empty(w.p.get("reason"))) {
				names.add(w.p.get("reason").trim());
			}
		}
		List<Object> list = new ArrayList<Object>();
		for (String n : names) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("labelName", n);
			list.add(m);
		}
		Map<String, Object> reply = StubServer.ok("");
		reply.put("dataList", list);
		return reply;
	}
}
