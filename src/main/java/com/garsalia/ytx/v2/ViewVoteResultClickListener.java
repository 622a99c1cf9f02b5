/*
 * Opens the details screen for a just-sent vote and closes the vote activity. It combines the
 * response's id and begin time with the text of the content buffer.
 */
package com.garsalia.ytx.v2;

import android.content.DialogInterface;
import android.content.Intent;

import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.Promotion;

import org.json.JSONException;
import org.json.JSONObject;

final class ViewVoteResultClickListener implements DialogInterface.OnClickListener {
	final SendVoteCallback owner;

	private final NetResponse response;

	private final StringBuffer contentBuffer;

	ViewVoteResultClickListener(SendVoteCallback owner, NetResponse response,
			StringBuffer contentBuffer) {
		this.owner = owner;
		this.response = response;
		this.contentBuffer = contentBuffer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			JSONObject object = response.json;

			Promotion bean = new Promotion();
			// Quantity is fixed at 5 here, against 6 in ShowVoteRecordClickListener; beginTime
			// goes through setCity and the buffer's text through setStartTime.
			bean.setQuantity(5);
			// A missing crId or beginTime throws JSONException, which is printed; the activity
			// then stays open.
			bean.setId(object.getInt("crId"));
			bean.setCity(object.getString("beginTime"));
			bean.setStartTime(this.contentBuffer.toString());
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
