/*
 * Fills the opportunity detail header from the server reply. It attaches the tab listeners, sets
 * the contact, contract and payment counts, and parses the opportunity into the activity. It then
 * shows the name, sales stage, expected amount, expected date and follow-up user. A JSONException
 * is only logged, so any view after the failing key keeps its old text.
 */
package com.garsalia.ytx.listener;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.prefs.WorkHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class OpportunityInfoResponseCallback extends BaseNetListener {

	OpportunityInfoResponseCallback(OpportunityInfoActivity activity) {
		this.activity = activity;
	}

	final OpportunityInfoActivity activity;

	@Override
	public final void onSuccess(NetResponse response) {
		try {
			JSONObject json = response.json;
			// Each view gets its own OpportunityTabClickListener, which branches on the clicked
			// view's id. The listeners are attached before any JSON is read, so the tabs respond
			// even if parsing fails later.
			activity.contactsTab.setOnClickListener(new OpportunityTabClickListener(activity));
			activity.agreementTab.setOnClickListener(new OpportunityTabClickListener(activity));
			activity.receivedTab.setOnClickListener(new OpportunityTabClickListener(activity));
			activity.moreButton.setOnClickListener(new OpportunityTabClickListener(activity));

			activity.contactsTabText.setText("联系人(" + json.getString("contactCount") + ")");
			activity.agreementTabText.setText("合同(" + json.getString("contractCount") + ")");
			activity.receivedTabText.setText("回款(" + json.getString("backCount") + ")");
			activity.opportunity = OpportunityInfoActivity.parseOpportunity(response.json);
			activity.opportunityNameView.setText(activity.opportunity.getChanceName());
			// The status number indexes opportunityStates directly, so status 2 shows the third
			// label.
			activity.saleStageView.setText("销售阶段" + ":" + " " + activity.opportunityStates[activity.opportunity.getStatus()]);
			activity.preSubMoneyView.setText("预计成交金额" + ":" + " " + WorkHelper.formatThousands(activity.opportunity.getPredictMoney()));
			activity.productNameView.setText("预计成交日期" + ":" + " " + activity.opportunity.getPredictDateText());
			activity.customerNameView.setText("跟进人" + ":" + " " + activity.opportunity.getUserName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
