/*
 * Toggles a contact's checked state when its row is tapped, using the contact's starred flag as
 * the check mark. It keeps the activity's checkedContacts list and both confirm-button counts in
 * step. A maxChoiceCount of -1 means there is no limit, and a limit of 1 makes a new tap replace
 * the previous choice.
 */
package com.garsalia.ytx.v2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;

/** 联系人列表条目点击事件监听器 */
final class ContactItemClickListener implements AdapterView.OnItemClickListener {
	
	final SelectContactsActivity activity;
	
	/**
	 * 联系人列表条目点击事件监听器
	 * @param sca 选择联系人的Activity对象
	 */
	ContactItemClickListener(SelectContactsActivity sca){
		activity = sca;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		Contact contact = (Contact) activity.contactAdapter.getItem(i);
		ImageView iv_check = (ImageView) view.findViewById(R.id.btn_check);
		boolean flag = contact.isStarred();
		// The flag is flipped first, and the branches below read the old value. A refused
		// selection flips it back.
		contact.setStarred(!flag);
		
		if (flag) {
			iv_check.setBackgroundResource(R.drawable.cb_unchecked_disable);
			activity.checkedContacts.remove(contact);
		} else {
			if(activity.maxChoiceCount != -1){
				// In single-choice mode the earlier pick is unstarred and dropped. The whole list
				// is then redrawn so that row loses its mark, which frees room for the new pick.
				if(activity.maxChoiceCount == 1 && activity.checkedContacts != null && activity.checkedContacts.size() > 0){
					activity.checkedContacts.get(0).setStarred(false);
					activity.checkedContacts.remove(0);
					activity.contactAdapter.notifyDataSetChanged();
				}
				// Example: with a limit of 3 and three contacts already checked, a fourth tap is
				// undone and a toast shows the limit. Nothing else changes.
				if(activity.checkedContacts.size() >= activity.maxChoiceCount){
					contact.setStarred(false);
					ToastUtil.show("此次最多添加" + activity.maxChoiceCount + "位联系人!");
					return;
				}
			}
			iv_check.setBackgroundResource(R.drawable.cb_checked);
			activity.checkedContacts.add(contact);
		}
		// Unchecking the last contact also clears the select-all button when it is showing.
		if(activity.btn_checkAll.getVisibility() == View.VISIBLE && activity.checkedContacts != null && activity.checkedContacts.size() == 0){
			activity.btn_checkAll.setChecked(false);
		}
		// The count is contacts plus offices; for example, 2 contacts and 1 office show "确定 [3 ]".
		activity.btn_confirm.setText("确定 ["+(activity.checkedContacts.size() + activity.checkedOffices.size())+" ]");
		activity.btn_confirm_office.setText("确定 ["+(activity.checkedContacts.size() + activity.checkedOffices.size())+" ]");
	}
}
