/*
 * Network callback that on success shows the server's "msg" text as a toast, reloads the contacts
 * from the start and sends ACTION_UPDATE_CUSTOMER_OPPORTUNITY_LIST as a local broadcast. Failures
 * fall through to the base handling.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

final class OpportunityListRefreshCallback extends BaseNetListener {

    final CustomerContactsListActivity activity;

    OpportunityListRefreshCallback(CustomerContactsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(NetResponse netResponse) {
        try {
            // A missing or unreadable msg is only logged, and the reload and broadcast still
            // happen.
            ToastUtil.show(netResponse.json.getString("msg"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.loadContacts(true);
        activity.sendLocalBroadcast(new Intent("ACTION_UPDATE_CUSTOMER_OPPORTUNITY_LIST"));
    }

}
