/*
 * Handles the server reply to a leave request sent from AddAskForLeaveFragment. Both outcomes
 * first dismiss the fragment's loadingDialog. A failure shows a generic error toast. A success
 * parses a JSON body with msg and result fields. Only result 1 counts as accepted: it shows msg,
 * broadcasts WorkManagerFragment.ACTION_WORK_CHANGED, finishes the activity and clears the draft
 * stored under AddAskForLeaveFragment_content.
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

final class AskForLeaveCallback extends RequestCallBack<String> {
    final AddAskForLeaveFragment fragment;

    AskForLeaveCallback(AddAskForLeaveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(HttpException arg0, String arg1) {
        // The dialog is dismissed before anything else, so it closes even if the toast or parsing
        // below fails.
        fragment.loadingDialog.dismiss();
        ToastUtil.showToast(fragment.getActivity(), fragment.getString(R.string.String_work_error_tip));
    }

    @Override
    public final void onSuccess(ResponseInfo<String> arg0) {
        fragment.loadingDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(arg0.result);
            String msg = jsonObject.getString("msg");
            int result = jsonObject.getInt("result");
            // Any other result value, such as 0, keeps the screen open and only shows the server's
            // msg.
            if (result == 1) {
                ToastUtil.showToast(fragment.getActivity(), msg);
                Intent intent = new Intent(WorkManagerFragment.ACTION_WORK_CHANGED);
                fragment.getActivity().sendBroadcast(intent);
                fragment.getActivity().finish();
                // The stored draft is cleared only after an accepted submit, so a rejected or
                // failed request keeps the user's text.
                UserPrefs.putUserString("AddAskForLeaveFragment_content", "");
            } else {
                ToastUtil.showToast(fragment.getActivity(), msg);
            }
        } catch (JSONException e) {
            // A body that is not JSON, or that lacks msg or result, is only logged; no toast
            // appears and the screen stays open.
            e.printStackTrace();
        }
    }
}
