/*
 * Add button handler: it opens the group edit dialog with a null group, the case used for creating
 * a new one.
 */
package com.garsalia.ytx.listener;

import android.view.View;

final class GroupAddClickListener implements View.OnClickListener {
	final GroupActivity activity;

	GroupAddClickListener( GroupActivity activity ) {
		this.activity = activity;
	}
	@Override
	public final void onClick( final View v ) {
		GroupActivity.showEditDialog( activity, null );
	}
}
