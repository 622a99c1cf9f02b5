/*
 * On a successful change request, puts the new answering number into the in-memory user info,
 * saves that user info, closes the screen and confirms with a toast.
 */
package com.garsalia.ytx.v2;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.prefs.UserPrefs;

final class ModifyTerminalCallback extends BaseNetListener {

	final ModifyTerminalActivity activity;
	private final String callNumber; 
	
	ModifyTerminalCallback(ModifyTerminalActivity activity, String callNumber) {
		this.activity = activity;
		this.callNumber = callNumber;
	}

	@Override
	public void onSuccess(NetResponse response) {
		// The in-memory object is updated first so that saveLoginInfo persists the new number.
		activity.getJYApplication().userInfo.setTerminal(callNumber);
		UserPrefs.saveLoginInfo(activity.getJYApplication().userInfo);
		activity.finish();
		ToastUtil.show(activity,"修改来电接听号码成功!");
	}
}
