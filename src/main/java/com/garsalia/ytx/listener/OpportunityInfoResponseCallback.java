package com.garsalia.ytx.listener;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.prefs.WorkHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the opportunity detail screen from the server reply.
 */
final class OpportunityInfoResponseCallback extends BaseNetListener {

	OpportunityInfoResponseCallback(OpportunityInfoActivity activity) {
		this.activity = activity;
	}

	final OpportunityInfoActivity activity;

	@Override
	public final void onSuccess(NetResponse response) {
		// Only a JSONException is caught, so a null response or an out-of-range stage index will
		// throw.
		try {
			JSONObject json = response.json;
			// The tab listeners are attached only after data has arrived, so tapping early does
			// nothing.
			activity.tabContacts.setOnClickListener(new OpportunityTabClickListener(activity));
			activity.tabAgreement.setOnClickListener(new OpportunityTabClickListener(activity));
			activity.tabReceived.setOnClickListener(new OpportunityTabClickListener(activity));
			activity.btMore.setOnClickListener(new OpportunityTabClickListener(activity));

			activity.contactCountText.setText("联系人(" + json.getString("contactCount") + ")");
			activity.contractCountText.setText("合同(" + json.getString("contractCount") + ")");
			activity.backCountText.setText("回款(" + json.getString("backCount") + ")");
			// The opportunityBean is replaced by the parsed reply before the name, stage and
			// amount fields are read from it.
			activity.opportunityBean = OpportunityInfoActivity.parseOpportunity(response.json);
			activity.nameText.setText(activity.opportunityBean.getName());
			// getStage() is used directly as an index into stageNames and has to lie within that
			// array's range.
			activity.stageText.setText("销售阶段" + ":" + " " + activity.stageNames[activity.opportunityBean.getStage()]);
			activity.amountText.setText("预计成交金额" + ":" + " " + WorkHelper.formatThousands(activity.opportunityBean.getExpectedAmount()));
			activity.dateText.setText("预计成交日期" + ":" + " " + activity.opportunityBean.getExpectedDate());
			activity.followerText.setText("跟进人" + ":" + " " + activity.opportunityBean.getFollowerName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
