/*
 * Success callback for starting a meeting. It reads sid from the response JSON and opens
 * MeetingActivity with the title, the sid, the host and the activity's meetMembers, then finishes
 * InitMeetingActivity. If sid is missing, the JSONException is printed and the screen stays open.
 */
package com.garsalia.messaging;

import android.content.Intent;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.CallRecord;

import org.json.JSONException;

final class MeetingStartCallback extends BaseNetListener {
	final InitMeetingActivity activity;
	private final String title;
	private final CallRecord host;

	MeetingStartCallback(InitMeetingActivity initMeetingActivity,
			String title, CallRecord host) {
		this.activity = initMeetingActivity;
		this.title = title;
		this.host = host;
	}

	@Override
	public void onSuccess(NetResponse response) {
		try {
			String sid = response.json.getString("sid");

			Intent intent = new Intent(this.activity, MeetingActivity.class);
			intent.putExtra("title", this.title);
			intent.putExtra("sid", sid);
			intent.putExtra("host", this.host);
			// meetMembers is read when the response arrives, not when the callback was built, so
			// later changes to it are included.
			intent.putExtra("meetMembers", this.activity.meetMembers);
			this.activity.startActivity(intent);
			this.activity.finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
