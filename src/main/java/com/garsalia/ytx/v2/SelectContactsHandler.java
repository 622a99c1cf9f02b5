/*
 * Main-thread handler that the loader and filter tasks post to. Message 1 refreshes the confirm
 * count and shows displayedContacts. Message -1 shows the list without updating the count and adds
 * an error toast, and message 321 passes its string key to updateCheckAllButton.
 */
package com.garsalia.ytx.v2;

import android.os.Handler;
import android.os.Message;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;

/** 选择联系人界面的Handler */
final class SelectContactsHandler extends Handler {
	
	final SelectContactsActivity activity;
	
	/**
	 * 选择联系人界面的Handler
	 * @param sca 选择联系人的Activity对象
	 */
	SelectContactsHandler(SelectContactsActivity sca){
		activity = sca;
	}
	
	@Override
	public final void handleMessage(Message msg){
		switch(msg.what){
		case 1:
			// Only btn_confirm is refreshed here, not btn_confirm_office.
			activity.btn_confirm.setText("确定 ["+(activity.checkedContacts.size() + activity.checkedOffices.size())+" ]");
			activity.contactAdapter.setRecords(activity.displayedContacts);
			activity.fl_loading.hideLoading();
			break;
		case -1:
			activity.contactAdapter.setRecords(activity.displayedContacts);
			activity.fl_loading.hideLoading();
			// The toast shows the phone_address_error string with a duration argument of 5.
			ToastUtil.show(activity.getResources().getText(R.string.phone_address_error),5);
			break;
		case 321:
			String realKey = (String)msg.obj;
			SelectContactsActivity.updateCheckAllButton(activity, realKey);
			break;
		}
	}
}
