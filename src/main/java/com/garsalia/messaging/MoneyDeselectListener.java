/*
 * Index listener for PayActivity that clears the amount highlight. On index -3 it restores the
 * selected tv_money cell to black text on the normal background and forgets it; every other index
 * is ignored.
 */
package com.garsalia.messaging;

import com.garsalia.ytx.view.IndexSelectedListener;

final class MoneyDeselectListener implements IndexSelectedListener {
    final PayActivity activity;
    
    MoneyDeselectListener(PayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onIndexSelected(int index) {
        switch (index) {
            case -3:
                // The null check makes a repeated -3 harmless when nothing is selected.
                if (activity.selectedMoneyView != null) {
                    activity.selectedMoneyView.setTextColor(activity.getResources().getColor(R.color.black));
                    activity.selectedMoneyView.setBackgroundColor(activity.getResources().getColor(R.color.money_item_normal));
                    activity.selectedMoneyView = null;
                }
                break;
            default:
                break;
        }
    }
}
