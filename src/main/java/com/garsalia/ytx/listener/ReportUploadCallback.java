/*
 * Handles the HTTP response of a report upload started by AddReportSubmitClickListener. Both
 * outcomes dismiss the activity's helper view first. A failure toasts a generic error string. A
 * success parses the body as JSON; only when result is 1 does it clear the saved draft, broadcast
 * the work-changed action and finish the activity. Any other result only shows the server message.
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

final class ReportUploadCallback extends RequestCallBack<String> {
    final AddReportSubmitClickListener holder;

    ReportUploadCallback(AddReportSubmitClickListener holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void onFailure(HttpException exception, String error) {
        holder.activity.helperView.dismiss();
        ToastUtil.showToast(holder.activity, holder.activity
                .getString(R.string.String_work_error_tip));
    }

    @Override
    public final void onSuccess(ResponseInfo<String> responseInfo) {
        holder.activity.helperView.dismiss();

        try {
            // responseInfo.result is the raw body string. Non-JSON text or a missing key lands in
            // the catch after the helper view is gone, leaving the screen open with no toast.
            JSONObject jobj = new JSONObject(responseInfo.result);
            String msg = jobj.getString("msg");
            int result = jobj.getInt("result");

            if (1 == result) {
                ToastUtil.showToast(holder.activity, msg);

                Intent intent = new Intent(
                        WorkManagerFragment.ACTION_WORK_CHANGED);
                // The draft kept by ReportContentWatcher is dropped only after the server answers
                // with result 1.
                UserPrefs.putUserString("AddReportActivity_content", "");
                holder.activity.sendBroadcast(intent);

                holder.activity.finish();
            } else {
                ToastUtil.showToast(holder.activity, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
