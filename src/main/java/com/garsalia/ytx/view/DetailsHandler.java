/*
 * Applies the details request result. Message 0 hides loading and gives the records to the
 * adapter, and 1 shows a no-records notice. Every message then updates the time and sets loading
 * state 2.
 */
package com.garsalia.ytx.view;

import android.os.Handler;
import android.os.Message;

final class DetailsHandler extends Handler {
	final ContactRecordDetailsListView listView;
	DetailsHandler(ContactRecordDetailsListView listView){
		this.listView = listView;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			listView.activity.hideLoading();
			listView.recordAdapter.setRecords(listView.records);
			break;
		case 1:
			listView.activity.showLoading("无记录数据");
			break;
		default:
			break;
		}
		listView.setUpdateTime();
		listView.setLoading(2);
		super.handleMessage(msg);
	}
}
