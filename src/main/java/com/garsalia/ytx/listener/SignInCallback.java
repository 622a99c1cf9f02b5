/*
 * Handles the server's reply to a sign-in submission. Both outcomes first dismiss the loading
 * dialog that SignInSubmitListener showed. A failure shows a generic error toast, and a success
 * parses the JSON body for a "msg" string and an integer "result".
 */
package com.garsalia.ytx.listener;

import android.content.Intent;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.v5.fragment.WorkManagerFragment;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class SignInCallback extends RequestCallBack<String> {

	final SignInSubmitListener owner;

	SignInCallback(SignInSubmitListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onFailure(HttpException arg0, String arg1) {
		owner.activity.loadingView.dismiss();
		ToastUtil.showToast(owner.activity, owner.activity.getString(R.string.String_work_error_tip));
	}

	@Override
	public final void onSuccess(ResponseInfo<String> responseInfo) {
		owner.activity.loadingView.dismiss();
		try {
			JSONObject postObj = new JSONObject(responseInfo.result);
			String msg = postObj.getString("msg");
			int result = postObj.getInt("result");
			// Only result 1 counts as success. In that case the shared picture selection and the
			// saved draft note are cleared, the work-changed action is broadcast, and the screen
			// closes. Any other value only shows the server's message.
			if (1 == result) {
				if (JYApplication.selectedItems != null && JYApplication.selectedItems.size() > 0) {
					JYApplication.selectedItems.clear();
				}
				UserPrefs.putUserString("SignInActivity_content", "");
				ToastUtil.showToast(owner.activity, msg);
				Intent intent = new Intent(WorkManagerFragment.ACTION_WORK_CHANGED);
				owner.activity.sendBroadcast(intent);
				owner.activity.finish();
			} else {
				ToastUtil.showToast(owner.activity, msg);
			}
		} catch (JSONException e) {
			// A body that is not JSON, or that lacks either key, is only logged, so the user sees
			// no message.
			e.printStackTrace();
		}
	}
}
