package com.garsalia.messaging;

import android.media.MediaPlayer;

/**
 * When the clip ends, the player is stopped through the activity and the play icon is restored.
 */
final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final RecordDetailsActivity activity;

	PlaybackCompletionListener(RecordDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		this.activity.stopPlayback();
		this.activity.btn_play.setImageResource(R.drawable.voice_rcd_cast);
	}
}
