/*
 * Handles the HTTP response of a share upload. Both outcomes dismiss the loading dialog first. A
 * failure toasts a generic error string. A success parses the body as JSON; only result 1 clears
 * the saved share draft, broadcasts the work-changed action and finishes the screen. Any other
 * result only shows the server message.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.v5.fragment.WorkManagerFragment;
import com.garsalia.ytx.prefs.UserPrefs;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class ShareUploadCallback extends RequestCallBack<String> {
    final AddShareActivity activity;

    ShareUploadCallback(AddShareActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onFailure(HttpException exception, String error) {
        activity.loadingDialog.dismiss();
        ToastUtil.showToast(activity.getActivity(),
                activity.getString(R.string.String_work_error_tip));
    }

    @Override
    public final void onSuccess(ResponseInfo<String> responseInfo) {
        // The dialog is dismissed before parsing, so a bad body still closes it.
        activity.loadingDialog.dismiss();

        try {
            // Non-JSON text or a missing msg or result key lands in the catch, leaving the screen
            // open with no toast.
            JSONObject jobj = new JSONObject(responseInfo.result);
            String msg = jobj.getString("msg");
            int result = jobj.getInt("result");

            if (1 == result) {
                ToastUtil.showToast(activity.getActivity(), msg);

                Intent intent = new Intent(
                        WorkManagerFragment.ACTION_WORK_CHANGED);
                // The draft kept by ShareContentWatcher is cleared only once the server answers
                // with result 1.
                UserPrefs.putUserString("AddShareActivity_content", "");
                activity.getActivity().sendBroadcast(intent);

                activity.finish();
            } else {
                ToastUtil.showToast(activity.getActivity(), msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
