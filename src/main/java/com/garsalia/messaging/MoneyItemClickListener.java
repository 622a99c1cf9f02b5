/*
 * Tap handler for PayActivity's money grid. It moves the single highlight to the tapped cell and
 * copies that cell's amount into edt_money, so selectedMoneyView always points at the one
 * highlighted text view.
 */
package com.garsalia.messaging;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class MoneyItemClickListener implements AdapterView.OnItemClickListener {
    final PayActivity activity;
    
    MoneyItemClickListener(PayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        TextView textView = (TextView) view.findViewById(R.id.tv_money);
        // Tapping the cell that is already selected changes nothing, so the amount field keeps any
        // edits.
        if (activity.selectedMoneyView != textView) {
            textView.setBackgroundColor(activity.getResources().getColor(R.color.money_item_select));
            textView.setTextColor(activity.getResources().getColor(R.color.white));
            if (activity.selectedMoneyView != null) {
                activity.selectedMoneyView.setBackgroundColor(activity.getResources().getColor(R.color.money_item_normal));
                activity.selectedMoneyView.setTextColor(activity.getResources().getColor(R.color.black));
            }
            activity.selectedMoneyView = textView;
            // Position indexes moneyOptions directly, so the grid order must match that array; for
            // example, an option "100元" at position 2 yields "100".
            String str_money = activity.moneyOptions[position].replace("元", "");
            activity.edt_money.setText(str_money);
        }
    }
}
