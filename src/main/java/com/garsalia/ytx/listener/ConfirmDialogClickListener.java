/*
 * Confirm button of a dialog on the customer form: asks the activity to fetch the edit detail,
 * then closes the dialog when one is given.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;

final class ConfirmDialogClickListener implements android.content.DialogInterface.OnClickListener {

    final AddCustomerActivity activity;

    ConfirmDialogClickListener(AddCustomerActivity addcustomeractivity) {
        activity = addcustomeractivity;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {

        activity.fetchEditDetail();
        if (dialogInterface != null)
            dialogInterface.dismiss();
    }
}
