/*
 * When the save request succeeds, writes the edited UserInfo into the local contacts store under
 * the activity's user id. It then broadcasts a contacts-change intent and finishes the screen 100
 * ms later.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.os.Handler;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.UserInfo;
import com.garsalia.ytx.database.DBManager;

final class EditUserInfoSaveCallback extends BaseNetListener {
	final EditUserInfoActivity activity;
	private final UserInfo userInfo;

	EditUserInfoSaveCallback(EditUserInfoActivity activity, UserInfo userInfo) {
		this.activity = activity;
		this.userInfo = userInfo;
	}

	@Override
	public final void onSuccess(NetResponse response) {
		try {
			// The record is keyed by the activity's userInfo id, while the new data comes from the
			// userInfo passed at construction.
			DBManager.getInstance().updateContactInfo(activity.userInfo.getUserId(), this.userInfo);
			activity.sendBroadcast(new Intent("com.garsalia.ytx.contactsChange"));
			// Finishing is posted with a 100 ms delay. An exception thrown before this line skips
			// it, and the screen stays open.
			new Handler().postDelayed(new EditUserInfoFinishRunnable(this), 100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
