/*
 * Runs when playback of the recording ends. It shows the play icon again, restores the volume
 * captured in PlayClickListener, sets readyToPlay so the next tap builds a new player, and
 * releases the finished player.
 */
package com.garsalia.ytx.fragment;

import android.media.MediaPlayer;

import com.garsalia.messaging.R;

final class PlayCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  final PlayClickListener playListener;
  private final int originalVolume;

  PlayCompletionListener(PlayClickListener playClickListener, int paramInt)
  {
    this.playListener = playClickListener;
    this.originalVolume = paramInt;
  }

  @Override
  public final void onCompletion(MediaPlayer paramMediaPlayer)
  {
    this.playListener.fragment.playButton.setImageResource(R.drawable.media_status_play);
    this.playListener.fragment.audioManager.setStreamVolume(3, this.originalVolume, 2);
    this.playListener.fragment.readyToPlay = true;
    // Released here, so this player can't be started again; PlayClickListener makes a new one next
    // time.
    paramMediaPlayer.release();
  }
}
