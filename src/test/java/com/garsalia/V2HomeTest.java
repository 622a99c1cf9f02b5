package com.garsalia;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garsalia.frame.net.NetRequest;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.InitMeetingActivity;
import com.garsalia.messaging.MoreActivity;
import com.garsalia.messaging.PayActivity;
import com.garsalia.messaging.R;
import com.garsalia.messaging.SendMessageActivity;
import com.garsalia.messaging.ShowRecordActivity;
import com.garsalia.ytx.bean.UserInfo;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.service.JYChatService;
import com.garsalia.ytx.v2.AddressBookActivity;
import com.garsalia.ytx.v2.DialActivity;
import com.garsalia.ytx.v2.ExpenseDetailsActivity;
import com.garsalia.ytx.v2.HomeActivity;
import com.garsalia.ytx.v2.LoginActivity_v2;
import com.garsalia.ytx.v2.RegisterActivity_v2;
import com.garsalia.ytx.v2.SendVoiceActivity;
import com.garsalia.ytx.v2.SendVoteActivity;
import com.garsalia.ytx.v3.MemoListActivity;
import com.garsalia.ytx.v3.SendFaxActivity;
import com.garsalia.ytx.v4.ConversationListActivity;
import com.garsalia.ytx.v4.UserInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import static com.garsalia.testing.AppTestSupport.logIn;
import static com.garsalia.testing.AppTestSupport.server;
import static com.garsalia.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The v2 home hub: the user's counts and money from the server, and the screens its entries open. */
@RunWith(RobolectricTestRunner.class)
public class V2HomeTest {

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	static UserInfo logInAnew(String mobile) throws Exception {
		server();
		UserInfo user = logIn(mobile);
		DBManager.getInstance().close();
		return user;
	}

	/** Clicks the entry and returns the screen it opened, which must be of the given class. */
	static Intent opens(HomeActivity home, int id, Class<?> screen) {
		assertTrue(home.findViewById(id).performClick());
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("homeAction", false));
		return started;
	}

	@Test
	public void homeShowsTheServersCountsAndTheUsersMoney() throws Exception {
		UserInfo me = logInAnew("13822240001");
		NetRequest add = new NetRequest(ApiUrls.IMPORT_CONTACTS, "POST");
		add.params.put("sessionId", me.getSessionId());
		add.params.put("dataList", "[{\"name\":\"李四\",\"mobile1\":\"13900003333\"},{\"name\":\"王五\",\"mobile1\":\"13900004444\"}]");
		NetUtils.send(add);

		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(View.VISIBLE, home.findViewById(R.id.rl_logged).getVisibility());
		assertEquals("体验用户,您好!", text(home.findViewById(R.id.tv_welcome)));
		final View eprBook = home.findViewById(R.id.tv_book_epr);
		// the server counts the user new to the enterprise's book, which the home screen then syncs
		// (the first sync of a run also builds the pinyin transliterator, which takes seconds)
		waitUntil(() -> "1人".equals(text(eprBook)), 60000);
		View ownChanges = home.findViewById(R.id.message_dial_user), eprChanges = home.findViewById(R.id.message_dial_epr);
		assertEquals("2", text(ownChanges));
		assertEquals("1", text(eprChanges));
		// the sync clears both marks
		assertEquals(View.GONE, ownChanges.getVisibility());
		assertEquals(View.GONE, eprChanges.getVisibility());
		assertEquals("可用额度:0.0元", text(home.findViewById(R.id.tv_checkmoney)));
		assertEquals("企业余额:0元", text(home.findViewById(R.id.tv_eprbalance)));
		assertEquals("0.10", UserPrefs.getCallPrice());

		// a contact added since (the server keeps times to the second): the refresh counts it alone,
		// and nothing new in the enterprise's book
		Thread.sleep(1000);
		add.params.put("dataList", "[{\"name\":\"赵六\",\"mobile1\":\"13900005555\"}]");
		NetUtils.send(add);
		assertTrue(home.findViewById(R.id.tv_eprbalance).performClick());
		// the refresh bar turns until the answer comes
		View bar = home.findViewById(R.id.pb_refresh);
		assertEquals(View.VISIBLE, bar.getVisibility());
		waitUntil(() -> ownChanges.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals("1", text(ownChanges));
		assertEquals(View.GONE, eprChanges.getVisibility());
	}

	static ServiceController<JYChatService> chat;

	/** The chat service that a test brought up stops with it, and the user's database closes. */
	@After
	public void stopChat() {
		if (chat != null) {
			chat.destroy();
			chat = null;
		}
		DBManager.getInstance().close();
	}

	@Test
	public void theConversationEntryCountsTheUnreadMessages() throws Exception {
		logInAnew("13822240003");
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitUntil(() -> "1人".equals(text(home.findViewById(R.id.tv_book_epr))), 60000);
		// the chat service that the home screen started brings a new account's two welcome messages
		Intent started;
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		while (!JYChatService.class.getName().equals((started = app.getNextStartedService()).getComponent().getClassName())) {
			// the caller info service
		}
		chat = Robolectric.buildService(JYChatService.class, started).create();
		final View unread = home.findViewById(R.id.message_conversation);
		waitUntil(() -> unread.getVisibility() == View.VISIBLE, 60000);
		assertEquals("2", text(unread));
		// a login elsewhere clears it
		home.sendBroadcast(new Intent("com.garsalia.ytx.needlogin"));
		waitUntil(() -> home.findViewById(R.id.message_conversation).getVisibility() == View.GONE);
	}

	@Test
	public void eachEntryOpensItsScreen() throws Exception {
		logInAnew("13822240002");
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// the new user's enterprise book is synced first, as the home screen starts it (a sync left
		// running would hold up the next test's)
		waitUntil(() -> "1人".equals(text(home.findViewById(R.id.tv_book_epr))), 60000);
		opens(home, R.id.btn_contact_record, ShowRecordActivity.class);
		opens(home, R.id.btn_call, DialActivity.class);
		opens(home, R.id.btn_vote, SendVoteActivity.class);
		opens(home, R.id.btn_memo, MemoListActivity.class);
		opens(home, R.id.btn_expense_record, ExpenseDetailsActivity.class);
		opens(home, R.id.btn_more, MoreActivity.class);
		opens(home, R.id.btn_conversation, ConversationListActivity.class);
		assertEquals(12, opens(home, R.id.btn_sms, SendMessageActivity.class).getIntExtra("sendType", 0));
		opens(home, R.id.btn_voice, SendVoiceActivity.class);
		opens(home, R.id.btn_meet, InitMeetingActivity.class);
		opens(home, R.id.btn_sendFax, SendFaxActivity.class);
		opens(home, R.id.btn_alipay, PayActivity.class);
		opens(home, R.id.btn_userinfo, UserInfoActivity.class);
		assertEquals(101, opens(home, R.id.eprAddressBook, AddressBookActivity.class).getIntExtra("bookType", 0));
		assertEquals(102, opens(home, R.id.userAddressBook, AddressBookActivity.class).getIntExtra("bookType", 0));
		assertEquals(103, opens(home, R.id.phoneAddressBook, AddressBookActivity.class).getIntExtra("bookType", 0));
	}

	@Test
	public void loggedOutEveryEntryAsksToLogIn() throws Exception {
		server();
		UserPrefs.setLogin(false);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(View.VISIBLE, home.findViewById(R.id.rl_needLogged).getVisibility());
		assertEquals("0人", text(home.findViewById(R.id.tv_book_epr)));
		opens(home, R.id.btn_vote, LoginActivity_v2.class);
		opens(home, R.id.eprAddressBook, LoginActivity_v2.class);
		opens(home, R.id.btn_userinfo, LoginActivity_v2.class);
		opens(home, R.id.tv_login, LoginActivity_v2.class);
		opens(home, R.id.tv_register, RegisterActivity_v2.class);
	}
}
