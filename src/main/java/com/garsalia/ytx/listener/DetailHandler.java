/*
 * Main-thread message handler for CustomerDetailActivity, choosing its work by msg.what. Message 3
 * loads sales chances into the adapter. Message 101 marks the last page and turns off bottom
 * refresh. Message 102 ends a refresh. Message 111 shows four counts taken from the bundle.
 * Message 222 replaces the customer, 333 replaces the project and shows its members, and 999 ends
 * the refresh and finishes the activity. After any message, including unlisted ones, bindCustomer
 * runs.
 */
package com.garsalia.ytx.listener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garsalia.ytx.bean.CompanyInfo;
import com.garsalia.ytx.bean.Invitation;
import com.garsalia.ytx.bean.SalesChance;

import java.util.List;

final class DetailHandler extends Handler {
    final CustomerDetailActivity activity;

    DetailHandler(CustomerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                List list = (List) msg.obj;
                // An empty chance list gets one blank SalesChance, so the adapter has one item.
                // The list in msg.obj is changed in place.
                if (list.size() == 0) {
                    list.add(new SalesChance());
                }
                this.activity.adapter.setItems(list);
                this.activity.lv_record.setUpdateTime();
                this.activity.lv_record.setLoading(2);
                break;
            case 101:
                // Marks the last page and turns bottom refresh off; headViewUpdateContent in
                // DetailRefreshListener turns it back on when the header is pulled.
                this.activity.lv_record.setLastLoading(true);
                this.activity.lv_record.setLoading(2);
                this.activity.lv_record.setBottomRefresh(false);
                break;
            case 102:
                this.activity.lv_record.setUpdateTime();
                this.activity.lv_record.setLoading(2);
                break;
            case 111:
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    // Missing keys default to 0, so a bundle without counts shows zeros.
                    int int1 = bundle.getInt("recordCount", 0);
                    int int2 = bundle.getInt("contactCount", 0);
                    int int3 = bundle.getInt("callCount", 0);
                    this.activity.showCounts(int1, int2, int3, bundle.getInt("operateCount", 0));
                    break;
                }
                break;
            case 222:
                Bundle bundle2 = msg.getData();
                if (bundle2 != null) {
                    // Here bindCustomer runs right after the customer is replaced, and it runs
                    // again after the switch.
                    this.activity.customer = (CompanyInfo) bundle2.getSerializable("customer");
                    this.activity.bindCustomer();
                    break;
                }
                break;
            case 333:
                Bundle bundle3 = msg.getData();
                if (bundle3 != null) {
                    // The project bean is read under the key "projectManagerBean", and the static
                    // showMembers is given the activity.
                    this.activity.project = (Invitation) bundle3.getSerializable("projectManagerBean");
                    CustomerDetailActivity.showMembers(this.activity);
                    break;
                }
                break;
            case 999:
                this.activity.lv_record.setUpdateTime();
                this.activity.lv_record.setLoading(2);
                this.activity.finish();
                break;
        }
        this.activity.bindCustomer();
    }
}
