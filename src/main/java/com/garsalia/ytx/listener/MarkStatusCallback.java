/*
 * Handles the reply to a status update: shows the server's msg text, sends a local
 * ACTION_UPDATE_CLUE broadcast, and closes the screen.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

import org.json.JSONException;

final class MarkStatusCallback extends BaseNetListener {
	final MarkStatusActivity activity;

	MarkStatusCallback(MarkStatusActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(NetResponse response) {
		try {
			String result = response.json.getString("msg");
			ToastUtil.show(activity.getActivity(), result);
			activity.sendLocalBroadcast(new Intent("ACTION_UPDATE_CLUE"));
			activity.finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
