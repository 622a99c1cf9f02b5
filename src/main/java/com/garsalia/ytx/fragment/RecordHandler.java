/*
 * Applies updates from background threads to the voice fragment's views on the handler's own
 * thread. Message 1 shows the current seconds count, and message 2 sets both amplitude icons to
 * the level in arg1.
 */
package com.garsalia.ytx.fragment;

import android.os.Handler;
import android.os.Message;

final class RecordHandler extends Handler
{
  final SendVoiceContentFragment fragment;

  RecordHandler(SendVoiceContentFragment paramSendVoiceContentFragment)
  {
    this.fragment = paramSendVoiceContentFragment;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 1:
      // seconds is read when the message is handled, so the latest count is shown, not the one at
      // posting time.
      this.fragment.timeText.setText(this.fragment.seconds + "''");
      break;
    case 2:
      int i = paramMessage.arg1;
      this.fragment.ampLeft.setImageLevel(i);
      this.fragment.ampRight.setImageLevel(i);
      break;
    default:
      break;
    }
    super.handleMessage(paramMessage);
  }
}
