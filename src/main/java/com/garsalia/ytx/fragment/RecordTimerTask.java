/*
 * Each scheduled run happens on the Timer's thread. It adds one to the fragment's seconds and
 * posts message 1, so the handler shows the new count.
 */
package com.garsalia.ytx.fragment;

import java.util.TimerTask;

final class RecordTimerTask extends TimerTask
{
  final SendVoiceContentFragment fragment;

  RecordTimerTask(SendVoiceContentFragment paramSendVoiceContentFragment)
  {
    this.fragment = paramSendVoiceContentFragment;
  }

  @Override
  public final void run()
  {
    this.fragment.seconds = (1 + this.fragment.seconds);
    this.fragment.handler.sendEmptyMessage(1);
  }
}
