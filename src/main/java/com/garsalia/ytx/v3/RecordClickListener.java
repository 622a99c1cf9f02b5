/*
 * Opens the voice recording screen from the fax screen with recordType 6, starting it without
 * asking for a result.
 */
package com.garsalia.ytx.v3;

import android.content.Intent;
import android.view.View;

import com.garsalia.messaging.RecordActivity;

/**
 * 到语音录制界面
 */
final class RecordClickListener implements View.OnClickListener {

	final SendFaxActivity activity;

	RecordClickListener(SendFaxActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(activity, RecordActivity.class);
		intent.putExtra("recordType", 6);
		activity.startActivity(intent);
	}

}
