/*
 * Once the media player is prepared, swaps the progress bar for the play button, starts playback
 * and shows the pause icon, so the button matches the playing state.
 */
package com.garsalia.ytx.v2;

import android.media.MediaPlayer;

import com.garsalia.messaging.R;

final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
	final VoteRecordDetailsActivity activity;
	MediaPreparedListener(VoteRecordDetailsActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		activity.hideView(activity.progressBar);
		activity.showView(activity.btn_play);
		mp.start();
		activity.btn_play.setImageResource(R.drawable.btn_pause);
	}
}
