/*
 * Polls the fragment's recorder for its peak amplitude every 300 ms on a background thread. Each
 * reading goes to the fragment's handler as message 2, with the level in arg1. The loop ends once
 * the fragment's recording flag turns false.
 */
package com.garsalia.ytx.fragment;

import android.os.Message;

final class AmplitudeTask
  implements Runnable
{
  final SendVoiceContentFragment fragment;

  AmplitudeTask(SendVoiceContentFragment paramSendVoiceContentFragment)
  {
    this.fragment = paramSendVoiceContentFragment;
  }

  @Override
  public final void run()
  {
    while (this.fragment.recording)
    {
      int level = this.fragment.recorder.getMaxAmplitude();
      Message localMessage = new Message();
      localMessage.what = 2;
      localMessage.arg1 = level;
      // RecordHandler turns each message into an icon level on its own thread, since views can't
      // be touched from this one.
      this.fragment.handler.sendMessage(localMessage);
      try
      {
        Thread.sleep(300L);
      }
      catch (InterruptedException localInterruptedException)
      {
        localInterruptedException.printStackTrace();
      }
    }
  }
}
