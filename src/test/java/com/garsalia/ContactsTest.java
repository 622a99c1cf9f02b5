package com.garsalia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garsalia.frame.JYApplication;
import com.garsalia.messaging.AddContactActivity;
import com.garsalia.messaging.ContactsDetailsActivity;
import com.garsalia.messaging.ImportContactsActivity;
import com.garsalia.messaging.ManageGroupActivity;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.v2.AddressBookActivity;
import com.garsalia.ytx.v2.SelectContactsActivity;
import com.garsalia.ytx.v3.ChoicePhotoActivity;
import com.garsalia.ytx.v3.ChoicePhotoAlbumActivity;
import com.garsalia.ytx.v3.ContactRemarkActivity;
import com.garsalia.ytx.v3.ContactRemarkManagerActivity;
import com.garsalia.ytx.v3.MemoAddActivity;
import com.garsalia.ytx.v3.MemoEditPhotoActivity;
import com.garsalia.ytx.v3.MemoListActivity;
import com.garsalia.ytx.v3.MemoEditVoiceActivity;
import com.garsalia.ytx.v4.EditBaseInfoActivity;
import com.garsalia.ytx.v4.EditPhoneInfoActivity;
import com.garsalia.ytx.v4.VistorActivity;
import com.garsalia.ytx.v4.WebViewBrowserActivity;
import com.garsalia.testing.AppTestSupport;
import com.garsalia.ytx.bean.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ContactsApi;
import stubserver.StubServer;

import static com.garsalia.testing.AppTestSupport.nextActivity;
import static com.garsalia.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The address book jobs, through the real screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = com.garsalia.testing.ShadowSdkSandboxActivityAuthority.class)
public class ContactsTest {
	static int users;
	StubServer server;
	String userId;
	String mobile;

	/** Logs the app into a fresh account of the stand-in server; the app then opens that user's own database. */
	@Before
	public void logIn() throws Exception {
		server = AppTestSupport.server();
		mobile = "139" + String.format("%08d", System.nanoTime() % 100000000L + users++);
		userId = AppTestSupport.logIn(mobile).getUserId();
		DBManager.getInstance().close();
	}

	/** The photo pickers keep their picks for the fax and memo screens in static lists: none is left for the next test. */
	@After
	public void forgetPicks() {
		com.garsalia.ytx.v3.image.BitmapUtil2.pathList.clear();
		com.garsalia.ytx.v3.image.BitmapUtil2.cache.clear();
		com.garsalia.ytx.v3.SendFaxActivity.files.clear();
	}

	static JSONObject post(String api, String... form) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < form.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("app.baseUrl") + "api/" + api).openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		InputStream in = c.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != -1;) {
			bytes.write(b);
		}
		return new JSONObject(bytes.toString("UTF-8"));
	}

	static void idle(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static String rowText(ListView list, int position) {
		return ((android.widget.TextView) list.getAdapter().getView(position, null, list)).getText().toString();
	}

	/** Types a group name into the open name dialog and confirms it (the confirm button is the negative one). */
	static void nameGroup(ManageGroupActivity screen, String name) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((android.widget.EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
	}

	@Test
	public void groupIsAddedRenamedAndDeleted() throws Exception {
		final ManageGroupActivity screen = Robolectric.buildActivity(ManageGroupActivity.class).setup().get();
		idle(200);
		final ListView list = (ListView) screen.findViewById(R.id.lv_group);
		assertEquals("未分组 (0人)", rowText(list, 0));

		screen.findViewById(R.id.btn_addGroup).performClick();
		nameGroup(screen, "客户");
		waitUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("客户 (0人)", rowText(list, 0));
		assertEquals(Collections.singletonList("客户"), ContactsApi.get().groupNames(userId));

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		nameGroup(screen, "老客户");
		waitUntil(() -> rowText(list, 0).equals("老客户 (0人)"));
		assertEquals(Arrays.asList("老客户"), ContactsApi.get().groupNames(userId));

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals(Collections.emptyList(), ContactsApi.get().groupNames(userId));
	}

	/** The user's own record as the server keeps it, for the own-info screens. */
	UserInfo serverUser() {
		java.util.Map<String, Object> f = ContactsApi.get().userRecord(userId);
		UserInfo u = new UserInfo();
		u.setUserId(userId);
		u.setSex((Integer) f.get("sex"));
		for (String k : new String[] { "email", "qq", "phone", "phone2", "mobile", "mobile2" }) {
			try {
				UserInfo.class.getMethod("set" + Character.toUpperCase(k.charAt(0)) + k.substring(1), String.class)
						.invoke(u, (String) f.get(k));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
		return u;
	}

	static <T extends android.app.Activity> T open(Class<T> type, UserInfo user) {
		android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), type);
		intent.putExtra("userinfo", user);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void type(android.app.Activity a, int id, String text) {
		((android.widget.EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void ownBaseInfoIsSaved() throws Exception {
		final EditBaseInfoActivity screen = open(EditBaseInfoActivity.class, serverUser());
		assertTrue(((android.widget.RadioButton) screen.findViewById(R.id.rdo_woman)).isChecked());
		type(screen, R.id.edit_Email, "zhang@example.com");
		type(screen, R.id.edit_qq, "10001");
		screen.findViewById(R.id.rdo_man).performClick();
		screen.findViewById(R.id.btn_updateBaseInfo).performClick();
		waitUntil(() -> {
			idle(100);
			return screen.isFinishing();
		});
		java.util.Map<String, Object> kept = ContactsApi.get().userRecord(userId);
		assertEquals("zhang@example.com", kept.get("email"));
		assertEquals("10001", kept.get("qq"));
		assertEquals(1, kept.get("sex"));
	}

	@Test
	public void ownNumbersKeepTheirPlaces() throws Exception {
		post("update_user_info", "sessionId", JYApplication.getInstance().userInfo.getSessionId(), "flag", "3",
				"phone", "01088886666", "phone2", "02166668888", "mobile", mobile, "mobile2", "13700000000");
		final EditPhoneInfoActivity screen = open(EditPhoneInfoActivity.class, serverUser());
		type(screen, R.id.edit_mobile2, "13711112222");
		screen.findViewById(R.id.btn_updatephone).performClick();
		waitUntil(() -> {
			idle(100);
			return screen.isFinishing();
		});
		java.util.Map<String, Object> kept = ContactsApi.get().userRecord(userId);
		assertEquals("01088886666", kept.get("phone"));
		assertEquals("02166668888", kept.get("phone2"));
		assertEquals(mobile, kept.get("mobile"));
		assertEquals("13711112222", kept.get("mobile2"));
	}

	@Test
	public void badMobileIsRefusedAndTheScreenStays() throws Exception {
		final EditPhoneInfoActivity screen = open(EditPhoneInfoActivity.class, serverUser());
		type(screen, R.id.edit_mobile2, "12345");
		screen.findViewById(R.id.btn_updatephone).performClick();
		waitUntil(() -> "手机号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		assertEquals("", ContactsApi.get().userRecord(userId).get("mobile2"));
	}

	@Test
	public void remarkIsAddedForAContactAndNeedsText() throws Exception {
		android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				ContactRemarkManagerActivity.class);
		intent.putExtra("type", 102);
		intent.putExtra("id", 7);
		final ContactRemarkManagerActivity screen = Robolectric.buildActivity(ContactRemarkManagerActivity.class, intent).setup().get();
		screen.findViewById(R.id.btn_saveRemark).performClick();
		assertEquals("对不起,请填写备注内容!", ShadowToast.getTextOfLatestToast());

		type(screen, R.id.edt_content, "下周回访");
		screen.findViewById(R.id.btn_saveRemark).performClick();
		waitUntil(() -> {
			idle(100);
			return screen.isFinishing();
		});
		assertEquals("添加备注成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.singletonList("下周回访"), ContactsApi.get().remarkTexts(userId, 7));
	}

	@Test
	public void voiceMemoShowsItsLengthAndIsDeleted() throws Exception {
		String session = JYApplication.getInstance().userInfo.getSessionId();
		int id = post("add_remark", "sessionId", session, "customerId", "9", "remark", "录音").getInt("id");
		com.garsalia.ytx.bean.NoticeItem memo = new com.garsalia.ytx.bean.NoticeItem();
		memo.setTitle(id + "");
		memo.setLevel(3);
		memo.setSortOrder(125);
		android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				MemoEditVoiceActivity.class);
		intent.putExtra("memoBean", memo);
		final MemoEditVoiceActivity screen = Robolectric.buildActivity(MemoEditVoiceActivity.class, intent).setup().get();
		assertEquals("2分钟5秒", ((android.widget.TextView) screen.findViewById(R.id.tv_time)).getText().toString());

		screen.findViewById(R.id.btn_deleteMemo).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> {
			idle(100);
			return screen.isFinishing();
		});
		assertEquals(Collections.emptyList(), ContactsApi.get().remarkTexts(userId, 9));
	}

	@Test
	public void visitorCardLinkOpensInTheAppBrowser() throws Exception {
		final VistorActivity screen = Robolectric.buildActivity(VistorActivity.class).setup().get();
		final android.widget.TextView url = (android.widget.TextView) screen.findViewById(R.id.tv_url);
		waitUntil(() -> url.getText().toString().startsWith("个人链接: "));
		String link = System.getProperty("app.baseUrl") + "api/vistor_card?userId=" + userId;
		assertEquals("个人链接: " + link, url.getText().toString());

		android.text.style.ClickableSpan[] spans = ((android.text.Spanned) url.getText()).getSpans(0, url.length(),
				android.text.style.ClickableSpan.class);
		spans[0].onClick(url); // the span a tap on the link runs first
		android.content.Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(WebViewBrowserActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(link, opened.getStringExtra("url"));
		assertEquals("体验用户", post("vistor_card", "userId", userId).getString("userName"));
	}

	@Test
	public void systemGroupCannotBeEdited() throws Exception {
		ManageGroupActivity screen = Robolectric.buildActivity(ManageGroupActivity.class).setup().get();
		idle(200);
		ListView list = (ListView) screen.findViewById(R.id.lv_group);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("未分组为系统分组,不可被编辑", ShadowToast.getTextOfLatestToast());
	}

	/** A colleague that the enterprise's administrator added, with a number of its own. */
	String colleague(String name) {
		return ContactsApi.get().addMember(userId, name, "137" + String.format("%08d", System.nanoTime() % 100000000L));
	}

	/** Lets the home screen sync the enterprise address book until it holds this member. */
	static void syncUntil(final String memberId) throws Exception {
		AppTestSupport.home(false);
		// the first sync of a run also builds the pinyin transliterator, which takes seconds
		waitUntil(() -> DBManager.getInstance().getUserInfo(memberId) != null, 60000);
	}

	static AddressBookActivity openBook(int bookType) {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), AddressBookActivity.class).putExtra("bookType", bookType);
		return Robolectric.buildActivity(AddressBookActivity.class, open).setup().get();
	}

	static String nameAt(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_name)).getText().toString();
	}

	static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(nameAt(list, i));
		}
		return names;
	}

	static void laidOut(ListView list) {
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
	}

	@Test
	public void syncedColleaguesAreListedFoundByPinyinAndOpened() throws Exception {
		colleague("张三");
		syncUntil(colleague("李四"));
		AddressBookActivity book = openBook(101);
		final ListView list = (ListView) book.findViewById(R.id.lv_addressBook);
		waitUntil(() -> list.getAdapter() != null && names(list).containsAll(Arrays.asList("张三", "李四")));

		((EditText) book.findViewById(R.id.edt_search)).setText("zs");
		waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("张三", nameAt(list, 0));
		laidOut(list);
		list.performItemClick(list.getChildAt(0), 0, 0);
		com.garsalia.ytx.v4.ContactsDetailsActivity detail = nextActivity(com.garsalia.ytx.v4.ContactsDetailsActivity.class);
		ListView rows = (ListView) detail.findViewById(R.id.lv_showFunction);
		assertEquals("张三", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.txt_userName)).getText().toString());
		List<String> shown = new ArrayList<String>();
		for (int i = 1; i < rows.getAdapter().getCount(); i++) {
			shown.add(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.txt_showAttribute)).getText().toString());
		}
		assertTrue(shown.toString(), shown.contains(DBManager.getInstance().getContactByUserId(
				((Contact) detail.getIntent().getSerializableExtra("contact")).getUserId()).getMobile()));
	}

	@Test
	public void contactAddedShowsInTheBookAndOnTheServerAndItsDetailDeletesIt() throws Exception {
		final AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class).setup().get();
		type(add, R.id.edt_name, "赵六");
		type(add, R.id.edt_mobile, "13512340022");
		add.findViewById(R.id.btn_saveContact).performClick();
		waitUntil(() -> add.isFinishing());
		assertEquals("添加联系人成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.singletonList("赵六"), ContactsApi.get().contactNames(userId));

		final ListView list = (ListView) openBook(102).findViewById(R.id.lv_addressBook);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("赵六", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		row.findViewById(R.id.imv_detail).performClick();
		final ContactsDetailsActivity detail = nextActivity(ContactsDetailsActivity.class);
		ListView numbers = (ListView) detail.findViewById(R.id.list_details);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < numbers.getAdapter().getCount(); i++) {
			shown.add(((TextView) numbers.getAdapter().getView(i, null, numbers).findViewById(R.id.tv_value)).getText().toString());
		}
		assertTrue(shown.toString(), shown.contains("13512340022"));

		detail.findViewById(R.id.iv_help).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_delContact)
				.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> detail.isFinishing());
		assertEquals(Collections.emptyList(), ContactsApi.get().contactNames(userId));
		waitUntil(() -> list.getAdapter().getCount() == 0);
	}

	@Test
	public void newContactNeedsANameAndGoodNumbers() throws Exception {
		AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class).setup().get();
		add.findViewById(R.id.btn_saveContact).performClick();
		assertEquals("请输入联系人姓名", ShadowToast.getTextOfLatestToast());
		type(add, R.id.edt_name, "赵六");
		type(add, R.id.edt_officePhone, "1351234");
		add.findViewById(R.id.btn_saveContact).performClick();
		assertEquals(add.getString(R.string.numberformat_error), ShadowToast.getTextOfLatestToast());
		idle(200);
		assertFalse(add.isFinishing());
		assertEquals(Collections.emptyList(), ContactsApi.get().contactNames(userId));
	}

	@Test
	public void memoNeedsContentAndAContactChosenFromTheBook() throws Exception {
		colleague("孙七");
		syncUntil(colleague("周八"));
		MemoAddActivity memo = Robolectric.buildActivity(MemoAddActivity.class).setup().get();
		memo.findViewById(R.id.btn_saveMemo).performClick();
		assertEquals("对不起,您还未填写备忘内容.", ShadowToast.getTextOfLatestToast());
		type(memo, R.id.edt_content, "回访");
		memo.findViewById(R.id.btn_saveMemo).performClick();
		assertEquals("对不起,您还未选择相关联系人.", ShadowToast.getTextOfLatestToast());

		memo.findViewById(R.id.rl_contacts).performClick();
		SelectContactsActivity select = nextActivity(SelectContactsActivity.class);
		final ListView people = (ListView) select.findViewById(R.id.lv_addressBook);
		waitUntil(() -> names(people).containsAll(Arrays.asList("孙七", "周八")));
		int sun = names(people).indexOf("孙七");
		int zhou = names(people).indexOf("周八");
		laidOut(people);
		// one contact may be chosen here: a second tap moves the choice
		people.performItemClick(people.getChildAt(sun), sun, sun);
		people.performItemClick(people.getChildAt(zhou), zhou, zhou);
		select.findViewById(R.id.btn_confirm).performClick();
		assertTrue(select.isFinishing());
		shadowOf(memo).receiveResult(select.getIntent(), 1, shadowOf(select).getResultIntent());
		assertEquals("周八", ((TextView) memo.findViewById(R.id.tv_contact)).getText().toString());
	}

	/** The phone's own contacts, as the contacts provider lists their numbers. */
	public static final class PhoneContacts extends PhotosTest.ListedRows {
		static final List<Object[]> rows = new ArrayList<Object[]>();

		@Override
		List<Object[]> rows(Uri uri) {
			return rows;
		}

		@Override
		public boolean onCreate() {
			rows.clear();
			return true;
		}
	}

	@Test
	public void twoPhoneContactsAreImportedIntoANewGroup() throws Exception {
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		PhoneContacts.rows.add(new Object[] { 1, "钱九", "135 1234 0042" });
		PhoneContacts.rows.add(new Object[] { 2, "吴十", "13512340043" });
		// the app keeps the phone's contacts that it read at its start; these came later
		com.garsalia.ytx.prefs.ContactLoader.load(RuntimeEnvironment.getApplication(), false);
		// as the address book's import button opens it
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ImportContactsActivity.class).putExtra("type", 11);
		ImportContactsActivity screen = Robolectric.buildActivity(ImportContactsActivity.class, open).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.lv_addressBook);
		waitUntil(() -> list.getAdapter().getCount() == 2);
		screen.findViewById(R.id.btn_confirm).performClick();
		assertEquals("请先选择要导入的联系人!", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.btn_checkAll).performClick();
		screen.findViewById(R.id.btn_confirm).performClick();
		Dialog groups = ShadowDialog.getLatestDialog();
		((EditText) groups.findViewById(R.id.edt_groupName)).setText("同学");
		groups.findViewById(R.id.btn_choose).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 30000);
		assertEquals("成功导入2个联系人", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertEquals(Arrays.asList("钱九", "吴十"), ContactsApi.get().contactNames(userId));
		assertEquals(Arrays.asList("同学"), ContactsApi.get().groupNames(userId));
	}

	@Test
	public void memoWithAPhotoFromTheAlbumIsSavedAndListed() throws Exception {
		Robolectric.setupContentProvider(PhotosTest.DeviceImages.class, MediaStore.AUTHORITY);
		PhotosTest.DeviceImages.add("Camera", "contract.png", 40, 30);
		Contact contact = new Contact();
		contact.setName("王五");
		contact.setLevel(5);
		// as a contact's details open its memos
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ContactRemarkActivity.class).putExtra("id", 5)
				.putExtra("contacts", contact);
		ContactRemarkActivity remarks = Robolectric.buildActivity(ContactRemarkActivity.class, open).setup().get();
		remarks.findViewById(R.id.iv_help).performClick();
		ActivityController<MemoAddActivity> controller = Robolectric.buildActivity(MemoAddActivity.class,
				shadowOf(remarks).getNextStartedActivity()).setup();
		final MemoAddActivity memo = controller.get();
		type(memo, R.id.edt_content, "带合同去");
		final GridView photos = (GridView) memo.findViewById(R.id.gv_photos);
		waitUntil(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 1);
		photos.performItemClick(null, 0, 0); // the add cell
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_choiceFile)
				.performClick();
		ChoicePhotoAlbumActivity albums = nextActivity(ChoicePhotoAlbumActivity.class);
		((GridView) albums.findViewById(R.id.gv_album)).performItemClick(PhotosTest.cell(albums, R.id.gv_album, 0), 0, 0);
		ChoicePhotoActivity chooser = nextActivity(ChoicePhotoActivity.class);
		PhotosTest.cell(chooser, R.id.gv_photo, 0).findViewById(R.id.image).performClick();
		chooser.findViewById(R.id.btn_commit2).performClick();
		assertEquals(MemoAddActivity.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
		controller.newIntent(new Intent());
		waitUntil(() -> photos.getAdapter().getCount() == 2);

		memo.findViewById(R.id.btn_saveMemo).performClick();
		waitUntil(() -> {
			idle(100);
			return memo.isFinishing();
		});
		assertEquals(Collections.singletonList("带合同去"), ContactsApi.get().remarkTexts(userId, 5));
		ListView list = (ListView) remarks.findViewById(R.id.lv_record);
		final android.widget.ListAdapter listed = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitUntil(() -> listed.getCount() == 1);
		View row = listed.getView(0, null, list);
		assertEquals("带合同去", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
		assertEquals("1张图片", ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
	}

	@Test
	public void memoListShowsTheServersMemosAndOneIsEdited() throws Exception {
		String session = JYApplication.getInstance().userInfo.getSessionId();
		post("add_remark", "sessionId", session, "customerId", "11", "remark", "报价已发");
		post("add_remark", "sessionId", session, "customerId", "12", "remark", "约了下周");
		MemoListActivity screen = Robolectric.buildActivity(MemoListActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.lv_record);
		final android.widget.ListAdapter listed = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitUntil(() -> listed.getCount() == 2);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			texts.add(((TextView) listed.getView(i, null, list).findViewById(R.id.tv_content)).getText().toString());
		}
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("报价已发", "约了下周")));

		int first = texts.indexOf("报价已发");
		list.performItemClick(null, first + 1, first + 1);
		final MemoEditPhotoActivity edit = nextActivity(MemoEditPhotoActivity.class);
		assertEquals("报价已发", ((EditText) edit.findViewById(R.id.edt_content)).getText().toString());
		type(edit, R.id.edt_content, "报价已确认");
		edit.findViewById(R.id.btn_saveMemo).performClick();
		waitUntil(() -> {
			idle(100);
			return edit.isFinishing();
		});
		assertEquals(Collections.singletonList("报价已确认"), ContactsApi.get().remarkTexts(userId, 11));
	}

	@Test
	public void sideMenuOpensAndSwitchesToThePhonesBook() throws Exception {
		AddressBookActivity book = openBook(101);
		idle(200);
		book.findViewById(R.id.iv_menu).performClick();
		assertTrue(book.getSlidingMenu().d());
		book.findViewById(R.id.btn_addressPhone).performClick();
		idle(200);
		assertFalse(book.getSlidingMenu().d());
		assertTrue(book.findViewById(R.id.btn_addressPhone).isSelected());
		assertTrue(book.getSupportFragmentManager().findFragmentByTag("103").isAdded());
		assertEquals("本机通讯录", ((TextView) book.getSupportFragmentManager().findFragmentByTag("103").getView()
				.findViewById(R.id.tv_title)).getText().toString());
	}

	/** The v1 hub's 通讯录 tab, as MainActivity shows it. */
	static com.garsalia.messaging.ContactsActivity contactsTab() {
		com.garsalia.messaging.MainActivity main = Robolectric.buildActivity(com.garsalia.messaging.MainActivity.class).setup().get();
		assertTrue(main.findViewById(R.id.btn_contacts_page).performClick());
		return (com.garsalia.messaging.ContactsActivity) main.getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void v1BookSyncsFromItsHintAndFindsByNamePinyinAndNumberAndGroup() throws Exception {
		String session = JYApplication.getInstance().userInfo.getSessionId();
		post("import_contacts", "sessionId", session, "groupName", "同学", "dataList",
				"[{\"name\":\"张三\",\"mobile1\":\"13512340051\"},{\"name\":\"李四\",\"mobile1\":\"13512340052\"}]");
		colleague("王五");
		final com.garsalia.messaging.ContactsActivity book = contactsTab();
		final ListView list = (ListView) book.findViewById(R.id.lv_addressBook);
		TextView hint = (TextView) book.findViewById(R.id.tv_hint);
		waitUntil(() -> book.findViewById(R.id.linear_hint).getVisibility() == View.VISIBLE);

		((android.text.Spanned) hint.getText()).getSpans(0, hint.length(), android.text.style.ClickableSpan.class)[0].onClick(hint);
		waitUntil(() -> list.getAdapter().getCount() == 4, 60000);
		assertEquals(View.GONE, book.findViewById(R.id.linear_hint).getVisibility());
		assertTrue(names(list).toString(), names(list).containsAll(Arrays.asList("张三", "李四", "王五", "体验用户")));
		assertEquals("共4位联系人", ((EditText) book.findViewById(R.id.edt_search)).getHint().toString());

		EditText search = (EditText) book.findViewById(R.id.edt_search);
		search.setText("zs");
		assertEquals(Arrays.asList("张三"), names(list));
		search.setText("李");
		assertEquals(Arrays.asList("李四"), names(list));
		search.setText("0052");
		assertEquals(Arrays.asList("李四"), names(list));
		search.setText("");
		assertEquals(4, list.getAdapter().getCount());

		book.findViewById(R.id.title_text).performClick();
		android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView groups = (ListView) popup.getContentView().findViewById(R.id.lv_group);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < groups.getAdapter().getCount(); i++) {
			labels.add(rowText(groups, i).trim());
		}
		int classmates = labels.indexOf("同学");
		groups.performItemClick(null, classmates, classmates);
		waitUntil(() -> list.getAdapter().getCount() == 2);
		assertTrue(names(list).containsAll(Arrays.asList("张三", "李四")));
		assertEquals("同学 ", ((TextView) book.findViewById(R.id.title_text)).getText().toString());
		assertFalse(popup.isShowing());
	}

	/** Taps an entry of the v1 book's menu. */
	static void menu(com.garsalia.messaging.ContactsActivity book, int entry) {
		book.findViewById(R.id.title_menu_button).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
	}

	@Test
	public void v1BookMenuAddsAContactAndDeletesTheChosenOnes() throws Exception {
		final com.garsalia.messaging.ContactsActivity book = contactsTab();
		final ListView list = (ListView) book.findViewById(R.id.lv_addressBook);
		waitUntil(() -> book.findViewById(R.id.linear_hint).getVisibility() == View.VISIBLE);
		menu(book, R.id.btn_addContacts);
		final AddContactActivity add = nextActivity(AddContactActivity.class);
		type(add, R.id.edt_name, "赵六");
		type(add, R.id.edt_mobile, "13512340061");
		add.findViewById(R.id.btn_saveContact).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 1, 60000);
		assertEquals(Arrays.asList("赵六"), names(list));

		menu(book, R.id.btn_delContacts);
		ImportContactsActivity delete = nextActivity(ImportContactsActivity.class);
		final ListView own = (ListView) delete.findViewById(R.id.lv_addressBook);
		waitUntil(() -> own.getAdapter().getCount() == 1);
		delete.findViewById(R.id.btn_checkAll).performClick();
		delete.findViewById(R.id.btn_confirm).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// the emptied book shows its hint over the list
		waitUntil(() -> book.findViewById(R.id.linear_hint).getVisibility() == View.VISIBLE);
		assertEquals(Collections.emptyList(), ContactsApi.get().contactNames(userId));
	}

	@Test
	public void v1BookMenuSyncTakesTheServersChangesAndAnEndedSessionGoesToTheLogin() throws Exception {
		String session = JYApplication.getInstance().userInfo.getSessionId();
		post("import_contacts", "sessionId", session, "dataList",
				"[{\"name\":\"张三\",\"mobile1\":\"13512340071\"},{\"name\":\"李四\",\"mobile1\":\"13512340072\"}]");
		final com.garsalia.messaging.ContactsActivity book = contactsTab();
		final ListView list = (ListView) book.findViewById(R.id.lv_addressBook);
		menu(book, R.id.btn_syncContacts);
		waitUntil(() -> list.getAdapter().getCount() == 3, 60000);

		// elsewhere, one is deleted and one added
		int zhang = -1;
		for (Contact c : DBManager.getInstance().selectContacts()) {
			zhang = "张三".equals(c.getName()) ? c.getLevel() : zhang;
		}
		post("delete_contacts", "sessionId", session, "ids", zhang + "");
		post("import_contacts", "sessionId", session, "dataList", "[{\"name\":\"王五\",\"mobile1\":\"13512340073\"}]");
		menu(book, R.id.btn_syncContacts);
		waitUntil(() -> names(list).contains("王五"));
		assertEquals(Arrays.asList("李四", "体验用户", "王五"), names(list));
		assertFalse(com.garsalia.ytx.prefs.UserPrefs.getLastSyncTime().isEmpty());

		JYApplication.getInstance().userInfo.setSessionId("ended");
		menu(book, R.id.btn_syncContacts);
		assertEquals(com.garsalia.messaging.LoginActivity.class.getName(),
				nextActivity(android.app.Activity.class).getClass().getName());
		assertEquals(book.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
		assertFalse(com.garsalia.ytx.prefs.UserPrefs.isLogin());
	}
}
