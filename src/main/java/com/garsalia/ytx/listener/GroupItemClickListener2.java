/*
 * Returns the tapped group to the calling screen with result code 99 under the extra key group,
 * then closes the activity.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

final class GroupItemClickListener2 implements AdapterView.OnItemClickListener {
	final GroupActivity activity;

	GroupItemClickListener2( GroupActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick( final AdapterView< ? > parent, final View view, final int position, final long id ) {
		final Intent intent = new Intent();
		// Positions are offset by two: 0 is ignored, 1 is the default group, and n of 2 or more
		// maps to groups[n - 2]. For example, position 4 returns groups[2].
		switch( position ) {
			case 0:
				return;
			case 1:
				intent.putExtra( "group", activity.defaultGroup );
				break;
			default:
				intent.putExtra( "group", ( Serializable ) activity.groups.get( position - 2 ) );
		}
		activity.setResult( 99, intent );
		activity.finish();
	}
}
