package com.garsalia;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.garsalia.frame.JYApplication;
import com.garsalia.messaging.R;
import com.garsalia.testing.AppTestSupport;
import com.garsalia.ytx.bean.UserInfo;
import com.garsalia.ytx.listener.FastExperienceActivity;
import com.garsalia.ytx.listener.GuideActivity_v5;
import com.garsalia.ytx.listener.HomeActivity_v5;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.v2.FindPwdActivity_v2;
import com.garsalia.ytx.v2.LoginActivity_v2;
import com.garsalia.ytx.v2.RegisterActivity_v2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.garsalia.testing.AppTestSupport.nextActivity;
import static com.garsalia.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The account jobs, typed into the real screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
	StubServer server;
	GuideActivity_v5 guide;

	@Before
	public void openGuide() {
		server = AppTestSupport.server();
		guide = Robolectric.buildActivity(GuideActivity_v5.class).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		assertTrue(a.findViewById(id).performClick());
	}

	/** Asks for the code on the screen; returns the one the server sent once the screen has its reply. */
	String receiveCode(final Activity a, int buttonId, final String phone) throws Exception {
		final int toasts = ShadowToast.shownToastCount();
		click(a, buttonId);
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				return server.lastCode(phone) != null && ShadowToast.shownToastCount() > toasts;
			}
		});
		return server.lastCode(phone);
	}

	HomeActivity_v5 register(String phone, String password) throws Exception {
		click(guide, R.id.btn_quick_reg);
		final RegisterActivity_v2 reg = nextActivity(RegisterActivity_v2.class);
		type(reg, R.id.edt_userId, phone);
		type(reg, R.id.edt_phone, phone);
		type(reg, R.id.edt_code, receiveCode(reg, R.id.btn_getCode, phone));
		type(reg, R.id.edt_pwd, password);
		click(reg, R.id.btn_reg);
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				return reg.findViewById(R.id.layout_page_two).getVisibility() == View.VISIBLE;
			}
		});
		type(reg, R.id.edt_eprName, "测试公司");
		type(reg, R.id.edt_userName, "张三");
		click(reg, R.id.btn_reg);
		return AppTestSupport.home(true);
	}

	LoginActivity_v2 openLogin() throws Exception {
		UserPrefs.setLogin(false);
		click(guide, R.id.tv_login);
		return nextActivity(LoginActivity_v2.class);
	}

	void logIn(LoginActivity_v2 login, String phone, String password) {
		type(login, R.id.edt_phone, phone);
		type(login, R.id.edt_pwd, password);
		click(login, R.id.btn_login);
	}

	@Test
	public void registerThenLogIn() throws Exception {
		register("13811110001", "secret1");
		assertTrue(UserPrefs.isLogin());

		LoginActivity_v2 login = openLogin();
		logIn(login, "13811110001", "secret1");
		AppTestSupport.home(true);
		assertTrue(UserPrefs.isLogin());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		register("13811110002", "secret1");
		final LoginActivity_v2 login = openLogin();
		logIn(login, "13811110002", "wrong12");
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				return "密码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertFalse(UserPrefs.isLogin());
		assertFalse(login.isFinishing());
	}

	@Test
	public void aLoginAnswerThatIsNotJsonIsATimeout() throws Exception {
		final LoginActivity_v2 login = openLogin();
		server.answerOnce("login", "<html><body>502 Bad Gateway</body></html>");
		logIn(login, "13500311001", "secret1");
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				return "登录超时,请稍后再试!".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertFalse(UserPrefs.isLogin());
		assertFalse(login.isFinishing());
	}

	@Test
	public void resetPasswordThenLogIn() throws Exception {
		register("13811110003", "secret1");
		click(openLogin(), R.id.tv_forgetPwd);
		FindPwdActivity_v2 find = nextActivity(FindPwdActivity_v2.class);
		type(find, R.id.edt_phone, "13811110003");
		type(find, R.id.edt_code, receiveCode(find, R.id.btn_getCode, "13811110003"));
		type(find, R.id.edt_pwd, "newpass1");
		click(find, R.id.btn_submit);
		nextActivity(GuideActivity_v5.class);
		LoginActivity_v2 login = nextActivity(LoginActivity_v2.class);
		logIn(login, "13811110003", "newpass1");
		AppTestSupport.home(true);
	}

	@Test
	public void quickExperience() throws Exception {
		click(guide, R.id.btn_quick_enter);
		FastExperienceActivity first = nextActivity(FastExperienceActivity.class);
		type(first, R.id.ed_mobileOrCode, "13811110004");
		click(first, R.id.submit);
		FastExperienceActivity codeStep = nextActivity(FastExperienceActivity.class);
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				return server.lastCode("13811110004") != null;
			}
		});
		type(codeStep, R.id.ed_mobileOrCode, server.lastCode("13811110004"));
		click(codeStep, R.id.submit);
		AppTestSupport.home(true);
		assertEquals(1, UserPrefs.getFeEprId());
	}

	@Test
	public void expiredLoginReturnsToTheGuide() throws Exception {
		UserInfo user = new UserInfo();
		user.setUserId("13811110006");
		user.setSessionId("ended");
		JYApplication.getInstance().userInfo = user;
		UserPrefs.saveLoginInfo(user);
		UserPrefs.setLogin(true);
		AppTestSupport.home(false);
		nextActivity(GuideActivity_v5.class);
		nextActivity(LoginActivity_v2.class);
		assertFalse(UserPrefs.isLogin());
	}

	@Test
	public void emptyFieldsAreCheckedBeforeSending() throws Exception {
		LoginActivity_v2 login = openLogin();
		type(login, R.id.edt_phone, "");
		click(login, R.id.btn_login);
		assertEquals("请填写手机号", ((EditText) login.findViewById(R.id.edt_phone)).getError().toString());
		logIn(login, "13811110005", "");
		assertEquals("请填写密码", ((EditText) login.findViewById(R.id.edt_pwd)).getError().toString());

		click(guide, R.id.btn_quick_reg);
		RegisterActivity_v2 reg = nextActivity(RegisterActivity_v2.class);
		type(reg, R.id.edt_userId, "not-an-id");
		click(reg, R.id.btn_reg);
		assertEquals("用户名格式不正确(邮箱/手机号)", ((EditText) reg.findViewById(R.id.edt_userId)).getError().toString());
		type(reg, R.id.edt_phone, "12345");
		click(reg, R.id.btn_getCode);
		assertEquals("请填写正确的手机号", ((EditText) reg.findViewById(R.id.edt_phone)).getError().toString());
	}
}
