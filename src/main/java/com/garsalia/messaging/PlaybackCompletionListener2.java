package com.garsalia.messaging;

import android.media.MediaPlayer;

/**
 * Identical to PlaybackCompletionListener; both leave the player stopped and the icon on the play
 * image.
 */
final class PlaybackCompletionListener2 implements MediaPlayer.OnCompletionListener {
	final RecordDetailsActivity activity;

	PlaybackCompletionListener2(RecordDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		this.activity.stopPlayback();
		this.activity.btn_play.setImageResource(R.drawable.voice_rcd_cast);
	}
}
