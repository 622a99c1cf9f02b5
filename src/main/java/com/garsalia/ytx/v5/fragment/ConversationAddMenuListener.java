/*
 * Acts on the add-menu popup: it closes the popup, then entry 0 opens a multi-choice contact
 * picker and entry 1 opens a record list.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.ytx.v2.SelectContactsActivity;
import com.garsalia.ytx.listener.RecordListActivity;

final class ConversationAddMenuListener implements AdapterView.OnItemClickListener {

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// popupWindow stays null until ConversationAddClickListener has shown the menu.
		if (fragment.popupWindow != null) {
			fragment.popupWindow.dismiss();
		}
		Intent intent;
		switch (position) {
		case 0:
			intent = new Intent(fragment.getActivity(),
					SelectContactsActivity.class);

			intent.putExtra("isShowAllNumber", false);
			intent.putExtra("isShowPosition", true);
			intent.putExtra("showType", 106);
			// Allows up to 100 contacts, and the result returns to the fragment under request code
			// 101.
			intent.putExtra("maxChoiceCount", 100);
			fragment.startActivityForResult(intent, 101);
			break;
		case 1:
			intent = new Intent(fragment.getActivity(),
					RecordListActivity.class);

			intent.putExtra(RecordListActivity.typeKey, 5);
			fragment.startActivity(intent);

			break;
		// Any other entry only closes the popup.
		default:
			break;
		}
	}

	ConversationAddMenuListener(TabConversationListFragment fragment) {
		this.fragment = fragment;
	}

	final TabConversationListFragment fragment;
}
