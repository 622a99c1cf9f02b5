/*
 * On click, posts the stored last sync time to the balance query endpoint without blocking; the
 * reply goes to a BalanceResponseCallback, which reaches the activity through this listener's
 * activity field.
 */
package com.garsalia.ytx.listener;

import android.view.View;

import com.garsalia.frame.net.NetUtils;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class BalanceQueryClickListener implements View.OnClickListener {

	BalanceQueryClickListener(MoreActivity_v5 activity) {
		this.activity = activity;
	}

	final MoreActivity_v5 activity;

	@Override
	public final void onClick(View v) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The request carries only this one parameter.
		params.add(new BasicNameValuePair("lastSynchDateTime", UserPrefs.getLastSyncTime()));
		NetUtils.postAsync(ApiUrls.QUERY_BALANCE, params, new BalanceResponseCallback(this));
	}
}
