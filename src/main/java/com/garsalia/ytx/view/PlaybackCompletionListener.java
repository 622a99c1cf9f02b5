/*
 * When playback ends, sets the play listener's ready flag back to true and releases the finished
 * MediaPlayer.
 */
package com.garsalia.ytx.view;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements
        MediaPlayer.OnCompletionListener {
    final PlayClickListener owner;

    PlaybackCompletionListener(PlayClickListener playClickListener) {
        owner = playClickListener;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        owner.ready = true;
        mp.release();
    }
}
