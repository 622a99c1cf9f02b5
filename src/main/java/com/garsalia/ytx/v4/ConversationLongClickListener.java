/*
 * On a long press of a conversation row, gives a short vibration and shows a one-item list dialog
 * titled with that conversation's sender name. Picking the item runs DeleteConversationListener
 * for the pressed position.
 */
package com.garsalia.ytx.v4;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.frame.common.ToastUtil;

final class ConversationLongClickListener implements AdapterView.OnItemLongClickListener {

	final ConversationListActivity activity;

	private ConversationLongClickListener(ConversationListActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte parameter is unused; it only selects this package-visible constructor, which
	 * delegates to the private one.
	 */
	ConversationLongClickListener(ConversationListActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// Pattern {0, 40, 0, 0} with repeat -1 means no wait, a 40 ms buzz, then nothing, played
		// once.
		long[] pattern = { 0, 40, 0, 0 };
		vibrator.vibrate(pattern, -1);
		String[] items = new String[] { "\u5220\u9664" };
		ToastUtil.createListDialog(activity.getActivity(),
			activity.conversations.get(position).getSenderName(), items,
			new DeleteConversationListener(this, position)).show();
		// Returning false leaves the long click unconsumed.
		return false;
	}

}
