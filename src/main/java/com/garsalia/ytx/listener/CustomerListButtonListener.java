/*
 * Handles clicks on several buttons of CustomerListActivity, choosing an action by view id. The
 * commit button returns the selected customers as the activity result and finishes. Manage-group
 * opens ManageGroupActivity with the current groups. The search icon starts SearchActivity for a
 * result with request code 1990. Any other view opens the group popup.
 */
package com.garsalia.ytx.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garsalia.messaging.ManageGroupActivity;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.CompanyInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class CustomerListButtonListener implements View.OnClickListener {
    final CustomerListActivity activity;

    CustomerListButtonListener(CustomerListActivity customerListActivity) {
        this.activity = customerListActivity;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.btn_commit) {
            Intent data = new Intent();
            ArrayList<CompanyInfo> arrayList = new ArrayList<>();
            // Only the map's values are returned, in the map's iteration order; an empty selection
            // still returns RESULT_OK with an empty list.
            for (Object entry : this.activity.selectedCustomers.entrySet()) {
                arrayList.add((CompanyInfo) ((Map.Entry) entry).getValue());
            }
            data.putExtra("customers", arrayList);
            this.activity.setResult(Activity.RESULT_OK, data);
            this.activity.finish();
        } else if (view.getId() == R.id.btn_manageGroup) {
            Intent intent = new Intent(this.activity.getActivity(), ManageGroupActivity.class);
            intent.putExtra("groups", this.activity.customerGroups);
            intent.putExtra("showType", 1);
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
            if (this.activity.groupPopup != null) {
                this.activity.groupPopup.dismiss();
            }
        } else if (view.getId() == R.id.iv_search) {
            Intent intent2 = new Intent(this.activity.getActivity(), SearchActivity.class);
            // The search params map is created on first use and kept on the activity, so any other
            // entries in it carry over to later searches. The keyword entry is overwritten each
            // time with the trimmed search text.
            if (this.activity.searchParams == null) {
                this.activity.searchParams = new HashMap<>();
            }
            this.activity.searchParams.put("keyword", this.activity.edt_search.getText().toString().trim());
            intent2.putExtra("params", this.activity.searchParams);
            intent2.putExtra("requestCode", 1990);
            // When dealType is 2, SearchActivity is also told to hide the group option.
            if (this.activity.dealType == 2) {
                intent2.putExtra("isHideGroup", true);
            }
            this.activity.startActivityForResult(intent2, 1990);
        } else {
            // Any view id not matched above falls through to this branch and opens the group
            // popup.
            this.activity.showGroupPopup();
        }
    }
}
