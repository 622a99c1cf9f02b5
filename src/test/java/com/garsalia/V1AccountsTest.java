package com.garsalia;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garsalia.frame.JYApplication;
import com.garsalia.messaging.FindPwdActivity;
import com.garsalia.messaging.LoginActivity;
import com.garsalia.messaging.MainActivity;
import com.garsalia.messaging.R;
import com.garsalia.messaging.RegPwdActivity;
import com.garsalia.testing.AppTestSupport;
import com.garsalia.ytx.prefs.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.garsalia.testing.AppTestSupport.nextActivity;
import static com.garsalia.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The v1 account screens: login, registration with an SMS code, and a new password. */
@RunWith(RobolectricTestRunner.class)
public class V1AccountsTest {
	StubServer server;

	@Before
	public void startServer() {
		server = AppTestSupport.server();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		assertTrue(a.findViewById(id).performClick());
	}

	static String error(Activity a, int id) {
		CharSequence error = ((EditText) a.findViewById(id)).getError();
		return error == null ? null : error.toString();
	}

	/** The login screen, as the app opens it when the server refuses a sync's login. */
	static LoginActivity openLogin() {
		UserPrefs.setLogin(false);
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** Asks for a code on the screen and returns the one the server sent. */
	String receiveCode(Activity a, final String phone) throws Exception {
		final String before = server.lastCode(phone);
		click(a, R.id.show_code);
		waitUntil(() -> server.lastCode(phone) != null && !server.lastCode(phone).equals(before));
		// the button waits out its minute before it sends again
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(a.findViewById(R.id.show_code).isClickable());
		return server.lastCode(phone);
	}

	MainActivity register(String phone, String password) throws Exception {
		LoginActivity login = openLogin();
		type(login, R.id.edt_phoneNumber, phone);
		click(login, R.id.tv_register);
		RegPwdActivity reg = nextActivity(RegPwdActivity.class);
		assertEquals(phone, ((TextView) reg.findViewById(R.id.edt_phoneNumber)).getText().toString());
		type(reg, R.id.edt_code, receiveCode(reg, phone));
		type(reg, R.id.password, password);
		click(reg, R.id.btn_submit);
		MainActivity main = nextActivity(MainActivity.class);
		assertTrue(reg.isFinishing());
		return main;
	}

	static void logIn(LoginActivity login, String phone, String password) {
		type(login, R.id.edt_phoneNumber, phone);
		type(login, R.id.password, password);
		click(login, R.id.btn_login);
	}

	@Test
	public void registerWithACodeThenLogInLandOnTheMainHub() throws Exception {
		MainActivity main = register("13822220001", "secret1");
		assertTrue(UserPrefs.isLogin());
		assertEquals("13822220001", JYApplication.getInstance().userInfo.getUserId());
		assertEquals("拨号", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());

		LoginActivity login = openLogin();
		logIn(login, "13822220001", "secret1");
		nextActivity(MainActivity.class);
		assertTrue(login.isFinishing());
		assertTrue(UserPrefs.isLogin());
		// the number the communication SDK knows the user by is kept for the next screens
		assertTrue(UserPrefs.getUserPreferences().getString("sdkNumber", "").matches("8\\d{9}"));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		register("13822220002", "secret1");
		LoginActivity login = openLogin();
		logIn(login, "13822220002", "wrong12");
		waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void passwordResetWithACodeThenLogIn() throws Exception {
		register("13822220003", "secret1");
		LoginActivity login = openLogin();
		type(login, R.id.edt_phoneNumber, "13822220003");
		click(login, R.id.tv_findpwd);
		FindPwdActivity find = nextActivity(FindPwdActivity.class);
		type(find, R.id.edt_code, receiveCode(find, "13822220003"));
		type(find, R.id.password, "newpass1");
		click(find, R.id.btn_submit);
		login = nextActivity(LoginActivity.class);
		assertTrue(find.isFinishing());
		assertEquals("找回密码成功,请登录", ShadowToast.getTextOfLatestToast());
		assertEquals("13822220003", ((TextView) login.findViewById(R.id.edt_phoneNumber)).getText().toString());
		logIn(login, "13822220003", "newpass1");
		nextActivity(MainActivity.class);
	}

	@Test
	public void fieldsAreCheckedBeforeSending() throws Exception {
		LoginActivity login = openLogin();
		logIn(login, "", "secret1");
		assertEquals("请填写手机号", error(login, R.id.edt_phoneNumber));
		logIn(login, "13822220004", "");
		assertEquals("请填写密码", error(login, R.id.password));

		click(login, R.id.tv_register);
		RegPwdActivity reg = nextActivity(RegPwdActivity.class);
		type(reg, R.id.edt_phoneNumber, "");
		click(reg, R.id.show_code);
		assertEquals("请填写手机号", error(reg, R.id.edt_phoneNumber));
		assertTrue(reg.findViewById(R.id.show_code).isClickable());
		type(reg, R.id.edt_phoneNumber, "13822220004");
		click(reg, R.id.btn_submit);
		assertEquals("请填写验证码", error(reg, R.id.edt_code));
		type(reg, R.id.edt_code, "123456");
		type(reg, R.id.password, "short");
		click(reg, R.id.btn_submit);
		assertEquals("密码为6-16位字符(字母、数字、符号)", error(reg, R.id.password));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aCodeNotSentToThePhoneIsRefused() throws Exception {
		LoginActivity login = openLogin();
		type(login, R.id.edt_phoneNumber, "13822220005");
		click(login, R.id.tv_register);
		RegPwdActivity reg = nextActivity(RegPwdActivity.class);
		String sent = receiveCode(reg, "13822220005");
		type(reg, R.id.edt_code, sent.equals("000000") ? "000001" : "000000");
		type(reg, R.id.password, "secret1");
		click(reg, R.id.btn_submit);
		waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(reg.isFinishing());

		// a number already registered gets no code, and the button may be pressed again
		register("13822220006", "secret1");
		reg = Robolectric.buildActivity(RegPwdActivity.class).setup().get();
		type(reg, R.id.edt_phoneNumber, "13822220006");
		click(reg, R.id.show_code);
		final Button code = (Button) reg.findViewById(R.id.show_code);
		waitUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(code.isClickable());
		assertEquals("获取验证码", code.getText().toString());
	}
}
