/*
 * Button listener for a login-screen dialog that ends the whole process with System.exit(0),
 * without finishing the activity first.
 */
package com.garsalia.messaging;

import android.content.DialogInterface;

final class LoginExitListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    LoginExitListener(LoginActivity paramLoginActivity) {
        this.activity = paramLoginActivity;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        System.exit(0);
    }
}
