/*
 * Handles the network reply for file records. On success it replaces the activity's record list
 * with the parsed result and adds a placeholder when it is empty. It then refreshes the adapter
 * and the selected-size label, and ends the list's loading and head-refresh states. The
 * headRefresh flag fixed at construction is handed on to parseRecords.
 */
package com.garsalia.ytx.listener;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.FileAttachment;
import com.garsalia.ytx.prefs.CodeConverter;

import org.json.JSONException;

final class FileRecordLoadCallback extends BaseNetListener {
	final FileRecordActivity activity;

	FileRecordLoadCallback( FileRecordActivity activity, boolean headRefresh ) {
		this.activity = activity;
		this.headRefresh = headRefresh;
	}

	private final boolean headRefresh;

	@Override
	public final void onSuccess( final NetResponse response ) {
		try {
			activity.records = FileRecordActivity.parseRecords( activity, response.json, headRefresh );
			/* 列表为空时添加一个占位项，由适配器显示空白图片 */
			if( activity.records.size() == 0 ) activity.records.add( new FileAttachment() );
			activity.recordAdapter.notifyDataSetChanged();
			activity.tv_size.setText( CodeConverter.formatFileSize( activity.selectedSize ) );
			activity.lv_record.setUpdateTime();
			activity.lv_record.setLoading( 2 );
			activity.lv_record.setHeadRefresh( false );

		} catch( final JSONException e ) {
			e.printStackTrace();
		}
	}
}
