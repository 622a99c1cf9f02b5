/*
 * Success callback for a contact delete request. It removes the same server ids from the local
 * database, broadcasts contactsChange, finishes ImportContactsActivity and shows a toast.
 */
package com.garsalia.messaging;

import android.content.Intent;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

final class DeleteContactCallback extends BaseNetListener {
	final ImportContactsActivity activity;
	/**
	 * Passed unchanged to deleteContactsByServerIds, so the caller must build it in the form that
	 * method reads.
	 */
	private final StringBuilder builder;

	DeleteContactCallback(ImportContactsActivity importcontactsactivity,
			StringBuilder ids) {
		this.activity = importcontactsactivity;
		builder = ids;
	}

	@Override
	public void onSuccess(NetResponse netresponse) {
		// The local rows are removed only after the server reports success.
		com.garsalia.ytx.database.DBManager.getInstance()
				.deleteContactsByServerIds(this.builder.toString());
		Intent intent = new Intent("com.garsalia.ytx.contactsChange");
		this.activity.sendBroadcast(intent);
		this.activity.finish();
		com.garsalia.frame.common.ToastUtil.show(
				this.activity.getApplicationContext(), "删除成功!");
	}
}
