/*
 * Handles the reply to submitting a reimbursement, and both callbacks dismiss the loading dialog.
 * Result 1 shows msg, broadcasts ACTION_WORK_CHANGED, finishes the activity and clears the saved
 * draft; other results show msg, and a failed request shows String_work_error_tip.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.prefs.UserPrefs;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交回调
 * 
 * 
 */
final class ReimbursementSubmitCallback extends
		RequestCallBack<String> {

	ReimbursementSubmitCallback(AddReimbursementFragment addReimbursementFragment) {
		fragment = addReimbursementFragment;
	}

	final AddReimbursementFragment fragment;

	@Override
	public final void onFailure(
			HttpException error, String msg) {
		fragment.loadingDialog.dismiss();
		ToastUtil.showToast(
				fragment.getActivity(),
				fragment.getString(R.string.String_work_error_tip));
	}

	@Override
	public final void onSuccess(
			ResponseInfo<String> responseInfo) {
		fragment.loadingDialog.dismiss();
		try {
			// A body that is not JSON, or lacks "msg" or "result", throws JSONException and ends
			// in the catch with no toast.
			JSONObject jsonObject = new JSONObject(responseInfo.result);

			String msg = jsonObject.getString("msg");
			boolean result = jsonObject.getInt("result") == 1;

			if (result) {
				ToastUtil.showToast(fragment.getActivity(), msg);

				// WorkManagerFragment registers WorkRefreshReceiver for this action with
				// registerReceiver, so this global sendBroadcast reaches its list tabs.
				Intent broadcastIntent = new Intent(WorkManagerFragment.ACTION_WORK_CHANGED);

				fragment.getActivity().sendBroadcast(broadcastIntent);

				// The draft key is still cleared after finish, since finish only schedules closing
				// and this method runs to its end.
				fragment.getActivity().finish();
				// 清除缓存
				UserPrefs.putUserString("AddReimbursementFragment_content", "");
			} else {
				ToastUtil.showToast(fragment.getActivity(), msg);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
