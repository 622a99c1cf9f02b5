/*
 * Shows TabConversationListFragment's add menu as a popup anchored to the tapped view, with
 * ConversationAddMenuListener handling the choice.
 */
package com.garsalia.ytx.v5.fragment;

import android.view.View;

import com.garsalia.ytx.prefs.ActionPopup;

// conversation ADD
final class ConversationAddClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		ActionPopup actionPopup = new ActionPopup(fragment.getActivity());
		// The returned window is kept on the fragment so the menu listener can dismiss it.
		fragment.popupWindow = actionPopup.show(fragment.menuItems, v,
				new ConversationAddMenuListener(fragment));
	}

	ConversationAddClickListener(TabConversationListFragment fragment) {
		this.fragment = fragment;
	}

	final TabConversationListFragment fragment;
}
