package com.garsalia.messaging;

import android.content.DialogInterface;

/**
 * Confirm button of the import dialog; starts the import.
 */
final class ImportContactsOkListener implements DialogInterface.OnClickListener {

    final ImportContactsActivity activity;

    ImportContactsOkListener(ImportContactsActivity importcontactsactivity) {
        activity = importcontactsactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        activity.importContacts();
    }
}
