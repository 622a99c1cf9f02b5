/*
 * Polls the recorder's peak amplitude every 300 ms while the owner's recording flag is true. Each
 * value goes to the owner's handler as message 2, in arg1.
 */
package com.garsalia.ytx.view;

import android.os.Message;

final class AmplitudePoller implements Runnable {
	final VoiceRecordHelper owner;

	private AmplitudePoller(VoiceRecordHelper helper) {
		owner = helper;
	}

	AmplitudePoller(VoiceRecordHelper helper, byte b) {
		this(helper);
	}

	@Override
	public final void run() {
		while (owner.recording) {
			int amp = owner.recorder.getMaxAmplitude();
			Message msg = new Message();
			msg.what = 2;
			msg.arg1 = amp;
			owner.handler.sendMessage(msg);
			try {
				Thread.sleep(300L);
			} catch (InterruptedException ie) {
				ie.printStackTrace();
			}
		}
	}
}
