/*
 * Builds a filter screen for several list types: the requestCode intent extra picks which of seven
 * layouts to inflate from its ViewStub, and an incoming params map restores earlier choices into
 * the views and the index fields. Taps on the filter rows and buttons go to one shared
 * SearchClickListener2, while the date dialog and results from the contact or group pickers update
 * the same fields. backupParams encodes the current selections back into params, clearParams
 * resets them, and returnResult hands params back with a per-mode result code or, in work mode,
 * opens WorkRecordListActivity. Several option indices are shifted by one between the screen,
 * where position 0 is a prepended no-limit label, and params, where that label is stored as "-1".
 */
package com.garsalia.ytx.listener;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.WorkHelper;
import com.garsalia.ytx.view.DateTimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class SearchActivity extends JYActivity {

	/**
	 * onCreate looks up and inflates only the stub for the current mode, so the others stay null;
	 * workRecord mode reuses workStub.
	 */
	private ViewStub workStub;
	private ViewStub customerStub;
	private ViewStub opportunityStub;
	private ViewStub clueMyStub;
	private ViewStub clueSubordinateStub;
	private ViewStub cluePublicStub;

	@InjectMultiViews(fields = { "btn_reset", "btn_sure" }, ids = {R.id.btn_reset, R.id.btn_sure}, index = 1)
	private Button btn_reset, btn_sure;
	@InjectView(id = R.id.edt_keywords)
	EditText edt_keywords;

	/**
	 * Both come straight from WorkHelper with no no-limit label prepended, so their indices are
	 * stored unshifted.
	 */
	String[] workStatuses;
	String[] workTypes;

	TextView statusView, typesView, groupView;

	TextView saleStageView, preTimeView, preMoneyView;

	/**
	 * Work and workRecord modes share these views because both inflate vs_search_work; workRecord
	 * never assigns workStatusView.
	 */
	TextView workTypeView, workStatusView, sponsorView,
		startTimeView, endTimeView;
	TextView clueStatusView, clueSubordinateView, phoneStatusView;
	
	DateTimePickerDialog dateDialog;

	AlertDialog.Builder dialogBuilder;

	/**
	 * Chooses the mode. It is read once from the intent in onCreate, defaulting to customerIndex,
	 * and backupParams, clearParams and returnResult all branch on it.
	 */
	int requestCode;

	/**
	 * Request codes for the seven modes; returnResult turns them into result codes from 2990 to
	 * 2996.
	 */
	private static final int
		customerIndex = 1990,
		opportunityIndex = 1991,
		workIndex = 1992,
		clueMyIndex = 1993,
		clueSubordinateIndex = 1994,
		cluePublicIndex = 1995,
		workRecordIndex = 1996;

	/**
	 * customerStates, customerTypes, opportunityStates and moneyOptions carry a prepended no-limit
	 * label at position 0; timeOptions and subList are used as loaded.
	 */
	String[] customerStates, customerTypes, opportunityStates, moneyOptions, timeOptions, subList;
	/**
	 * Each clue mode loads these from a different array resource, so the same proStatusIndex maps
	 * to different codes in backupParams.
	 */
	String[] proStatusItems, phoneStatusItems;
	/**
	 * Label list for workRecord mode, read by position together with recordIndexes.
	 */
	String[] recordTypes;
	
	/**
	 * Set from params in onCreate or from a picker result with resultCode 99; backupParams sends
	 * both the object and its score as groupId.
	 */
	com.garsalia.ytx.bean.ScoreEntry group;

	/**
	 * Set from the first contact of a picker result with resultCode 1, or restored from params;
	 * cleared to null when the picker returns no contacts.
	 */
	Contact sponsor;

	/**
	 * Shared map: received from the intent, cleared and refilled in place by backupParams, and
	 * sent back by returnResult. It is null when the caller passes none and backupParams has not
	 * run yet.
	 */
	HashMap<String, Object> params;
	
	/**
	 * Codes aligned with recordTypes by position; backupParams sends the code at recordIndex as
	 * the type.
	 */
	int[] recordIndexes;

	/**
	 * 客户进展状态
	 */
	int customerProStatusIndex = 0;
	/**
	 * 客户分类
	 */
	int customTypeIndex = 0;
	/**
	 * 商机销售阶段
	 */
	int stageIndex = 0;
	/**
	 * 商机投入金额
	 */
	int moneyIndex = 0;
	/**
	 * 商机预计成交时间
	 */
	int timeIndex = 0;
	/**
	 * 工作类型
	 */
	int workTypeIndex = 0;
	/**
	 * 工作状态
	 */
	int workStatusIndex = 0;
	/**
	 * 线索列表进展状态
	 */
	int proStatusIndex;
	/**
	 * 负责下属选择
	 */
	int subIndex = 0;
	/**
	 * 线索来电状态
	 */
	int phoneIndex = 0;
	
	/**
	 * Position in both recordTypes and recordIndexes for workRecord mode.
	 */
	int recordIndex;

	/**
	 * Restores the clueMy selections. phoneIndex is stored unshifted as an Integer and must be
	 * present once params is non-empty, since it is unboxed directly. proStatus is a string
	 * shifted by one, so "-1" shows proStatusItems[0] and "2" shows proStatusItems[3].
	 */
	private void initClueData() {
		if (params != null && !params.isEmpty()) {
			phoneIndex = (Integer) params.get("phoneIndex");
			phoneStatusView.setText(phoneStatusItems[phoneIndex]);// 来电状态
			proStatusIndex = parseIndexPlusOne((String) params.get("proStatus"));
			clueStatusView.setText(proStatusItems[proStatusIndex]);// 进展状态
		}
	}

	/**
	 * Branches on resultCode alone; the requestCode parameter shadows the field and is not read.
	 * Any code other than 1 or 99, or a null intent, leaves the fields unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 1 && data != null) {
			@SuppressWarnings("unchecked")
			ArrayList<Contact> selectedContacts = 
				(ArrayList<Contact>) data.getSerializableExtra("selectContacts");
			// Only the first contact is kept; an empty or missing list clears both the sponsor and
			// its text.
			if (selectedContacts != null && !selectedContacts.isEmpty()) {
				sponsor = selectedContacts.get(0);
				sponsorView.setText(sponsor.getName());
			} else {
				sponsor = null;
				sponsorView.setText("");
			}
		} else if (resultCode == 99 && data != null) {
			group = (com.garsalia.ytx.bean.ScoreEntry) data.getSerializableExtra("group");
			// A missing group sets the field to null but leaves groupView's previous text.
			if (group != null) {
				groupView.setText(group.getLabel());
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_search);

		// The cast requires the layout to host a TitleFragment_Login under title_fragment.
		TitleFragment_Login fragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		fragment.setTitle("搜索");
		
		boolean b;
		
		btn_reset.setOnClickListener(clickListener);
		btn_sure.setOnClickListener(clickListener);
		
		ToastUtil.setupEditText(getActivity(), edt_keywords);
		
		// Falls back to customer mode when the caller sends no requestCode; params may be null
		// here.
		requestCode = getIntent().getIntExtra("requestCode", customerIndex);
		params = (HashMap<String, Object>) getIntent().getSerializableExtra("params");
		
		// Each case inflates its stub first, because the views it then finds exist only after
		// inflate() has run.
		switch (requestCode) {
		case customerIndex: {
			customerStub = (ViewStub) findViewById(R.id.vs_search_customer);
			customerStub.inflate();

			statusView = (TextView) findViewById(R.id.tv_status);
			typesView = (TextView) findViewById(R.id.tv_types);
			groupView = (TextView) findViewById(R.id.tv_group);

			// isHideGroup removes the group row together with its divider line.
			b = getIntent().getBooleanExtra("isHideGroup", false);
			if (b) {
				findViewById(R.id.v_customer_line).setVisibility(View.GONE);
				findViewById(R.id.ll_customer_group).setVisibility(View.GONE);
			}

			// After prependItem the label sits at 0, so a source ["A","B"] becomes
			// [label,"A","B"].
			String keywordLabel = getString(R.string.String_search_tip_no_limit);
			customerStates = prependItem(getResources().getStringArray(R.array.customer_states_search_array), keywordLabel);
			customerTypes = prependItem(getResources().getStringArray(R.array.customer_types), keywordLabel);

			statusView.setOnClickListener(clickListener);
			typesView.setOnClickListener(clickListener);
			groupView.setOnClickListener(clickListener);

			if (params != null && !params.isEmpty()) {

				// The stored strings sit one below the array position, so "-1" or a missing value
				// selects the no-limit label at 0, and "0" selects the first real state at 1.
				int proStatus = parseIndexPlusOne((String) params.get("proStatus"));
				statusView.setText(customerStates[proStatus]);
				customerProStatusIndex = proStatus;

				int customType = parseIndexPlusOne((String) params.get("customType"));
				typesView.setText(customerTypes[customType]);
				customTypeIndex = customType;
				
				group = (com.garsalia.ytx.bean.ScoreEntry) params.get("group");
				if (group != null)
					groupView.setText(group.getLabel());
			}
			
		}
			break;
		case opportunityIndex:
			opportunityStub = (ViewStub) findViewById(R.id.vs_search_opportunity);
			opportunityStub.inflate();

			saleStageView = (TextView) findViewById(R.id.tv_sale_stage);
			preTimeView = (TextView) findViewById(R.id.tv_pre_time);
			preMoneyView = (TextView) findViewById(R.id.tv_pre_money);

			String keywordLabel = getString(R.string.String_search_tip_no_limit);
			opportunityStates = prependItem(
					getResources().getStringArray(R.array.opportunity_states),
					keywordLabel);
			moneyOptions = prependItem(
					getResources().getStringArray(R.array.chance_moneys),
					keywordLabel);
			
			edt_keywords.setHint(R.string.String_search_tip_keyword_opportunity);
			
			saleStageView.setOnClickListener(clickListener);
			// timeOptions gets no prepended label, yet restore still adds one to predictDate, so a
			// stored "-1" shows timeOptions[0].
			timeOptions = getResources().getStringArray(R.array.chance_times);
			preTimeView.setOnClickListener(clickListener);
			preMoneyView.setOnClickListener(clickListener);
			
			if (params != null && !params.isEmpty()) {

				int saleStage = parseIndexPlusOne((String) params.get("status"));
				saleStageView.setText(opportunityStates[saleStage]);
				stageIndex = saleStage;

				int preTime = parseIndexPlusOne((String) params.get("predictDate"));
				preTimeView.setText(timeOptions[preTime]);
				timeIndex = preTime;

				int preMoney = parseIndexPlusOne((String) params.get("predictMoney"));
				preMoneyView.setText(moneyOptions[preMoney]);
				moneyIndex = preMoney;

			}
			
			break;
		case workIndex:
			workStub = (ViewStub) findViewById(R.id.vs_search_work);
			workStub.inflate();

			workTypeView = (TextView) findViewById(R.id.tv_work_type);
			workStatusView = (TextView) findViewById(R.id.tv_work_status);
			sponsorView = (TextView) findViewById(R.id.tv_sponsor);
			startTimeView = (TextView) findViewById(R.id.tv_start_time);
			endTimeView = (TextView) findViewById(R.id.tv_end_time);

			workTypes = WorkHelper.dynamicTypeNames;
			workStatuses = WorkHelper.statusFilterNames;
			
			edt_keywords.setHint(R.string.String_search_tip_keywords);
			
			workTypeView.setOnClickListener(clickListener);
			workStatusView.setOnClickListener(clickListener);
			sponsorView.setOnClickListener(clickListener);
			startTimeView.setOnClickListener(clickListener);
			endTimeView.setOnClickListener(clickListener);
			
			if (params != null && !params.isEmpty()) {

				// type is a raw Integer index into workTypes with no shift, matching what
				// backupParams writes.
				int type = (Integer) params.get("type");
				workTypeView.setText(workTypes[type]);
				workTypeIndex = type;

				// totalType is stored unshifted, so the decrement undoes parseIndexPlusOne's
				// increment: "0" gives 1 then 0, "3" gives 4 then 3; empty or non-numeric text
				// gives 0 directly.
				int totalType = parseIndexPlusOne((String) params.get("totalType"));
				
				if (totalType != 0)
					totalType--;
				
				workStatusView.setText(workStatuses[totalType]);
				workStatusIndex = totalType;

				sponsor = (Contact) params.get("sponsor");
				if (sponsor != null)
					sponsorView.setText(sponsor.getName());

				// Stored dates carry a time after a space; only the date part before it is shown.
				String beginDate = (String) params.get("beginDate");
				if (!TextUtils.isEmpty(beginDate))
					startTimeView.setText(beginDate.split(" ")[0]);

				String endDate = (String) params.get("endDate");
				if (!TextUtils.isEmpty(endDate))
					endTimeView.setText(endDate.split(" ")[0]);
			}

			break;
		case clueMyIndex:
			clueMyStub = (ViewStub) findViewById(R.id.vs_search_clue_my);
			clueMyStub.inflate();
			phoneStatusView = (TextView) findViewById(R.id.tv_phone_status);
			phoneStatusItems = getResources().getStringArray(
					R.array.only_item_clue_status);
			clueStatusView = (TextView) findViewById(R.id.tv_clue_status);
			clueStatusView.setOnClickListener(clickListener);
			phoneStatusView.setOnClickListener(clickListener);
			proStatusItems = getResources().getStringArray(
					R.array.array_proStatus);
			// Both rows start on item 0 of their arrays until initClueData applies any stored
			// choice.
			clueStatusView.setText(proStatusItems[0]);
			phoneStatusView.setText(phoneStatusItems[0]);

			initClueData();
			break;
		case clueSubordinateIndex:
			clueSubordinateStub = (ViewStub) findViewById(R.id.vs_search_clue_subordinate);
			clueSubordinateStub.inflate();

			clueStatusView = (TextView) findViewById(R.id.tv_clue_status);
			phoneStatusView = (TextView) findViewById(R.id.tv_phone_status);
			clueSubordinateView = (TextView) findViewById(R.id.tv_clue_subordinate);
			// subList holds two comma-separated strings read by position: entry 1 gives the names
			// shown, entry 0 the user ids that backupParams sends as childUserId. The first name
			// is shown until a stored subIndex replaces it.
			subList = getIntent().getStringArrayExtra("subList");
			proStatusItems = getResources().getStringArray(
					R.array.array_subordinate_proStatus);
			phoneStatusItems = getResources().getStringArray(
					R.array.only_item_clue_status);
			clueSubordinateView.setText(subList[1].split(",")[0]);
			clueStatusView.setText(proStatusItems[0]);
			phoneStatusView.setText(phoneStatusItems[0]);
			phoneStatusView.setOnClickListener(clickListener);
			clueStatusView.setOnClickListener(clickListener);
			clueSubordinateView.setOnClickListener(clickListener);

			if (params != null && !params.isEmpty()) {
				// All three indices are stored unshifted as Integers; a subIndex of -1 keeps the
				// default first name.
				subIndex = (Integer) params.get("subIndex");
				phoneIndex = (Integer) params.get("phoneIndex");
				phoneStatusView.setText(phoneStatusItems[phoneIndex]);// 来电状态
				if (subIndex != -1)
					clueSubordinateView.setText(subList[1].split(",")[subIndex]);
				proStatusIndex = (Integer) params.get("proStatusIndex");
				clueStatusView.setText(proStatusItems[proStatusIndex]);// 进展状态
			}
			break;
		case cluePublicIndex:
			cluePublicStub = (ViewStub) findViewById(R.id.vs_search_clue_public);
			cluePublicStub.inflate();

			clueStatusView = (TextView) findViewById(R.id.tv_clue_status);
			phoneStatusView = (TextView) findViewById(R.id.tv_phone_status);
			proStatusItems = getResources().getStringArray(
					R.array.array_public_proStatus);
			phoneStatusItems = getResources().getStringArray(
					R.array.only_item_clue_status);
			clueStatusView.setText(proStatusItems[0]);
			phoneStatusView.setText(phoneStatusItems[0]);
			clueStatusView.setOnClickListener(clickListener);
			phoneStatusView.setOnClickListener(clickListener);

			if (params != null && !params.isEmpty()) {
				phoneIndex = (Integer) params.get("phoneIndex");
				phoneStatusView.setText(phoneStatusItems[phoneIndex]);// 来电状态
				proStatusIndex = (Integer) params.get("proStatusIndex");
				clueStatusView.setText(proStatusItems[proStatusIndex]);// 进展状态
			}
			break;
		case workRecordIndex:
			
			// Reuses the work layout, hiding the status row and its divider and retitling the type
			// row, so the type row lists record types here.
			workStub = (ViewStub) findViewById(R.id.vs_search_work);
			workStub.inflate();

			findViewById(R.id.v_line).setVisibility(View.GONE);
			findViewById(R.id.ll_status).setVisibility(View.GONE);

			((TextView) findViewById(R.id.tv_type_title)).setText(R.string.address_type_text);
			
			workTypeView = (TextView) findViewById(R.id.tv_work_type);
			sponsorView = (TextView) findViewById(R.id.tv_sponsor);
			startTimeView = (TextView) findViewById(R.id.tv_start_time);
			endTimeView = (TextView) findViewById(R.id.tv_end_time);

			recordTypes = getResources().getStringArray(R.array.record_array);
			recordIndexes = getResources().getIntArray(R.array.record_index_array);
			
			workTypeView.setOnClickListener(clickListener);
			sponsorView.setOnClickListener(clickListener);
			startTimeView.setOnClickListener(clickListener);
			endTimeView.setOnClickListener(clickListener);
			
			if (params != null && !params.isEmpty()) {

				// recordIndex is stored unshifted and picks its label directly.
				recordIndex = (Integer) params.get("recordIndex");
				
				workTypeView.setText(recordTypes[recordIndex]);

				sponsor = (Contact) params.get("sponsor");
				if (sponsor != null)
					sponsorView.setText(sponsor.getName());

				String beginDate = (String) params.get("beginDate");
				if (!TextUtils.isEmpty(beginDate))
					startTimeView.setText(beginDate.split(" ")[0]);

				String endDate = (String) params.get("endDate");
				if (!TextUtils.isEmpty(endDate))
					endTimeView.setText(endDate.split(" ")[0]);
			}

			break;
		}
		
		// Restores the keyword text for any mode whose params hold the keyword key.
		if (params != null && params.containsKey("keyword"))
			edt_keywords.setText((String) params.get("keyword"));
	}

	/**
	 * Seeds the picker with the view's current text, or with today's date as yyyy-MM-dd when it is
	 * empty; the confirm listener receives the same view. A title is applied only when one is
	 * given, after the dialog is shown.
	 */
	public void showDateDialog(TextView view, String title) {
		String time = view.getText().toString().trim();
		if (TextUtils.isEmpty(time)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			dateDialog = new DateTimePickerDialog(getActivity(), sdf.format(new Date()), 1);
		} else {
			dateDialog = new DateTimePickerDialog(getActivity(), time, 1);
		}
		dateDialog.setConfirmListener(new TodayDateClickListener(this, view));
		dateDialog.showDateDialog();
		if (!TextUtils.isEmpty(title))
			dateDialog.setTitleText(title);
	}

	/**
	 * Created during construction, so it already exists when onCreate attaches it to the rows and
	 * buttons.
	 */
	private View.OnClickListener clickListener = new SearchClickListener2(this);

	/**
	 * Reset value that clearParams gives the index fields.
	 */
	private final int firstIndex = 0;
	private final int secondIndex = 1;

	/**
	 * Fills params from the current selections; returns false when the date range is invalid.
	 */
	boolean backupParams() {
		// The caller's map object is reused when present, and clearing it drops keys such as group
		// or sponsor that no longer apply.
		if (params == null) {
			params = new HashMap<String, Object>();
		} else {
			params.clear();
		}
		String keywords = edt_keywords.getText().toString().trim();
		if (!TextUtils.isEmpty(keywords)) {
			// workRecord mode sends its text under keyWord; the other modes use keyword.
			if (requestCode == workRecordIndex) {
				params.put("keyWord", keywords);
			} else {
				params.put("keyword", keywords);
			}
		}
		switch (requestCode) {
		case customerIndex:// 客户
			// The subtraction runs before the string concatenation, undoing the no-limit shift:
			// index 0 becomes "-1" and index 2 becomes "1", which parseIndexPlusOne in onCreate
			// reverses.
			params.put("proStatus", customerProStatusIndex - 1 + "");
			params.put("customType", customTypeIndex - 1 + "");
			
			if (group != null) {
				params.put("group", group);
				params.put("groupId", group.getScore() + "");
			}
			
			break;
		case opportunityIndex:// 商机
			params.put("status", (stageIndex - 1) + "");
			params.put("predictDate", (timeIndex - 1) + "");
			params.put("predictMoney", (moneyIndex - 1) + "");
			
			break;
			
		case workIndex: {// 工作
			params.put("type", workTypeIndex);
			
			if (sponsor != null) {
				// sendUser carries the id for the query; sponsor keeps the whole contact so
				// onCreate can show its name again.
				params.put("sendUser", sponsor.getUserId());
				params.put("sponsor", sponsor);
			}

			// Unlike the customer and opportunity codes, totalType is sent without subtracting
			// one.
			params.put("totalType", workStatusIndex + "");
			
			String beginDate = startTimeView.getText().toString().trim();
			String endDate = endTimeView.getText().toString().trim();
			// yyyy-MM-dd strings sort lexicographically in date order, so compareTo rejects an end
			// before the start. A rejected range returns false after params has already been
			// cleared and partly refilled.
			if (!TextUtils.isEmpty(beginDate) && !TextUtils.isEmpty(endDate) && endDate.compareTo(beginDate) < 0) {
				ToastUtil.showToast("开始时间需小于或等于结束时间！");
				return false;
			}
			// The range is widened to whole days: the start gets 00:00:00 and the end 23:59:59, so
			// picking the same day for both covers that day.
			if (!TextUtils.isEmpty(beginDate))
				params.put("beginDate", beginDate + " 00:00:00");
			if (!TextUtils.isEmpty(endDate))
				params.put("endDate", endDate + " 23:59:59");
			
			break;
		}
			
		case clueMyIndex:
			// Same minus-one encoding that initClueData reads back.
			params.put("proStatus", proStatusIndex - 1 + "");
			params.put("phoneIndex", phoneIndex);// 来电状态
			// Phone index 0 sends no status; otherwise mapStatusCode maps phoneIndex - 1, so
			// phoneIndex 1 sends "5" and phoneIndex 3 sends "2".
			if (phoneIndex != 0) {
				params.put("status", mapStatusCode(phoneIndex - 1) + "");// 对应的来电状态
			}
			break;
		case clueSubordinateIndex:
			// Positions 0 and 1 send -1 and 0; from 2 upward the code jumps by one, so 2 sends "3"
			// and 3 sends "4".
			if (proStatusIndex < 2) {
				params.put("proStatus", proStatusIndex - 1 + "");// 进展状态
			} else {
				params.put("proStatus", proStatusIndex + 1 + "");
			}
			params.put("proStatusIndex", proStatusIndex);// 进展状态
			params.put("subIndex", subIndex);// 负责下属按钮的索引
			if (subIndex != -1) {
				// Same position as the name shown, but taken from the id list in subList[0].
				params.put("childUserId", subList[0].split(",")[subIndex]);
			}
			params.put("phoneIndex", phoneIndex);// 来电状态
			if (phoneIndex != 0) {
				params.put("status", mapStatusCode(phoneIndex - 1) + "");// 对应的来电状态
			}
			break;
		case cluePublicIndex:
			// Position 0 sends "-1"; any other position adds two, so 1 sends "3" and 2 sends "4".
			if (proStatusIndex == 0) {
				params.put("proStatus", proStatusIndex - 1 + "");
			} else {
				params.put("proStatus", proStatusIndex + 2 + "");
			}
			params.put("proStatusIndex", proStatusIndex);
			params.put("phoneIndex", phoneIndex);
			if (phoneIndex != 0) {
				params.put("status", mapStatusCode(phoneIndex - 1) + "");
			}
			break;
			
		case workRecordIndex: {
			// The code at recordIndex in recordIndexes is sent as the type, and recordIndex itself
			// is kept so onCreate can restore the label.
			params.put("type", recordIndexes[recordIndex] + "");
			params.put("recordIndex", recordIndex);
			
			if (sponsor != null) {
				params.put("sendUser", sponsor.getUserId());
				params.put("sponsor", sponsor);
			}
			
			String beginDate = startTimeView.getText().toString().trim();
			String endDate = endTimeView.getText().toString().trim();
			if (!TextUtils.isEmpty(beginDate) && !TextUtils.isEmpty(endDate) && endDate.compareTo(beginDate) < 0) {
				ToastUtil.showToast("开始时间需小于或等于结束时间！");
				return false;
			}
			if (!TextUtils.isEmpty(beginDate))
				params.put("beginDate", beginDate + " 00:00:00");
			if (!TextUtils.isEmpty(endDate))
				params.put("endDate", endDate + " 23:59:59");
			
			break;
		}
		default:
			break;
		}
		return true;
	}

	/**
	 * Resets the keyword box and the current mode's selections only; params is untouched until
	 * backupParams runs again. Customer, opportunity, work and workRecord views are blanked, while
	 * clue views return to item 0's label.
	 */
	void clearParams() {
		edt_keywords.setText("");

		switch (requestCode) {
		case customerIndex:// 客户
			customerProStatusIndex = firstIndex;
			customTypeIndex = firstIndex;
			statusView.setText("");
			typesView.setText("");
			groupView.setText("");
			group = null;
			break;
		case opportunityIndex:// 商机
			stageIndex = firstIndex;
			moneyIndex = firstIndex;
			timeIndex = firstIndex;
			saleStageView.setText("");
			preTimeView.setText("");
			preMoneyView.setText("");
			break;
		case workIndex:// 工作
			workTypeIndex = firstIndex;
			workStatusIndex = firstIndex;
			workTypeView.setText("");
			workStatusView.setText("");
			sponsor = null;
			sponsorView.setText("");
			startTimeView.setText("");
			endTimeView.setText("");
			break;
			
		case clueMyIndex:
		case cluePublicIndex:
			clueStatusView.setText(proStatusItems[0]);
			phoneStatusView.setText(phoneStatusItems[0]);
			phoneIndex = 0;
			proStatusIndex = 0;
			break;
			
		case clueSubordinateIndex:
			clueSubordinateView.setText(subList[1].split(",")[0]);
			clueStatusView.setText(proStatusItems[0]);
			// Resets to the first subordinate, not to -1.
			subIndex = 0;
			phoneStatusView.setText(phoneStatusItems[0]);
			phoneIndex = 0;
			proStatusIndex = 0;
			break;
		case workRecordIndex:// 工作记录
			workTypeIndex = firstIndex;
			recordIndex = firstIndex;
			workTypeView.setText("");
			sponsor = null;
			sponsorView.setText("");
			startTimeView.setText("");
			endTimeView.setText("");
			break;
			
		default:
			break;
		}
	}

	/**
	 * Sends params as it stands, so backupParams must run first for it to reflect the current
	 * selections. customer, opportunity, clueMy and workRecord return their request code plus
	 * 1000; cluePublic returns 2994 and clueSubordinate 2995.
	 */
	public final void returnResult() {
		Intent intent = new Intent();
		intent.putExtra("params", params);
		
		int result = 2990;
		
		switch (requestCode) {
		case customerIndex:// 客户
			result = 2990;
			break;
		case opportunityIndex:// 商机
			result = 2991;
			break;
		case workIndex:// 工作
			// Work mode sets no result: it opens WorkRecordListActivity with params and leaves
			// this screen open.
			Intent checkIntent = new Intent(getActivity(), WorkRecordListActivity.class);
			checkIntent.putExtra("params", params);
			startActivity(checkIntent);
			overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
			return;
		case clueMyIndex:// 线索
			result = 2993;
			break;
		case cluePublicIndex:// 公海线索
			result = 2994;
			break;
		case clueSubordinateIndex:// 下属请索
			result = 2995;
			break;
		case workRecordIndex:// 工作记录
			result = 2996;
			break;
		default:
			break;
		}
		
		setResult(result, intent);
		finish();
		overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
	}

	/**
	 * Maps a zero-based phone status position to the code that is sent: 0→5, 1→4, 2→2, 4→1, 5→3; 3
	 * and any other value give 0.
	 */
	private static int mapStatusCode(int status) {
		int code = 0;
		switch (status) {
		case 0:
			code = 5;
			break;
		case 1:
			code = 4;
			break;
		case 2:
			code = 2;
			break;
		case 4:
			code = 1;
			break;
		case 5:
			code = 3;
			break;
		default:
			break;
		}
		return code;
	}
	
	/**
	 * Returns a new array one longer, with prefix at 0 and source shifted right, so ["A","B"] with
	 * "X" gives ["X","A","B"]. An empty source gives [prefix], and a null source gives null.
	 */
	private static String[] prependItem(String[] source, String prefix) {
		if (source == null)
			return null;
		String[] prependArray = new String[source.length + 1];
		int targetIndex = 0;
		if (prependArray.length < 0)
			throw new IllegalArgumentException("参数错误, index = 0");
		prependArray[targetIndex] = prefix;
		for (String string : source) {
			// The first pass moves targetIndex past the prefix slot; later passes write at the
			// running index.
			if (targetIndex != 0) {
				prependArray[targetIndex] = string;
			} else {
				targetIndex++;
				prependArray[targetIndex] = string;
			}
			targetIndex++;
		}
		return prependArray;
	}
	
	/**
	 * Inverse of the minus-one encoding: "-1" gives 0 and "2" gives 3; null, empty or non-numeric
	 * text also gives 0.
	 */
	private static int parseIndexPlusOne(String string) {
		if (TextUtils.isEmpty(string)) return 0;
		try {
			return Integer.parseInt(string) + 1;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

}
