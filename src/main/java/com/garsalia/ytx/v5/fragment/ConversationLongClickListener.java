/*
 * On a long press of a conversation, vibrates briefly and shows a dialog titled with the sender's
 * name, whose single delete entry is handled by ConversationDeleteDialogListener.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.frame.common.ToastUtil;

//conversation
final class ConversationLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
    public final boolean onItemLongClick(AdapterView<?> adapterview, View view,
            final int index, long l) {
        Vibrator vib = (Vibrator) fragment.getActivity().getSystemService(
                Context.VIBRATOR_SERVICE);
        // The pattern is zero delay followed by a 40 ms pulse, and repeat index -1 plays it once.
        vib.vibrate(new long[] { 0, 40, 0, 0 }, -1);
        String[] strs = { "删除" };
        ToastUtil.createListDialog(fragment.getActivity(),
                fragment.conversations.get(index).getSenderName(), strs,
                new ConversationDeleteDialogListener(this, index)).show();

        // Returning true consumes the press so the item click listener does not also open the
        // conversation.
        return true;
    }
    
    private ConversationLongClickListener(TabConversationListFragment fragment) {
		this.fragment = fragment;
	}

    ConversationLongClickListener(TabConversationListFragment fragment, byte ignored) {
		this(fragment);
	}

	final TabConversationListFragment fragment;
}
