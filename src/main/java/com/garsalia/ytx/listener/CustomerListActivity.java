/*
 * Shows a paged, searchable list of customer companies, whose layout and request parameters depend
 * on the "dealType" intent extra (0, 1, 2, 3 or 4). onCreate sets up the title bar for that mode,
 * connects the list view to a CustomerAdapter that shares the list and selectedCustomers fields,
 * and starts the first load with loadCustomers(true). loadCustomers builds paging, filter and
 * keyword parameters and posts them asynchronously. parseCustomers turns a response page into
 * CompanyInfo rows and advances the paging fields that the next loadCustomers call checks. Search
 * results, title-bar popups and update or delete broadcasts change the same list, and onResume
 * pushes broadcast edits to the adapter.
 */
package com.garsalia.ytx.listener;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardanex.HWCloudManager;
import com.garsalia.frame.JYActivity;
import com.garsalia.frame.JYApplication;
import com.garsalia.frame.annotation.InjectInstance;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.FileUtils;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.CompanyInfo;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.ScoreEntry;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.ContactLoader;
import com.garsalia.ytx.v5.adapter.CustomerAdapter;
import com.garsalia.ytx.view.JYMaxHeightListView;
import com.garsalia.ytx.view.RecordListview;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 客户列表 */
public class CustomerListActivity extends JYActivity {
	/**
	 * Current customer rows, handed to the adapter in onCreate; parseCustomers prepends them when
	 * appending a page, and the broadcast handlers edit them in place.
	 */
	@InjectInstance
	ArrayList<CompanyInfo> list;
	@InjectView(id = R.id.lv_record)
	RecordListview lv_record;
	@InjectView(id = R.id.edt_search)
	EditText edt_search;
	@InjectView(id = R.id.bt_search)
	private ImageButton bt_search;
	@InjectView(id = R.id.ll_search)
	private LinearLayout ll_search;
	InputMethodManager inputMethodManager;

	// 默认第一页
	private int pageNum = 1;
	/**
	 * Replaced by the server's pageCount in parseCustomers; loadCustomers(false) stops requesting
	 * once pageNum exceeds it.
	 */
	private int pageCount = 2;
	private int pageSize = 50;

	/**
	 * Total from the last response, or the list size after a broadcast edit; the broadcast
	 * handlers show it in the search hint.
	 */
	int recordCount;
	/**
	 * The broadcast handlers treat this as the position of the customer being updated or deleted,
	 * and reset it to 0 afterwards.
	 */
	int selectedIndex = 0;
	/**
	 * Static, so the action names are read from resources once and reused by later instances.
	 */
	static String[] actionNames;

	/**
	 * Filter values from the search screen; loadCustomers casts the proStatus, customType and
	 * groupId values to String.
	 */
	HashMap<String, Object> searchParams = null;

	/**
	 * Keyed by customer id, so the same customer is held once; seeded from the "selectCustomers"
	 * extra in modes 1 and 3 and shared with the adapter.
	 */
	HashMap<Integer, CompanyInfo> selectedCustomers = new HashMap<Integer, CompanyInfo>();

	TextView titleView;
	ImageButton addButton;
	/**
	 * Entry 0 is the starting title in modes 0, and in 1 and 3 when not an opportunity.
	 */
	String[] titles = new String[] { "我创建的客户", "我跟进的客户" };

	/**
	 * Sent as "userType" in modes 0, 1 and 3.
	 */
	int userType = 1;

	int dealType;

	private HWCloudManager cardRecognizer;

	private boolean isOpportunity = false;
	boolean singleChoose;

	/**
	 * Receives the outcome of the card recognition thread started in onActivityResult.
	 */
	Handler handler = new CustomerListHandler(this);

	public static void resetApplication() {
		JYApplication.getInstance().dismissProgressDialog();
	}

	/**
	 * Maps each "subList" entry's id, userName and userId onto a Contact, keeping server order;
	 * any missing key throws JSONException and no list is returned.
	 */
	public static ArrayList<Contact> parseEmployees(JSONObject json)
			throws JSONException {
		JSONArray jsonArray = json.getJSONArray("subList");
		ArrayList<Contact> resultList = new ArrayList<Contact>();
		int size = jsonArray.length();
		for (int i = 0; i < size; i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			Contact employee = new Contact();
			employee.setId(jsonObject.getInt("id"));
			employee.setName(jsonObject.getString("userName"));
			employee.setUserId(jsonObject.getString("userId"));
			resultList.add(employee);
		}
		return resultList;
	}

	/**
	 * Updates the paging fields as a side effect: a response with pageNum 3 sets the next page to
	 * 4. Without refresh, a non-empty list is copied first and the new rows appended; with refresh
	 * only the new rows are returned. The field list itself is not assigned here.
	 */
	public final ArrayList<CompanyInfo> parseCustomers(JSONObject json,
			boolean isRefresh) throws JSONException {
		pageNum = json.getInt("pageNum") + 1;
		pageCount = json.getInt("pageCount");
		recordCount = json.getInt("recordCount");
		JSONArray jsonArray = json.getJSONArray("dataList");
		ArrayList<CompanyInfo> resultList = new ArrayList<CompanyInfo>();
		if (list != null && list.size() > 0 && !isRefresh) {
			resultList.addAll(list);
		}
		int size = jsonArray.length();
		for (int i = 0; i < size; i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			CompanyInfo customer = new CompanyInfo();
			customer.setId(jsonObject.getInt("id"));
			customer.setCompany(jsonObject.getString("company"));
			customer.setAddress(jsonObject.getString("address"));
			customer.setGroupId(jsonObject.getInt("groupId"));
			customer.setProStatus(jsonObject.getInt("proStatus"));
			customer.setCustomType(jsonObject.getInt("customType"));
			customer.setHomePage(jsonObject.getString("homePage"));
			customer.setUserId(jsonObject.getString("userId"));
			customer.setUserName(jsonObject.getString("userName"));
			customer.setProductId(jsonObject.getInt("productId"));
			// 修改时间为空时，修改为添加时间
			String modifyTime = jsonObject.getString("modifyTime");
			// Falls back to addTime when modifyTime is empty or is the literal text "null".
			if (TextUtils.isEmpty(modifyTime) || "null".equals(modifyTime)) {
				modifyTime = jsonObject.getString("addTime");
			}
			// Subordinate mode prefixes the owner name, looked up by userId in the local database
			// when the response has none: userName "Wang" and time T give "Wang_T".
			if (dealType == 2) {
				if (TextUtils.isEmpty(customer.getUserName())) {
					customer.setUserName(DBManager.getInstance().getUserName(
							customer.getUserId()));
				}
				customer.setModifyTime(customer.getUserName() + "_"
						+ modifyTime);
			} else {
				customer.setModifyTime(modifyTime);
			}
			resultList.add(customer);
		}
		return resultList;
	}

	/**
	 * Sets loading before anything else. A refresh restarts at page 1. Otherwise, after page 3 of
	 * 3 pageNum is 4 > 3, so the list is marked finished and loading cleared without any request.
	 */
	public final void loadCustomers(boolean isRefresh) {
		loading = true;
		lv_record.setLastLoading(false);
		// 刷新时 pagenum = 1
		if (isRefresh) {
			pageNum = 1;
		} else {
			if (pageNum > pageCount) {
				lv_record.setLastLoading(true);
				lv_record.setLoading(2);
				lv_record.setBottomRefresh(false);
				loading = false;
				return;
			}
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("pageSize", pageSize + ""));
		params.add(new BasicNameValuePair("pageNum", pageNum + ""));
		if (searchParams != null && !searchParams.isEmpty()) {
			if (searchParams.containsKey("proStatus")) {
				params.add(new BasicNameValuePair("proStatus", (String) searchParams
						.get("proStatus")));
			}
			if (searchParams.containsKey("customType")) {
				params.add(new BasicNameValuePair("customType", (String) searchParams
						.get("customType")));
			}
			// The group filter is sent only in mode 0, even if the search screen returned a
			// groupId.
			if (dealType == 0 && searchParams.containsKey("groupId")) {
				params.add(new BasicNameValuePair("groupId", (String) searchParams
						.get("groupId")));
			}
		}
		// 按关键字搜索
		String keyword = edt_search.getText().toString().trim();
		// The keyword comes from the edit box, not searchParams, so search results must be copied
		// into the box before loading; a blank keyword is not sent.
		if (!TextUtils.isEmpty(keyword)) {
			params.add(new BasicNameValuePair("keyword", keyword));
		}

		String url = ApiUrls.customerListUrl;
		// Mode 4 sends the ids from the "customIds" extra and no userType; mode 2 switches to the
		// subordinate endpoint.
		if (dealType == 4) {
			params.add(new BasicNameValuePair("customIds", getIntent()
					.getStringExtra("customIds")));
		} else if (dealType == 0 || dealType == 1 || dealType == 3) {
			params.add(new BasicNameValuePair("userType", userType + ""));
		} else if (dealType == 2) {
			url = ApiUrls.subordinateListUrl;
			// querySub is "0" when one subordinate is picked, with that employee's user id field
			// as searchUserId (empty if none), and "1" otherwise.
			if (searchSubordinate) {
				params.add(new BasicNameValuePair("searchUserId",
						(selectedEmployee != null ? selectedEmployee
								.getUserId() : "") + ""));
				params.add(new BasicNameValuePair("querySub", "0"));
			} else {
				params.add(new BasicNameValuePair("querySub", "1"));
			}
		}
		// The request is asynchronous; isRefresh goes to the callback so the response can replace
		// or extend the list.
		NetUtils.postAsyncSilent(url, params,
				new CustomerListLoadCallback(this, isRefresh));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_customer_list);
		dealType = getIntent().getIntExtra("dealType", 0);
		TitleFragment_Login title = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);

		addButton = title.getHelpButton();
		singleChoose = getIntent().getBooleanExtra("isSingleChoose", false);
		isOpportunity = getIntent().getBooleanExtra("isOpportunity", false);
		if (dealType == 4) {
			title.setTitle("关联客户");
			ll_search.setVisibility(View.GONE);
			JYApplication.getInstance().showProgressDialog(null, "正在加载数据...");
		} else if (dealType == 0) {
			title.showSearchButton(titleClickListener);
			title.showHelpButtonWithIcon(R.drawable.btn_add_selector,
					new AddButtonClickListener(this));
			title.setTitle(titles[0]);
			titleView = (TextView) title.getView().findViewById(R.id.tv_title);
			titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.book_title_arrow_selector, 0);
			titleView.setOnClickListener(titleClickListener);
			JYApplication.getInstance().showProgressDialog(null, "正在加载数据...");
		} else if (dealType == 1 || dealType == 3) {
			title.setTitle("请选择客户");
			if (isOpportunity) {
				title.showHelpButtonWithIcon(R.drawable.btn_add_selector,
						new CustomerListAddClickListener(this));
			} else {
				title.showCommitButton(titleClickListener);
			}
			// A local list that hides the field; each selected customer is stored under its id.
			ArrayList<CompanyInfo> list = (ArrayList<CompanyInfo>) getIntent()
					.getSerializableExtra("selectCustomers");
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					selectedCustomers.put(list.get(i).getId(), list.get(i));
				}
			}
			if (!isOpportunity) {
				title.setTitle(titles[0]);
				titleView = (TextView) title.getView().findViewById(
						R.id.tv_title);
				titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.book_title_arrow_selector, 0);
				titleView.setOnClickListener(titleClickListener);
			}
		} else if (dealType == 2) {
			title.showSearchButton(titleClickListener);
			title.setTitle("下属客户");
			titleView = (TextView) title.getView().findViewById(R.id.tv_title);
			titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.book_title_arrow_selector, 0);
			titleView.setOnClickListener(titleClickListener);
			JYApplication.getInstance().showProgressDialog("下属客户", "正在加载数据...");
		}
		ToastUtil.setupEditText(getActivity(), edt_search);
		// An 8 dp divider in pixels, e.g. density 2.0 gives 16 px.
		lv_record.setDivider(getResources().getDrawable(
				R.color.v5_work_list_gray));
		int height = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
						.getDisplayMetrics());
		lv_record.setDividerHeight(height);
		lv_record.setHeadRefresh(true);
		lv_record.setBottomRefresh(true);
		// The adapter shares list and selectedCustomers with this activity; its last argument is
		// true only in mode 3.
		adapter = new CustomerAdapter(CustomerListActivity.this, list,
				selectedCustomers, dealType == 3 ? true : false);
		adapter.setMode(dealType);
		lv_record.setAdapter(adapter);
		lv_record.setListviewListener(new CustomerListRefreshListener(this));
		lv_record.setOnItemClickListener(new CustomerListItemClickListener(this));
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		bt_search.setOnClickListener(new CustomerListLoadClickListener(this));
		// Mode 0 fills the search box from the "keywords" extra before the first load, so that
		// request already carries the keyword.
		if (dealType == 0) {
			String keywords = getIntent().getStringExtra("keywords");
			if (keywords != null) {
				edt_search.setText(keywords);
			}
		}
		lv_record.setDefalutHeadRefresh();
		loadCustomers(true);
	}

	CustomerAdapter adapter;
	/**
	 * Created by a field initializer, so it exists before onCreate hands it to the search, commit
	 * and title views.
	 */
	View.OnClickListener titleClickListener = new CustomerListButtonListener(
			this);
	boolean searchSubordinate; // 筛选下属
	/**
	 * Set in loadCustomers; that method clears it only when no more pages remain.
	 */
	boolean loading;

	@Override
	public IntentFilter createReceiverFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("clear_CustomerListActivity");
		filter.addAction("ACTION_UPDATE_CUSTOMER");
		filter.addAction("ACTION_DELETE_CUSTOMER");
		return filter;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Picked contacts open AddCustomerActivity in mode 10 with the first contact; the
		// "OpportunityInfoActivity" broadcast is sent even when no ids came back.
		if (resultCode == 1 && data != null) {
			ArrayList<Integer> ids = (ArrayList<Integer>) data
					.getSerializableExtra("selectContacts");
			if (ids != null && !ids.isEmpty()) {
				List<Contact> contacts = ContactLoader.loadContacts(
						getActivity(), ids);
				Intent intent = new Intent(getActivity(),
						AddCustomerActivity.class);
				intent.putExtra("dealType", 10);
				intent.putExtra("contacts", contacts.get(0));
				startActivity(intent);
				overridePendingTransition(R.anim.activity_in_animation,
						R.anim.activity_out_animation);
			}
			sendLocalBroadcast(new Intent("OpportunityInfoActivity"));
		} else if (resultCode == 99) {
			// The recognizer is created once and reused; recognition runs on a new thread only if
			// the card photo file exists, and reports through handler.
			if (cardRecognizer == null) {
				cardRecognizer = new HWCloudManager(getActivity(),
						ApiUrls.hwCloudKey);
			}
			File cardPhoto = new File(FileUtils.getImageDir(), "/jy_mpsb.jpg");
			if (cardPhoto.exists()) {
				JYApplication.getInstance().currentContext = this;
				JYApplication.getInstance().showProgressDialog(null,
						"正在识别名片，请您稍等！");
				new Thread(new CardRecognitionTask(cardRecognizer, handler))
						.start();
			}
		} else if (requestCode == 1990 || resultCode == 2990) {
			// 处理搜索事件
			if (data != null) {
				searchParams = (HashMap<String, Object>) data
						.getSerializableExtra("params");
				if (searchParams != null && !searchParams.isEmpty()) {
					String keywords = (String) searchParams.get("keyword");
					if (TextUtils.isEmpty(keywords)) {
						edt_search.setText("");
					} else {
						edt_search.setText(keywords);
					}
					loadCustomers(true);
				}
			}
		} else if (requestCode == 100 && data != null) {
			// The chosen customer is passed back to the caller with result code 999 and this
			// screen closes.
			CompanyInfo customer = (CompanyInfo) data
					.getSerializableExtra("customer");
			Intent intent = new Intent();
			intent.putExtra("customer", customer);
			setResult(999, intent);
			finish();
		}
	}

	/**
	 * Set by broadcast edits and cleared in onResume once the adapter has the list.
	 */
	private boolean dataChanged = false;

	/**
	 * Each call flips titleView's selected state and shows the popup only when it was unselected.
	 * Width is screen width / 1.6 and list height at most height / 2.5: a 1080 x 1920 screen gives
	 * 675 px and 768 px.
	 */
	public final void showGroupPopup() {
		boolean isSelected = titleView.isSelected();
		View popView = getActivity().getLayoutInflater().inflate(
				R.layout.group_pop_layout, null);
		JYMaxHeightListView groupView = (JYMaxHeightListView) popView
				.findViewById(R.id.lv_group);
		ImageButton manageButton = (ImageButton) popView
				.findViewById(R.id.btn_manageGroup);
		// Mode 4 is the only mode in which the manage button stays visible.
		if (dealType == 0 || dealType == 1 || dealType == 3) {
			manageButton.setVisibility(View.GONE);
		} else if (dealType == 2) {
			manageButton.setVisibility(View.GONE);
		}
		groupView.setAdapter(groupAdapter);
		groupView.setOnItemClickListener(new FilterItemClickListener(this));
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		int height = wm.getDefaultDisplay().getHeight();
		int width = wm.getDefaultDisplay().getWidth();
		groupView.setMaxHeight((int) (height / 2.5));
		groupPopup = new PopupWindow(popView, (int) (width / 1.6),
				LayoutParams.WRAP_CONTENT);
		groupPopup.setFocusable(true);
		Drawable drawable = getResources().getDrawable(
				R.drawable.select_group_backgroud);
		groupPopup.setBackgroundDrawable(drawable);
		groupPopup.setAnimationStyle(R.style.meal_STYLE_shake_upMenu);
		groupPopup.setOnDismissListener(new FilterDismissListener(this));
		if (!isSelected) {
			int[] tvChannelLoc = new int[2];
			titleView.getLocationOnScreen(tvChannelLoc); // 获取条目坐标
			int y = tvChannelLoc[1]; // 条目坐标的y轴
			int pHeight = y + titleView.getHeight();
			groupPopup.showAtLocation(titleView, Gravity.TOP
					| Gravity.CENTER_HORIZONTAL, 0, pHeight);
		} else {
			groupPopup.dismiss();
		}
		titleView.setSelected(!isSelected);
	}

	// 右上角的操作菜单，显示在添加按钮下方
	void showActionPopup() {
		// A 120 dp wide menu anchored top-right just below the add button, e.g. 360 px at density
		// 3.0.
		View popView = getActivity().getLayoutInflater().inflate(
				R.layout.group_pop_layout, null);
		JYMaxHeightListView actionView = (JYMaxHeightListView) popView
				.findViewById(R.id.lv_group);
		((ImageButton) popView.findViewById(R.id.btn_manageGroup))
				.setVisibility(View.GONE);
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		int height = wm.getDefaultDisplay().getHeight();
		wm.getDefaultDisplay().getWidth();
		actionView.setMaxHeight((int) (height / 2.5));
		// Loaded on first use only, since the array is static.
		if (actionNames == null || actionNames.length <= 0) {
			actionNames = getResources().getStringArray(R.array.customer_actions);
		}
		actionView.setAdapter(new StringArrayAdapter(this, actionNames));
		actionView.setOnItemClickListener(new CreateMenuItemClickListener(this));
		int popWidth = (int) (120.0F * getResources().getDisplayMetrics().density);
		actionPopup = new PopupWindow(popView, popWidth,
				LayoutParams.WRAP_CONTENT);
		Drawable drawable = getResources().getDrawable(
				R.drawable.select_backgroud_right);
		actionPopup.setFocusable(true);
		actionPopup.setBackgroundDrawable(drawable);
		int[] location = new int[2];
		addButton.getLocationOnScreen(location);
		int y = location[1];
		int buttonHeight = addButton.getHeight();
		actionPopup.setAnimationStyle(R.style.meal_STYLE_shake_upMenu);
		actionPopup.showAtLocation(addButton, Gravity.TOP | Gravity.RIGHT, 0,
				y + buttonHeight);
	}

	PopupWindow groupPopup;
	PopupWindow actionPopup;
	Contact selectedEmployee;
	ArrayList<Contact> employees;
	ArrayList<ScoreEntry> customerGroups;
	/**
	 * Field initializer, so the adapter exists before showGroupPopup uses it.
	 */
	BaseAdapter groupAdapter = new CustomerListAdapter(this);

	@Override
	public void onBroadcastReceiver(Context context, Intent intent) {
		String action = intent.getAction();
		if ("clear_CustomerListActivity".equalsIgnoreCase(action)) {
			finish();
		} else if ("ACTION_UPDATE_CUSTOMER".equalsIgnoreCase(action)) {
			CompanyInfo customer = (CompanyInfo) intent
					.getSerializableExtra("customer");
			if (customer != null) {
				// The customer at selectedIndex is checked first; otherwise the list is scanned by
				// id. Either way the updated customer goes to the top (selectedIndex follows it),
				// and it is added even when no match was removed.
				if (!list.isEmpty()
						&& list.get(selectedIndex).getId() == customer.getId()) {
					list.remove(selectedIndex);
				} else {
					int size = list.size();
					for (int i = 0; i < size; i++) {
						CompanyInfo company = list.get(i);
						if (customer.getId() == company.getId()) {
							list.remove(company);
							break;
						}
					}
				}
				list.add(0, customer);
				selectedIndex = 0;
				dataChanged = true;
			}
			// Recomputed and shown even when the broadcast carried no customer.
			recordCount = list.size();
			edt_search.setHint(getString(R.string.string_search_hint) + "|共"
					+ recordCount + "位");
		} else if ("ACTION_DELETE_CUSTOMER".equalsIgnoreCase(action)) {
			// Removes the row at selectedIndex without checking ids; an empty list is left alone.
			if (!list.isEmpty()) {
				list.remove(selectedIndex);
				recordCount = list.size();
				edt_search.setHint(getString(R.string.string_search_hint) + "|共"
						+ recordCount + "位");
				selectedIndex = 0;
				dataChanged = true;
			}
		} else {
			sendBroadcast(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Applies list changes made by broadcasts while this screen was in the background.
		if (dataChanged) {
			adapter.setCustomers(list);
			dataChanged = false;
		}
	}

}
