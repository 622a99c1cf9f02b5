/*
 * When a voice memo finishes playing, stops the player and replaces the pause image that
 * VoicePreparedListener set on the button.
 */
package com.garsalia.ytx.v3;

import android.media.MediaPlayer;

import com.garsalia.messaging.R;

final class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
    final MemoEditVoiceActivity activity;

    VoiceCompletionListener(MemoEditVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.stopPlayer();
        activity.btn_play.setImageResource(R.drawable.voice_rcd_cast);
    }
}
