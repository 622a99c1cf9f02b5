/*
 * Shows one of several paged record lists chosen by the integer "type" extra. Each mode picks its
 * own title, search bar, header buttons and PageLoader adapter. onCreate builds the adapter, wires
 * the RecordListview and its listeners, then starts the first page load. Later reloads come from
 * broadcasts, from child screens that return and from the filter screen. The listener and handler
 * classes built with this activity share its mode, adapter and search fields, and an unknown mode
 * closes the screen before any list setup runs.
 */
package com.garsalia.ytx.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.JYApplication;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.CompanyInfo;
import com.garsalia.ytx.bean.ExtraParams;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.v5.adapter.AgreementAdapter;
import com.garsalia.ytx.v5.adapter.ChatGroupAdapter;
import com.garsalia.ytx.v5.adapter.ContractAdapter;
import com.garsalia.ytx.v5.adapter.NoticeAdapter;
import com.garsalia.ytx.v5.adapter.OpportunityAdapter;
import com.garsalia.ytx.v5.adapter.ProjectAdapter;
import com.garsalia.ytx.v5.adapter.ReceivedMoneyAdapter;
import com.garsalia.ytx.view.RecordListview;

import java.util.HashMap;
import java.util.Map;

//二级模块列表页面
public class RecordListActivity extends JYActivity {

	/**
	 * Intent extra name under which callers pass the list mode. A missing extra yields mode 0,
	 * which reaches the default branch and closes the screen.
	 */
	public static String typeKey = "type";
	
	public static String authorityKey = "AUTHORITY";
	
	TitleFragment_Login titleFragment;
	
	/**
	 * Set once in onCreate from the typeKey extra and read again in onResume.
	 */
	int mode;
	
	@InjectView(id = R.id.edt_search)
	EditText edt_search;
	
	@InjectView(id = R.id.bt_search)
	private ImageButton bt_search;
	
	@InjectView(id = R.id.ll_search)
	private LinearLayout ll_search;
	
	@InjectView(id = R.id.lv_record)
	RecordListview lv_record;
	
	/**
	 * Every object stored here is also cast to BaseAdapter for the list view, so any adapter
	 * assigned must be both a PageLoader and a BaseAdapter.
	 */
	PageLoader adapter;
	
	/**
	 * -1 means no opportunity id was passed; the received-money mode uses that value to choose
	 * which adapter to keep.
	 */
	int opportunityId;
	
	//是否需要返回选中的
	boolean returnResult;
	
	/**
	 * String-only search map sent with reloads after filtering; null means reload without search
	 * conditions. It is cleared and reused rather than recreated between filter results.
	 */
	HashMap<String, String> searchParams;
	
	/**
	 * Raw map returned by the filter screen, kept exactly as received.
	 */
	HashMap<String, Object> filterParams = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_customer_list);
		
		titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		//调用该窗口指定的类型参数
		mode = getIntent().getIntExtra(typeKey,0);
		
		opportunityId = getIntent().getIntExtra("opportunityId", -1);

		//如果有result，必须返回选中项目
		returnResult = getIntent().getBooleanExtra("result", false);

		//是否需要带条件进入列表
		ExtraParams conditions = (ExtraParams) getIntent().getSerializableExtra("ConditionsMap");
		//search
		bt_search.setOnClickListener(new RecordSearchClickListener(this));
		Map<String, String> params;
		switch (mode) {
		case 1: //合同
			titleFragment.setTitle("合同");
			showSearchBar("根据合同编号来查找");
			// ConditionsMap is optional; without it the adapter gets null params.
			params = conditions != null ? conditions.getParams() : null;
			adapter = new AgreementAdapter(this, handler,params,opportunityId);
			// The add button appears only when the user is neither limited to sub-customers nor
			// flagged by getAuthority.
			if (!UserPrefs.getUserBoolean("LIMIT_TO_SUBCUSTOM")
					&& !UserPrefs.getAuthority()) {
				titleFragment.showHelpButtonWithIcon(R.drawable.btn_add_selector, new RecordListAddClickListener(this));
			}
			break;
			
		case 2: //回款计划
			titleFragment.setTitle("回款计划");
			ll_search.setVisibility(View.GONE);
				// This opportunity-scoped adapter is kept only when an opportunity id was passed.
				// With -1 it is replaced below by one built from the entry conditions.
				adapter = new ReceivedMoneyAdapter(this, handler,opportunityId);
				//权限判断
				if (!UserPrefs.getUserBoolean("LIMIT_TO_SUBCUSTOM")
						&& !UserPrefs.getAuthority()) {
					titleFragment.setCommitText("管理");
					titleFragment.showCommitButton(new RecordListAddClickListener(this));
				}
				params = conditions != null ? conditions.getParams() : null;
				if (opportunityId == -1) {
					adapter = new ReceivedMoneyAdapter(this, handler, params);
				}
			break;

		case 3: //机会
			showSearchBar("根据机会名称或者客户名称来查找");
			String title = UserPrefs.getUserBoolean("LIMIT_TO_SUBCUSTOM") ? "机会列表": "我的机会";
			titleFragment.setTitle(title);
			
			params  = conditions != null ? conditions.getParams() : null;
			adapter = new OpportunityAdapter(this, handler, params);
			// Only the sub-customer limit is checked in this mode; getAuthority plays no part.
			if (!UserPrefs.getUserBoolean("LIMIT_TO_SUBCUSTOM")) {
				titleFragment.showSearchButton(new RecordListSearchClickListener(this));
				titleFragment.showHelpButtonWithIcon(R.drawable.btn_add_selector, new RecordListAddClickListener(this));
			}
			break;
			
		case 4: //合同
			titleFragment.setTitle("合同");
			adapter = new ContractAdapter(this, handler,opportunityId);
			break;

		case 5: //群组
			titleFragment.setTitle("群组");
			ll_search.setVisibility(View.GONE);
			adapter = new ChatGroupAdapter(this, handler);
			break;

		case 6: //公告
			// Opening the notice list clears unread state for "20000" in the database. It then
			// broadcasts a conversation-list refresh so receivers of that action can update.
			DBManager.getInstance().clearUnread("20000");
			this.sendBroadcast(new Intent("com.garsalia.ytx.refresh_conversationlist"));
			titleFragment.setTitle("公告");
			ll_search.setVisibility(View.GONE);
			adapter = new NoticeAdapter(this, handler);
			break;

		case 7: //项目管理
			titleFragment.setTitle("项目管理");
			showSearchBar("请输入项目名称");
			adapter = new ProjectAdapter(this, handler);
			// Unlike the other modes, this add button is shown without any permission check.
			titleFragment.showHelpButtonWithIcon(R.drawable.btn_add_selector, new RecordListAddClickListener(this));
			break;
		case 13: //选择机会
			titleFragment.setTitle("请选择机会");
			CompanyInfo customer = (CompanyInfo) getIntent().getSerializableExtra("customer");
			// An id above zero narrows the opportunities to that customer; otherwise the adapter
			// is built without a customer.
			if (customer.getId() > 0) {
				adapter = new OpportunityAdapter(this, handler,customer);
			}else {
				adapter = new OpportunityAdapter(this, handler);
			}
			//权限判断
			if (!UserPrefs.getUserBoolean("LIMIT_TO_SUBCUSTOM")
					&& !UserPrefs.getAuthority()) {
				titleFragment.showHelpButtonWithIcon(R.drawable.btn_add_selector, new RecordListAddClickListener(this));
			}
			break;
		default:
			// The return is required: adapter stays null for unknown modes, so the list setup and
			// loadPage below would fail.
			finish();
			return;
		}

		lv_record.setHeadRefresh(true);
		lv_record.setBottomRefresh(true);
		lv_record.setListviewListener(new RecordListListener(this));
		// These modes drop the list's default selector and dividers.
		if (mode == 3
				|| mode == 13 
				|| mode == 6 
				|| mode == 5) {
			lv_record.clearDefaultSelector();
			lv_record.setDivider(null);
		}
		lv_record.setOnItemClickListener(new RecordListItemClickListener(this));
		lv_record.setAdapter((BaseAdapter) adapter);
		lv_record.setDefalutHeadRefresh();
		// The initial load passes false and no search map; every later reload in this class passes
		// true.
		adapter.loadPage(false, null);
	}

	/**
	 * Makes the search row visible with the given hint. Modes that never call this either hide the
	 * row or leave it as the layout sets it.
	 */
	private void showSearchBar(String hint) {
		ll_search.setVisibility(View.VISIBLE);
		edt_search.setHint(hint);
		ToastUtil.setupEditText(getActivity(), edt_search);
	}

	/**
	 * Field initializers run when the activity is constructed, before onCreate, so this handler
	 * already exists when onCreate passes it to the adapters.
	 */
	private Handler  handler = new RecordListHandler(this);

	@Override
	public IntentFilter createReceiverFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("CLEAR_RECORDLISTACTIVITY");
		filter.addAction("ACTION_UPDATE_RECORD_LIST");
		return filter;
	}

	@Override
	public void onBroadcastReceiver(Context context, Intent intent) {
		String action = intent.getAction();
		if ("CLEAR_RECORDLISTACTIVITY".equals(action)) {
			finish();
		}else if ("ACTION_UPDATE_RECORD_LIST".endsWith(action)) {
			// adapter is null when onCreate took the default branch, so the reload is skipped in
			// that case.
			if (adapter != null) {
				adapter.loadPage(true, null);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Child screens opened with request codes 1 or 10, like 12 below, trigger a fresh reload
		// only when they report RESULT_OK.
		case 1:
		case 10:
			if (resultCode == Activity.RESULT_OK) {
				adapter.loadPage(true, null);
			}
			break;
			
		case 11:
			if (resultCode == Activity.RESULT_OK) {
				// A pick made in the child screen is passed straight back to this screen's caller
				// with result code 999, and this list then closes.
				setResult(999,data);
				finish();
			}
			break;
			
		case 12:
			if (resultCode == Activity.RESULT_OK) {
				adapter.loadPage(true, null);
			}
			break;
			
		case 1991: //筛选结果
			// A filter screen that returns no intent leaves the current search unchanged.
			if (data != null) {
				filterParams = (HashMap<String, Object>) data.getSerializableExtra("params");
				// An empty or missing filter map clears the search, so the reload below shows the
				// unfiltered list.
				if (filterParams == null || filterParams.isEmpty()) {
					searchParams = null;
				}else {
					if (searchParams == null) {
						searchParams = new HashMap<String, String>();
					}else {
						searchParams.clear();
					}
					//设置关键词
					String keyword = (String) filterParams.get("keyword");
					if (TextUtils.isEmpty(keyword)) {
						edt_search.setText("");
					}else {
						edt_search.setText(keyword);
						searchParams.put("keyword", keyword);
					}
					//设置筛选状态
					String status = (String) filterParams.get("status");
					if (!TextUtils.isEmpty(status)) {
						searchParams.put("status", status);
					}
					//设置预计提交时间
					String predictDate = (String) filterParams.get("predictDate");
					if (!TextUtils.isEmpty(predictDate)) {
						searchParams.put("predictDate", predictDate);
					}
					//设置预测金额
					String predictMoney = (String) filterParams.get("predictMoney");
					if (!TextUtils.isEmpty(predictMoney)) {
						searchParams.put("predictMoney", predictMoney);
					}

				}
				// Reloads with the rebuilt map, or with null after an empty filter.
				adapter.loadPage(true, searchParams);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On resume in mode 10, clears the application-wide selection list so earlier picks do not
		// carry over.
		if (JYApplication.selectedItems != null 
				&& mode == 10) {
			JYApplication.selectedItems.clear();
		}
	}
}
