/*
 * Moves the camera-tips pager of CustomerCameraTipsActivity forward on image clicks. Page 0 goes
 * to 1, page 1 goes to 2, and page 2 closes the activity with the shared animation. Clicks on
 * views that are not an ImageView are ignored.
 */
package com.garsalia.ytx.listener;

import android.view.View;
import android.widget.ImageView;

import com.garsalia.messaging.R;

final class PhotoClickListener
  implements View.OnClickListener
{
  final CustomerCameraTipsActivity activity;

  PhotoClickListener(CustomerCameraTipsActivity paramCustomerCameraTipsActivity)
  {
    this.activity = paramCustomerCameraTipsActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    if ((paramView instanceof ImageView)) {
      if (this.activity.currentIndex == 0) {
        this.activity.viewpager.setCurrentItem(1);
      } else if (this.activity.currentIndex == 1) {
        this.activity.viewpager.setCurrentItem(2);
      } else if (this.activity.currentIndex == 2) {
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
      }
    }
  }
}
