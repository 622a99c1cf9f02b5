/*
 * Handles taps on the create menu of CustomerListActivity. Row 0 opens AddCustomerActivity with
 * dealType 9. Row 1 starts CameraActivity for a result with request code 99. Row 2 lets the user
 * pick exactly one contact, with company info, from SelectContactsActivity under request code 1.
 * The action popup is dismissed after any tap.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.ytx.v2.SelectContactsActivity;

final class CreateMenuItemClickListener implements AdapterView.OnItemClickListener {

    final CustomerListActivity activity;

    CreateMenuItemClickListener(CustomerListActivity customerListActivity) {
        activity = customerListActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (i == 0) {
            Intent intent = new Intent(this.activity.getActivity(), AddCustomerActivity.class);
            intent.putExtra("dealType", 9);
            this.activity.startActivity(intent);
        } else if (i == 1) {
            Intent intent2 = new Intent(this.activity.getActivity(), CameraActivity.class);
            this.activity.startActivityForResult(intent2, 99);
        } else if (i == 2) {
            Intent intent3 = new Intent(this.activity.getActivity(), SelectContactsActivity.class);
            intent3.putExtra("isShowAllNumber", false);
            intent3.putExtra("showType", 108);
            // Unlike the contacts-list add menu, this picker asks for company info and always
            // allows only one choice.
            intent3.putExtra("hasCompanyInfo", true);
            intent3.putExtra("maxChoiceCount", 1);
            this.activity.startActivityForResult(intent3, 1);
        }
        this.activity.actionPopup.dismiss();
    }
}
