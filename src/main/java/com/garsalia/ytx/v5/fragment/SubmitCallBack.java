/*
 * Handles the reply to submitting a matter, and both outcomes first dismiss the loading dialog. On
 * success the JSON reply carries result and msg. Result 1 shows msg, broadcasts that work changed,
 * finishes the activity and clears the saved draft. Other results show msg and keep the form open.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;

import com.garsalia.messaging.R;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.ytx.prefs.UserPrefs;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

// 提交事件回调
final class SubmitCallBack extends RequestCallBack<String> {
    final AddMatterFragment fragment;

    SubmitCallBack(AddMatterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(HttpException e, String s) {
        // A network failure shows a generic error toast and leaves the form as it is, so the user
        // can submit again.
        fragment.loadingDialog.dismiss();
        ToastUtil.showToast(fragment.getActivity(),
                fragment.getString(R.string.String_work_error_tip));
    }

    @Override
    public final void onSuccess(ResponseInfo<String> responseInfo) {
        fragment.loadingDialog.dismiss();
        try {
            // A reply that is not JSON, or that lacks msg or result, throws here. The error is
            // only printed, so no toast appears.
            JSONObject jsonObject = new JSONObject(responseInfo.result);
            String msg = jsonObject.getString("msg");
            int result = jsonObject.getInt("result");
            if (result == 1) {
                ToastUtil.showToast(fragment.getActivity(), msg);
                Intent broadcast = new Intent(
                        WorkManagerFragment.ACTION_WORK_CHANGED);
                fragment.getActivity().sendBroadcast(broadcast);
                fragment.getActivity().finish();
                // Empties the draft key written by ContentTextWatcher once the server has accepted
                // the matter.
                UserPrefs.putUserString(
                        "AddMatterFragment_content", "");
            } else {
                ToastUtil.showToast(fragment.getActivity(), msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
