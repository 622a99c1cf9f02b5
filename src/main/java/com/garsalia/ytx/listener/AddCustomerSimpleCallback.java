/*
 * On success, sends two local refresh broadcasts (the contacts list and the
 * "OpportunityInfoActivity" action) and closes the form with the app's transition animation.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.messaging.R;

final class AddCustomerSimpleCallback extends BaseNetListener {
    final AddCustomerActivity activity;

    AddCustomerSimpleCallback(AddCustomerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(NetResponse t) {
        activity.sendLocalBroadcast(new Intent("ACTION_UPDATE_CUSTOMER_CONTACTS_LIST"));
        activity.sendLocalBroadcast(new Intent("OpportunityInfoActivity"));
        activity.finish();
        activity.overridePendingTransition(
                R.anim.activity_in_animation, R.anim.activity_out_animation);
    }

    @Override
    public void onFailure(Throwable arg0, String arg1) {
        // Only delegates to the base listener, so on failure the form is not finished and stays on
        // screen.
        super.onFailure(arg0, arg1);
    }
}
