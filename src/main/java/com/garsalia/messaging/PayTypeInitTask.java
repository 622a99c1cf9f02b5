/*
 * Runnable that preselects the first payment type in PayActivity's list. It checks that row's
 * iv_check icon, records it as the selected check and sets payType to 0; nothing happens if the
 * list has no child yet.
 */
package com.garsalia.messaging;

import android.view.View;
import android.widget.ImageView;

final class PayTypeInitTask implements Runnable {
    final PayActivity activity;
    
    PayTypeInitTask(PayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        View view = activity.lv_payType.getChildAt(0);
        if (view != null) {
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_check);
            imageView.setImageResource(R.drawable.cb_checked);
            activity.selectedPayTypeCheck = imageView;
            activity.payType = 0;
        }
    }
}
