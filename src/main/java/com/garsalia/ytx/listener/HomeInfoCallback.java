/*
 * Passes the home info JSON response straight to the custom fragment's updateStats. This callback
 * itself does no parsing and no error handling.
 */
package com.garsalia.ytx.listener;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

import org.json.JSONObject;

final class HomeInfoCallback extends BaseNetListener {
	final HomeActivity_v5 activity;

	HomeInfoCallback( final HomeActivity_v5 activity ) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess( final NetResponse response ) {
		final JSONObject json = response.json;
		activity.customFragment.updateStats( json );
	}
}
