package com.garsalia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garsalia.frame.JYApplication;
import com.garsalia.messaging.R;
import com.garsalia.testing.AppTestSupport;
import com.garsalia.ytx.bean.ExtraParams;
import com.garsalia.ytx.bean.SalesChance;
import com.garsalia.ytx.bean.UserInfo;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.listener.AddBackMoneyRecordActivity;
import com.garsalia.ytx.listener.AddProjectActivity;
import com.garsalia.ytx.listener.AddProjectStateActivity;
import com.garsalia.ytx.listener.AddTargetActivity;
import com.garsalia.ytx.listener.AgreementActivity;
import com.garsalia.ytx.listener.ApproveDetailActivity;
import com.garsalia.ytx.listener.BackMoneyActivity;
import com.garsalia.ytx.listener.BackMoneyManagerActivity;
import com.garsalia.ytx.listener.BackMoneyRecordActivity;
import com.garsalia.ytx.listener.HomeActivity_v5;
import com.garsalia.ytx.listener.MonthSaleDetailActivity;
import com.garsalia.ytx.listener.OpportunityActivity;
import com.garsalia.ytx.listener.OpportunityInfoActivity;
import com.garsalia.ytx.listener.ProductActivity;
import com.garsalia.ytx.listener.ProductDetailActivity;
import com.garsalia.ytx.listener.ProjectInfoActivity;
import com.garsalia.ytx.listener.ProjectManagerStateActivity;
import com.garsalia.ytx.listener.RecordListActivity;
import com.garsalia.ytx.listener.SaleChartActivity;
import com.garsalia.ytx.listener.SaleChartListActivity;
import com.garsalia.ytx.listener.SaleIndexActivity;
import com.garsalia.ytx.listener.TargetDetailActivity;
import com.garsalia.ytx.prefs.UserPrefs;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.achartengine.GraphicalView;
import org.achartengine.chart.XYChart;
import org.achartengine.model.XYSeries;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ContactsApi;
import stubserver.SalesApi;

import static com.garsalia.CrmTest.customTab;
import static com.garsalia.CrmTest.pick;
import static com.garsalia.CrmTest.post;
import static com.garsalia.CrmTest.row;
import static com.garsalia.CrmTest.rows;
import static com.garsalia.CrmTest.save;
import static com.garsalia.CrmTest.text;
import static com.garsalia.CrmTest.type;
import static com.garsalia.CrmTest.waitForToast;
import static com.garsalia.testing.AppTestSupport.nextActivity;
import static com.garsalia.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sales jobs reached from the 客户 tab and an opportunity: the sales index and charts, targets,
 * products, agreements and back money.
 */
@RunWith(RobolectricTestRunner.class)
public class SalesTest {

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** A customer with an opportunity at this stage; returns the opportunity's id. */
	static int chance(String company, String name, int status) throws Exception {
		JSONObject customer = post(ApiUrls.SAVE_CUSTOMER_WITH_CONTACT, "customData",
				new JSONObject().put("company", company).toString(), "customerData", "");
		return post(ApiUrls.ADD_OPPORTUNITY, "formData", new JSONObject().put("chanceName", name)
				.put("customId", customer.getInt("customId")).put("status", String.valueOf(status))
				.put("predictMoney", "20000").put("predictDate", today() + " 00:00:00").toString()).getInt("chanceId");
	}

	/** An agreement of the opportunity signed today, as the agreement screen sends it. */
	static void agreement(int chanceId, String number, String money) throws Exception {
		JSONObject form = new JSONObject().put("chanceId", String.valueOf(chanceId)).put("contractNum", number)
				.put("allMoney", money).put("startDate", today() + " 00:00:00").put("endDate", "2099-12-31 00:00:00");
		assertEquals(1, post(ApiUrls.AGREEMENT_ADD, "formData", form.toString()).getInt("result"));
	}

	/** The opportunity's screen, as the opportunity list opens it, once its details have come. */
	static OpportunityInfoActivity opportunity(int id) throws Exception {
		SalesChance bean = new SalesChance();
		bean.setId(id);
		final OpportunityInfoActivity info = Robolectric.buildActivity(OpportunityInfoActivity.class,
				new Intent().putExtra("opportunityBean", bean)).setup().get();
		waitUntil(() -> info.findViewById(R.id.tv_opportunityName) != null
				&& text(info, R.id.tv_opportunityName).length() > 0);
		return info;
	}

	@Test
	public void salesIndexAndChartsShowTheServersFigures() throws Exception {
		AppTestSupport.logIn("13844440001");
		post(ApiUrls.ADD_CLUE, "formData", new JSONObject().put("company", "晨光文具").put("contact", "周七").toString());
		agreement(chance("青山印务", "画册印刷", 4), "HT-001", "30000");
		HomeActivity_v5 home = customTab();

		assertTrue(home.findViewById(R.id.btn_sale_index).performClick());
		SaleIndexActivity index = nextActivity(SaleIndexActivity.class);
		ListView clues = rows((ListView) index.findViewById(R.id.lv_record), 1);
		assertEquals("晨光文具", text(row(clues, 0), R.id.tv_companyName));

		assertTrue(home.findViewById(R.id.btn_myTuBiao).performClick());
		SaleChartListActivity charts = nextActivity(SaleChartListActivity.class);
		assertTrue(charts.findViewById(R.id.btn_sale_target).performClick());
		final SaleChartActivity target = nextActivity(SaleChartActivity.class);
		waitUntil(() -> text(target, R.id.tv_complete).contains("￥30,000"));

		assertTrue(charts.findViewById(R.id.btn_sale_statistics).performClick());
		final SaleChartActivity statistics = nextActivity(SaleChartActivity.class);
		final ViewGroup chart = (ViewGroup) statistics.findViewById(R.id.ll_chart);
		waitUntil(() -> chart.getChildCount() == 1 && ((XYChart) ((GraphicalView) chart.getChildAt(0)).getChart())
				.getDataset().getSeriesCount() == 2);
		// first 上半年, as labelled; then the whole year, month by month
		assertEquals("上半年", text(statistics, R.id.tv_date));
		assertEquals(6, ((XYChart) ((GraphicalView) chart.getChildAt(0)).getChart()).getDataset().getSeriesAt(0).getItemCount());
		assertTrue(statistics.findViewById(R.id.tv_date).performClick());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertTrue(statistics.findViewById(R.id.btn_sure).performClick());
		waitUntil(() -> ((XYChart) ((GraphicalView) chart.getChildAt(0)).getChart()).getDataset().getSeriesAt(0)
				.getItemCount() == 12);
		XYSeries won = ((XYChart) ((GraphicalView) chart.getChildAt(0)).getChart()).getDataset().getSeriesAt(0);
		assertEquals("赢单", won.getTitle());
		assertEquals(1, won.getY(Calendar.getInstance().get(Calendar.MONTH)), 0);

		assertTrue(home.findViewById(R.id.linear_1).performClick());
		MonthSaleDetailActivity detail = nextActivity(MonthSaleDetailActivity.class);
		assertEquals("30,000元", text(detail, R.id.tv_deal));
		assertEquals("1个", text(detail, R.id.tv_win));
	}

	/** A member of my company with me as superior, logged in as the app's user till it is set back. */
	static void subordinate(UserInfo me, String name, String mobile) throws Exception {
		ContactsApi.get().addMember(me.getUserId(), name, mobile);
		WorkFormsTest.as(mobile);
		post(ApiUrls.UPDATE_USER_INFO, "mySuperior", me.getUserId());
	}

	/** A head of company with one subordinate, 柳青; each has an open opportunity expected today. */
	static void headWithSubordinate(String mine, String hers) throws Exception {
		UserInfo me = AppTestSupport.logIn(mine);
		chance("青山印务", "画册印刷", 1);
		subordinate(me, "柳青", hers);
		chance("云岭茶业", "茶叶礼盒", 1);
		JYApplication.getInstance().userInfo = me;
	}

	/** The 销售目标 chart, as the customer tab's charts open it, once its first answer is shown. */
	static SaleChartActivity targetChart() throws Exception {
		HomeActivity_v5 home = customTab();
		assertTrue(home.findViewById(R.id.btn_myTuBiao).performClick());
		SaleChartListActivity charts = nextActivity(SaleChartListActivity.class);
		assertTrue(charts.findViewById(R.id.btn_sale_target).performClick());
		final SaleChartActivity target = nextActivity(SaleChartActivity.class);
		waitUntil(() -> text(target, R.id.tv_query_type).length() > 0);
		return target;
	}

	@Test
	public void headOfCompanysFirstTargetViewIsTheTeams() throws Exception {
		headWithSubordinate("13500260001", "13500260002");
		SaleChartActivity target = targetChart();
		assertEquals("我和下属", text(target, R.id.tv_query_type));
		// her opportunity and mine, not mine alone
		assertTrue(text(target, R.id.tv_predict).contains("￥40,000"));
	}

	@Test
	public void subordinatesMoreListsHerOpportunitiesOnly() throws Exception {
		headWithSubordinate("13500260003", "13500260004");
		SaleChartActivity target = targetChart();
		assertTrue(target.findViewById(R.id.tv_query_type).performClick());
		// 我和下属, me, 柳青; the period stays 本月
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("本月", text(target, R.id.tv_date));
		assertTrue(target.findViewById(R.id.tv_more_detail).performClick());
		RecordListActivity more = nextActivity(RecordListActivity.class);
		ListView list = rows((ListView) more.findViewById(R.id.lv_record), 1);
		assertEquals("茶叶礼盒", text(row(list, 0), R.id.tv_opportunityId));
	}

	/** The target screen that the tab's help button opens, once the server's answer is shown. */
	static TargetDetailActivity targets(HomeActivity_v5 home) throws Exception {
		// the help button of the tab itself, not of the home screen's title
		View tab = home.findViewById(R.id.btn_sale_index);
		while (tab.findViewById(R.id.iv_help) == null) {
			tab = (View) tab.getParent();
		}
		assertTrue(tab.findViewById(R.id.iv_help).performClick());
		final TargetDetailActivity detail = nextActivity(TargetDetailActivity.class);
		waitUntil(() -> text(detail, R.id.tv_setDate).length() > 0);
		return detail;
	}

	/** Types a quarter's total and its three months into the add-target form. */
	static void quarter(AddTargetActivity add, int q, String... amounts) {
		View row = ((ViewGroup) add.findViewById(R.id.linear_1)).getChildAt(q);
		int[] ids = { R.id.ed_date1, R.id.ed_date2, R.id.ed_date3, R.id.ed_date4 };
		for (int i = 0; i < 4; i++) {
			((TextView) row.findViewById(ids[i])).setText(amounts[i]);
		}
	}

	/** The add-target form that the target screen's 设定 opens, with the user's own range chosen. */
	static AddTargetActivity addTarget(TargetDetailActivity detail) throws Exception {
		save(detail);
		Intent open = shadowOf(detail).getNextStartedActivityForResult().intent;
		final AddTargetActivity add = Robolectric.buildActivity(AddTargetActivity.class, open).setup().get();
		// filled in again with the range's target once it has come (none yet)
		type(add, R.id.ed_targetMoney, "0");
		assertTrue(add.findViewById(R.id.tv_setRange).performClick());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		waitUntil(() -> text(add, R.id.ed_targetMoney).isEmpty());
		return add;
	}

	@Test
	public void targetIsSetAndShownBySeason() throws Exception {
		String me = AppTestSupport.logIn("13844440002").getUserId();
		final TargetDetailActivity detail = targets(customTab());
		AddTargetActivity add = addTarget(detail);
		type(add, R.id.ed_targetMoney, "120000");
		quarter(add, 0, "30000", "10000", "10000", "10000");
		quarter(add, 1, "30000", "10000", "10000", "10000");
		quarter(add, 2, "30000", "5000", "10000", "15000");
		quarter(add, 3, "30000", "10000", "10000", "10000");
		save(add);
		waitForToast("修改成功");
		assertTrue(add.isFinishing());
		shadowOf(detail).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		waitUntil(() -> text(detail, R.id.tv_targetMoney).equals("120000元"));

		View third = ((ViewGroup) detail.findViewById(R.id.linear_1)).getChildAt(2);
		assertEquals("第三季度", text(third, R.id.tv_season1));
		assertEquals("30000元", text(third, R.id.tv_date1));
		assertEquals(View.GONE, third.findViewById(R.id.sublinear_2).getVisibility());
		assertTrue(third.findViewById(R.id.sublinear_1).performClick());
		assertEquals(View.VISIBLE, third.findViewById(R.id.sublinear_2).getVisibility());
		assertEquals("5000元", text(third, R.id.tv_date2));
		assertEquals("15000元", text(third, R.id.tv_date4));

		JSONObject kept = post(ApiUrls.QUERY_TARGET, "type", "2", "goalUserId", me).getJSONObject("data");
		assertEquals(5000, kept.getDouble("julMoney"), 0);
		assertEquals(30000, kept.getDouble("thirdQuarter"), 0);
	}

	@Test
	public void productIsListedAndOpened() throws Exception {
		UserInfo user = AppTestSupport.logIn("13844440003");
		String me = user.getUserId();
		// the chat connection keeps its login's token, which the product screens send
		UserPrefs.setSocketSession(user.getSessionId());
		SalesApi.addProduct(me, "云呼叫中心", "坐席按月计费", "支持一百个坐席同时通话", "http://example.com/cc");
		// the product field of a new opportunity
		OpportunityActivity form = Robolectric.buildActivity(OpportunityActivity.class, new Intent().putExtra("type", 3))
				.setup().get();
		assertTrue(form.findViewById(R.id.tv_product).performClick());
		Intent open = shadowOf(form).getNextStartedActivityForResult().intent;
		ProductActivity products = Robolectric.buildActivity(ProductActivity.class, open).setup().get();
		ListView list = rows((ListView) products.findViewById(R.id.lv_showProduct), 1);
		assertEquals("云呼叫中心", text(row(list, 0), R.id.tv_title));

		// a long press on the product
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), list.getHeaderViewsCount(), 0));
		final ProductDetailActivity detail = nextActivity(ProductDetailActivity.class);
		waitUntil(() -> text(detail, R.id.tv_content).equals("支持一百个坐席同时通话"));
		assertEquals("http://example.com/cc", text(detail, R.id.tv_url));
	}

	/** Takes a picture with the camera that the screen opened, as the camera leaves it in the file asked for. */
	static void takePicture(Activity screen) throws Exception {
		Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (OutputStream out = new FileOutputStream(output.getPath())) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/** The new-agreement screen that the opportunity's menu opens. */
	static AgreementActivity newAgreement(OpportunityInfoActivity info, String number, String money) throws Exception {
		assertTrue(info.findViewById(R.id.iv_help).performClick());
		pick(1);
		AgreementActivity add = nextActivity(AgreementActivity.class);
		type(add, R.id.edt_agreementId, number);
		type(add, R.id.ed_totalMoney, money);
		((TextView) add.findViewById(R.id.tv_agreementEnd)).setText("2099-06-30");
		return add;
	}

	@Test
	public void agreementIsSavedWithAPictureAndShown() throws Exception {
		AppTestSupport.logIn("13844440004");
		OpportunityInfoActivity info = opportunity(chance("海港物流", "冷库租赁", 3));
		final AgreementActivity add = newAgreement(info, "HT-204", "88000");
		assertTrue(add.findViewById(R.id.ibtn_takePhoto).performClick());
		takePicture(add);
		waitUntil(() -> JYApplication.selectedItems.size() == 1);
		save(add);
		waitUntil(() -> add.isFinishing());
		JSONObject kept = post(ApiUrls.agreementList).getJSONArray("dataList").getJSONObject(0);
		assertEquals("HT-204", kept.getString("contractNum"));
		assertEquals(today() + " 00:00:00", kept.getString("startDate"));
		assertEquals(1, kept.getString("fileUrl").split(",").length);

		assertTrue(info.findViewById(R.id.tab_agreement).performClick());
		RecordListActivity agreements = nextActivity(RecordListActivity.class);
		ListView list = rows((ListView) agreements.findViewById(R.id.lv_record), 1);
		assertEquals("HT-204", text(row(list, 0), R.id.tv_agreementId));
		assertTrue(list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0));
		AgreementActivity detail = nextActivity(AgreementActivity.class);
		assertEquals("2099-06-30", text(detail, R.id.tv_agreementEnd));
		assertEquals(1, ((ViewGroup) detail.findViewById(R.id.ll_photo)).getChildCount());
	}

	/** The add-record form that the back-money screen's menu opens, with the opportunity's agreement chosen. */
	static AddBackMoneyRecordActivity newRecord(BackMoneyActivity money) throws Exception {
		assertTrue(money.findViewById(R.id.iv_help).performClick());
		pick(0);
		Intent open = shadowOf(money).getNextStartedActivityForResult().intent;
		AddBackMoneyRecordActivity add = Robolectric.buildActivity(AddBackMoneyRecordActivity.class, open).setup().get();
		assertTrue(add.findViewById(R.id.tv_agreement).performClick());
		Intent choose = shadowOf(add).getNextStartedActivityForResult().intent;
		RecordListActivity agreements = Robolectric.buildActivity(RecordListActivity.class, choose).setup().get();
		ListView list = rows((ListView) agreements.findViewById(R.id.lv_record), 1);
		assertTrue(list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0));
		shadowOf(add).receiveResult(choose, shadowOf(agreements).getResultCode(), shadowOf(agreements).getResultIntent());
		return add;
	}

	@Test
	public void backMoneyRecordIsAddedAndTheTotalsChange() throws Exception {
		AppTestSupport.logIn("13844440005");
		int id = chance("松林木业", "板材供应", 4);
		agreement(id, "HT-305", "10000");
		OpportunityInfoActivity info = opportunity(id);
		assertTrue(info.findViewById(R.id.tab_received).performClick());
		BackMoneyActivity money = nextActivity(BackMoneyActivity.class);
		final AddBackMoneyRecordActivity add = newRecord(money);
		assertEquals("HT-305", text(add, R.id.tv_agreement));
		assertEquals("10000元", text(add, R.id.tv_remainMoney));
		assertTrue(add.findViewById(R.id.tv_payMode).performClick());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		type(add, R.id.ed_getMoney, "2500");
		((TextView) add.findViewById(R.id.tv_getDate)).setText(today());
		save(add);
		waitForToast("添加成功");
		assertTrue(add.isFinishing());

		shadowOf(money).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
		ListView records = rows((ListView) money.findViewById(R.id.lv_record), 1);
		assertEquals("HT-305(第1期)", text(row(records, 0), R.id.tv_agreementId));
		JSONObject totals = post(ApiUrls.RETURN_MONEY, "dateType", "0").getJSONObject("data");
		assertEquals(2500, totals.getDouble("already_money"), 0);
		JSONObject kept = post(ApiUrls.BACK_MONEY_RECORD_LIST, "chanceId", String.valueOf(id)).getJSONArray("dataList")
				.getJSONObject(0);
		assertEquals(2, kept.getInt("payType"));
	}

	/** Picks the agreement of this row of the list that the plan screen's agreement field opens. */
	static void contract(BackMoneyManagerActivity screen, int i) throws Exception {
		assertTrue(screen.findViewById(R.id.tv_agreement).performClick());
		Intent choose = shadowOf(screen).getNextStartedActivityForResult().intent;
		RecordListActivity agreements = Robolectric.buildActivity(RecordListActivity.class, choose).setup().get();
		ListView list = rows((ListView) agreements.findViewById(R.id.lv_record), 2);
		assertTrue(list.performItemClick(row(list, i), list.getHeaderViewsCount() + i, 0));
		shadowOf(screen).receiveResult(choose, shadowOf(agreements).getResultCode(), shadowOf(agreements).getResultIntent());
	}

	@Test
	public void plansOfTheAgreementPickedBeforeAreNotShownForTheNextOne() throws Exception {
		AppTestSupport.logIn("13500310001");
		int id = chance("北岭纸业", "纸箱供货", 4);
		agreement(id, "HT-811", "3000");
		agreement(id, "HT-812", "5000");
		int first = post(ApiUrls.agreementList, "chanceId", String.valueOf(id)).getJSONArray("dataList").getJSONObject(1)
				.getInt("id");
		JSONArray plans = new JSONArray();
		for (int i = 1; i <= 2; i++) {
			plans.put(new JSONObject().put("", "0").put("planMoney", String.valueOf(100 * i)).put("planDate", today())
					.put("returnIndex", String.valueOf(i)));
		}
		assertEquals(1, post(ApiUrls.saveBackMoneyPlan, "contractId", String.valueOf(first), "rmListJson",
				plans.toString()).getInt("result"));
		final BackMoneyManagerActivity screen = Robolectric.buildActivity(BackMoneyManagerActivity.class,
				new Intent().putExtra("opportunityId", id)).setup().get();
		ViewGroup shown = (ViewGroup) screen.findViewById(R.id.ll_include);
		// newest first: HT-812 (no plans), then HT-811 with its two
		contract(screen, 1);
		assertEquals("100", text(shown.getChildAt(0), R.id.ed_planMoney));
		contract(screen, 0);
		assertEquals("HT-812", text(screen, R.id.tv_agreement));
		for (int i = 0; i < shown.getChildCount(); i++) {
			assertEquals("", text(shown.getChildAt(i), R.id.ed_planMoney));
			assertEquals("", text(shown.getChildAt(i), R.id.tv_planDate));
			((TextView) shown.getChildAt(i).findViewById(R.id.ed_planMoney)).setText("300");
			((TextView) shown.getChildAt(i).findViewById(R.id.tv_planDate)).setText(today());
		}
		save(screen);
		waitUntil(() -> screen.isFinishing());
		JSONArray kept = post(ApiUrls.contractList, "chanceId", String.valueOf(id)).getJSONArray("contractList");
		assertEquals(shown.getChildCount(), kept.getJSONObject(0).getJSONArray("rmList").length());
		assertEquals(2, kept.getJSONObject(1).getJSONArray("rmList").length());
	}

	@Test
	public void targetSeasonsMustAddUpToTheirMonthsAndTheYear() throws Exception {
		String me = AppTestSupport.logIn("13844440006").getUserId();
		AddTargetActivity add = addTarget(targets(customTab()));
		type(add, R.id.ed_targetMoney, "40000");
		quarter(add, 0, "10000", "3000", "3000", "3000");
		save(add);
		assertEquals("您输入的金额与每月月季金额不相等", ShadowToast.getTextOfLatestToast());
		quarter(add, 0, "10000", "3000", "3000", "4000");
		save(add);
		assertEquals("您输入的金额与业务目标不相等", ShadowToast.getTextOfLatestToast());
		assertTrue(!add.isFinishing());
		assertEquals("", post(ApiUrls.QUERY_TARGET, "type", "2", "goalUserId", me).getString("data"));
	}

	@Test
	public void agreementNeedsAnAmountAndANumberNotTaken() throws Exception {
		AppTestSupport.logIn("13844440007");
		int id = chance("石桥水泥", "厂房扩建", 3);
		agreement(id, "HT-407", "5000");
		OpportunityInfoActivity info = opportunity(id);
		AgreementActivity add = newAgreement(info, "HT-407", "");
		save(add);
		assertEquals("请输入总金额", ShadowToast.getTextOfLatestToast());
		type(add, R.id.ed_totalMoney, "6000");
		save(add);
		waitForToast("该合同编号已存在");
		assertTrue(!add.isFinishing());
		assertEquals(1, post(ApiUrls.agreementList).getJSONArray("dataList").length());
	}

	@Test
	public void backMoneyCannotExceedWhatIsLeftOfTheAgreement() throws Exception {
		AppTestSupport.logIn("13844440008");
		int id = chance("云岭茶业", "包装设计", 4);
		agreement(id, "HT-508", "10000");
		OpportunityInfoActivity info = opportunity(id);
		assertTrue(info.findViewById(R.id.tab_received).performClick());
		AddBackMoneyRecordActivity add = newRecord(nextActivity(BackMoneyActivity.class));
		type(add, R.id.ed_getMoney, "12000");
		((TextView) add.findViewById(R.id.tv_getDate)).setText(today());
		save(add);
		assertEquals("实付金额不能大于剩余回款金额", ShadowToast.getTextOfLatestToast());
		assertTrue(!add.isFinishing());
		assertEquals(0, post(ApiUrls.BACK_MONEY_RECORD_LIST, "chanceId", String.valueOf(id)).getJSONArray("dataList").length());
	}

	@Test
	public void projectIsCreatedGivenAStateRepliedToAndDeleted() throws Exception {
		UserInfo me = AppTestSupport.logIn("13844440009");
		assertEquals(1, WorkTest.send(WorkTest.work(me.getSessionId(), 8, "施工图纸", "")).getInt("result"));
		String share = WorkTest.newestWork().getString("id");
		// The work tab's chooser opens the project list as type 7.
		RecordListActivity list = Robolectric.buildActivity(RecordListActivity.class,
				new Intent().putExtra(RecordListActivity.typeKey, 7)).setup().get();
		assertTrue(list.findViewById(R.id.iv_help).performClick());
		AddProjectActivity add = nextActivity(AddProjectActivity.class);
		save(add);
		assertEquals("请输入项目主题！", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_project_title, "新厂区建设");
		type(add, R.id.et_project_introduce, "一期工程");
		save(add);
		ProjectInfoActivity info = nextActivity(ProjectInfoActivity.class);
		assertEquals("新厂区建设", text(info, R.id.tv_project_title));

		ListView projects = rows((ListView) list.findViewById(R.id.lv_record), 1);
		assertTrue(projects.performItemClick(row(projects, 0), projects.getHeaderViewsCount(), 0));
		ProjectManagerStateActivity states = nextActivity(ProjectManagerStateActivity.class);
		assertTrue(states.findViewById(R.id.iv_help).performClick());
		AddProjectStateActivity state = nextActivity(AddProjectStateActivity.class);
		type(state, R.id.ed_context, "地基已完工");
		save(state);
		waitForToast("发布成功");
		// The empty list shows a placeholder row until the state comes.
		final ListView news = (ListView) states.findViewById(R.id.lv_record);
		waitUntil(() -> {
			rows(news, 1);
			return row(news, 0).findViewById(R.id.tv_content) != null;
		});
		assertTrue(text(row(news, 0), R.id.tv_content).contains("地基已完工"));
		// the state's detail takes a reply of its own, not the share's
		assertTrue(news.performItemClick(row(news, 0), news.getHeaderViewsCount(), 0));
		ApproveDetailActivity detail = nextActivity(ApproveDetailActivity.class);
		WorkFormsTest.reply(detail, null, "", "收到");
		assertEquals("收到", WorkFormsTest.newestReply(detail));
		assertEquals(0, post(ApiUrls.WORKFLOW_REPLY_LIST_URL, "wid", share).getJSONArray("dataList").length());

		assertTrue(info.findViewById(R.id.btn_delete).performClick());
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		waitUntil(() -> info.isFinishing());
		assertEquals(0, post(ApiUrls.PROJECT_LIST).getJSONArray("dataList").length());
	}

	/**
	 * An opportunity with an agreement of 3000 in 12 plans of 100 and 18 payments of 100, every
	 * third invoiced: 15 to the first plan, one to each of plans 2, 3 and 6 (these four paid in
	 * full). Returns the opportunity's id.
	 */
	static int paidInPart(String company, String number) throws Exception {
		int id = chance(company, "年度供货", 4);
		agreement(id, number, "3000");
		int contract = post(ApiUrls.agreementList, "chanceId", String.valueOf(id)).getJSONArray("dataList")
				.getJSONObject(0).getInt("id");
		JSONArray plans = new JSONArray();
		for (int i = 1; i <= 12; i++) {
			plans.put(new JSONObject().put("", "0").put("planMoney", "100").put("planDate", today())
					.put("returnIndex", String.valueOf(i)));
		}
		assertEquals(1, post(ApiUrls.saveBackMoneyPlan, "contractId", String.valueOf(contract), "rmListJson",
				plans.toString()).getInt("result"));
		for (int i = 0; i < 18; i++) {
			JSONObject form = new JSONObject().put("contractId", contract).put("chanceId", id).put("getMoney", "100")
					.put("returnIndex", String.valueOf(i < 15 ? 1 : new int[] { 2, 3, 6 }[i - 15]))
					.put("getDate", today() + " 00:00:00").put("payType", "0").put("isInvoice", i % 3 == 0 ? "1" : "0");
			assertEquals(1, post(ApiUrls.BACK_MONEY_ADD, "formData", form.toString()).getInt("result"));
		}
		return id;
	}

	@Test
	public void plansTabListsTheAgreementsPlans() throws Exception {
		AppTestSupport.logIn("13500250006");
		OpportunityInfoActivity info = opportunity(paidInPart("西岭纺织", "HT-606"));
		assertTrue(info.findViewById(R.id.tab_received).performClick());
		BackMoneyActivity money = nextActivity(BackMoneyActivity.class);
		assertTrue(((ViewGroup) money.findViewById(R.id.titletabview)).getChildAt(1).performClick());
		ListView plans = rows((ListView) money.findViewById(R.id.lv_record), 12);
		assertEquals("HT-606(第1期)", text(row(plans, 0), R.id.tv_agreementId));
		assertEquals("HT-606(第12期)", text(row(plans, 11), R.id.tv_agreementId));
	}

	/**
	 * Scrolls a list of n rows, shown 480 by 600, down to its end and back: no row then reads
	 * 未开票 or 未付清 in the invoiced (paid) colour. Returns how many such rows were seen.
	 */
	static int scrolled(final ListView list, final int n) throws Exception {
		waitUntil(() -> list.getAdapter().getCount() == n + list.getHeaderViewsCount() + list.getFooterViewsCount());
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 600);
		assertTrue(list.getChildCount() < n);
		int green = list.getResources().getColor(R.color.color_14), unpaid = 0;
		for (int step = 0, dy = 100; step < 200 && (dy > 0 || list.getFirstVisiblePosition() > 0); step++) {
			if (list.getLastVisiblePosition() == list.getCount() - 1) {
				dy = -100;
			}
			list.scrollListBy(dy);
			for (int i = 0; i < list.getChildCount(); i++) {
				TextView status = (TextView) list.getChildAt(i).findViewById(R.id.tv_payStatus);
				if (status != null && status.getText().toString().matches("未开票|未付清")) {
					assertTrue(status.getText() + " in the invoiced colour", status.getCurrentTextColor() != green);
					unpaid++;
				}
			}
		}
		return unpaid;
	}

	@Test
	public void scrolledMoneyListsShowNoUnpaidRowInThePaidColour() throws Exception {
		String me = AppTestSupport.logIn("13500250007").getUserId();
		OpportunityInfoActivity info = opportunity(paidInPart("东岭化工", "HT-707"));
		assertTrue(info.findViewById(R.id.tab_received).performClick());
		BackMoneyActivity money = nextActivity(BackMoneyActivity.class);
		// 回款记录
		assertTrue(scrolled((ListView) money.findViewById(R.id.lv_record), 18) > 0);

		// 回款计划 of the user, as the back-money chart opens it
		Map<String, String> params = new HashMap<String, String>();
		params.put("userType", "2");
		params.put("goalUserId", me);
		params.put("dateType", "2");
		ExtraParams conditions = new ExtraParams();
		conditions.setParams(params);
		RecordListActivity plans = Robolectric.buildActivity(RecordListActivity.class, new Intent()
				.putExtra(RecordListActivity.typeKey, 2).putExtra("ConditionsMap", conditions)).setup().get();
		ListView planList = (ListView) plans.findViewById(R.id.lv_record);
		assertTrue(scrolled(planList, 12) > 0);
		// the records of the first plan
		planList.setSelection(0);
		rows(planList, 12);
		assertTrue(planList.performItemClick(row(planList, 0), planList.getHeaderViewsCount(), 0));
		BackMoneyRecordActivity records = nextActivity(BackMoneyRecordActivity.class);
		assertTrue(scrolled((ListView) records.findViewById(R.id.lv_record), 15) > 0);
	}

	@Test
	public void tappingTheOpportunitysHeadOpensNoRecord() throws Exception {
		AppTestSupport.logIn("13500293002");
		OpportunityInfoActivity info = opportunity(chance("远山茶业", "茶园采购", 2));
		ListView records = (ListView) info.findViewById(R.id.lv_record);
		int head = records.getHeaderViewsCount() - 1;
		records.performItemClick(records.getAdapter().getView(head, null, records), head, 0);
		assertTrue(shadowOf(info).getNextStartedActivity() == null);
	}
}
