package com.garsalia.messaging;

import android.media.MediaPlayer;

/**
 * Runs once the player is ready. The spinner is swapped for the play button, playback starts and
 * the icon shows pause.
 */
final class DetailsPreparedListener implements MediaPlayer.OnPreparedListener {
	final RecordDetailsActivity activity;

	DetailsPreparedListener(RecordDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		this.activity.hideView(this.activity.progressBar);
		this.activity.showView(this.activity.btn_play);
		mp.start();
		this.activity.btn_play.setImageResource(R.drawable.btn_pause);
	}
}
