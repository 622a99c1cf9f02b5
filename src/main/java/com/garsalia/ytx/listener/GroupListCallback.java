/*
 * Parses the server's group list into ScoreEntry objects and installs it on the activity. In each
 * dataList entry, id goes to score, customCount to version and groupName to label. The list's
 * loading state is reset on both success and failure.
 */
package com.garsalia.ytx.listener;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.ScoreEntry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class GroupListCallback extends BaseNetListener {
	final GroupActivity activity;

	GroupListCallback( GroupActivity groupActivity ) {
		this.activity = groupActivity;
	}

	@Override
	public final void onSuccess( final NetResponse response ) {
		try {
			final JSONObject json = response.json;
			final List< ScoreEntry > groups = new ArrayList< ScoreEntry >();
			// A missing key or bad value anywhere throws and drops the whole new list, so
			// activity.groups keeps its previous contents.
			final JSONArray dataList = json.getJSONArray( "dataList" );
			for( int i = 0, count = dataList.length(); i < count; i++ ) {
				final JSONObject obj = dataList.getJSONObject( i );
				final ScoreEntry scoreEntry = new ScoreEntry();
				scoreEntry.setScore( obj.getInt( "id" ) );
				scoreEntry.setVersion( obj.getInt( "customCount" ) );
				scoreEntry.setLabel( obj.getString( "groupName" ) );
				groups.add( scoreEntry );
			}
			activity.groups = groups;
			activity.groupAdapter.notifyDataSetChanged();
		} catch( final Exception e ) {
			e.printStackTrace();
		}
		// Outside the try, so the refresh indicator ends even when parsing fails.
		activity.lv_group.setUpdateTime();
		activity.lv_group.setLoading( 2 );
	}

	@Override
	public final void onFailure( Throwable t, String strMsg ) {
		super.onFailure( t, strMsg );
		activity.lv_group.setUpdateTime();
		activity.lv_group.setLoading( 2 );
	}
}
