/*
 * Tap handler for the payment type list that keeps a single checked icon: it checks the tapped
 * row, unchecks the previous one and stores the position.
 */
package com.garsalia.messaging;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

final class PayTypeItemClickListener implements AdapterView.OnItemClickListener {
    final PayActivity activity;
    
    PayTypeItemClickListener(PayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ImageView checkView = (ImageView) view.findViewById(R.id.iv_check);
        if (activity.selectedPayTypeCheck != checkView) {
            checkView.setImageResource(R.drawable.cb_checked);
            if (activity.selectedPayTypeCheck != null) {
                activity.selectedPayTypeCheck.setImageResource(R.drawable.cb_unchecked_disable);
            }
            activity.selectedPayTypeCheck = checkView;
            // payType is the list position, so the row at position 3 is the one PayOrderCallback
            // sends through handler message 12.
            activity.payType = position;
        }
    }
}
