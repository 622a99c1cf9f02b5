/*
 * Dialog button handler that goes ahead with sending by calling sendVoice with a null argument on
 * the vote activity.
 */
package com.garsalia.ytx.v2;

import android.content.DialogInterface;

final class ContinueSendListener implements DialogInterface.OnClickListener {
	final SendVoteActivity activity;
	ContinueSendListener(SendVoteActivity activity) {
		this.activity=activity; 
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.sendVoice(null);
	}
}
