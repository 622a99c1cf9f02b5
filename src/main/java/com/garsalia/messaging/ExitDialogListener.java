/*
 * Button listener for a main-screen dialog that ends the whole process with System.exit(0). The
 * dialog and the activity are not touched first.
 */
package com.garsalia.messaging;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitDialogListener(MainActivity paramMainActivity) {
        this.activity = paramMainActivity;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        System.exit(0);
    }
}
