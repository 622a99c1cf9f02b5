/*
 * Opens the details screen for a just-uploaded vote, built from the upload response, and closes
 * the send activity.
 */
package com.garsalia.ytx.v2;

import android.content.DialogInterface;
import android.content.Intent;

import com.garsalia.ytx.bean.Promotion;

import org.json.JSONException;
import org.json.JSONObject;

final class ShowVoteRecordClickListener implements DialogInterface.OnClickListener {
	final UploadCallback owner;

	private final JSONObject response;

	ShowVoteRecordClickListener(UploadCallback owner,
			JSONObject response) {
		this.owner = owner;
		this.response = response;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// crId goes to id, beginTime through setCity and content through setStartTime;
			// quantity is fixed at 6 here.
			Promotion bean = new Promotion();
			bean.setQuantity(6);
			// A missing or mistyped key throws JSONException, which is printed and leaves the send
			// activity open.
			bean.setId(response.getInt("crId"));
			bean.setCity(response.getString("beginTime"));
			bean.setStartTime(response.getString("content"));
			Intent intent = new Intent(owner.activity,
					VoteRecordDetailsActivity.class);
			intent.putExtra("bean", bean);
			owner.activity.startActivity(intent);
			owner.activity.finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
