/*
 * Runs when the delete request succeeds: it removes the contact from the local database,
 * broadcasts a contacts-change intent, closes the details screen and shows a success toast.
 */
package com.garsalia.messaging;

import android.content.Intent;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.database.DBManager;

final class DeleteResultCallback extends BaseNetListener {
	final ContactsDetailsActivity activity;

	DeleteResultCallback(ContactsDetailsActivity contactsDetailsActivity) {
		this.activity = contactsDetailsActivity;
	}

	@Override
	public final void onSuccess(final NetResponse response) {
		final DBManager dbManager = DBManager.getInstance();
		// The contact's level is turned into a string and passed as the server id argument of the
		// local delete.
		dbManager.deleteContactsByServerIds(this.activity.contact.getLevel()+"");
		
		// Receivers registered for this action are told that the set of contacts has changed.
		final Intent intent = new Intent("com.garsalia.ytx.contactsChange");
		this.activity.sendBroadcast(intent);
		this.activity.finish();
		ToastUtil.show(this.activity.getApplicationContext(),
				"删除成功!");
	}
}
