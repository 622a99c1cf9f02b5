/*
 * Handles clicks on chips built by ContactFlowManager: the delete icon removes its contact, and
 * tapping a chip toggles one selection that adds the title to the name and shows the delete icon.
 */
package com.garsalia.ytx.adapter;

import android.view.View;

import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Announcement;

import java.util.Iterator;
import java.util.Map;

final class ContactClickListener implements View.OnClickListener {
	final ContactFlowManager owner;

	ContactClickListener(ContactFlowManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.imv_del_contact:
			Announcement contact = (Announcement)v.getTag();
			// The delete icon's tag holds the contact, set when the chip was added.
			owner.removeContact(contact);
			break;
		case R.id.layout_contact:
			ContactViewHolder2 holder = (ContactViewHolder2)v.getTag();
			Announcement contact2 = (Announcement)holder.deleteIcon.getTag();
			if(!holder.selected) {
				// 先取消其他联系人的选中状态，再选中当前联系人并显示标题和删除按钮
				Iterator<Map.Entry<Announcement, View>> iterator = owner.contactViews.entrySet().iterator();
				// The loop resets the clicked chip too, so the append below starts from the bare
				// name; e.g. name "Li" and title "(Dev)" give "Li(Dev)".
				while(iterator.hasNext()) {
					Map.Entry<Announcement, View> entry = iterator.next();
					ContactViewHolder2 otherHolder = (ContactViewHolder2)entry.getValue().getTag();
					Announcement otherContact = (Announcement)otherHolder.deleteIcon.getTag();
					otherHolder.nameView.setText(otherContact.getName());
					otherHolder.deleteIcon.setVisibility(View.GONE);
					otherHolder.selected = false;
				}
				holder.nameView.append(contact2.getTitle());
				holder.deleteIcon.setVisibility(View.VISIBLE);
				holder.selected = true;
			} else {
				holder.nameView.setText(contact2.getName());
				holder.deleteIcon.setVisibility(View.GONE);
				holder.selected = false;
			}
			break;
		}
	}

}
