/*
 * Starts a MediaPlayer as soon as it reports being prepared; PlayClickListener sets this listener
 * on the player before calling prepare.
 */
package com.garsalia.ytx.fragment;

import android.media.MediaPlayer;

final class PlayPreparedListener
  implements MediaPlayer.OnPreparedListener
{
  final PlayClickListener playListener;

  PlayPreparedListener(PlayClickListener playClickListener)
  {
    this.playListener = playClickListener;
  }

  @Override
  public final void onPrepared(MediaPlayer paramMediaPlayer)
  {
    paramMediaPlayer.start();
  }
}
