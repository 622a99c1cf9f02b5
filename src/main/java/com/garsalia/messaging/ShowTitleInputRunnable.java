package com.garsalia.messaging;

/**
 * Same as ShowVoiceInputRunnable, but for the meeting title field.
 */
final class ShowTitleInputRunnable implements Runnable {
	final SendMessageActivity activity;

	ShowTitleInputRunnable(SendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.edt_title_meeting.requestFocus();
		// 调用此方法只有在edittext有焦点时有效
		activity.imm.showSoftInput(this.activity.edt_title_meeting, 0);
	}
}
