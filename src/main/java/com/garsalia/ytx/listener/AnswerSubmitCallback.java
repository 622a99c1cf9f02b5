/*
 * Handles the server reply to an answer submission. It toasts the server message and broadcasts
 * the work-changed action unless the request code is 4. On a nonzero result it returns RESULT_OK,
 * finishes the activity and clears the saved answer draft.
 */
package com.garsalia.ytx.listener;

import android.app.Activity;
import android.content.Intent;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.v5.fragment.TabWorkFragment;

final class AnswerSubmitCallback extends BaseNetListener {
    final AnswerActivity activity;
    private final int requestCode;

    AnswerSubmitCallback(AnswerActivity activity, int requestCode) {
        super();
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void onSuccess(NetResponse response) {
        try {
            String msg = response.json.getString("msg");
            int result = response.json.getInt("result");
            ToastUtil.showToast(activity, msg);

            // Request code 4 skips the work-changed broadcast; every other code sends it.
            if (4 != requestCode) {
                Intent intent = new Intent(TabWorkFragment.ACTION_WORK_CHANGED);
                activity.sendBroadcast(intent);
            }
            // Result 0 keeps the screen open. Result -1 returns RESULT_OK with no result extra.
            // Any other value is passed back, for example result 2 gives the extra result=2.
            if (result != 0) {
                Intent intent = new Intent();
                if (result != -1) {
                    intent.putExtra("result", result);
                }
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                UserPrefs.putUserString("AnswerActivity_content", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
