package com.garsalia.messaging;

/**
 * Posted so focus is taken before the keyboard is asked for.
 */
final class ShowVoiceInputRunnable implements Runnable {
	final SendMessageActivity activity;

	ShowVoiceInputRunnable(SendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.edt_message_voice.requestFocus();
		// 调用此方法只有在edittext有焦点时有效
		activity.imm.showSoftInput(this.activity.edt_message_voice, 0);
	}
}
