/*
 * On a successful back-money record reply, toasts the server message and sends two local
 * broadcasts: the customer-contacts list update action and the OpportunityInfoActivity action. It
 * then returns RESULT_OK and closes the screen.
 */
package com.garsalia.ytx.listener;

import android.app.Activity;
import android.content.Intent;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

import org.json.JSONException;

final class BackMoneyRecordCallback extends BaseNetListener {
    final AddBackMoneyRecordActivity activity;

    BackMoneyRecordCallback(AddBackMoneyRecordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onSuccess(NetResponse response) {
        try {
            String msg = response.json.getString("msg");
            ToastUtil.showToast(activity, msg);

            Intent intent = new Intent(
                    "ACTION_UPDATE_CUSTOMER_CONTACTS_LIST");
            activity.sendLocalBroadcast(intent);

            Intent intentOpportunity = new Intent(
                    "OpportunityInfoActivity");
            activity.sendLocalBroadcast(intentOpportunity);

            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
