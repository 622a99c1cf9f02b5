/*
 * Starts the recording screen with recordType 5 through startActivity, so no result comes back to
 * the vote activity.
 */
package com.garsalia.ytx.v2;

import android.content.Intent;
import android.view.View;

import com.garsalia.messaging.RecordActivity;

final class TitleRefreshListener implements View.OnClickListener {
	final SendVoteActivity activity;
	TitleRefreshListener(SendVoteActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent(activity, RecordActivity.class);
		// 设置录制语音投票模式
		intent.putExtra("recordType", 5);
		activity.startActivity(intent);
	}

}
