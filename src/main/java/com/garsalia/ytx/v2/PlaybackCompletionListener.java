/*
 * When playback ends, resets the activity's play state and puts the cast icon back on the play
 * button, replacing the pause icon set when playback started.
 */
package com.garsalia.ytx.v2;

import android.media.MediaPlayer;

import com.garsalia.messaging.R;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final VoteRecordDetailsActivity activity;

	PlaybackCompletionListener(VoteRecordDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		activity.resetPlayStatus();
		activity.btn_play.setImageResource(R.drawable.voice_rcd_cast);
	}

}
