/*
 * Applies a successful group add, rename or delete to the activity's local list, then saves the
 * list to UserPrefs. The constructor arguments pick the case: no id means add, an id with no name
 * means delete, and an id with a name means rename. Rename and delete act on
 * activity.selectedIndex, set by the long-press handler, and do nothing while it is negative.
 */
package com.garsalia.ytx.listener;

import android.text.TextUtils;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.ScoreEntry;
import com.garsalia.ytx.prefs.UserPrefs;

import org.json.JSONException;

final class GroupSaveCallback extends BaseNetListener {
	final GroupActivity activity;
	private final String groupId;
	private final String groupName;

	GroupSaveCallback( GroupActivity activity, String groupId, String groupName ) {
		this.activity = activity;
		this.groupId = groupId;
		this.groupName = groupName;
	}

	@Override
	public final void onSuccess( NetResponse response ) {
		if( TextUtils.isEmpty( groupId ) ) { // add
			try {
				// The server returns the new group's id under customGroupId, and the new entry is
				// appended after the existing groups.
				final int customGroupId = response.json.getInt( "customGroupId" );
				final ScoreEntry newGroup = new ScoreEntry();
				newGroup.setScore( customGroupId );
				newGroup.setLabel( groupName );
				activity.groups.add( newGroup );
				activity.groupAdapter.notifyDataSetChanged();
				// Add, rename and delete persist groups to UserPrefs.
				UserPrefs.saveCustomerGroups( activity.groups );
			} catch( final JSONException e ) {
				e.printStackTrace();
			}
		} else {
			// Empty means delete, since the delete confirmation submits the id with a null name.
			if( TextUtils.isEmpty( groupName ) ) { // delete
				if( activity.selectedIndex >= 0 ) {
					activity.groups.remove( activity.selectedIndex );
					activity.groupAdapter.notifyDataSetChanged();
					UserPrefs.saveCustomerGroups( activity.groups );
				}
			} else { // modify
				if( activity.selectedIndex >= 0 ) {
					final ScoreEntry entry = activity.groups.get( activity.selectedIndex );
					entry.setLabel( groupName );
					// Removing and reinserting at the same index keeps the entry in place; for
					// example, an entry at index 2 stays at index 2.
					activity.groups.remove( activity.selectedIndex );
					activity.groups.add( activity.selectedIndex, entry );
					activity.groupAdapter.notifyDataSetChanged();
					UserPrefs.saveCustomerGroups( activity.groups );
				}
			}
		}
	}
}
