package com.garsalia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garsalia.messaging.R;
import com.garsalia.frame.JYApplication;
import com.garsalia.frame.common.FileUtils;
import com.garsalia.frame.net.NetRequest;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.testing.AppTestSupport;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.bean.Announcement2;
import com.garsalia.ytx.bean.CompanyInfo;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.bean.UserInfo;
import com.garsalia.ytx.listener.AddCustomerActivity;
import com.garsalia.ytx.listener.AddRecordActivity;
import com.garsalia.ytx.listener.BecomeCustomerAcitivity;
import com.garsalia.ytx.listener.CameraActivity;
import com.garsalia.ytx.listener.ClueActivity;
import com.garsalia.ytx.listener.CustomerContactsListActivity;
import com.garsalia.ytx.listener.CustomerRecordListActivity;
import com.garsalia.ytx.listener.GroupActivity;
import com.garsalia.ytx.listener.OpportunityActivity;
import com.garsalia.ytx.listener.OpportunityInfoActivity;
import com.garsalia.ytx.listener.RecordListActivity;
import com.garsalia.ytx.listener.SearchActivity;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.garsalia.ytx.listener.CustomerDetailActivity;
import com.garsalia.ytx.listener.CustomerListActivity;
import com.garsalia.ytx.listener.HomeActivity_v5;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.ContactsApi;
import stubserver.CrmApi;

import static com.garsalia.testing.AppTestSupport.nextActivity;
import static com.garsalia.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 客户 tab and the customer jobs: customers, contacts, records, clues, opportunities, card scanning.
 * The card pictures keep their pixels because the tests run with native graphics (robolectric.properties).
 */
@RunWith(RobolectricTestRunner.class)
public class CrmTest {

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	static void save(Activity screen) {
		assertTrue(screen.findViewById(R.id.btn_commit).performClick());
	}

	/** The rows of a list once it has n of them, laid out so that they can be read. */
	static ListView rows(final ListView list, final int n) throws Exception {
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				return list.getAdapter() != null && list.getAdapter().getCount() == n + list.getHeaderViewsCount()
						+ list.getFooterViewsCount();
			}
		});
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		return list;
	}

	static View row(ListView list, int i) {
		return list.getChildAt(list.getHeaderViewsCount() + i);
	}

	/** Adds a customer on the add screen that the tab opens, and returns the customer's detail screen. */
	static CustomerDetailActivity addCustomer(HomeActivity_v5 home, String company) throws Exception {
		assertTrue(home.findViewById(R.id.addCustomer).performClick());
		AddCustomerActivity add = nextActivity(AddCustomerActivity.class);
		type(add, R.id.edt_companyName, company);
		type(add, R.id.edt_address, "上海市浦东新区");
		save(add);
		return nextActivity(CustomerDetailActivity.class);
	}

	/** The 客户 tab of the home screen, once the month's figures have come. */
	static HomeActivity_v5 customTab() throws Exception {
		final HomeActivity_v5 home = AppTestSupport.home(false);
		assertTrue(home.findViewById(R.id.tab_custom).performClick());
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				return home.findViewById(R.id.tv_pre_Deal) != null && text(home, R.id.tv_pre_Deal).length() > 0;
			}
		});
		return home;
	}

	/** What the stand-in server answers to one of the app's requests, as the app would send it. */
	static JSONObject post(String url, String... pairs) throws Exception {
		NetRequest request = new NetRequest(url, "POST");
		request.params.put("sessionId", JYApplication.getInstance().userInfo.getSessionId());
		for (int i = 0; i < pairs.length; i += 2) {
			request.params.put(pairs[i], pairs[i + 1]);
		}
		return new JSONObject(NetUtils.send(request).body);
	}

	@Test
	public void tabShowsTheMonthsFiguresFromTheServer() throws Exception {
		AppTestSupport.logIn("13833330001");
		JSONObject customer = post(ApiUrls.SAVE_CUSTOMER_WITH_CONTACT, "customData",
				new JSONObject().put("company", "星河科技").toString(), "customerData", "");
		String chance = new JSONObject().put("chanceName", "服务器采购").put("customId", customer.getInt("customId"))
				.put("status", "1").put("predictMoney", "12345").put("predictDate", "2030-01-01 00:00:00").toString();
		assertEquals(1, post(ApiUrls.ADD_OPPORTUNITY, "formData", chance).getInt("result"));

		HomeActivity_v5 home = customTab();
		assertEquals("预计剩余成交金额: 12,345", text(home, R.id.tv_pre_Deal));
		assertEquals("本月成交金额: 0", text(home, R.id.tv_Deal));
	}

	@Test
	public void customerIsAddedFoundShownAndEdited() throws Exception {
		AppTestSupport.logIn("13833330002");
		HomeActivity_v5 home = customTab();
		CustomerDetailActivity detail = addCustomer(home, "蓝海贸易");
		final ListView info = (ListView) detail.findViewById(R.id.lv_record);
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				return "蓝海贸易".equals(text(info, R.id.tv_companyName));
			}
		});

		assertTrue(home.findViewById(R.id.btn_my_Customer).performClick());
		CustomerListActivity list = nextActivity(CustomerListActivity.class);
		final ListView customers = rows((ListView) list.findViewById(R.id.lv_record), 1);
		assertEquals("蓝海贸易", text(row(customers, 0), R.id.tv_companyName));
		type(list, R.id.edt_search, "没有这家");
		assertTrue(list.findViewById(R.id.bt_search).performClick());
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				// nothing found: the list shows its empty picture, a blank customer
				return ((CompanyInfo) customers.getAdapter().getItem(customers.getHeaderViewsCount())).getId() == 0;
			}
		});
		type(list, R.id.edt_search, "蓝海");
		assertTrue(list.findViewById(R.id.bt_search).performClick());
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				return "蓝海贸易".equals(((CompanyInfo) customers.getAdapter().getItem(customers.getHeaderViewsCount())).getCompany());
			}
		});

		assertTrue(info.findViewById(R.id.bt_more).performClick());
		AddCustomerActivity edit = nextActivity(AddCustomerActivity.class);
		assertEquals("蓝海贸易", text(edit, R.id.tv_companyName));
		save(edit);
		type(edit, R.id.edt_companyName, "蓝海国际贸易");
		save(edit);
		waitForToast("修改成功");
		JSONObject kept = post(ApiUrls.customerListUrl, "keyword", "蓝海").getJSONArray("dataList").getJSONObject(0);
		assertEquals("蓝海国际贸易", kept.getString("company"));
		assertEquals("上海市浦东新区", kept.getString("address"));
	}

	@Test
	public void customerNeedsACompanyName() throws Exception {
		AppTestSupport.logIn("13833330003");
		AddCustomerActivity add = Robolectric.buildActivity(AddCustomerActivity.class, new Intent()).setup().get();
		save(add);
		assertEquals("请输入公司名称!", ShadowToast.getTextOfLatestToast());
	}

	/** Picks an item of the action popup that the screen shows. */
	static void pick(int position) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView items = (ListView) popup.getContentView().findViewById(R.id.lv_group);
		items.measure(0, 0);
		items.layout(0, 0, 480, 2000);
		assertTrue(items.performItemClick(items.getChildAt(position), position, position));
	}

	/**
	 * Waits for a toast with this text among those shown in this test (screens left open by earlier
	 * tests still hear the app's broadcasts and may show theirs after it).
	 */
	static void waitForToast(final String text) throws Exception {
		try {
			waitUntil(new AppTestSupport.Condition() {
				public boolean met() {
					return ShadowToast.showedToast(text);
				}
			});
		} catch (AssertionError timedOut) {
			assertEquals(text, ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void contactIsAddedToACustomer() throws Exception {
		AppTestSupport.logIn("13833330004");
		CustomerDetailActivity detail = addCustomer(customTab(), "青松物流");
		ListView info = (ListView) detail.findViewById(R.id.lv_record);
		assertTrue(info.findViewById(R.id.ll_contact).performClick());
		CustomerContactsListActivity contacts = nextActivity(CustomerContactsListActivity.class);
		assertTrue(contacts.findViewById(R.id.iv_help).performClick());
		pick(0);
		AddCustomerActivity add = nextActivity(AddCustomerActivity.class);
		assertEquals("青松物流", text(add, R.id.tv_companyName_ext));
		type(add, R.id.edt_name, "李雷");
		type(add, R.id.edt_phone1, "13912345678");
		save(add);
		final ListView list = (ListView) contacts.findViewById(R.id.lv_record);
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				Object first = list.getAdapter().getItem(list.getHeaderViewsCount());
				return first instanceof Contact && "李雷".equals(((Contact) first).getName());
			}
		});
		rows(list, 1);
		assertEquals("李雷", text(row(list, 0), R.id.tv_name));
		assertEquals("青松物流", text(row(list, 0), R.id.tv_phone));
	}

	@Test
	public void recordIsAddedBySpeechForAnOpportunityAndListed() throws Exception {
		AppTestSupport.logIn("13833330005");
		JSONObject customer = post(ApiUrls.SAVE_CUSTOMER_WITH_CONTACT, "customData",
				new JSONObject().put("company", "金桥建材").toString(), "customerData", "");
		post(ApiUrls.ADD_OPPORTUNITY, "formData", new JSONObject().put("chanceName", "仓库改造")
				.put("customId", customer.getInt("customId")).put("status", "2").put("predictMoney", "5000")
				.put("predictDate", "2030-03-01 00:00:00").toString());
		HomeActivity_v5 home = customTab();
		assertTrue(home.findViewById(R.id.addRecord).performClick());
		AddRecordActivity add = nextActivity(AddRecordActivity.class);

		assertTrue(add.findViewById(R.id.tv_companyName).performClick());
		Intent choose = shadowOf(add).getNextStartedActivityForResult().intent;
		RecordListActivity chances = Robolectric.buildActivity(RecordListActivity.class, choose).setup().get();
		ListView list = rows((ListView) chances.findViewById(R.id.lv_record), 1);
		assertEquals("仓库改造", text(row(list, 0), R.id.tv_opportunityId));
		assertTrue(list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0));
		shadowOf(add).receiveResult(choose, shadowOf(chances).getResultCode(), shadowOf(chances).getResultIntent());
		assertEquals("仓库改造", text(add, R.id.tv_companyName));
		assertEquals("方案报价", text(add, R.id.tv_state));

		type(add, R.id.ed_context, "上门拜访,");
		RecognizerDialog.say("客户同意下周签约");
		assertTrue(add.findViewById(R.id.ib_speech).performClick());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("上门拜访,客户同意下周签约", text(add, R.id.ed_context));
		assertEquals("13/500", text(add, R.id.tv_count));
		save(add);
		waitForToast("提交成功");
		assertTrue(add.isFinishing());

		assertTrue(home.findViewById(R.id.btn_my_record).performClick());
		CustomerRecordListActivity records = nextActivity(CustomerRecordListActivity.class);
		ListView recordList = rows((ListView) records.findViewById(R.id.lv_record), 1);
		OrderInfo record = (OrderInfo) recordList.getAdapter().getItem(recordList.getHeaderViewsCount());
		assertEquals("上门拜访,客户同意下周签约", record.getOrderNo());
		JSONObject kept = post(ApiUrls.RECORD_LIST, "chanceId", "0", "cid", String.valueOf(customer.getInt("customId")))
				.getJSONArray("dataList").getJSONObject(0);
		assertEquals("仓库改造", kept.getString("chanceName"));
	}

	@Test
	public void aDeletedReminderStaysDeletedWhenTheScreenTurns() throws Exception {
		AppTestSupport.logIn("13500291004");
		ActivityController<AddRecordActivity> add = Robolectric.buildActivity(AddRecordActivity.class).setup();
		assertTrue(add.get().findViewById(R.id.ib_notice).performClick());
		assertEquals(View.VISIBLE, add.get().findViewById(R.id.ll_notice).getVisibility());
		assertTrue(add.get().findViewById(R.id.ib_del_notice).performClick());
		// turning the phone makes the screen again
		add.recreate();
		assertEquals(View.GONE, add.get().findViewById(R.id.ll_notice).getVisibility());
	}

	@Test
	public void clueBecomesACustomer() throws Exception {
		AppTestSupport.logIn("13833330006");
		String clue = new JSONObject().put("company", "远山咨询").put("contact", "韩梅梅").put("mobile", "13700001111").toString();
		int id = post(ApiUrls.ADD_CLUE, "formData", clue).getInt("clueId");
		CompanyInfo bean = new CompanyInfo();
		bean.setId(id);
		bean.setCompany("远山咨询");
		bean.setExtraV("韩梅梅");
		bean.setExtraW("13700001111");
		Intent open = new Intent().putExtra("clue", bean).putExtra("clueType", 0);
		ClueActivity screen = Robolectric.buildActivity(ClueActivity.class, open).setup().get();
		assertEquals("远山咨询", text(screen, R.id.tv_company_name));
		save(screen);
		pick(1);
		final BecomeCustomerAcitivity become = nextActivity(BecomeCustomerAcitivity.class);
		assertEquals("远山咨询", text(become, R.id.tv_companyName));
		save(become);
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				return become.isFinishing();
			}
		});
		JSONObject customers = post(ApiUrls.customerListUrl, "userType", "1");
		assertEquals("远山咨询", customers.getJSONArray("dataList").getJSONObject(0).getString("company"));
		JSONObject contacts = post(ApiUrls.LOAD_CONTACTS_URL, "customId", "0", "chanceId", "0");
		assertEquals("韩梅梅", contacts.getJSONArray("dataList").getJSONObject(0).getString("customer"));
		assertEquals(0, post(ApiUrls.baseUrl() + "api/clue_list", "clueType", "0").getJSONArray("dataList").length());
	}

	/** The meeting action picked twice for the phone of the screen's row: the second meeting's people. */
	static java.util.List<?> meetingTwice(Activity screen, int phone) {
		for (int i = 0; i < 2; i++) {
			assertTrue(screen.findViewById(phone).performClick());
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		}
		shadowOf(screen).getNextStartedActivity();
		return (java.util.List<?>) shadowOf(screen).getNextStartedActivity().getSerializableExtra("selList");
	}

	@Test
	public void meetingPickedTwiceForACluesPhoneHasItOnce() throws Exception {
		AppTestSupport.logIn("13500310002");
		String clue = new JSONObject().put("company", "远山咨询").put("contact", "韩梅梅").put("mobile", "13500310052").toString();
		CompanyInfo bean = new CompanyInfo();
		bean.setId(post(ApiUrls.ADD_CLUE, "formData", clue).getInt("clueId"));
		bean.setCompany("远山咨询");
		bean.setExtraV("韩梅梅");
		bean.setExtraW("13500310052");
		ClueActivity screen = Robolectric.buildActivity(ClueActivity.class,
				new Intent().putExtra("clue", bean).putExtra("clueType", 0)).setup().get();
		assertEquals(1, meetingTwice(screen, R.id.tv_phone).size());
	}

	@Test
	public void opportunityIsSavedForACustomer() throws Exception {
		AppTestSupport.logIn("13833330007");
		JSONObject customer = post(ApiUrls.SAVE_CUSTOMER_WITH_CONTACT, "customData",
				new JSONObject().put("company", "白鹭电子").toString(), "customerData", "");
		CompanyInfo bean = new CompanyInfo();
		bean.setId(customer.getInt("customId"));
		bean.setCompany("白鹭电子");
		Intent open = new Intent().putExtra("type", 3).putExtra("customer", bean);
		OpportunityActivity screen = Robolectric.buildActivity(OpportunityActivity.class, open).setup().get();
		type(screen, R.id.edt_opportunityName, "年度维保");
		type(screen, R.id.ed_pre_SubMoney, "80000");
		((TextView) screen.findViewById(R.id.tv_pre_SubDate)).setText("2030-06-30");
		save(screen);
		final OpportunityInfoActivity info = nextActivity(OpportunityInfoActivity.class);
		JSONObject chances = post(ApiUrls.OPPORTUNITY_LIST_URL);
		JSONObject saved = chances.getJSONArray("dataList").getJSONObject(0);
		assertEquals("年度维保", saved.getString("chanceName"));
		assertEquals("白鹭电子", saved.getString("customName"));
		assertEquals(80000, saved.getDouble("predictMoney"), 0);
		assertEquals("2030-06-30 00:00:00", saved.getString("predictDate"));
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				return "年度维保".equals(text(info, R.id.tv_opportunityName));
			}
		});
		assertEquals("预计成交金额: 80,000", text(info, R.id.tv_preSubMoney));
	}

	/** The screen of a new customer's one contact, opened from the customer's contact list. */
	static AddCustomerActivity contactScreen(String company, String name, String mobile) throws Exception {
		JSONObject customer = post(ApiUrls.SAVE_CUSTOMER_WITH_CONTACT, "customData",
				new JSONObject().put("company", company).toString(), "customerData",
				new JSONObject().put("customer", name).put("mobile", mobile).toString());
		CompanyInfo bean = new CompanyInfo();
		bean.setId(customer.getInt("customId"));
		CustomerContactsListActivity contacts = Robolectric.buildActivity(CustomerContactsListActivity.class,
				new Intent().putExtra("customer", bean)).setup().get();
		final ListView list = (ListView) contacts.findViewById(R.id.lv_record);
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				return list.getAdapter().getItem(list.getHeaderViewsCount()) instanceof Contact
						&& ((Contact) list.getAdapter().getItem(list.getHeaderViewsCount())).getId() > 0;
			}
		});
		rows(list, 1);
		assertTrue(list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0));
		return nextActivity(AddCustomerActivity.class);
	}

	@Test
	public void calledNumberMustBeAPhoneNumber() throws Exception {
		AppTestSupport.logIn("13833330008");
		AddCustomerActivity view = contactScreen("红木家具", "王五", "12345");
		assertEquals("12345", text(view, R.id.tv_phone1));
		assertTrue(view.findViewById(R.id.tv_phone1).performClick());
		AlertDialog actions = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(actions).clickOnItem(0);
		assertEquals(view.getString(R.string.numberformat_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void meetingPickedTwiceForAContactsPhoneHasItOnce() throws Exception {
		AppTestSupport.logIn("13500310003");
		assertEquals(1, meetingTwice(contactScreen("紫竹茶庄", "赵六", "13500310053"), R.id.tv_phone1).size());
	}

	/** A card picture as the camera would leave it: a light card with dark bars where the text is. */
	static byte[] card(int seed) throws Exception {
		return card(seed, 1000, 600);
	}

	static byte[] card(int seed, int width, int height) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		g.setColor(java.awt.Color.WHITE);
		g.fillRect(0, 0, width, height);
		g.setColor(java.awt.Color.DARK_GRAY);
		for (int i = 0; i < 5; i++) {
			g.fillRect(80 + seed * 37 % 300, 80 + i * 100, 300 + (seed * 53 + i * 71) % 500, 40);
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	/** Takes the card picture on the camera screen that the tab's scan button opens. */
	static void scan(HomeActivity_v5 home, byte[] picture) throws Exception {
		assertTrue(home.findViewById(R.id.bcard).performClick());
		Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
		CameraActivity screen = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
		Files.write(new File(FileUtils.getImageDir(), "jy_mpsb.jpg").toPath(), picture);
		assertTrue(screen.findViewById(R.id.ib_sure).performClick());
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// the camera and its tips, opened on first use
		}
		shadowOf(home).receiveResult(camera, shadowOf(screen).getResultCode(), null);
	}

	@Test
	public void registeredCardIsScannedIntoTheCustomerForm() throws Exception {
		AppTestSupport.logIn("13833330009");
		Map<String, String[]> fields = new HashMap<String, String[]>();
		fields.put("name", new String[] { "赵六" });
		fields.put("comp", new String[] { "北辰软件" });
		fields.put("mobile", new String[] { "13655556666" });
		fields.put("addr", new String[] { "杭州市西湖区" });
		CrmApi.registerCard(card(1), fields);
		scan(customTab(), card(1));
		AddCustomerActivity form = nextActivity(AddCustomerActivity.class);
		assertEquals("北辰软件", text(form, R.id.edt_companyName));
		assertEquals("杭州市西湖区", text(form, R.id.edt_address));
		assertEquals("赵六", text(form, R.id.edt_name));
		assertEquals("13655556666", text(form, R.id.edt_phone1));
	}

	@Test
	public void cardPictureOfTheBaseSizeIsScannedToo() throws Exception {
		AppTestSupport.logIn("13500290001");
		Map<String, String[]> fields = new HashMap<String, String[]>();
		fields.put("name", new String[] { "孙七" });
		fields.put("mobile", new String[] { "13655557777" });
		CrmApi.registerCard(card(2, 960, 640), fields);
		scan(customTab(), card(2, 960, 640));
		AddCustomerActivity form = nextActivity(AddCustomerActivity.class);
		assertEquals("孙七", text(form, R.id.edt_name));
		assertEquals("13655557777", text(form, R.id.edt_phone1));
	}

	@Test
	public void unknownCardGivesNoResult() throws Exception {
		AppTestSupport.logIn("13833330010");
		scan(customTab(), card(7));
		waitForToast("识别名片失败,请您重试!");
	}

	@Test
	public void listPicksCreatedOrFollowedCustomers() throws Exception {
		AppTestSupport.logIn("13833330011");
		addCustomer(customTab(), "紫金矿业");
		CustomerListActivity list = Robolectric.buildActivity(CustomerListActivity.class).setup().get();
		final ListView customers = (ListView) list.findViewById(R.id.lv_record);
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				Object first = customers.getAdapter().getItem(customers.getHeaderViewsCount());
				return first != null && "紫金矿业".equals(((CompanyInfo) first).getCompany());
			}
		});
		assertTrue(list.findViewById(R.id.tv_title).performClick());
		pick(1);
		assertEquals("我跟进的客户", text(list, R.id.tv_title));
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				// only the customers that others created and the user follows: none
				return ((CompanyInfo) customers.getAdapter().getItem(customers.getHeaderViewsCount())).getId() == 0;
			}
		});
	}

	@Test
	public void deletingAGoneCustomerShowsTheServersRefusal() throws Exception {
		AppTestSupport.logIn("13833330012");
		JSONObject customer = post(ApiUrls.SAVE_CUSTOMER_WITH_CONTACT, "customData",
				new JSONObject().put("company", "旧城拆迁").toString(), "customerData", "");
		CompanyInfo bean = new CompanyInfo();
		bean.setId(customer.getInt("customId"));
		bean.setCompany("旧城拆迁");
		AddCustomerActivity view = Robolectric.buildActivity(AddCustomerActivity.class,
				new Intent().putExtra("dealType", 11).putExtra("customer", bean)).setup().get();
		assertEquals("删除成功", post(ApiUrls.CUSTOMER_DETAIL, "id", String.valueOf(bean.getId())).getString("msg"));
		assertTrue(view.findViewById(R.id.btn_delRemark).performClick());
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick());
		waitForToast("该客户不存在");
		assertTrue(!view.isFinishing());
	}

	@Test
	public void searchScreenNarrowsTheCustomersByState() throws Exception {
		AppTestSupport.logIn("13833330013");
		for (String[] c : new String[][] { { "东方纺织", "0" }, { "南方纺织", "2" } }) {
			post(ApiUrls.SAVE_CUSTOMER_WITH_CONTACT, "customData",
					new JSONObject().put("company", c[0]).put("proStatus", c[1]).toString(), "customerData", "");
		}
		HomeActivity_v5 home = customTab();
		assertTrue(home.findViewById(R.id.btn_my_Customer).performClick());
		CustomerListActivity list = nextActivity(CustomerListActivity.class);
		ListView customers = rows((ListView) list.findViewById(R.id.lv_record), 2);

		assertTrue(list.findViewById(R.id.iv_search).performClick());
		Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
		assertTrue(search.findViewById(R.id.tv_status).performClick());
		// the states with 不限 in front: 持续跟进 is the customers' state 2
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals("持续跟进", text(search, R.id.tv_status));
		type(search, R.id.edt_keywords, "纺织");
		assertTrue(search.findViewById(R.id.btn_sure).performClick());
		assertTrue(search.isFinishing());
		assertEquals(2990, shadowOf(search).getResultCode());

		shadowOf(list).receiveResult(open, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		assertEquals("纺织", text(list, R.id.edt_search));
		rows(customers, 1);
		assertEquals("南方纺织", text(row(customers, 0), R.id.tv_companyName));
	}

	@Test
	public void announcementsOfTheEnterpriseAreListed() throws Exception {
		String admin = AppTestSupport.logIn("13833330014").getUserId();
		CrmApi.get().announce(admin, "年会通知", "周五下午三点, 三楼会议室");
		// as the conversation list opens it for the announcements' conversation (20000)
		Intent open = new Intent(RuntimeEnvironment.getApplication(), RecordListActivity.class);
		open.putExtra(RecordListActivity.typeKey, 6);
		RecordListActivity notices = Robolectric.buildActivity(RecordListActivity.class, open).setup().get();
		ListView list = rows((ListView) notices.findViewById(R.id.lv_record), 1);
		assertEquals("年会通知", text(row(list, 0), R.id.tv_title));
		assertEquals("周五下午三点, 三楼会议室", text(row(list, 0), R.id.tv_content));
	}

	@Test
	public void announcementsPulledInAfterAnEmptyListAreShown() throws Exception {
		String admin = AppTestSupport.logIn("13500292001").getUserId();
		Intent open = new Intent(RuntimeEnvironment.getApplication(), RecordListActivity.class);
		open.putExtra(RecordListActivity.typeKey, 6);
		RecordListActivity notices = Robolectric.buildActivity(RecordListActivity.class, open).setup().get();
		// none yet: the list shows its empty picture
		ListView list = rows((ListView) notices.findViewById(R.id.lv_record), 1);
		CrmApi.get().announce(admin, "年会通知", "周五下午三点, 三楼会议室");
		// pulled down to refresh; the empty picture comes back to the adapter for the new row
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 2000, 0));
		final ListAdapter adapter = list.getAdapter();
		waitUntil(() -> adapter.getItem(list.getHeaderViewsCount()) instanceof Announcement2);
		rows(list, 1);
		assertEquals("年会通知", text(row(list, 0), R.id.tv_title));
	}

	@Test
	public void anOpportunityListAnswerThatIsNotJsonEndsTheRefresh() throws Exception {
		AppTestSupport.logIn("13500313002");
		AppTestSupport.server().answerOnce("opportunity_list", "<html><body>502 Bad Gateway</body></html>");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), RecordListActivity.class);
		open.putExtra(RecordListActivity.typeKey, 3);
		RecordListActivity chances = Robolectric.buildActivity(RecordListActivity.class, open).setup().get();
		ListView list = (ListView) chances.findViewById(R.id.lv_record);
		final TextView head = (TextView) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
		// the head shows 正在刷新... from the start until the first page's answer is handled
		waitUntil(() -> "下拉刷新".equals(head.getText().toString()));
	}

	/** A customer of the user's in this group (0: none), as the add screen sends it. */
	static void customer(String company, int group) throws Exception {
		post(ApiUrls.SAVE_CUSTOMER_WITH_CONTACT, "customData",
				new JSONObject().put("company", company).put("groupId", group).toString(), "customerData", "");
	}

	/** 客户信息, as the detail's button opens it once the detail has the server's record (its opportunities come after it). */
	static AddCustomerActivity customerInfo(CustomerDetailActivity detail) throws Exception {
		ListView info = rows((ListView) detail.findViewById(R.id.lv_record), 1);
		assertTrue(info.findViewById(R.id.bt_more).performClick());
		return nextActivity(AddCustomerActivity.class);
	}

	/** 客户信息 of a row of the customer list, opened through the customer's detail. */
	static AddCustomerActivity customerInfo(ListView customers, int i) throws Exception {
		assertTrue(customers.performItemClick(row(customers, i), customers.getHeaderViewsCount() + i, i));
		return customerInfo(nextActivity(CustomerDetailActivity.class));
	}

	@Test
	public void searchByAGroupFindsItsCustomersOnly() throws Exception {
		AppTestSupport.logIn("13500250001");
		int group = post(ApiUrls.GROUP_ADD, "groupName", "华东大客户").getInt("groupId");
		customer("西岭纺织", group);
		customer("南岭食品", 0);
		customer("东岭化工", 0);
		HomeActivity_v5 home = customTab();
		assertTrue(home.findViewById(R.id.btn_my_Customer).performClick());
		CustomerListActivity list = nextActivity(CustomerListActivity.class);
		ListView customers = rows((ListView) list.findViewById(R.id.lv_record), 3);

		assertTrue(list.findViewById(R.id.iv_search).performClick());
		Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
		assertTrue(search.findViewById(R.id.tv_group).performClick());
		Intent choose = shadowOf(search).getNextStartedActivityForResult().intent;
		GroupActivity groups = Robolectric.buildActivity(GroupActivity.class, choose).setup().get();
		final ListView groupList = (ListView) groups.findViewById(R.id.lv_group);
		// 默认分组, then the user's group
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				return ChatTest.rows(groupList) == 2;
			}
		});
		assertTrue(groupList.performItemClick(null, 2, 2));
		shadowOf(search).receiveResult(choose, shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
		assertEquals("华东大客户", text(search, R.id.tv_group));
		assertTrue(search.findViewById(R.id.btn_sure).performClick());

		shadowOf(list).receiveResult(open, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		rows(customers, 1);
		assertEquals("西岭纺织", text(row(customers, 0), R.id.tv_companyName));
	}

	@Test
	public void resetRecordSearchAsksForAllRecordsAgain() throws Exception {
		AppTestSupport.logIn("13500292002");
		HomeActivity_v5 home = customTab();
		assertTrue(home.findViewById(R.id.btn_my_record).performClick());
		CustomerRecordListActivity records = nextActivity(CustomerRecordListActivity.class);
		assertTrue(records.findViewById(R.id.iv_search).performClick());
		Intent open = shadowOf(records).getNextStartedActivityForResult().intent;
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
		assertTrue(search.findViewById(R.id.tv_work_type).performClick());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("签到", text(search, R.id.tv_work_type));
		assertTrue(search.findViewById(R.id.btn_reset).performClick());
		assertEquals("", text(search, R.id.tv_work_type));
		assertTrue(search.findViewById(R.id.btn_sure).performClick());
		// record_index_array: 全部记录 is type 0
		assertEquals("0", ((Map<?, ?>) shadowOf(search).getResultIntent().getSerializableExtra("params")).get("type"));
	}

	@Test
	public void editKeepsTheCustomersGroupAndItsInfoNamesIt() throws Exception {
		AppTestSupport.logIn("13500250002");
		int group = post(ApiUrls.GROUP_ADD, "groupName", "华东大客户").getInt("groupId");
		customer("西岭纺织", group);
		CustomerListActivity list = Robolectric.buildActivity(CustomerListActivity.class).setup().get();
		ListView customers = rows((ListView) list.findViewById(R.id.lv_record), 1);
		AddCustomerActivity info = customerInfo(customers, 0);
		save(info);
		type(info, R.id.edt_address, "苏州市工业园区");
		save(info);
		waitForToast("修改成功");
		JSONObject kept = post(ApiUrls.customerListUrl).getJSONArray("dataList").getJSONObject(0);
		assertEquals("苏州市工业园区", kept.getString("address"));
		assertEquals(group, kept.getInt("groupId"));

		assertEquals("华东大客户", text(customerInfo(customers, 0), R.id.tv_group));
	}

	@Test
	public void editedThenDeletedCustomerLeavesTheOtherRows() throws Exception {
		AppTestSupport.logIn("13500250003");
		customer("东岭化工", 0);
		customer("南岭食品", 0);
		customer("西岭纺织", 0);
		ActivityController<CustomerListActivity> list = Robolectric.buildActivity(CustomerListActivity.class).setup();
		ListView customers = rows((ListView) list.get().findViewById(R.id.lv_record), 3);
		assertEquals("东岭化工", text(row(customers, 2), R.id.tv_companyName));
		assertTrue(customers.performItemClick(row(customers, 2), customers.getHeaderViewsCount() + 2, 2));
		CustomerDetailActivity detail = nextActivity(CustomerDetailActivity.class);
		AddCustomerActivity info = customerInfo(detail);
		save(info);
		save(info);
		waitForToast("修改成功");
		info = customerInfo(detail);
		assertTrue(info.findViewById(R.id.btn_delRemark).performClick());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitForToast("删除成功");

		// back on the list
		list.pause().resume();
		rows(customers, 2);
		assertEquals("西岭纺织", text(row(customers, 0), R.id.tv_companyName));
		assertEquals("南岭食品", text(row(customers, 1), R.id.tv_companyName));
	}

	@Test
	public void pickedSubordinatesCustomersOnlyAreListed() throws Exception {
		UserInfo me = AppTestSupport.logIn("13500250004");
		String[][] staff = { { "韩小雪", "13500250041", "北岭建材" }, { "周大海", "13500250042", "中岭电器" } };
		for (String[] s : staff) {
			SalesTest.subordinate(me, s[0], s[1]);
			customer(s[2], 0);
		}
		JYApplication.getInstance().userInfo = me;
		HomeActivity_v5 home = customTab();
		assertTrue(home.findViewById(R.id.btn_sub_Customer).performClick());
		CustomerListActivity list = nextActivity(CustomerListActivity.class);
		ListView customers = rows((ListView) list.findViewById(R.id.lv_record), 2);

		assertTrue(list.findViewById(R.id.tv_title).performClick());
		// 全部, then the subordinates
		pick(1);
		assertEquals("韩小雪", text(list, R.id.tv_title));
		rows(customers, 1);
		assertEquals("北岭建材", text(row(customers, 0), R.id.tv_companyName));
	}
}
