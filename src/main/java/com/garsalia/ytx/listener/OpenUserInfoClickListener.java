/*
 * Click handler that opens the user info screen from the activity it holds, passing no extras and
 * asking for no result.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;

import com.garsalia.ytx.v4.UserInfoActivity;

final class OpenUserInfoClickListener implements android.view.View.OnClickListener {

	OpenUserInfoClickListener(MoreActivity_v5 activity) {
		this.activity = activity;
	}

	final MoreActivity_v5 activity;

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, UserInfoActivity.class);
		activity.startActivity(intent);
	}
}
