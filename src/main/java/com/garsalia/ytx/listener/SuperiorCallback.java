/*
 * After the superior list request succeeds, shows and stores the first superior, or resets the
 * choice when the list is empty.
 */
package com.garsalia.ytx.listener;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.prefs.UserPrefs;

final class SuperiorCallback extends BaseNetListener {
	final MoreActivity_v5 activity;

	SuperiorCallback(MoreActivity_v5 activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(NetResponse response) {
		// The empty case writes an empty superior id to both the in-memory user info and
		// UserPrefs, and the label reverts to the choose text.
		if (activity.superiorList.size() == 0) {
			activity.tv_chooseSuperior.setText("选择");
			activity.getJYApplication().userInfo.setMySuperior("");
			UserPrefs.setMySuperior("");
		} else {
			activity.tv_chooseSuperior.setText(activity.superiorList.get(0).getName());
			// getUserId supplies the superior id, getName the label.
			activity.getJYApplication().userInfo.setMySuperior(activity.superiorList.get(0).getUserId());
			UserPrefs.setMySuperior(activity.superiorList.get(0).getUserId());
		}
	}
}
