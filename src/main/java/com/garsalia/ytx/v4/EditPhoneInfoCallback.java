/*
 * On a successful contact-info submission, writes the activity's two phone and two mobile values
 * into the local database for that user. It then closes EditPhoneInfoActivity with RESULT_OK after
 * 100 ms.
 */
package com.garsalia.ytx.v4;

import android.os.Handler;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.database.DBManager;

/**
 * 提交编辑联系方式回调
 * 
 */
final class EditPhoneInfoCallback extends BaseNetListener {

	final EditPhoneInfoActivity activity;

	EditPhoneInfoCallback(EditPhoneInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(NetResponse response) {
		//更新本地电话
		DBManager.getInstance().updateContactPhones(activity.userInfo.getUserId(),
			activity.phone1, activity.phone2, activity.mobile1,
			activity.mobile2);
		// The local update runs before this block, so it is kept even if creating the Handler
		// fails.
		try {
			Handler handler = new Handler();
			handler.postDelayed(new EditPhoneInfoFinishRunnable(this), 100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
