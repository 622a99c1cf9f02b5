/*
 * Shows the info page of one sales opportunity: a header view with the name, stage, amount,
 * product and customer fields, tabs and a more button, placed on top of a RecordFragment's record
 * list. The bean from the intent seeds the record list, and its id starts an async post to
 * OPPORTUNITY_INFO whose reply goes to OpportunityInfoResponseCallback; parseOpportunity reads the
 * opportunity out of such replies. The title button opens a menu whose items depend on the user's
 * flags. Broadcasts can close the screen, reload the opportunity or refresh the records, and a
 * result for request code 1 refreshes the records too.
 */
package com.garsalia.ytx.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.SalesChance;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.v5.fragment.RecordFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OpportunityInfoActivity extends JYActivity {
	private RecordFragment recordFragment;
	SalesChance opportunity;
	TextView contactsTabText, agreementTabText, receivedTabText, opportunityNameView, saleStageView, preSubMoneyView, productNameView, customerNameView;
	LinearLayout contactsTab, agreementTab, receivedTab;
	Button moreButton;
	/**
	 * Stays null until onCreate loads the opportunity_states string array.
	 */
	public String[] opportunityStates = null;
	PopupWindow popupWindow;
	/**
	 * Four entries by default; cut down to the single first entry for users with the authority
	 * flag.
	 */
	String[] menuItems = { "客户记录", "新建合同", "管理回款", "关联联系人" };
	/**
	 * Stays 0 when no bean arrives in the intent.
	 */
	int opportunityId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_opportunityinfo);
		TitleFragment_Login fragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		fragment.setTitle("机会信息");
		// The authority check comes first: authority users get the one-item menu, other users
		// without LIMIT_TO_SUBCUSTOM get the full menu, and limited users get no button at all.
		if (UserPrefs.getAuthority()) {
			menuItems = new String[] { "客户记录" };
			fragment.showHelpButtonWithIcon(R.drawable.btn_add_selector, new ShowOpportunityMenuListener(OpportunityInfoActivity.this));
		} else if (!UserPrefs.getUserBoolean("LIMIT_TO_SUBCUSTOM")) {
			fragment.showHelpButtonWithIcon(R.drawable.btn_add_selector, new ShowOpportunityMenuClickListener(OpportunityInfoActivity.this));
		}
		recordFragment = (RecordFragment) getSupportFragmentManager().findFragmentById(R.id.recordListFragment);
		recordFragment.disableHeadRefresh();
		opportunityStates = getResources().getStringArray(R.array.opportunity_states);
		opportunity = (SalesChance) this.getIntent().getSerializableExtra("opportunityBean");
		// The opportunity is handed to the record fragment before its first refresh.
		recordFragment.setOpportunity(opportunity);
		recordFragment.refresh(true);

		// Without a bean no info request is sent.
		if (opportunity != null) {
			opportunityId = opportunity.getId();
			loadOpportunity(opportunityId);
		}

		// 追加头部
		LayoutInflater inflater = LayoutInflater.from(OpportunityInfoActivity.this);
		// Inflated with no parent because the view is added to the fragment as a list header.
		View headerView = inflater.inflate(R.layout.include_opportunityinfo, null);

		contactsTabText = (TextView) headerView.findViewById(R.id.tv_tab_contacts);
		agreementTabText = (TextView) headerView.findViewById(R.id.tv_tab_agreement);
		receivedTabText = (TextView) headerView.findViewById(R.id.tv_tab_received);
		opportunityNameView = (TextView) headerView.findViewById(R.id.tv_opportunityName);
		saleStageView = (TextView) headerView.findViewById(R.id.tv_saleStage);
		preSubMoneyView = (TextView) headerView.findViewById(R.id.tv_preSubMoney);
		productNameView = (TextView) headerView.findViewById(R.id.tv_productName);
		customerNameView = (TextView) headerView.findViewById(R.id.tv_customerName);

		contactsTab = (LinearLayout) headerView.findViewById(R.id.tab_contacts);
		agreementTab = (LinearLayout) headerView.findViewById(R.id.tab_agreement);
		receivedTab = (LinearLayout) headerView.findViewById(R.id.tab_received);
		moreButton = (Button) headerView.findViewById(R.id.bt_more);

		// Added after all header views have been looked up.
		recordFragment.addHeadView(headerView);
	}

	// Reads the opportunity from the "form" object of a response
	static SalesChance parseOpportunity(JSONObject object) throws JSONException {
		// getJSONObject throws JSONException when "form" is missing or is not an object, and
		// parseOpportunity passes it on to the caller.
		JSONObject jsonObject = object.getJSONObject("form");
		new SalesChance();
		return SalesChance.fromJson(jsonObject);
	}

	private void loadOpportunity(int salesID) {
		List<BasicNameValuePair> data = new ArrayList<BasicNameValuePair>();
		// The id is sent as a decimal string, for example 42 becomes "42".
		data.add(new BasicNameValuePair("id", salesID + ""));
		NetUtils.postAsync(ApiUrls.OPPORTUNITY_INFO, data, new OpportunityInfoResponseCallback(OpportunityInfoActivity.this));
	}

	@Override
	public IntentFilter createReceiverFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_CLEAR_OPPORTUNITYINFOACTIVITY");
		// Each action added here needs a matching branch in onBroadcastReceiver;
		// "OpportunityInfoActivity" is also an action name.
		filter.addAction("ACTION_UPDATE_OPPORTUNITYINFO_RECORD_LIST");
		filter.addAction("OpportunityInfoActivity");
		return filter;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// Only RESULT_OK for request code 1 reloads the records; other codes and results are
			// ignored.
			if (resultCode == Activity.RESULT_OK) {
				recordFragment.refresh(true);
			}
			break;
		}
	}

	@Override
	public void onBroadcastReceiver(Context context, Intent intent) {
		String action = intent.getAction();
		if ("ACTION_CLEAR_OPPORTUNITYINFOACTIVITY".equals(action)) {
			finish();
		} else if ("OpportunityInfoActivity".equals(action)) {
			// Reloads by the current bean's id rather than the opportunityId field.
			loadOpportunity(opportunity.getId());
		} else if ("ACTION_UPDATE_OPPORTUNITYINFO_RECORD_LIST".equals(action)) {
			recordFragment.refresh(true);
		}

	}
}
