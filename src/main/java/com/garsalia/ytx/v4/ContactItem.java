/*
 * Holds one label/value row of the contact details list, with name as the label and phone as the
 * shown value, plus the owning activity.
 */
package com.garsalia.ytx.v4;

public final class ContactItem {

	public String name;
	public String phone;
	final ContactsDetailsActivity activity;

	public ContactItem(ContactsDetailsActivity activity, String name, String phone) {
		this.activity = activity;
		this.name = name;
		this.phone = phone;
	}

}
