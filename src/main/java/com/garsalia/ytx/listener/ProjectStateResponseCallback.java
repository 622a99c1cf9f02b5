/*
 * Handles the server reply to a project state submit. Both outcomes dismiss the activity's loading
 * dialog first, and a failure shows a generic error toast. On success the JSON msg is shown.
 * Result 1 also clears the saved draft, sends the work-changed broadcast and a local broadcast,
 * and finishes the activity. Any other result leaves the screen open.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.v5.fragment.WorkManagerFragment;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class ProjectStateResponseCallback extends RequestCallBack<String> {
	final AddProjectStateActivity activity;

	ProjectStateResponseCallback(AddProjectStateActivity activity) {
		this.activity = activity;
	}

	public final void onFailure(HttpException e,
			String msg) {
		this.activity.loadingDialog.dismiss();
		ToastUtil.showToast(this.activity.getHostContext(),
				this.activity.getString(R.string.String_work_error_tip));
	}

	public final void onSuccess(ResponseInfo<String> responseInfo) {
		this.activity.loadingDialog.dismiss();
		try {
			// Malformed JSON, or a missing msg or result, is only logged, which leaves the
			// activity open with no toast.
			JSONObject resultJson = new JSONObject(
					responseInfo.result);
			String str = resultJson.getString("msg");
			if (resultJson.getInt("result") == 1) {
				ToastUtil.showToast(this.activity.getHostContext(), str);
				Intent intent = new Intent(
						WorkManagerFragment.ACTION_WORK_CHANGED);
				// Empties the draft key that ProjectStateTextWatcher writes after every edit.
				UserPrefs.putUserString("AddProjectStateActivity_content", "");
				this.activity.getHostContext().sendBroadcast(intent);
				this.activity.sendLocalBroadcast(new Intent(
						"ytx.v5.fragment.ProjectManagerStateActivity"));
				this.activity.finish();
			}else{
				ToastUtil.showToast(this.activity.getHostContext(), str);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
