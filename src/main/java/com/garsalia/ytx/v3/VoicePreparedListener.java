/*
 * Once the voice source is prepared, replaces the progress bar with the play button, starts
 * playback and shows the pause image; VoiceCompletionListener swaps the image back when playback
 * ends.
 */
package com.garsalia.ytx.v3;

import android.media.MediaPlayer;

import com.garsalia.messaging.R;

final class VoicePreparedListener implements MediaPlayer.OnPreparedListener {
    final MemoEditVoiceActivity activity;

    VoicePreparedListener(MemoEditVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.hideView(activity.progressBar);
        activity.showView(activity.btn_play);
        mp.start();
        activity.btn_play.setImageResource(R.drawable.btn_pause);
    }
}
