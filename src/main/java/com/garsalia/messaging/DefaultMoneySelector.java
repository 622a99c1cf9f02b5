/*
 * Runnable that preselects the first amount in PayActivity's money grid. It highlights that cell's
 * tv_money text, records it as the selected view and copies the first option into the amount
 * field.
 */
package com.garsalia.messaging;

import android.view.View;
import android.widget.TextView;

final class DefaultMoneySelector implements Runnable {
    final PayActivity activity;
    
    DefaultMoneySelector(PayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        View view = activity.gv_choiceMoney.getChildAt(0);
        // If the grid has no child yet, nothing is selected.
        if (view != null) {
            TextView textView = (TextView) view.findViewById(R.id.tv_money);
            textView.setBackgroundColor(this.activity.getResources().getColor(R.color.money_item_select));
            textView.setTextColor(this.activity.getResources().getColor(R.color.white));
            activity.selectedMoneyView = textView;
            // The 元 suffix is stripped, so an option "50元" puts "50" in the field.
            String str = activity.moneyOptions[0].replace("元", "");
            activity.edt_money.setText(str);
        }
    }
}
