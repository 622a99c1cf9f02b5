/*
 * Opens the contact remark screen for the contact behind a remark row, or shows a toast when no
 * contact in the local database matches the remark's author.
 */
package com.garsalia.ytx.adapter;

import android.content.Intent;
import android.view.View;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.NoticeItem;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.v3.ContactRemarkActivity;

final class RemarkClickListener implements View.OnClickListener {
	 private final NoticeItem remark;
     final RemarkListAdapter adapter;



	RemarkClickListener(
			RemarkListAdapter remarkListAdapter,NoticeItem remark) {
		this.adapter = remarkListAdapter;
		this.remark = remark;
	}

	@Override
	public void onClick(View v) {
        // The author field holds the remark's customerId, as filled in by RemarkLoadCallback.
        String contactId = remark.getAuthor();
        // A null result means no local contact matches, which leads to the toast instead of the
        // screen.
        Contact contact = DBManager.getInstance().getContactByServerId(contactId);
        if (contact != null) {
        	Intent intent = new Intent(adapter.context, ContactRemarkActivity.class);
        	intent.putExtra("id", contact.getLevel());
        	intent.putExtra("contacts", contact);
        	adapter.context.startActivity(intent);
        } else {
        	ToastUtil.show("商务通讯录无此人");
        }
	}
	
}
