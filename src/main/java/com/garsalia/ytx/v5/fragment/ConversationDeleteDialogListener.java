/*
 * Deletes the long-pressed conversation when the dialog's delete entry is chosen, then reloads the
 * list and broadcasts a refresh.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.garsalia.ytx.database.DBManager;

	class ConversationDeleteDialogListener implements DialogInterface.OnClickListener
    {
        public final void onClick(DialogInterface dialog, int w) {
            // The dialog built by ConversationLongClickListener has a single entry, 删除, so only w
            // 0 acts.
            if (w == 0) {
                DBManager.getInstance()
                        .deleteConversation(
                                fragment.fragment.conversations.get(index)
                                        .getChatId());
                // Reloads the fragment directly, and the broadcast carries the same refresh action
                // that ConversationSyncReceiver answers with its own reload.
                fragment.fragment.loadConversations();
                fragment.fragment.getActivity().sendBroadcast(
                        new Intent(
                                "com.garsalia.ytx.refresh_conversationlist"));
                dialog.dismiss();
            }
        };
        
        ConversationDeleteDialogListener(ConversationLongClickListener fragment, int index) {
        	this.fragment = fragment;
    		this.index = index;
    	}

        /**
         * The long-click listener, used to reach its fragment and that fragment's conversation
         * list.
         */
        final ConversationLongClickListener fragment;
    	private final int index;
    }
