/*
 * Applies contact-loading results to ContactsActivity, keyed by the message's what code. One code
 * resets the screen, broadcasts a notice and starts a reload. The other two codes hide the loading
 * view and then show the loaded contacts along with a search hint that carries the count.
 */
package com.garsalia.messaging;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class ContactsHandler extends Handler {
	final ContactsActivity contactsActivity;
	
	ContactsHandler(ContactsActivity activity) {
		this.contactsActivity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 123:
			contactsActivity.hideView(contactsActivity.linear_hint);
			contactsActivity.title_text.setText("全部 ");
			// The broadcast carries type -2 and is sent before loadContacts is called.
			Intent intent = new Intent("com.main.CallPhone");
			intent.putExtra("type", -2);
			contactsActivity.sendBroadcast(intent);
			contactsActivity.loadContacts();
			break;
		case 124:
			contactsActivity.fl_loading.hideLoading();
			// A null or empty list shows the hint and returns, so super.handleMessage is skipped
			// in this case.
			if (contactsActivity.contacts == null || contactsActivity.contacts.size() == 0) {
				contactsActivity.showView(contactsActivity.linear_hint);
				return;
			}
			contactsActivity.contactsAdapter.setItems(contactsActivity.contacts);
			// The count fills the contacts_search_hint format string; for example, 37 contacts put
			// 37 into the hint.
			String hintstr = String.format(contactsActivity.getResources().getString(R.string.contacts_search_hint), contactsActivity.contacts.size());
			contactsActivity.edt_search.setHint(hintstr);

			// 更新组视图
			contactsActivity.groupAdapter.notifyDataSetChanged();
			break;
		// This case reads contacts.size() directly, so contacts must be non-null whenever this
		// code is sent.
		case 125:
			contactsActivity.fl_loading.hideLoading();
			// 更新联系人视图
			String searchHint = String.format(contactsActivity.getResources().getString(R.string.contacts_search_hint), contactsActivity.contacts.size());
			contactsActivity.edt_search.setHint(searchHint);
			contactsActivity.contactsAdapter.setItems(contactsActivity.contacts);
			break;
		}
		super.handleMessage(msg);
	}

}
