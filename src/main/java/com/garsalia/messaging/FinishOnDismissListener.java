/*
 * Closes ImportContactsActivity whenever the attached dialog is dismissed, by any means. It uses
 * the same in/out animations as FinishClickListener.
 */
package com.garsalia.messaging;

import android.content.DialogInterface;

final class FinishOnDismissListener implements DialogInterface.OnDismissListener {

    final ImportContactsActivity activity;

    FinishOnDismissListener(ImportContactsActivity importcontactsactivity) {
        activity = importcontactsactivity;
    }

    public final void onDismiss(DialogInterface dialoginterface) {
        activity.finish();
        activity.overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
    }
}
