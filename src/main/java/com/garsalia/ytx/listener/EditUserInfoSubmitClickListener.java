/*
 * On click, submits the edited profile by calling the activity's static saveUserInfo with the
 * activity itself.
 */
package com.garsalia.ytx.listener;

import android.view.View;

final class EditUserInfoSubmitClickListener implements android.view.View.OnClickListener {
	final EditUserInfoActivity activity;

	EditUserInfoSubmitClickListener(EditUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		EditUserInfoActivity.saveUserInfo(activity);
	}
}
