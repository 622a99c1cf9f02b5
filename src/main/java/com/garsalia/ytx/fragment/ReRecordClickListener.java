/*
 * Re-record button of the voice fragment. It stops any playback, deletes the recorded file, and
 * returns the screen to its recording panel with a zero time.
 */
package com.garsalia.ytx.fragment;

import android.view.View;

import com.garsalia.messaging.R;

final class ReRecordClickListener
  implements View.OnClickListener
{
  final SendVoiceContentFragment fragment;

  ReRecordClickListener(SendVoiceContentFragment paramSendVoiceContentFragment)
  {
    this.fragment = paramSendVoiceContentFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    try
    {
      // An error from stopping is only logged, so the file is still deleted and the UI still
      // reset.
      if ((this.fragment.player != null) && (this.fragment.player.isPlaying()))
        this.fragment.player.stop();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    if ((this.fragment.recordFile != null) && (this.fragment.recordFile.exists()))
    {
      this.fragment.recordFile.delete();
      // With the field null, getRecordFile returns null until startRecording makes a new file.
      this.fragment.recordFile = null;
    }
    // The next play tap then builds a new player for the next recording.
    this.fragment.readyToPlay = true;
    this.fragment.playButton.setImageResource(R.drawable.media_status_play);
    this.fragment.timeText.setText("0''");
    this.fragment.recordPanel.setVisibility(View.VISIBLE);
    this.fragment.playPanel.setVisibility(View.GONE);
  }
}
