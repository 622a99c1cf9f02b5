/*
 * Handles the server reply to saving a memo. Every outcome first dismisses the activity's progress
 * dialog.
 */
package com.garsalia.ytx.v3;

import android.os.Handler;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.ytx.net.http.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class MemoSaveCallback extends JsonResponseHandler {
    final MemoAddActivity activity;

    MemoSaveCallback(MemoAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int retCode, JSONObject obj) {
        activity.progressDialog.dismiss();
        try {
            // A save counts as successful only when the reply is non-null and its result is 1;
            // that case finishes through MemoSaveFinishRunnable after 150 ms.
            if (obj!=null && obj.getInt("result") == 1) {
                Handler handler = new Handler();
                handler.postDelayed(new MemoSaveFinishRunnable(this), 150);
            } else {
                System.out.println("onSuccess里失败failure" + obj);
                ToastUtil.showToast(activity.getApplicationContext(), "保存失败,请重新保存!");
            }
        } catch (JSONException e) {
            // A reply without an integer result ends here, and no toast is shown.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String msg) {
        activity.progressDialog.dismiss();
        ToastUtil.showToast(activity.getApplicationContext(), "发送失败,请重新保存!");
    }

    @Override
    public void onFailure(Throwable paramThrowable, JSONObject paramJSONObject) {
        activity.progressDialog.dismiss();
        ToastUtil.showToast(activity.getApplicationContext(), "保存失败,请重新保存!");
    }

}
