/*
 * Network callback for the contact load of CustomerContactsListActivity. On success it parses the
 * JSON into the activity's contacts, passing the refresh flag through unchanged, then posts
 * message 99 to the activity's handler. On failure the base handling runs and the same message 99
 * is posted.
 */
package com.garsalia.ytx.listener;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

import org.json.JSONException;

final class ContactsLoadCallback extends BaseNetListener {
    final CustomerContactsListActivity activity;
    private final boolean refresh;

    ContactsLoadCallback(CustomerContactsListActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public final void onSuccess(NetResponse netResponse) {
        try {
            this.activity.contacts = this.activity.parseContacts(netResponse.json, this.refresh);
            this.activity.handler.sendEmptyMessage(99);
        } catch (JSONException e) {
            e.printStackTrace();
            JYApplication.getInstance().dismissProgressDialog();
            if (this.activity.type != 1) {
                this.activity.lv_record.setUpdateTime();
            }
            this.activity.lv_record.setLoading(2);
        }
    }

    @Override
    public final void onFailure(java.lang.Throwable throwable, java.lang.String s) {
        super.onFailure(throwable, s);
        this.activity.handler.sendEmptyMessage(99);
    }
}
