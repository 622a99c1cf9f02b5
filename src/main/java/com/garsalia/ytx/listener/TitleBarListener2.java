/*
 * Click handler that closes CustomerCameraTipsActivity at once with the shared transition
 * animation, whatever page is showing. PhotoClickListener, by contrast, closes only from page 2.
 */
package com.garsalia.ytx.listener;

import android.view.View;

import com.garsalia.messaging.R;

final class TitleBarListener2
  implements View.OnClickListener
{
  final CustomerCameraTipsActivity activity;

  TitleBarListener2(CustomerCameraTipsActivity paramCustomerCameraTipsActivity)
  {
    this.activity = paramCustomerCameraTipsActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.finish();
    this.activity.overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
  }
}
