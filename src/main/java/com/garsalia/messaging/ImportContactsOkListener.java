package com.garsalia.messaging;

import android.content.DialogInterface;

/**
 * Confirm button of the delete dialog; deletes the checked contacts.
 */
final class ImportContactsOkListener implements DialogInterface.OnClickListener {

    final ImportContactsActivity activity;

    ImportContactsOkListener(ImportContactsActivity importcontactsactivity) {
        activity = importcontactsactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        activity.deleteContacts();
    }
}
