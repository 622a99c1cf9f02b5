/*
 * Applies a confirmed call number change: it stores the number in the in-memory user info, saves
 * that info to preferences, closes the list screen and shows a toast.
 */
package com.garsalia.ytx.v2;


import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.prefs.UserPrefs;

final class UpdateCallNumberCallback extends BaseNetListener {
	final CallNumberClickListener owner;

	/**
	 * 去电号码
	 */
	private final String callNumber;

	UpdateCallNumberCallback(CallNumberClickListener owner, String callNumber) {
		this.owner = owner;
		this.callNumber = callNumber;
	}

	@Override
	public void onSuccess(NetResponse response) {
		// The number is set before saving so the saved info holds it; an empty string here makes
		// the default row selected on the next load.
		owner.activity.getJYApplication().userInfo.setCallNumber(callNumber);
		UserPrefs.saveLoginInfo(owner.activity.getJYApplication().userInfo);

		owner.activity.finish();
		ToastUtil.show(owner.activity, "修改去电显示号码成功!");
	}
}
