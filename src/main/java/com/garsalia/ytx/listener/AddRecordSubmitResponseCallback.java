/*
 * Handles the server reply to a record submit. Both outcomes dismiss the loading dialog that the
 * submit listener stored on the activity. A failure shows a generic error toast. A success parses
 * the JSON body; when result is 1 it clears draft state and calls notifyRecordUpdated before
 * showing the server's msg.
 */
package com.garsalia.ytx.listener;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.v3.image.FileItem;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class AddRecordSubmitResponseCallback extends RequestCallBack<String> {
	final AddRecordSubmitClickListener submitListener;

	AddRecordSubmitResponseCallback(AddRecordSubmitClickListener listener) {
		this.submitListener = listener;
	}

	public final void onFailure(HttpException e,
			String msg) {
		ToastUtil.showToast(this.submitListener.activity,
				this.submitListener.activity
						.getString(R.string.String_work_error_tip));
		this.submitListener.activity.loadingDialog.dismiss();
	}

	public final void onSuccess(ResponseInfo<String> responseInfo) {
		this.submitListener.activity.loadingDialog.dismiss();
		try {
			// A body that is not JSON, or that lacks msg or result, ends in the catch with no
			// toast, though the dialog is already closed.
			JSONObject resultJson = new JSONObject(
					responseInfo.result);
			String str = resultJson.getString("msg");
			// Any result other than 1 still shows msg, but keeps the drafts and the picture
			// selection.
			if (resultJson.getInt("result") == 1) {
				// Shared selected images and saved drafts are cleared only in dealType 0, the
				// same mode in which drafts are saved.
				if (0 == this.submitListener.activity.dealType) {
					JYApplication.selectedItems = new ArrayList<FileItem>();
					UserPrefs.putUserString("AddRecordActivity_content", "");
					JYApplication.selectedItems = new ArrayList<FileItem>();
                    UserPrefs.putUserString("waitTime", "");
				}
				this.submitListener.activity.notifyRecordUpdated();
			}
			ToastUtil.showToast(this.submitListener.activity, str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
