/*
 * Drives recording from the record button's touch events. Action 0 zeroes the counter and starts
 * recording if the network is up. Actions 1 and 3 stop it, then discard a clip of three seconds or
 * less, or else switch to the play panel. Any exception deletes the file, releases the recorder
 * and resets the UI.
 */
package com.garsalia.ytx.fragment;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.log.Logger;
import com.garsalia.frame.net.NetworkUtils;
import com.garsalia.messaging.R;

final class RecordTouchListener
  implements View.OnTouchListener
{
  final SendVoiceContentFragment fragment;

  RecordTouchListener(SendVoiceContentFragment paramSendVoiceContentFragment)
  {
    this.fragment = paramSendVoiceContentFragment;
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    try
    {
      int[] arrayOfInt = new int[2];
      paramView.getLocationInWindow(arrayOfInt);
      switch (paramMotionEvent.getAction())
      {
      case 0:
        // Reset before starting, so the timer counts this recording from zero.
        this.fragment.seconds = 0;
        if (NetworkUtils.isNetworkConnected())
        {
          this.fragment.startRecording();
        }
        break;
      case 1:
      case 3:
        this.fragment.stopRecording();
        // seconds counts whole timer ticks: a clip let go at 3.5 s has 3 ticks and is dropped,
        // while one that reaches a 4th tick is kept.
        if (this.fragment.seconds <= 3)
        {
          if ((this.fragment.recordFile != null) && (this.fragment.recordFile.exists()))
          {
            this.fragment.recordFile.delete();
          }
          this.fragment.resetUi();
          ToastUtil.show("录音时间过短 !");
          break;
        }
        this.fragment.playPanel.setVisibility(View.VISIBLE);
        this.fragment.recordPanel.setVisibility(View.GONE);
        this.fragment.hintText.setText(R.string.voice_hint_down);
        this.fragment.timeText.setText("0''");
        // Message 2 with arg1 1 puts both amplitude icons back at level 1 through the handler.
        Message message = this.fragment.handler.obtainMessage(2, 1, 0);
        this.fragment.handler.sendMessage(message);
        break;
      default:
        break;
      }
    }
    catch (Exception localException)
    {
      if ((this.fragment.recordFile != null) && (this.fragment.recordFile.exists()))
        this.fragment.recordFile.delete();
      if (this.fragment.recorder != null)
        this.fragment.recorder.release();
      this.fragment.resetUi();
      Logger.error("JYRecorder", "JyRecorder  onTouch " + localException.getMessage());
      ToastUtil.show("对不起,录音时间过短 ！");
    }
    // Returning false leaves the event to the button's own handling as well.
    return false;
  }
}
