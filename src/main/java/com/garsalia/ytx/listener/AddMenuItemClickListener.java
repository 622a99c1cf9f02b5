/*
 * Handles taps on the add popup menu of CustomerContactsListActivity. Row 0 opens
 * AddCustomerActivity, row 1 starts CameraActivity for a result with request code 99, and row 2
 * starts SelectContactsActivity for a result with request code 1. The popup is dismissed after
 * every tap, including taps on rows past 2.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.ytx.v2.SelectContactsActivity;

final class AddMenuItemClickListener implements AdapterView.OnItemClickListener {

    final CustomerContactsListActivity activity;

    AddMenuItemClickListener(CustomerContactsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (i == 0) {
            Intent intent = new Intent(this.activity, AddCustomerActivity.class);
            // With no customer bound, only dealType 14 is sent; with a customer, dealType 12 is
            // sent and the customer object travels in the intent too.
            if (this.activity.customer == null) {
                intent.putExtra("dealType", 14);
            } else {
                intent.putExtra("dealType", 12);
                intent.putExtra("customer", this.activity.customer);
            }
            this.activity.startActivity(intent);
        } else if (i == 1) {
            Intent intent2 = new Intent(this.activity.getActivity(), CameraActivity.class);
            this.activity.startActivityForResult(intent2, 99);
        } else if (i == 2) {
            Intent intent3 = new Intent(this.activity.getActivity(), SelectContactsActivity.class);
            intent3.putExtra("isShowAllNumber", false);
            intent3.putExtra("showType", 108);
            intent3.putExtra("hasCompanyInfo", false);
            // A null customer limits the picker to one contact; with a customer bound, -1 is
            // passed as the maximum choice count.
            intent3.putExtra("maxChoiceCount", this.activity.customer == null ? 1 : -1);
            this.activity.startActivityForResult(intent3, 1);
        }
        this.activity.popupWindow.dismiss();
    }
}
