/*
 * Feeds the group list: row 0 shows the activity's default group, and rows 1 onward show
 * activity.groups shifted by one. Each row is a plain TextView built in code with padding, 16sp
 * text and a selector background. The list reuses these views when it recycles them.
 */
package com.garsalia.ytx.listener;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsalia.messaging.R;

final class GroupAdapter extends BaseAdapter {
	final GroupActivity activity;

	GroupAdapter( GroupActivity groupActivity ) {
		this.activity = groupActivity;
	}
	@Override
	public final int getCount() {
		// Adds one row for the default group. For example, 3 groups give 4 rows, and a null list
		// gives 1, so only the default row shows.
		return activity.groups == null ? 1 : activity.groups.size() + 1;
	}
	@Override
	public final Object getItem( final int position ) {
		// When groups is null or empty, the position number itself is returned as the item.
		return ( activity.groups == null) || activity.groups.isEmpty() ? position : activity.groups
				.get( position );
	}
	@Override
	public final long getItemId( final int position ) {
		return position;
	}
	@Override
	public final View getView( final int position, View convertView, final ViewGroup parent ) {
		if( convertView == null ) {
			final TextView tv = new TextView( activity.getActivity() );
			convertView = tv;
			// Converts 10 dp to pixels. For example, density 2.0 gives 20 px of padding on every
			// side.
			final int margin = ( int ) ( 10 * activity.getResources().getDisplayMetrics().density );
			tv.setPadding( margin, margin, margin, margin );
			tv.setLayoutParams( new AbsListView.LayoutParams( AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT ) );
			tv.setTextSize( TypedValue.COMPLEX_UNIT_SP, 16 );
			tv.setTextColor( activity.getResources().getColor( R.color.color_1 ) );
			tv.setBackgroundResource( R.drawable.v5_list_selector );
		}
		if( position == 0 ) {
			( ( TextView ) convertView ).setText( activity.defaultGroup.getLabel() );
		} else {
			( ( TextView ) convertView ).setText( activity.groups.get( position - 1 ).getLabel() );
		}
		return convertView;
	}
}
