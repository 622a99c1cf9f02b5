/*
 * Turns a tap on RecordListActivity's list into the action for the current mode. Some modes open a
 * detail screen for the tapped entry, while others hand the entry back to the caller through
 * setResult and finish. Entries come from activity.adapter.getEntry and are cast or sent as
 * extras. Mode 5 also stores the tapped group in the local database before opening its chat.
 */
package com.garsalia.ytx.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.frame.JYApplication;
import com.garsalia.ytx.bean.Announcement2;
import com.garsalia.ytx.bean.GroupInfo;
import com.garsalia.ytx.bean.Invitation;
import com.garsalia.ytx.bean.SalesChance;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.v4.MsgListActivity;
import com.garsalia.ytx.v4.WebViewBrowserActivity;


/**
 * Handles taps on the record list; the meaning of each item depends on activity.mode, so each
 * case must match the type the adapter was filled with.
 */
final class RecordListItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	final RecordListActivity activity;

	RecordListItemClickListener(RecordListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		switch (activity.mode) {
		case 1:
			// In mode 1, returnResult decides between two actions. When it is set, the tapped
			// contract goes back to the caller with RESULT_OK. Otherwise the contract opens in
			// AgreementActivity as type 1 with request code 1.
			if (activity.returnResult) { // 选择合同
				Intent intent = new Intent();
				intent.putExtra("customerworkBean", activity.adapter.getEntry(position - 1));
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			} else {
				// Every list case reads getEntry(position - 1), so the list is assumed to carry
				// one header row ahead of the data.
				Intent intent = new Intent(activity, AgreementActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra(
						"agreementBean",
						activity.adapter
								.getEntry(position - 1));
				activity.startActivityForResult(intent, 1);
			}
			break;
		case 2:
			Intent intent = new Intent(activity, BackMoneyRecordActivity.class);
			intent.putExtra("backMoneyBean",
					activity.adapter.getEntry(position - 1));
			activity.startActivity(intent);
			break;
		case 3:
			Intent intent2 = new Intent(activity, OpportunityInfoActivity.class);
			intent2.putExtra("opportunityBean",
					activity.adapter.getEntry(position - 1));
			activity.startActivity(intent2);
			break;
		case 4:
			// Mode 4 always returns the entry under the key AgreementBean with RESULT_OK and
			// closes the list.
			Intent intent4 = new Intent();
			intent4.putExtra("AgreementBean",
					activity.adapter.getEntry(position - 1));
			activity.setResult(Activity.RESULT_OK, intent4);
			activity.finish();
			break;
		case 5:
			GroupInfo group = (GroupInfo) activity.adapter
					.getEntry(position - 1);
			// The group is saved to the local store before the chat opens. Group type 1 maps to
			// conversation type 7, and any other type maps to 2.
			DBManager.getInstance().insertChatGroup(group);
			Intent i = new Intent(activity, MsgListActivity.class);
			if (group.getGroupType() == 1) {
				i.putExtra("conversationType", 7);
			} else {
				i.putExtra("conversationType", 2);
			}
			i.putExtra("userId", group.getGroupId());
			i.putExtra("userName", group.getGroupName());
			activity.startActivity(i);
			activity.getActivity().finish();
			break;
		case 6:
			Announcement2 a = (Announcement2) activity.adapter
					.getEntry(position - 1);
			Intent i2 = new Intent(activity, WebViewBrowserActivity.class);
			// The URL adds the announcement id and the current user's session id as query
			// parameters to ApiUrls.webUrl. For id 42 and session s1, it ends in
			// ?id=42&sessionId=s1.
			i2.putExtra(
					"url",
					ApiUrls.webUrl + "?id=" + a.getId() + "&sessionId="
							+ JYApplication.getInstance().userInfo.getSessionId());
			activity.startActivity(i2);
			break;
		case 7:
			Invitation work = (Invitation) activity.adapter
					.getEntry(position - 1);
			Intent i3 = new Intent(activity, ProjectManagerStateActivity.class);
			i3.putExtra("workbean", work);
			activity.startActivity(i3);
			break;
		case 13:
			// Mode 13 skips the tap when the adapter is missing or the entry is null. It returns
			// the chosen SalesChance with result code 999 rather than RESULT_OK. The
			// AddRecordActivity component is only carried in the result intent, because the intent
			// goes to setResult and is not started.
			if (activity.adapter != null) {
				SalesChance item = (SalesChance) activity.adapter
						.getEntry(position - 1);
				if (item != null) {
					Intent intent3 = new Intent(activity.getActivity(),
							AddRecordActivity.class);
					intent3.putExtra("opportunity", item);
					activity.setResult(999, intent3);
					activity.finish();
				}
			}
			break;
		}
	}

}
