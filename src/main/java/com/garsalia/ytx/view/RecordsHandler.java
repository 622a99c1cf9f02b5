/*
 * Applies the contact records request result. Messages 0 and 1 both rebind the list to its
 * activity. Every message then closes a loading dialog if one is showing and updates the refresh
 * time.
 */
package com.garsalia.ytx.view;

import android.os.Handler;
import android.os.Message;

final class RecordsHandler extends Handler {
	final ContactsRecordListView listView;
	
	RecordsHandler(ContactsRecordListView listView){
		this.listView = listView;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.listView.bind(this.listView.activity);
			break;
		case 1:
			this.listView.bind(this.listView.activity);
			break;
		default:
			break;
		}

		//关闭加载动画
		if(this.listView.loadingDialog != null && this.listView.loadingDialog.isShowing()){
			this.listView.loadingDialog.dismiss();
		}
		//更新时间
		this.listView.setUpdateTime();
		super.handleMessage(msg);
	}
}
