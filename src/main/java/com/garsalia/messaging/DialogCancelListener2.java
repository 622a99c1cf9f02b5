/*
 * Dialog button listener that cancels its dialog, whichever button index it receives.
 */
package com.garsalia.messaging;

import android.content.DialogInterface;

final class DialogCancelListener2 implements DialogInterface.OnClickListener {

    final ImportContactsActivity activity;

    DialogCancelListener2(ImportContactsActivity importcontactsactivity) {
        activity = importcontactsactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
    }
}
