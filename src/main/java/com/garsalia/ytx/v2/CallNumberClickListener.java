/*
 * Sends the tapped call number to the server as the user's new outgoing caller number;
 * UpdateCallNumberCallback applies it locally once the post succeeds.
 */
package com.garsalia.ytx.v2;

import android.view.View;
import android.widget.AdapterView;

import com.garsalia.frame.net.NetUtils;
import com.garsalia.ytx.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class CallNumberClickListener implements AdapterView.OnItemClickListener {
	final ShowCallNumbersActivity activity;

	CallNumberClickListener(ShowCallNumbersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter is created only after the number list loads, so taps before that are
		// ignored.
		if (activity.callNumberAdapter != null) {
			// For the trailing default row this is the empty string.
			String callNumber = activity.callNumberAdapter.getCallNumber(
					position).number;
			List params = new ArrayList<>();
			params.add(new BasicNameValuePair("callNumber", callNumber));
			NetUtils.postAsync(ApiUrls.UPDATE_CALL_NUMBER, params,
					new UpdateCallNumberCallback(this, callNumber));
		}
	}
}
