/*
 * Handles the pick in a group's options list. Item 0 opens the edit dialog for that group, item 1
 * asks to confirm deleting it, and any other index only dismisses.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;

import com.garsalia.ytx.bean.ScoreEntry;

final class GroupOptionsDialogListener implements DialogInterface.OnClickListener {
	final GroupActivity activity;
	private final ScoreEntry group;

	GroupOptionsDialogListener( GroupActivity activity, ScoreEntry group ) {
		this.activity = activity;
		this.group = group;
	}

	@Override
	public final void onClick( final DialogInterface dialog, final int which ) {
		switch( which ) {
			case 0:
				GroupActivity.showEditDialog( activity, group );
				break;
			case 1:
				GroupActivity.confirmDelete( activity, group );
				break;
			default:
				break;
		}
		// Runs after either branch. The edit or confirm dialog opened above is a separate dialog
		// and stays open.
		dialog.dismiss();
	}
}
