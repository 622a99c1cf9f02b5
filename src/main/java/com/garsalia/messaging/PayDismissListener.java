/*
 * Dialog button listener for PayActivity with an empty onClick; the dialog's own button handling
 * still closes the dialog.
 */
package com.garsalia.messaging;

import android.content.DialogInterface;

final class PayDismissListener implements DialogInterface.OnClickListener {
    final PayActivity activity;
    
    PayDismissListener(PayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
