/*
 * Refreshes the numbers list on message 0 by notifying its adapter, and ignores other messages.
 */
package com.garsalia.ytx.view;

import android.os.Handler;
import android.os.Message;

final class MobilesHandler extends Handler {
	final ContactRecordMobilesListView listView;
	MobilesHandler(ContactRecordMobilesListView listView){
		this.listView = listView;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.listView.adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
