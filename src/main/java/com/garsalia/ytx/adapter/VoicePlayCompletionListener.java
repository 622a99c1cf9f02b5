/*
 * When a voice clip finishes, clears the playing flag on the message that was tapped and restores
 * its bubble icon through the adapter. Message and icon are the ones kept by the
 * MessageClickListener.
 */
package com.garsalia.ytx.adapter;

import android.media.MediaPlayer;

final class VoicePlayCompletionListener implements MediaPlayer.OnCompletionListener {
	final MessageClickListener owner;

	VoicePlayCompletionListener(MessageClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		owner.message.setPlaying(false);
        owner.adapter.setVoiceIcon(owner.message, owner.icon);
	}
}
