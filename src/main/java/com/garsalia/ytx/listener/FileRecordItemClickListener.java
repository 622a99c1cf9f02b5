/*
 * Toggles a file record's selection when its row is tapped, using the row checkbox's selected flag
 * as the current state. Adding is refused with a toast once the selection is full, but removing is
 * always allowed. After each change the activity refreshes its selection summary and the adapter
 * redraws.
 */
package com.garsalia.ytx.listener;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.garsalia.messaging.R;

final class FileRecordItemClickListener implements AdapterView.OnItemClickListener {
	final FileRecordActivity activity;

	FileRecordItemClickListener( FileRecordActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick( final AdapterView< ? > parent, final View view, final int position, final long id ) {
		final ImageView iv_cb = ( ImageView ) view.findViewById( R.id.btn_function );
		// A new add is blocked when no room is left. For example, with maxFileCount 10 and 10
		// selected, 10 - 10 = 0 stops the add, while a selected row still passes so it can be
		// unchecked.
		if( !iv_cb.isSelected() && activity.maxFileCount - activity.selectedBeans.size() <= 0 ) {
			Toast.makeText( activity.getActivity(), "最多支持选择10个文件.", Toast.LENGTH_SHORT ).show();
			return;
		}
		if( iv_cb.isSelected() ) {
			iv_cb.setImageResource( R.drawable.cb_unchecked_disable );
			iv_cb.setSelected( false );
			// List positions count header rows, so subtracting getHeaderViewsCount gives the
			// records index. For example, with one header, position 3 maps to records index 2.
			activity.selectedBeans.remove( activity.records.get( position - activity.lv_record.getHeaderViewsCount() ) );
		} else {
			iv_cb.setImageResource( R.drawable.cb_checked );
			iv_cb.setSelected( true );
			activity.selectedBeans.add( activity.records.get( position - activity.lv_record.getHeaderViewsCount() ) );
		}
		activity.refreshSelection();
		activity.recordAdapter.notifyDataSetChanged();
	}
}
