/*
 * Finishes an import once the contact sync ends. It closes the import dialog if it is showing,
 * broadcasts the contactsChange action, then shows the message that ImportContactsHandler chose.
 */
package com.garsalia.messaging;

import android.content.Intent;

import com.garsalia.ytx.v2.contactsync.ImportListener;

final class ImportSyncCallback implements ImportListener {
	final ImportContactsHandler handler;
	private final String message;

	ImportSyncCallback(ImportContactsHandler importcontactshandler,
			String s) {
		handler = importcontactshandler;
		message = s;
	}

	public final void onSyncFinished() {
		if (handler.activity.importDialog != null
				&& handler.activity.importDialog.isShowing())
			handler.activity.importDialog.dismiss();

		Intent intent = new Intent(
				"com.garsalia.ytx.contactsChange");
		handler.activity.sendBroadcast(intent);
		handler.activity.showImportResult(message);
	}
}
