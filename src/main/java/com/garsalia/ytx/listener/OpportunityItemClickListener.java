/*
 * Opens OpportunityInfoActivity for the opportunity tapped in CustomerDetailActivity's list,
 * passing the adapter entry as "opportunityBean".
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;


final class OpportunityItemClickListener implements AdapterView.OnItemClickListener {
    final CustomerDetailActivity activity;

    OpportunityItemClickListener(CustomerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        Intent intent = new Intent(this.activity.getActivity(), OpportunityInfoActivity.class);
        // The entry index is the clicked position minus two, so position 2 opens entry 0.
        intent.putExtra("opportunityBean", this.activity.adapter.getEntry(i - 2));
        this.activity.startActivity(intent);
    }
}
