/*
 * Broadcast receiver for the address book. On every broadcast it sets the list's update time and
 * loading state. For any action other than "com.garsalia.ytx.syncError", it also reloads the
 * contacts.
 */
package com.garsalia.ytx.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SyncErrorReceiver extends BroadcastReceiver
{
	final AddressBookContentFragment fragment;

	SyncErrorReceiver(AddressBookContentFragment paramContactsListFragment)
	{
		this.fragment = paramContactsListFragment;
	}

	@Override
	public final void onReceive(Context paramContext, Intent paramIntent)
	{
		this.fragment.listView.setUpdateTime();
		this.fragment.listView.setLoading(2);
		// So a sync error only updates the list header, while any other action this receiver gets
		// starts a fresh load.
		if (!"com.garsalia.ytx.syncError".equals(paramIntent.getAction()))
			this.fragment.loadContacts();
	}
}
