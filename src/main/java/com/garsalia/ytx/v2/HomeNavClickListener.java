/*
 * Opens the login or register screen from the home page's buttons. The intent carries a homeAction
 * flag, and the new screen slides up from the bottom. A click from any other view id leaves intent
 * null and does nothing.
 */
package com.garsalia.ytx.v2;

import android.content.Intent;
import android.view.View;

import com.garsalia.messaging.R;

final class HomeNavClickListener implements View.OnClickListener {
	
	final HomeActivity activity;

	HomeNavClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.tv_login:
			intent = new Intent(activity, LoginActivity_v2.class);
			break;
		case R.id.tv_register:
			intent = new Intent(activity, RegisterActivity_v2.class);
			break;
		}
		if (intent != null) {
			intent.putExtra("homeAction", true);
			activity.startActivity(intent);
			// The transition has to come right after startActivity to apply to this launch.
			activity.overridePendingTransition(R.anim.activity_slide_in_from_bottom, R.anim.activity_slide_out_stay);
		}
	}

}
