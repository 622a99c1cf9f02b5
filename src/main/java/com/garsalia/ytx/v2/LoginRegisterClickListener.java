/*
 * Opens registration from the login screen. It adds no homeAction extra and no custom transition,
 * and the login activity is not finished.
 */
package com.garsalia.ytx.v2;

import android.content.Intent;
import android.view.View;

final class LoginRegisterClickListener implements View.OnClickListener {
	
	final LoginActivity_v2 activity;

	LoginRegisterClickListener(LoginActivity_v2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, RegisterActivity_v2.class);
		activity.startActivity(intent);
	}
}
