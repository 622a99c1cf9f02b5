/*
 * Play button of the voice fragment. When readyToPlay is set, it builds a new MediaPlayer for the
 * recorded file, first raising the media volume to at least half its maximum. Otherwise it toggles
 * pause and resume on the existing player. PlayCompletionListener later restores the volume and
 * sets readyToPlay again.
 */
package com.garsalia.ytx.fragment;

import android.media.MediaPlayer;
import android.view.View;

import com.garsalia.messaging.R;

import java.io.FileInputStream;

final class PlayClickListener
  implements View.OnClickListener
{
  final SendVoiceContentFragment fragment;

  PlayClickListener(SendVoiceContentFragment paramSendVoiceContentFragment)
  {
    this.fragment = paramSendVoiceContentFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    // readyToPlay false means a player was already built, so the tap only flips between pause and
    // play and swaps the icon.
    if (!this.fragment.readyToPlay)
    {
      if (this.fragment.player != null)
      {
        if (this.fragment.player.isPlaying())
        {
          this.fragment.player.pause();
          this.fragment.playButton.setImageResource(R.drawable.media_status_play);
        }
        else
        {
          this.fragment.player.start();
          this.fragment.playButton.setImageResource(R.drawable.media_status_pause);
        }
      }
    }
    else
    {
      try
      {
        int i = this.fragment.audioManager.getStreamMaxVolume(3);
        int j = this.fragment.audioManager.getStreamVolume(3);
        // This is the integer half of the maximum. With max 15 and current 4, k is 7 and the
        // volume is raised to 7; a current volume of 10 is left alone.
        int k = i / 2;
        if (j < k)
          this.fragment.audioManager.setStreamVolume(3, k, 2);
        // Cleared before the player is built, so later taps toggle it instead of building another.
        this.fragment.readyToPlay = false;
        this.fragment.player = new MediaPlayer();
        this.fragment.player.reset();
        FileInputStream localFileInputStream = new FileInputStream(this.fragment.recordFile);
        this.fragment.player.setDataSource(localFileInputStream.getFD());
        // The prepared listener is set before prepare() runs, since start depends on it.
        this.fragment.player.setOnPreparedListener(new PlayPreparedListener(this));
        this.fragment.player.prepare();
        this.fragment.playButton.setImageResource(R.drawable.media_status_pause);
        // j is the volume before any raise, so completion puts back 4 in the example above, not 7.
        this.fragment.player.setOnCompletionListener(new PlayCompletionListener(this,j));
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        // A failed setup sets the flag back, so the next tap tries a fresh player.
        this.fragment.readyToPlay = true;
      }
    }
  }
}
