/*
 * The stand-in for the chat server, which can't be had. It listens on 127.0.0.1 at the port of the
 * app.chatUrl setting and is started with the HTTP stand-in. Each client keeps one connection and
 * sends HTTP POSTs on it, each body one JSON command ("cmd"): login with the session of the HTTP
 * stand-in, msg, read, active (the heartbeat) and the group commands. Every POST is answered on the
 * connection, and what others send is pushed on it as further responses. A push for a user who is
 * not connected is kept until that user logs in. Groups and their members are kept here, and the
 * pictures that messages carry are served at /img/<file name>/<token>. Its HTTP part (send_file)
 * takes a file message's upload.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ChatApi {
	private static ChatApi instance;
	private final StubServer server;
	/** user id -> the positions of its track that the chat service uploaded, in order */
	private final Map<String, List<JsonObject>> tracks = new HashMap<String, List<JsonObject>>();
	/** user id -> its connection */
	private final Map<String, Conn> online = new HashMap<String, Conn>();
	/** user id -> the pushes kept until it connects */
	private final Map<String, List<String>> waiting = new HashMap<String, List<String>>();
	/** group id -> its name and members, the creator first */
	private final Map<String, Group> groups = new LinkedHashMap<String, Group>();
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();
	private long nextMsgId = 1;
	private int nextGroupId = 1;

	static final class Group {
		String name;
		final List<String> members = new ArrayList<String>();
		/** 企业群: all members of one enterprise, id "e" + its id; the app's conversation type 7 */
		boolean enterprise;
	}

	/** A client's connection; writes from other users' threads take turns. */
	final class Conn {
		final Socket socket;
		String userId;
		String token;

		Conn(Socket socket) {
			this.socket = socket;
		}

		synchronized void write(String status, String contentType, byte[] body) {
			try {
				OutputStream out = socket.getOutputStream();
				out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + contentType + "\r\nContent-Length: " + body.length
						+ "\r\nConnection: keep-alive\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
				out.write(body);
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void send(Map<String, Object> m) {
			write("200 OK", "application/json; charset=utf-8", StubServer.json(m).getBytes(StandardCharsets.UTF_8));
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	ChatApi(StubServer server) {
		this.server = server;
		server.routes.put("send_file", this::sendFile);
		server.routes.put("chat_group_list", this::groupList);
		server.routes.put("upload_track", this::uploadTrack);
		instance = this;
		// 客户分组 (GroupActivity) works on the address book's groups (ContactsApi, made before this):
		// its list counts each group's customers, and it reads a new group's id as customGroupId
		server.routes.put("group_list", this::customerGroups);
		StubServer.Handler addGroup = server.routes.get("group_add");
		server.routes.put("group_add", p -> {
			Map<String, Object> reply = addGroup.handle(p);
			if (reply.containsKey("groupId")) {
				reply.put("customGroupId", reply.get("groupId"));
			}
			return reply;
		});
		String url = System.getProperty("app.chatUrl");
		if (url != null) {
			listen(URI.create(url).getPort());
		}
	}

	private void listen(int port) {
		final ServerSocket serverSocket;
		try {
			serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		Thread accept = new Thread(() -> {
			while (true) {
				try {
					Conn conn = new Conn(serverSocket.accept());
					Thread reader = new Thread(() -> serve(conn), "chat-conn");
					reader.setDaemon(true);
					reader.start();
				} catch (IOException e) {
					return;
				}
			}
		}, "chat-accept");
		accept.setDaemon(true);
		accept.start();
	}

	/** Reads the connection's requests one after the other until it closes. */
	private void serve(Conn conn) {
		try {
			InputStream in = new BufferedInputStream(conn.socket.getInputStream());
			String line;
			while ((line = readLine(in)) != null) {
				if (line.isEmpty()) {
					continue;
				}
				int length = 0;
				String header;
				while (!(header = readLine(in)).isEmpty()) {
					if (header.toLowerCase().startsWith("content-length:")) {
						length = Integer.parseInt(header.substring(15).trim());
					}
				}
				byte[] body = new byte[length];
				for (int n = 0; n < length;) {
					int r = in.read(body, n, length - n);
					if (r < 0) {
						throw new IOException("closed");
					}
					n += r;
				}
				if (line.startsWith("GET ")) {
					image(conn, line.split(" ")[1]);
				} else {
					Map<String, Object> reply = command(conn, JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
					if (reply != null) {
						conn.send(reply);
					}
				}
			}
		} catch (IOException | RuntimeException e) {
			// the client went away
		}
		synchronized (this) {
			if (conn.userId != null && online.get(conn.userId) == conn) {
				online.remove(conn.userId);
			}
		}
		conn.close();
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != '\n') {
			if (c < 0) {
				return line.size() == 0 ? null : line.toString("UTF-8");
			}
			if (c != '\r') {
				line.write(c);
			}
		}
		return line.toString("UTF-8");
	}

	/** GET /img/<file name>/<token>: a picture that a message carried, for a logged-in user. */
	private void image(Conn conn, String path) {
		String[] parts = path.substring(path.indexOf("/img/") + 5).split("/");
		byte[] bytes;
		synchronized (this) {
			boolean known = parts.length == 2 && server.session(map("sessionId", parts[1])) != null;
			bytes = known ? images.get(parts[0]) : null;
		}
		if (bytes == null) {
			conn.write("404 Not Found", "text/plain", new byte[0]);
		} else {
			conn.write("200 OK", "image/jpeg", bytes);
		}
	}

	private synchronized Map<String, Object> command(Conn conn, JsonObject c) {
		String cmd = text(c, "cmd");
		if ("login".equals(cmd)) {
			return login(conn, c);
		}
		if (conn.userId == null) {
			Map<String, Object> reply = reply(cmd, 0);
			reply.put("msg", "请先登录");
			return reply;
		}
		switch (cmd) {
		case "msg":
			return message(conn.userId, c);
		case "read":
			// the reader has seen the peer's messages up to maxMsgId
			Map<String, Object> read = reply("read", 1);
			read.put("conversationId", conn.userId);
			read.put("maxMsgId", c.get("maxMsgId").getAsLong());
			push(text(c, "conversationId"), read);
			return reply("readSent", 1);
		case "createGroup":
			return createGroup(conn.userId, c);
		case "addGroupUsers":
			return addGroupUsers(conn.userId, c);
		case "removeGroupUser":
			return removeGroupUser(conn.userId, c);
		case "renameGroup":
			return renameGroup(conn.userId, c);
		default:
			return reply("active", 1);
		}
	}

	/** Answers the login itself, then hands over what was kept for the user. */
	private Map<String, Object> login(Conn conn, JsonObject c) {
		String userId = text(c, "userId");
		String sid = text(c, "sessionId");
		StubServer.User u = server.session(map("sessionId", sid));
		if (u == null || !u.get("userId").equals(userId)) {
			Map<String, Object> reply = reply("login", 0);
			reply.put("msg", "帐号过期,请重新登录!");
			return reply;
		}
		conn.userId = userId;
		conn.token = sid;
		Conn old = online.put(userId, conn);
		if (old != null && old != conn) {
			old.send(reply("relogin", 1));
			old.close();
		}
		Map<String, Object> reply = reply("login", 1);
		reply.put("token", sid);
		conn.send(reply);
		List<String> kept = waiting.remove(userId);
		for (int i = 0; kept != null && i < kept.size(); i++) {
			conn.write("200 OK", "application/json; charset=utf-8", kept.get(i).getBytes(StandardCharsets.UTF_8));
		}
		return null;
	}

	/** A message from the user to another user or to a group it belongs to. */
	private Map<String, Object> message(String from, JsonObject c) {
		Map<String, Object> sent = reply("sent", 1);
		sent.put("clientMsgId", c.get("clientMsgId").getAsLong());
		String to = text(c, "receiveId");
		int type = c.get("messageType").getAsInt();
		Group group = groupOf(to);
		boolean known = group != null ? group.members.contains(from) : server.find(to) != null;
		if (!known || (type == 1 && text(c, "content").trim().isEmpty())) {
			sent.put("sendStatus", 0);
			sent.put("msgId", 0);
			return sent;
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (String key : new String[] { "messageType", "content", "data", "voiceLength", "fileSize", "version" }) {
			JsonElement v = c.get(key);
			if (v != null && !v.isJsonNull()) {
				m.put(key, v.getAsString());
			}
		}
		if (type == 2 && c.has("file")) {
			images.put(text(c, "content"), Base64.getDecoder().decode(text(c, "file")));
		}
		m.put("senderId", from);
		sent.put("msgId", deliver(from, to, group, m));
		sent.put("sendStatus", 1);
		return sent;
	}

	/** Gives the message its id and time and pushes it to the addressee, or the group's others. */
	private long deliver(String from, String to, Group group, Map<String, Object> m) {
		long msgId = nextMsgId++;
		m.put("msgId", msgId);
		m.put("sendTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		if (group == null) {
			m.put("conversationId", from);
			m.put("conversationType", 1);
			m.put("name", server.find(from).get("userName"));
			push(to, msgs(m));
		} else {
			m.put("conversationId", to);
			m.put("conversationType", group.enterprise ? 7 : 2);
			m.put("name", group.name);
			m.put("groupUserIds", String.join(",", group.members));
			for (String member : group.members) {
				if (!member.equals(from) || "5".equals(m.get("messageType"))) {
					push(member, msgs(m));
				}
			}
		}
		return msgId;
	}

	/** 群通知 (type 5) to all members, which also brings them the group's name and members. */
	private Map<String, Object> notice(String from, String groupId, String text) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("messageType", "5");
		m.put("content", text);
		m.put("senderId", from);
		deliver(from, groupId, groupOf(groupId), m);
		return m;
	}

	private Map<String, Object> createGroup(String from, JsonObject c) {
		Group group = new Group();
		group.name = text(c, "groupName");
		group.members.add(from);
		for (String id : text(c, "userIds").split(",")) {
			if (!id.trim().isEmpty() && !group.members.contains(id.trim()) && server.find(id.trim()) != null) {
				group.members.add(id.trim());
			}
		}
		if (group.members.size() < 2) {
			Map<String, Object> reply = reply("createGroup", 0);
			reply.put("groupId", "");
			return reply;
		}
		String groupId = "g" + nextGroupId++;
		groups.put(groupId, group);
		notice(from, groupId, name(from) + "邀请" + names(group.members.subList(1, group.members.size())) + "加入了群聊");
		Map<String, Object> reply = reply("createGroup", 1);
		reply.put("groupId", groupId);
		return reply;
	}

	private Map<String, Object> addGroupUsers(String from, JsonObject c) {
		String groupId = text(c, "groupId");
		Group group = groups.get(groupId);
		List<String> added = new ArrayList<String>();
		for (String id : text(c, "userIds").split(",")) {
			if (group != null && !group.members.contains(id) && server.find(id) != null) {
				group.members.add(id);
				added.add(id);
			}
		}
		Map<String, Object> reply = reply("addGroupUsers", 1);
		if (added.isEmpty() || !group.members.contains(from)) {
			reply.put("groupId", "");
			return reply;
		}
		notice(from, groupId, name(from) + "邀请" + names(added) + "加入了群聊");
		reply.put("groupId", groupId);
		return reply;
	}

	/** Leaving the group (the user itself), or removing a member (the group's creator only). */
	private Map<String, Object> removeGroupUser(String from, JsonObject c) {
		String groupId = text(c, "groupId");
		String userId = text(c, "userId");
		Group group = groups.get(groupId);
		Map<String, Object> reply = reply("removeGroupUser", 1);
		reply.put("groupId", groupId);
		if (group == null || !group.members.contains(userId)
				|| !(userId.equals(from) || group.members.get(0).equals(from))) {
			reply.put("result", 0);
			return reply;
		}
		String text = userId.equals(from) ? name(from) + "退出了群聊" : name(userId) + "被移出了群聊";
		group.members.remove(userId);
		Map<String, Object> m = notice(from, groupId, text);
		if (!userId.equals(from)) {
			push(userId, msgs(m));
		}
		if (group.members.isEmpty()) {
			groups.remove(groupId);
		}
		return reply;
	}

	private Map<String, Object> renameGroup(String from, JsonObject c) {
		String groupId = text(c, "groupId");
		String name = text(c, "groupName").trim();
		Group group = groups.get(groupId);
		if (group == null || !group.members.contains(from) || name.isEmpty() || name.length() >= 50) {
			return reply("renameGroup", 0);
		}
		group.name = name;
		notice(from, groupId, name(from) + "修改群名为“" + name + "”");
		return reply("renameGroup", 1);
	}

	/**
	 * send_file: a file message whose file is uploaded here (part file12); the file is kept and the
	 * message pushed like one sent on the connection, its version the id that get_file takes.
	 */
	private Map<String, Object> sendFile(Map<String, String> p) {
		StubServer.Upload file = server.uploads.get("file12");
		String from = p.get("sendUserId");
		String to = p.get("receiveId");
		synchronized (this) {
			Group group = groupOf(to);
			if (file == null || server.find(from) == null
					|| (group == null ? server.find(to) == null : !group.members.contains(from))) {
				return StubServer.fail("发送失败");
			}
			// kept by the work part, where get_file finds it for the receivers
			WorkApi.Attachment kept = server.work.keep(server.find(from), file);
			kept.readers.addAll(group == null ? Collections.singletonList(to) : group.members);
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("messageType", "7");
			m.put("content", file.fileName);
			m.put("fileSize", String.valueOf(file.bytes.length));
			m.put("version", String.valueOf(kept.id));
			m.put("senderId", from);
			Map<String, Object> reply = StubServer.ok("发送成功");
			reply.put("msgId", deliver(from, to, group, m));
			return reply;
		}
	}

	/** group_list: the user's groups, each with the number of its customers. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> customerGroups(Map<String, String> p) {
		Map<String, Object> reply = server.routes.get("sync_group").handle(p);
		for (Object row : (List<Object>) reply.getOrDefault("dataList", new ArrayList<Object>())) {
			Map<String, Object> group = (Map<String, Object>) row;
			Map<String, String> query = new HashMap<String, String>(p);
			query.put("groupId", String.valueOf(group.get("id")));
			group.put("customCount", server.routes.get("customer_list").handle(query).get("recordCount"));
		}
		return reply;
	}

	/**
	 * upload_track: positions of the user's track (trackArray: x_index, y_index, address, addTime,
	 * type) and the base stations seen where none could be had (bsArray), kept in order.
	 */
	private Map<String, Object> uploadTrack(Map<String, String> p) {
		StubServer.User u = server.session(p);
		if (u == null) {
			return StubServer.expired();
		}
		List<JsonObject> track = new ArrayList<JsonObject>();
		for (String key : new String[] { "trackArray", "bsArray" }) {
			if (!StubServer.empty(p.get(key))) {
				for (JsonElement point : JsonParser.parseString(p.get(key)).getAsJsonArray()) {
					track.add(point.getAsJsonObject());
				}
			}
		}
		if (track.isEmpty()) {
			return StubServer.fail("没有轨迹数据");
		}
		synchronized (this) {
			List<JsonObject> kept = tracks.get(u.get("userId"));
			if (kept == null) {
				tracks.put(u.get("userId"), kept = new ArrayList<JsonObject>());
			}
			kept.addAll(track);
		}
		return StubServer.ok("上传成功");
	}

	/** The chat part of the running server. */
	public static ChatApi get() {
		return instance;
	}

	/** The track the user's device uploaded: its points as JSON, in order. */
	public synchronized List<String> track(String userId) {
		List<String> points = new ArrayList<String>();
		for (JsonObject point : tracks.getOrDefault(userId, new ArrayList<JsonObject>())) {
			points.add(point.toString());
		}
		return points;
	}

	/** A group made here, or "e" + an enterprise's id for all its members. */
	private Group groupOf(String id) {
		if (id == null || !id.startsWith("e")) {
			return groups.get(id);
		}
		Group group = new Group();
		group.name = "企业群";
		group.enterprise = true;
		for (StubServer.User u : server.users.values()) {
			if (id.equals("e" + u.f.get("eprId"))) {
				group.members.add(u.get("userId"));
			}
		}
		return group.members.isEmpty() ? null : group;
	}

	/** chat_group_list: the user's enterprise group, then the groups it is in, a page at a time. */
	private Map<String, Object> groupList(Map<String, String> p) {
		StubServer.User u = server.session(p);
		if (u == null) {
			return StubServer.expired();
		}
		List<Object> list = new ArrayList<Object>();
		synchronized (this) {
			String enterprise = "e" + u.f.get("eprId");
			list.add(groupRow(list.size() + 1, enterprise, groupOf(enterprise), 1));
			for (Map.Entry<String, Group> e : groups.entrySet()) {
				if (e.getValue().members.contains(u.get("userId"))) {
					list.add(groupRow(list.size() + 1, e.getKey(), e.getValue(), 2));
				}
			}
		}
		int pageSize = Integer.parseInt(p.getOrDefault("pageSize", "20"));
		int pageNum = Integer.parseInt(p.getOrDefault("pageNum", "1"));
		Map<String, Object> reply = StubServer.ok("");
		reply.put("pageSize", pageSize);
		reply.put("pageNum", pageNum);
		reply.put("pageCount", (list.size() + pageSize - 1) / pageSize);
		reply.put("dataList", list.subList(Math.min(list.size(), (pageNum - 1) * pageSize),
				Math.min(list.size(), pageNum * pageSize)));
		return reply;
	}

	private static Map<String, Object> groupRow(int id, String groupId, Group group, int type) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("id", id);
		row.put("groupId", groupId);
		row.put("userIds", String.join(",", group.members));
		row.put("groupName", group.name);
		row.put("groupType", type);
		return row;
	}

	/** Writes the push on the user's connection, or keeps it until the user connects. */
	private void push(String userId, Map<String, Object> m) {
		Conn conn = online.get(userId);
		if (conn != null) {
			conn.send(m);
		} else {
			List<String> kept = waiting.get(userId);
			if (kept == null) {
				waiting.put(userId, kept = new ArrayList<String>());
			}
			kept.add(StubServer.json(m));
		}
	}

	private static Map<String, Object> msgs(Map<String, Object> m) {
		Map<String, Object> push = reply("msg", 1);
		List<Object> list = new ArrayList<Object>();
		list.add(m);
		push.put("msgs", list);
		return push;
	}

	private static Map<String, Object> reply(String cmd, int result) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("cmd", cmd);
		m.put("result", result);
		return m;
	}

	private String name(String userId) {
		StubServer.User u = server.find(userId);
		return u == null ? userId : u.get("userName");
	}

	private String names(List<String> userIds) {
		List<String> names = new ArrayList<String>();
		for (String id : userIds) {
			names.add(name(id));
		}
		return String.join("、", names);
	}

	private static String text(JsonObject c, String key) {
		JsonElement v = c.get(key);
		return v == null || v.isJsonNull() ? "" : v.getAsString();
	}

	private static Map<String, String> map(String key, String value) {
		Map<String, String> m = new HashMap<String, String>();
		m.put(key, value);
		return m;
	}
}
