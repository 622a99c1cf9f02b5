/*
 * Opens SelectContactsActivity for result with request code 101, passing showType 106,
 * isShowAllNumber false and a maximum of 100 choices. The picks return to
 * ConversationListActivity's onActivityResult.
 */
package com.garsalia.ytx.v4;

import android.content.Intent;
import android.view.View;

import com.garsalia.ytx.v2.SelectContactsActivity;

/**
 * 选择联系人事件监听
 * */
final class SelectContactsClickListener implements View.OnClickListener {

	final ConversationListActivity activity;

	SelectContactsClickListener(ConversationListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent(activity, SelectContactsActivity.class);
		data.putExtra("isShowAllNumber", false);
		data.putExtra("showType", 106);
		data.putExtra("maxChoiceCount", 100);
		activity.startActivityForResult(data, 101);
	}
}
