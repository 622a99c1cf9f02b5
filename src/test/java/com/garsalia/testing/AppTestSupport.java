package com.garsalia.testing;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.net.NetRequest;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.ytx.bean.UserInfo;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.listener.HomeActivity_v5;
import com.garsalia.ytx.prefs.UserPrefs;

import java.net.URI;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server at the app's base URL and waits, running the main looper, for what
 * the app does on its own threads.
 */
public final class AppTestSupport {
	public static StubServer server() {
		return StubServer.start(URI.create(System.getProperty("app.baseUrl")).getPort());
	}

	/**
	 * Logs a demo user of the stand-in server into the app, as the quick experience does; the
	 * user's answer number is its mobile.
	 */
	public static UserInfo logIn(String mobile) throws Exception {
		StubServer server = server();
		NetRequest code = new NetRequest(ApiUrls.EXPERIENCE_SEND_CODE, "POST");
		code.params.put("mobile", mobile);
		NetUtils.send(code);
		NetRequest login = new NetRequest(ApiUrls.EXPERIENCE_LOGIN, "POST");
		login.params.put("mobile", mobile);
		login.params.put("code", server.lastCode(mobile));
		JSONObject reply = new JSONObject(NetUtils.send(login).body);
		UserInfo user = new UserInfo();
		user.setUserId(reply.getString("userId"));
		user.setUserName(reply.getString("userName"));
		user.setSessionId(reply.getString("sessionId"));
		user.setTerminal(reply.getString("terminal"));
		user.setEprId(reply.getInt("eprId"));
		JYApplication.getInstance().userInfo = user;
		UserPrefs.saveLoginInfo(user);
		UserPrefs.setLogin(true);
		return user;
	}

	public interface Condition {
		boolean met() throws Exception;
	}

	public static void waitUntil(Condition condition) throws Exception {
		waitUntil(condition, 10000);
	}

	public static void waitUntil(Condition condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.met()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** How many address book syncs have ended in this test, by the broadcast each sends at its end. */
	public static int syncsEnded() {
		int ended = 0;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.garsalia.ytx.contactsChange".equals(sent.getAction())
					|| "com.garsalia.ytx.syncError".equals(sent.getAction())) {
				ended++;
			}
		}
		return ended;
	}

	/**
	 * Opens the home screen, or brings up the one the app started, and waits until its start has
	 * ended: it takes the user's info (answer number included) from the server, then syncs the
	 * address book. Nothing of it is then left to arrive in a later test.
	 */
	public static HomeActivity_v5 home(boolean started) throws Exception {
		final int ended = syncsEnded();
		HomeActivity_v5 home = started ? nextActivity(HomeActivity_v5.class)
				: Robolectric.buildActivity(HomeActivity_v5.class).setup().get();
		// the first sync of a run also builds the pinyin transliterator, which takes seconds
		waitUntil(new Condition() {
			public boolean met() {
				return syncsEnded() > ended;
			}
		}, 60000);
		return home;
	}

	/** Waits for the app to start an activity and brings up the one it started last. */
	public static <T extends Activity> T nextActivity(Class<T> type) throws Exception {
		final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		final Intent[] next = new Intent[1];
		waitUntil(new Condition() {
			public boolean met() {
				return (next[0] = app.getNextStartedActivity()) != null;
			}
		});
		while (app.getNextStartedActivity() != null) {
			// what was started before it stays beneath, unseen
		}
		Class<?> started = Class.forName(next[0].getComponent().getClassName());
		if (!type.isAssignableFrom(started)) {
			throw new AssertionError("started " + started.getName());
		}
		return Robolectric.buildActivity(started.asSubclass(type), next[0]).setup().get();
	}
}
