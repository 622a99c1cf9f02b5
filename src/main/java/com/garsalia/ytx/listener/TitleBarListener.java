/*
 * Click handler for ClueActivity. In mode 2 it goes back to fragment 0 and keeps the activity
 * open. Otherwise it finishes the activity with the shared transition animation.
 */
package com.garsalia.ytx.listener;

import android.view.View;

import com.garsalia.messaging.R;

final class TitleBarListener
  implements View.OnClickListener
{
  final ClueActivity activity;

  TitleBarListener(ClueActivity paramClueActivity)
  {
    this.activity = paramClueActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (this.activity.mode == 2)
    {
      this.activity.switchFragment(0, null);
    }
    else
    {
      this.activity.finish();
      this.activity.overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
    }
  }
}
