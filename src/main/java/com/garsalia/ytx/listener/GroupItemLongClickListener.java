package com.garsalia.ytx.listener;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.ytx.bean.ScoreEntry;

/**
 * Long-press handler that opens the options for a custom group. Position 0 does nothing. Position
 * 1, the default group, and any group whose score is zero or below only show a toast saying it
 * cannot be edited. Other rows record their index and open the options dialog.
 */
final class GroupItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final GroupActivity activity;

	GroupItemLongClickListener( GroupActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick( final AdapterView< ? > parent, final View view, final int position,
			final long id ) {
		if( position == 0 ) {
			// do nothing
		} else if( position == 1 ) {
			ToastUtil.show( ( CharSequence ) "默认分组为系统分组,不可被编辑" );
		} else {
			final ScoreEntry group = activity.groups.get( position - 2 );
			if( group == null ) {
				return true;
			}
			if( group.getScore() <= 0 ) {
				ToastUtil.show( ( Context ) activity.getJYApplication(), ( CharSequence ) ( group.getLabel() + "为系统分组,不可被编辑" ) );
				return true;
			}
			// GroupSaveCallback renames or removes the entry at selectedIndex. It must therefore
			// be set before the options dialog can lead to a save.
			activity.selectedIndex = position - 2;
			GroupActivity.showGroupOptions( activity, group );
			// Returns false, leaving this long press unconsumed, while every other branch returns
			// true.
			return false;
		}
		return true;
	}
}
