/*
 * Handles taps in CustomerDetailActivity's action popup. The popup is dismissed first; then the
 * row and UserPrefs.getAuthority() decide which screen opens. With authority, row 0 adds a record
 * and row 1 edits the customer. Without it, row 0 opens OpportunityActivity with type 3 and row 1
 * adds a record. Row 2 always edits the customer with dealType 12, and any other row does nothing.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.ytx.prefs.UserPrefs;

final class PopupMenuItemClickListener implements AdapterView.OnItemClickListener {
    final CustomerDetailActivity activity;

    PopupMenuItemClickListener(CustomerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (this.activity.popupWindow != null) {
            this.activity.popupWindow.dismiss();
        }
        switch (i) {
            case 0:
                // With authority, row 0 opens AddRecordActivity with the customer's id and company
                // name and returns before the opportunity branch.
                if (UserPrefs.getAuthority()) {
                    Intent intent = new Intent(this.activity, AddRecordActivity.class);
                    intent.putExtra("customerId", this.activity.customer.getId());
                    intent.putExtra("customerName", this.activity.customer.getCompany());
                    this.activity.startActivity(intent);
                    return;
                }
                Intent intent2 = new Intent(this.activity, OpportunityActivity.class);
                intent2.putExtra("customer", this.activity.customer);
                intent2.putExtra("type", 3);
                this.activity.startActivity(intent2);
                return;
            case 1:
                // With authority, row 1 sends the same edit intent as row 2; without it, row 1
                // takes over the add-record screen.
                if (UserPrefs.getAuthority()) {
                    Intent intent3 = new Intent(this.activity, AddCustomerActivity.class);
                    intent3.putExtra("dealType", 12);
                    intent3.putExtra("customer", this.activity.customer);
                    this.activity.startActivity(intent3);
                    return;
                }
                Intent intent4 = new Intent(this.activity, AddRecordActivity.class);
                intent4.putExtra("customerId", this.activity.customer.getId());
                intent4.putExtra("customerName", this.activity.customer.getCompany());
                this.activity.startActivity(intent4);
                return;
            case 2:
                Intent intent5 = new Intent(this.activity, AddCustomerActivity.class);
                intent5.putExtra("dealType", 12);
                intent5.putExtra("customer", this.activity.customer);
                this.activity.startActivity(intent5);
                return;
            default:
                return;
        }
    }
}
