/*
 * Routes taps on MoreActivity's account table to screens. Index 0 opens ExpenseActivity and index
 * 1 opens ShowRecordActivity.
 */
package com.garsalia.messaging;

import android.content.Intent;

import com.garsalia.frame.net.NetworkUtils;
import com.garsalia.ytx.tableview.TableItemClickListener;

final class AccountTableListener implements TableItemClickListener {
    final MoreActivity activity;
    
    AccountTableListener(MoreActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(int index) {
        // Unless NetworkUtils.checkNetwork passes for the activity, no index does anything.
        if (NetworkUtils.checkNetwork(this.activity)) {
            Intent intent = null;
            switch (index) {
                case 0:
                    intent = new Intent(this.activity, ExpenseActivity.class);
                    break;
                case 1:
                    intent = new Intent(this.activity, ShowRecordActivity.class);
                    break;
                default:
                    break;
            }
            // Any index other than 0 or 1 leaves intent null, so the tap is ignored.
            if (intent != null) {
                activity.startActivity(intent);
            }
        }
    }
}
