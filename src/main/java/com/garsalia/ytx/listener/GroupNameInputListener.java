/*
 * Handles the name dialog's button. It trims the typed name and ignores blank input. With no group
 * it submits a new group with a null id; otherwise it submits the group's id with the new name as
 * a rename.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.garsalia.ytx.bean.ScoreEntry;

final class GroupNameInputListener implements DialogInterface.OnClickListener {
	final GroupActivity activity;
	private final EditText input;
	private final ScoreEntry group;

	GroupNameInputListener( GroupActivity activity, EditText input, ScoreEntry group ) {
		this.activity = activity;
		this.input = input;
		this.group = group;
	}

	@Override
	public final void onClick( final DialogInterface dialog, final int which ) {
		final String newName = input.getText().toString().trim();
		// Whitespace-only input trims to empty, so no request is sent.
		if( TextUtils.isEmpty( newName ) ) {
			return;
		}
		if( group == null ) {
			// 新增组
			GroupActivity.submitGroup( activity, null, newName );
		} else {
			// 编辑组
			GroupActivity.submitGroup( activity, group.getScore() + "", newName );
		}
	}
}
