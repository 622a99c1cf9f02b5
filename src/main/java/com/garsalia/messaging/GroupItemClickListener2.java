/*
 * Applies a tapped group row to AddContactActivity: the row's text and tagged id go into
 * addressGroup and the group field, and then the group popup closes.
 */
package com.garsalia.messaging;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class GroupItemClickListener2 implements AdapterView.OnItemClickListener {
	final AddContactActivity addContactActivity;

	GroupItemClickListener2(AddContactActivity activity) {
		this.addContactActivity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		TextView tv = (TextView) view.findViewById(R.id.tv_groupName);
		String labelName = tv.getText().toString();
		// The tag is the id string that GroupListAdapter2 stored, so "4" becomes id 4.
		String labePos = (String) tv.getTag();

		addContactActivity.addressGroup.setName(labelName);
		addContactActivity.addressGroup.setId(Integer.parseInt(labePos));
		addContactActivity.edt_group.setText(labelName);
		addContactActivity.groupPopup.dismiss();
	}

}
