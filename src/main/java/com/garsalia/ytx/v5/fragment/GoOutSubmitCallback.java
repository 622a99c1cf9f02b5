/*
 * Receives the go-out submission's HTTP result as a string, and in every case dismisses the
 * loading dialog first. A transport failure shows a generic error toast. A response is parsed as
 * JSON with msg and result. Result 1 shows the message as a toast, broadcasts ACTION_WORK_CHANGED
 * (which WorkRefreshReceiver answers by reloading), clears the saved draft and finishes the
 * activity. Any other result only shows the message as a toast.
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

final class GoOutSubmitCallback extends RequestCallBack<String> {
    final AddGoOutFragment fragment;

    GoOutSubmitCallback(AddGoOutFragment addgooutfragment) {
        fragment = addgooutfragment;
    }

    @Override
    public final void onFailure(HttpException httpexception, String s) {
        fragment.loadingDialog.dismiss();
        ToastUtil.showToast(fragment.getActivity(),fragment.getString(R.string.String_work_error_tip));
    }

    @Override
    public final void onSuccess(ResponseInfo<String> responseinfo) {
        fragment.loadingDialog.dismiss();
        try {
            // 返回信息
            JSONObject jsonobject = new JSONObject(responseinfo.result);
            String s = jsonobject.getString("msg");
            int i = jsonobject.getInt("result");
            // 如果成功
            if (i == 1) {
                ToastUtil.showToast(fragment.getActivity(), s);
                Intent intent = new Intent(WorkManagerFragment.ACTION_WORK_CHANGED);
                fragment.getActivity().sendBroadcast(intent);
                // This empties the key that GoOutTextWatcher writes on every edit, so the
                // submitted text is no longer kept as a draft.
                UserPrefs.putUserString("AddGoOutFragment_content", "");
                fragment.getActivity().finish();
            } else {
                ToastUtil.showToast(fragment.getActivity(), s);
            }
        } catch (JSONException jsonexception) {
            // Malformed JSON is only logged. The loading dialog is already gone, and the user sees
            // no message.
            jsonexception.printStackTrace();
        }
    }
}
