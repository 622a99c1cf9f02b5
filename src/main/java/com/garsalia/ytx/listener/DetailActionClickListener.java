/*
 * Handles clicks on the action rows of CustomerDetailActivity. Each view id builds an intent
 * carrying the current customer or its id. The more button opens AddCustomerActivity with dealType
 * 11. Records opens CustomerRecordListActivity and contact opens CustomerContactsListActivity.
 * Call and operation open RecordActivity with recordType 3 or 9. Member opens EditProjectActivity
 * for a result. Ids not in the switch leave the intent null, so nothing starts.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;

import com.garsalia.messaging.R;
import com.garsalia.messaging.RecordActivity;
import com.garsalia.ytx.prefs.UserPrefs;

import java.util.ArrayList;

final class DetailActionClickListener implements View.OnClickListener {
    final CustomerDetailActivity activity;

    DetailActionClickListener(CustomerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.bt_more:
                intent = new Intent(this.activity, AddCustomerActivity.class);
                intent.putExtra("customer", this.activity.customer);
                intent.putExtra("dealType", 11);
                // The activity's limitFlag is passed on as "mode" to the edit, record list and
                // contact list screens.
                intent.putExtra("mode", this.activity.limitFlag);
                break;
            case R.id.ll_member:
                intent = new Intent(this.activity.getActivity(), EditProjectActivity.class);
                intent.putExtra("type", 2);
                // Assumes project has at least one member; the first one's user id is sent as
                // the creator id.
                intent.putExtra("id", this.activity.customer.getId());
                intent.putExtra("creatorId", this.activity.project.getMembers().get(0).getUserId());
                // The invite extra is 0 when the LIMIT_TO_SUBCUSTOM preference is set and 2 when
                // it is not.
                boolean limitToSubCustom = UserPrefs.getUserBoolean("LIMIT_TO_SUBCUSTOM");
                intent.putExtra("invite", limitToSubCustom ? 0 : 2);
                // Casting to ArrayList makes putExtra pick its Serializable overload for the
                // members list.
                intent.putExtra("members", (ArrayList) this.activity.project.getMembers());
                // The member case starts its own activity for a result with request code 11, so
                // the shared start below skips this id.
                this.activity.startActivityForResult(intent, 11);
                break;
            case R.id.ll_records:
                intent = new Intent(this.activity, CustomerRecordListActivity.class);
                intent.putExtra("customId", this.activity.customer.getId());
                intent.putExtra("customerName", this.activity.customer.getCompany());
                intent.putExtra("mode", this.activity.limitFlag);
                break;
            case R.id.ll_contact:
                intent = new Intent(this.activity, CustomerContactsListActivity.class);
                intent.putExtra("customer", this.activity.customer);
                intent.putExtra("mode", this.activity.limitFlag);
                break;
            case R.id.ll_call:
                intent = new Intent(this.activity, RecordActivity.class);
                intent.putExtra("recordType", 3);
                intent.putExtra("customId", this.activity.customer.getId());
                break;
            case R.id.ll_operation:
                intent = new Intent(this.activity, RecordActivity.class);
                intent.putExtra("customId", this.activity.customer.getId());
                intent.putExtra("recordType", 9);
                break;
        }
        // All other cases are started here with the slide animation. The member case is left out
        // because it was already started for a result.
        if (intent != null && view.getId() != R.id.ll_member) {
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
        }
    }
}
