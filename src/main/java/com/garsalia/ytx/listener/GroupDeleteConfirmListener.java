/*
 * Confirm handler for deleting a group. It submits the group's id with a null name, which
 * GroupSaveCallback treats as a delete, then closes the dialog.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;

import com.garsalia.ytx.bean.ScoreEntry;

final class GroupDeleteConfirmListener implements DialogInterface.OnClickListener {
	final GroupActivity activity;
	private final ScoreEntry group;

	GroupDeleteConfirmListener( GroupActivity activity, ScoreEntry group ) {
		this.activity = activity;
		this.group = group;
	}

	@Override
	public final void onClick( final DialogInterface dialog, final int which ) {
		// 删除选中组
		GroupActivity.submitGroup( activity, group.getScore() + "", null );
		dialog.dismiss();
	}
}
