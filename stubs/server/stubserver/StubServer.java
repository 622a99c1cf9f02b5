/*
 * The stand-in server for the app's back end, which can't be had. It listens on 127.0.0.1,
 * keeps its users, sessions and SMS codes in memory and answers each api/<name> the app calls
 * in the form the app's callbacks read. It has no SMS gateway: every code it issues is printed
 * to standard output as the message it would send.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StubServer {

	/** The price of a call minute this server charges, as the home screen shows it. */
	static final String CALL_PRICE = "0.10";

	private static StubServer instance;

	/** The key of a handler's reply that sends the client on to this address (a kept file). */
	static final String LOCATION = "location";

	interface Handler {
		Map<String, Object> handle(Map<String, String> p);
	}

	/** A file sent in a multipart request. */
	static final class Upload {
		final String fileName;
		final byte[] bytes;

		Upload(String fileName, byte[] bytes) {
			this.fileName = fileName;
			this.bytes = bytes;
		}
	}

	/** An account: its password as MD5 hex and the fields of the app's user record. */
	static final class User {
		String password;
		boolean demo;
		String demoPassword;
		/** When the account was made, written as the address book syncs write their times. */
		final String created = now();
		final Map<String, Object> f = new LinkedHashMap<String, Object>();

		String get(String key) {
			return (String) f.get(key);
		}
	}

	/** api/<name> -> its handler; each part of the app's back end adds its own in its class. */
	final Map<String, Handler> routes = new HashMap<String, Handler>();
	/** The work part, which also keeps the files that chat messages carry. */
	WorkApi work;
	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, User> sessions = new HashMap<String, User>();
	/**
	 * What the users did through the company's services (calls, meetings, messages, voice notices,
	 * votes, faxes), each as record_list answers it: id, userId, type, contactTime, endTime, content,
	 * data (the other side, "name/number,..."), dataMD5, count (people), duration (minutes) and
	 * countCost; the parts add the fields of their kind. The record lists and the expense screens read
	 * them.
	 */
	final List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
	/** The files of the request being handled (multipart parts with a file name), by part name. */
	Map<String, Upload> uploads = new HashMap<String, Upload>();
	/** The body of the request being handled, as text (for clients that post JSON, not a form). */
	String body;
	/** Files kept by the server, served at files/<id>. */
	private final List<Upload> stored = new ArrayList<Upload>();
	private final int port;
	/** purpose + ":" + phone -> the code waiting to be used. */
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, String> lastCodes = new HashMap<String, String>();
	private final SecureRandom random = new SecureRandom();
	private int nextId = 1;

	public static synchronized StubServer start(int port) {
		if (instance == null) {
			try {
				instance = new StubServer(port);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return instance;
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18086;
		start(port);
		System.out.println("stub server on http://127.0.0.1:" + port + "/");
	}

	private StubServer(int port) throws IOException {
		routes.put("login", this::login);
		routes.put("send_code", this::sendCode);
		routes.put("send_verify_code", this::sendCode);
		routes.put("verify_code", this::sendCode);
		routes.put("register", this::register);
		routes.put("reset_password", this::resetPassword);
		routes.put("experience_send_code", p -> issueCode("experience", p.get("mobile")));
		routes.put("experience_login", this::experienceLogin);
		routes.put("user_info", this::userInfo);
		routes.put("sync_contacts", this::syncContacts);
		// the other parts of the back end, each in its own class: new XxxApi(this) puts its routes
		new CallsApi(this);
		new SalesApi(this);
		new CrmApi(this);
		// after CrmApi: save_contacts and update_contact answer both the customers' and the user's own contacts
		new ContactsApi(this);
		new ChatApi(this);
		work = new WorkApi(this);
		// after CrmApi: record_list answers both the customers' follow-ups and the communication records
		new NoticesApi(this);
		new MoreApi(this);
		new CheckinApi(this);
		new V1v2Api(this);
		this.port = port;
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/api/", this::serve);
		http.createContext("/files/", this::serveFile);
		http.start();
	}

	/** api/<name> -> a page (not JSON) that answers its next request in the server's stead. */
	private final Map<String, String> pages = new HashMap<String, String>();

	/** The next request to api/<name> gets this page, as from a proxy that stands in the way. */
	public synchronized void answerOnce(String api, String page) {
		pages.put(api, page);
	}

	/** The code last sent to this phone, for any purpose, or null. */
	public synchronized String lastCode(String phone) {
		return lastCodes.get(phone);
	}

	private void serve(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/api/".length());
		Handler h = routes.get(name);
		byte[] out;
		int status = 200;
		String location = null;
		String page;
		synchronized (this) {
			page = pages.remove(name);
		}
		if (page != null) {
			readAll(ex.getRequestBody());
			out = page.getBytes("UTF-8");
		} else if (h == null) {
			status = 404;
			out = "{\"result\":0,\"msg\":\"no such api\"}".getBytes("UTF-8");
		} else {
			Map<String, String> p = new HashMap<String, String>();
			Map<String, Upload> files = new HashMap<String, Upload>();
			parseForm(ex.getRequestURI().getRawQuery(), p);
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), p, files);
			} else {
				parseForm(new String(body, "UTF-8"), p);
			}
			try {
				synchronized (this) {
					uploads = files;
					this.body = new String(body, "UTF-8");
					Map<String, Object> reply = h.handle(p);
					location = (String) reply.remove(LOCATION);
					out = json(reply).getBytes("UTF-8");
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
				status = 500;
				out = "{\"result\":0,\"msg\":\"server error\"}".getBytes("UTF-8");
			}
		}
		if (location != null) {
			// a download: the reply sends the client on to the kept file
			ex.getResponseHeaders().set("Location", location);
			ex.sendResponseHeaders(302, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private void serveFile(HttpExchange ex) throws IOException {
		Upload f = null;
		try {
			int id = Integer.parseInt(ex.getRequestURI().getPath().substring("/files/".length()));
			synchronized (this) {
				f = id < stored.size() ? stored.get(id) : null;
			}
		} catch (NumberFormatException e) {
			// not a file of this server
		}
		byte[] out = f == null ? new byte[0] : f.bytes;
		if (f != null) {
			String type = java.net.URLConnection.guessContentTypeFromName(f.fileName);
			ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
		}
		ex.sendResponseHeaders(f == null ? 404 : 200, out.length == 0 ? -1 : out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	/** Keeps a file and returns the address it is served at. */
	String store(Upload f) {
		stored.add(f);
		return "http://127.0.0.1:" + port + "/files/" + (stored.size() - 1);
	}

	/** The user of the request's session, or null when it has none or it has expired. */
	User session(Map<String, String> p) {
		return sessions.get(p.get("sessionId"));
	}

	// ---- accounts ----

	private Map<String, Object> login(Map<String, String> p) {
		User u = find(p.get("userId"));
		if (u == null) {
			return fail("该账号不存在");
		}
		if (!u.password.equals(p.get("password"))) {
			return fail("密码错误");
		}
		return loggedIn(u, "登录成功");
	}

	/** Sends a code for registering (flag register) or finding the password (flag getPwd). */
	private Map<String, Object> sendCode(Map<String, String> p) {
		String mobile = p.get("mobile");
		String flag = p.get("flag");
		if ("register".equals(flag)) {
			if (find(mobile) != null) {
				return fail("该手机号已注册");
			}
			return issueCode(flag, mobile);
		}
		if ("getPwd".equals(flag)) {
			User u = find(mobile);
			if (u == null) {
				return fail("该手机号未注册");
			}
			return issueCode(flag, u.get("mobile"));
		}
		return fail("未知的验证码类型");
	}

	private Map<String, Object> register(Map<String, String> p) {
		String userId = p.get("userId"), mobile = p.get("mobile"), pwd = p.get("loginPwd");
		boolean company = "2".equals(p.get("type"));
		if (empty(userId) || empty(mobile) || empty(pwd) || empty(p.get("mobileCode"))) {
			return fail("请填写完整的注册信息");
		}
		if (pwd.length() < 6 || pwd.length() > 16) {
			return fail("密码为6-16位字符");
		}
		if (company && (empty(p.get("company")) || empty(p.get("contact")))) {
			return fail("请填写公司名称和联系人");
		}
		if (find(userId) != null || find(mobile) != null) {
			return fail("该用户名或手机号已注册");
		}
		if (!company) {
			// Type 1 only checks the first page; the account is made with the company page (type 2).
			return codeMatches("register", mobile, p.get("mobileCode")) ? ok("请填写企业信息") : fail("验证码错误");
		}
		if (!useCode("register", mobile, p.get("mobileCode"))) {
			return fail("验证码错误");
		}
		User u = newUser(userId, p.get("contact"), mobile, md5(pwd));
		u.f.put("companyName", p.get("company"));
		u.f.put("phone", nonNull(p.get("contactMobile")));
		return loggedIn(u, "注册成功");
	}

	private Map<String, Object> resetPassword(Map<String, String> p) {
		User u = find(p.get("userId"));
		String pwd = p.get("password");
		if (u == null) {
			return fail("该账号不存在");
		}
		if (empty(pwd) || pwd.length() < 6 || pwd.length() > 16) {
			return fail("密码为6-16位字符");
		}
		if (!useCode("getPwd", u.get("mobile"), p.get("vertifyCode"))) {
			return fail("验证码错误");
		}
		u.password = md5(pwd);
		sessions.remove(u.get("sessionId"));
		u.f.put("sessionId", "");
		return ok("密码重置成功");
	}

	/** Logs the number into its demo account, made on its first quick experience. */
	private Map<String, Object> experienceLogin(Map<String, String> p) {
		String mobile = p.get("mobile");
		if (!useCode("experience", mobile, p.get("code"))) {
			return fail("验证码错误");
		}
		User u = users.get("demo" + mobile);
		if (u == null) {
			String pwd = String.format("%06d", random.nextInt(1000000));
			u = newUser("demo" + mobile, "体验用户", mobile, md5(pwd));
			u.demo = true;
			u.demoPassword = pwd;
			u.f.put("companyName", "演示企业");
		}
		Map<String, Object> reply = loggedIn(u, "登录成功");
		reply.put("password", u.demoPassword);
		return reply;
	}

	/** The logged-in user's record, for the home screen and the user info screen. */
	private Map<String, Object> userInfo(Map<String, String> p) {
		User u = sessions.get(p.get("sessionId"));
		if (u == null) {
			return expired();
		}
		Map<String, Object> reply = ok("");
		reply.putAll(u.f);
		reply.put("roId", u.f.get("roleId"));
		reply.put("callPrice", CALL_PRICE);
		return reply;
	}

	// ---- the enterprise address book ----

	/** One page of the members of the user's enterprise; result 2 once there are no more pages. */
	private Map<String, Object> syncContacts(Map<String, String> p) {
		User me = sessions.get(p.get("sessionId"));
		if (me == null) {
			return expired();
		}
		List<Object> members = new ArrayList<Object>();
		for (User u : users.values()) {
			if (u.f.get("eprId").equals(me.f.get("eprId"))) {
				members.add(contact(u));
			}
		}
		int pageNum = Integer.parseInt(p.getOrDefault("pageNum", "1"));
		int pageSize = Integer.parseInt(p.getOrDefault("pageSize", "100"));
		int pageCount = (members.size() + pageSize - 1) / pageSize;
		if (pageNum > pageCount) {
			Map<String, Object> done = ok("通讯录已是最新");
			done.put("result", 2);
			return done;
		}
		Map<String, Object> reply = ok("");
		reply.put("pageNum", pageNum);
		reply.put("pageSize", pageSize);
		reply.put("pageCount", pageCount);
		reply.put("synchDateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		reply.put("dataList", members.subList((pageNum - 1) * pageSize, Math.min(members.size(), pageNum * pageSize)));
		reply.put("delList", new ArrayList<Object>());
		return reply;
	}

	/** A member as the address book lists it. */
	static Map<String, Object> contact(User u) {
		Map<String, Object> c = new LinkedHashMap<String, Object>();
		String name = u.get("userName");
		c.put("id", u.f.get("id"));
		c.put("officeId", 0);
		c.put("sex", u.f.get("sex"));
		for (String k : new String[] { "userId", "mobile", "phone", "companyName", "office", "position", "phone2",
				"phone3", "mobile2", "mobile3", "email", "fax", "birthday", "qq" }) {
			c.put(k, u.f.get(k));
		}
		c.put("name", name);
		c.put("initial", ContactsApi.initial(name));
		c.put("pinyin", ContactsApi.pinyin(name));
		for (String k : new String[] { "location1", "location2", "location3", "address", "headImgByte", "headImage" }) {
			c.put(k, "");
		}
		return c;
	}

	static Map<String, Object> expired() {
		Map<String, Object> m = ok("帐号过期,请重新登录!");
		m.put("result", -1);
		return m;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Page pageNum (from 1, pageSize rows) of a list, with the paging fields the app's lists read. */
	static Map<String, Object> page(Map<String, String> p, List<Object> all) {
		int pageNum = Math.max(1, Integer.parseInt(p.getOrDefault("pageNum", "1")));
		int pageSize = Math.max(1, Integer.parseInt(p.getOrDefault("pageSize", "20")));
		Map<String, Object> reply = ok("");
		reply.put("pageNum", pageNum);
		reply.put("pageSize", pageSize);
		reply.put("pageCount", (all.size() + pageSize - 1) / pageSize);
		reply.put("recordCount", all.size());
		int from = Math.min(all.size(), (pageNum - 1) * pageSize);
		reply.put("dataList", new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + pageSize))));
		return reply;
	}

	/** Keeps a new record of the user's, of the given type, sent to these people at this cost. */
	Map<String, Object> record(User u, int type, String content, String data, int count, double cost) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		String now = now();
		r.put("id", records.size() + 1);
		r.put("userId", u.get("userId"));
		r.put("type", type);
		r.put("contactTime", now);
		r.put("endTime", now);
		r.put("content", content);
		r.put("data", data);
		r.put("dataMD5", md5(data));
		r.put("count", count);
		r.put("duration", 0);
		r.put("countCost", cost);
		records.add(r);
		return r;
	}

	User newUser(String userId, String name, String mobile, String password) {
		User u = new User();
		u.password = password;
		int id = nextId++;
		u.f.put("userId", userId);
		u.f.put("userName", name);
		u.f.put("id", id);
		u.f.put("eprId", id);
		u.f.put("roleId", 1);
		u.f.put("mobile", mobile);
		u.f.put("terminal", mobile);
		u.f.put("eprTotalMoney", "0");
		u.f.put("totalMoney", "0");
		u.f.put("balance", 0f);
		u.f.put("checkType", 0);
		u.f.put("checkMoney", 0f);
		u.f.put("sex", 0);
		u.f.put("isValid", 1);
		for (String k : new String[] { "sessionId", "companyName", "mySuperior", "callNumber", "phone",
				"phone2", "phone3", "mobile2", "mobile3", "email", "fax", "office", "position", "qq", "msn",
				"birthday", "memo" }) {
			if (!u.f.containsKey(k)) {
				u.f.put(k, "");
			}
		}
		users.put(userId, u);
		return u;
	}

	/** The account with this user id, else the (non-demo) account bound to this phone. */
	User find(String key) {
		if (empty(key)) {
			return null;
		}
		User u = users.get(key);
		if (u != null) {
			return u;
		}
		for (User v : users.values()) {
			if (!v.demo && key.equals(v.get("mobile"))) {
				return v;
			}
		}
		return null;
	}

	Map<String, Object> loggedIn(User u, String msg) {
		sessions.remove(u.get("sessionId"));
		byte[] b = new byte[16];
		random.nextBytes(b);
		String sid = hex(b);
		sessions.put(sid, u);
		u.f.put("sessionId", sid);
		Map<String, Object> reply = ok(msg);
		reply.putAll(u.f);
		return reply;
	}

	// ---- SMS codes ----

	private Map<String, Object> issueCode(String purpose, String mobile) {
		if (mobile == null || !mobile.matches("1\\d{10}")) {
			return fail("请填写正确的手机号");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(purpose + ":" + mobile, code);
		lastCodes.put(mobile, code);
		System.out.println("[sms] to " + mobile + ": your code is " + code);
		return ok("验证码已发送,请查收");
	}

	/** True when the code is the one waiting for this phone and purpose; it is then used up. */
	boolean useCode(String purpose, String mobile, String code) {
		if (!codeMatches(purpose, mobile, code)) {
			return false;
		}
		codes.remove(purpose + ":" + mobile);
		return true;
	}

	private boolean codeMatches(String purpose, String mobile, String code) {
		return !empty(code) && code.equals(codes.get(purpose + ":" + mobile));
	}

	// ---- helpers ----

	static Map<String, Object> ok(String msg) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("result", 1);
		m.put("msg", msg);
		return m;
	}

	static Map<String, Object> fail(String msg) {
		Map<String, Object> m = ok(msg);
		m.put("result", 0);
		return m;
	}

	static boolean empty(String s) {
		return s == null || s.length() == 0;
	}

	static String nonNull(String s) {
		return s == null ? "" : s;
	}

	static String md5(String text) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String hex(byte[] bytes) {
		StringBuilder s = new StringBuilder();
		for (byte b : bytes) {
			s.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return s.toString();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** The parts of a multipart body: text parts into p, parts with a file name into files. */
	private static void parseMultipart(byte[] body, String boundary, Map<String, String> p, Map<String, Upload> files)
			throws IOException {
		if (boundary.startsWith("\"")) {
			boundary = boundary.substring(1, boundary.length() - 1);
		}
		String text = new String(body, "ISO-8859-1");
		String delim = "--" + boundary;
		int at = text.indexOf(delim);
		while (at >= 0) {
			int start = at + delim.length();
			if (text.startsWith("--", start)) {
				break;
			}
			int headEnd = text.indexOf("\r\n\r\n", start);
			int next = text.indexOf("\r\n" + delim, headEnd);
			if (headEnd < 0 || next < 0) {
				break;
			}
			String head = new String(text.substring(start, headEnd).getBytes("ISO-8859-1"), "UTF-8");
			String name = attribute(head, "name");
			String fileName = attribute(head, "filename");
			byte[] value = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
			if (fileName != null) {
				files.put(name, new Upload(fileName, value));
			} else if (name != null) {
				p.put(name, new String(value, "UTF-8"));
			}
			at = next + 2;
		}
	}

	private static String attribute(String head, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static void parseForm(String form, Map<String, String> into) throws IOException {
		if (empty(form)) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	/** A JSON object; its values are strings, numbers, booleans, null, maps and lists of such values. */
	static String json(Map<String, Object> m) {
		return value(new StringBuilder(), m).toString();
	}

	@SuppressWarnings("unchecked")
	private static StringBuilder value(StringBuilder s, Object v) {
		if (v instanceof Number || v instanceof Boolean) {
			return s.append(v);
		}
		if (v instanceof Map) {
			s.append('{');
			for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
				if (s.charAt(s.length() - 1) != '{') {
					s.append(',');
				}
				value(quote(s, e.getKey()).append(':'), e.getValue());
			}
			return s.append('}');
		}
		if (v instanceof List) {
			s.append('[');
			for (Object item : (List<Object>) v) {
				if (s.charAt(s.length() - 1) != '[') {
					s.append(',');
				}
				value(s, item);
			}
			return s.append(']');
		}
		return quote(s, v == null ? "" : v.toString());
	}

	private static StringBuilder quote(StringBuilder s, String v) {
		s.append('"');
		for (int i = 0; i < v.length(); i++) {
			char c = v.charAt(i);
			if (c == '"' || c == '\\') {
				s.append('\\').append(c);
			} else if (c < 0x20) {
				s.append(String.format("\\u%04x", (int) c));
			} else {
				s.append(c);
			}
		}
		return s.append('"');
	}
}
