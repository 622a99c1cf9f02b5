/*
 * Network callback used by CustomerContactsListActivity. On success it sends two local broadcasts,
 * the customer contacts list update action and the "OpportunityInfoActivity" action, then finishes
 * the activity with the slide animation. On failure only the base handling runs, and the activity
 * stays open.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.messaging.R;

final class FinishCallback extends BaseNetListener {
    final CustomerContactsListActivity activity;

    FinishCallback(CustomerContactsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(NetResponse netResponse) {
        activity.sendLocalBroadcast(new Intent("ACTION_UPDATE_CUSTOMER_CONTACTS_LIST"));
        activity.sendLocalBroadcast(new Intent("OpportunityInfoActivity"));
        activity.finish();
        activity.overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
    }

    @Override
    public final void onFailure(java.lang.Throwable throwable, java.lang.String s) {
        super.onFailure(throwable, s);
    }
}
