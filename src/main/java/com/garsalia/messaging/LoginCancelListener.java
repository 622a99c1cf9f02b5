/*
 * Button listener for a login-screen dialog that only cancels its dialog. The stored activity is
 * not used on click.
 */
package com.garsalia.messaging;

import android.content.DialogInterface;

final class LoginCancelListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    LoginCancelListener(LoginActivity paramLoginActivity) {
        this.activity = paramLoginActivity;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.cancel();
    }
}
