/*
 * On click, it collects the customer id and the type, status and group picks held on
 * BecomeCustomerAcitivity into form parameters. It posts them asynchronously to the
 * become-customer URL, and BecomeCustomerCallback handles the reply. The three indices it reads
 * are the ones ChoiceDialogListener stores.
 */
package com.garsalia.ytx.listener;

import android.view.View;

import com.garsalia.frame.net.NetUtils;
import com.garsalia.ytx.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * <br>类描述:提交的监听事件类
 */
final class BecomeCustomerSubmitListener implements View.OnClickListener {

    final BecomeCustomerAcitivity activity;

    BecomeCustomerSubmitListener(BecomeCustomerAcitivity becomeCustomerAcitivity) {
        activity = becomeCustomerAcitivity;
    }

    @Override
    public final void onClick(View v) {
        List<NameValuePair> parameter = new ArrayList<NameValuePair>();
        parameter.add(new BasicNameValuePair("ids", activity.customer.getId()
                + ""));
        parameter.add(new BasicNameValuePair("customType", activity.typeIndex
                + ""));
        parameter
                .add(new BasicNameValuePair("proStatus", activity.stateIndex + ""));
        // The group is sent as the score of the picked entry in customerGroups, not as its
        // position, so groupIndex must fall inside that list or get throws.
        parameter.add(new BasicNameValuePair("groupId", activity.customerGroups
                .get(activity.groupIndex).getScore() + ""));
        NetUtils.postAsync(ApiUrls.BECOME_CUSTOMER, parameter,
                new BecomeCustomerCallback(this));
    }
}
