/*
 * Handles the HTTP reply for an instruction sent by SendInstructionClickListener, and both paths
 * first dismiss the loading dialog that listener opened. On success the body is parsed as JSON.
 * Result 1 shows the message, clears the saved draft, sends a global (not local) work-changed
 * broadcast and closes the screen. Any other result shows the message and leaves the form open.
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

final class InstructionUploadCallback extends RequestCallBack<String> {

    final SendInstructionClickListener owner;

    InstructionUploadCallback(SendInstructionClickListener sendinstructionclicklistener) {
        super();
        owner = sendinstructionclicklistener;
    }

    /**
     * A network failure shows a generic error tip, and the saved draft is kept.
     */
    public final void onFailure(HttpException httpexception, String s) {
        owner.activity.dialogHelper.dismiss();
        ToastUtil.showToast(owner.activity, owner.activity
                .getString(R.string.String_work_error_tip));
    }

    public final void onSuccess(ResponseInfo<String> responseinfo) {
        owner.activity.dialogHelper.dismiss();

        try {
            JSONObject json = new JSONObject(responseinfo.result);
            String str = json.getString("msg");
            // If the body is not JSON or lacks "msg" or "result", the exception is only logged and
            // no toast appears; the dialog is already gone.
            int result = json.getInt("result");

            if (result == 1) {
                ToastUtil.showToast(owner.activity, str);
                Intent intent = new Intent(WorkManagerFragment.ACTION_WORK_CHANGED);
                UserPrefs.putUserString(
                        "AddInstructionActivity_content", "");
                owner.activity.sendBroadcast(intent);
                owner.activity.finish();
            } else {
                ToastUtil.showToast(owner.activity, str);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
