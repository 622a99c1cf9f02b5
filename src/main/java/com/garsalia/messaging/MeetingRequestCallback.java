/*
 * Network listener for a meeting member request made through MeetingActivity. It parses the body
 * as JSON and branches on its integer result. Result 1 posts a MeetingRequestUpdater to the
 * activity's handler with the same action, members and row holder. Results -1, 0 and any other
 * value send handler message 10; -1 also calls PhoneCallHelper.login, and 0 also toasts the
 * server's msg. A failed request toasts and then sends message 10 as well.
 */
package com.garsalia.messaging;

import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class MeetingRequestCallback extends BaseNetListener {
    private final ArrayList members;
    final MeetingActivity activity;
    private final MemberCallback holder;
    /**
     * Request kind passed through to MeetingRequestUpdater: 1 adds members, 2 and 3 swap the row's
     * end and recall buttons.
     */
    private final int action;
    
    MeetingRequestCallback(MeetingActivity activity, int action, ArrayList members, MemberCallback holder) {
        this.activity = activity;
        this.action = action;
        this.members = members;
        this.holder = holder;
    }
    
    @Override
    public final void onSuccess(NetResponse response) {
        try {
            JSONObject res = new JSONObject(response.body);
            switch (res.getInt("result")) {
                case -1:
                    activity.handler.sendEmptyMessage(10);
                    PhoneCallHelper.login();
                    break;
                case 0:
                    // Message 10 goes out before msg is read, so a missing msg still sends it and
                    // only skips the toast.
                    activity.handler.sendEmptyMessage(10);
                    String msg = (String) res.get("msg");
                    ToastUtil.show(msg + ",请稍后再试");
                    break;
                case 1:
                    // The UI change runs through the activity's handler rather than inside this
                    // callback.
                    activity.handler.post(new MeetingRequestUpdater(this, action, members, holder));
                    break;
                default:
                    activity.handler.sendEmptyMessage(10);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public final void onFailure(Throwable e, String strMsg) {
        ToastUtil.show("添加失败,请稍后再试.");
        activity.handler.sendEmptyMessage(10);
    }
}
