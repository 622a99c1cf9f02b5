/*
 * Toggles one contact's selection when its row in ImportContactsActivity's list is clicked. It
 * flips the contact's starred flag, swaps the row's check icon, and adds or removes the contact in
 * checkedContacts. It then rewrites the confirm button label with the new count. The starred flag
 * serves as the selection state, so it and checkedContacts must change together.
 */
package com.garsalia.messaging;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.garsalia.ytx.bean.Contact;

final class ContactCheckClickListener implements AdapterView.OnItemClickListener {
	final ImportContactsActivity activity;

	ContactCheckClickListener(
			ImportContactsActivity importcontactsactivity) {
		this.activity = importcontactsactivity;
	}

	public void onItemClick(AdapterView adapterView,
			View view, int i, long l) {
		Contact contact = (Contact) this.activity.adapter
				.getItem(i);
		ImageView imageView = (ImageView) view
				.findViewById(R.id.btn_check);
		// flag is the state before this click: true means the contact was selected, so this click
		// deselects it.
		boolean flag = contact.isStarred();
		contact.setStarred(!flag);
		if (flag) {
			imageView
					.setBackgroundResource(R.drawable.cb_unchecked_disable);
			this.activity.checkedContacts.remove(contact);
		} else {
			imageView.setBackgroundResource(R.drawable.cb_checked);
			this.activity.checkedContacts.add(contact);
		}
		// type picks the label format: 10 uses delContacts, 11 importContacts, 12
		// str_selectContacts, and any other type leaves the button text as it was. For example,
		// with three checked contacts in type 11, the count 3 is formatted into importContacts.
		if (this.activity.type == 10) {
			String label = String.format(this.activity.getResources()
					.getString(R.string.delContacts), new Object[] { Integer
					.valueOf(this.activity.checkedContacts.size()) });
			this.activity.btn_confirm.setText(label);
		}
		else if (this.activity.type == 11) {
			String label = String.format(this.activity.getResources()
					.getString(R.string.importContacts), new Object[] { Integer
					.valueOf(this.activity.checkedContacts.size()) });
			this.activity.btn_confirm.setText(label);	
		}
		else if (this.activity.type == 12) {
			String label = String.format(this.activity.getResources()
					.getString(R.string.str_selectContacts), new Object[] { Integer
					.valueOf(this.activity.checkedContacts.size()) });
			this.activity.btn_confirm.setText(label);
		}
	}
}
