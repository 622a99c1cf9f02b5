/*
 * The stand-in server's part for the more screens: the user's balance and the user's avatar.
 */
package stubserver;

import java.util.Map;

public final class MoreApi {
	private final StubServer server;

	MoreApi(StubServer server) {
		this.server = server;
		server.routes.put("query_balance", this::queryBalance);
		server.routes.put("save_image", this::saveImage);
	}

	/** The balance of the user's account, as the more screen shows it. */
	private Map<String, Object> queryBalance(Map<String, String> p) {
		StubServer.User u = server.session(p);
		if (u == null) {
			return StubServer.expired();
		}
		Map<String, Object> reply = StubServer.ok("");
		reply.put("balance", String.valueOf(u.f.get("balance")));
		return reply;
	}

	/** A new avatar: the picture is kept and becomes the user's head image. */
	private Map<String, Object> saveImage(Map<String, String> p) {
		StubServer.User u = server.session(p);
		if (u == null) {
			return StubServer.expired();
		}
		StubServer.Upload picture = server.uploads.get("imagepath");
		if (picture == null || picture.bytes.length == 0) {
			return StubServer.fail("请选择头像图片");
		}
		String path = server.store(picture);
		u.f.put("headImage", path);
		Map<String, Object> reply = StubServer.ok("头像已保存");
		reply.put("path", path);
		return reply;
	}
}
