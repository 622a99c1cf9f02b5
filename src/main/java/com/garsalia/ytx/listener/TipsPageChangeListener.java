/*
 * Keeps the camera-tips screen in step with the selected pager page. It stores the page in
 * currentIndex, which PhotoClickListener reads, sets the tip text for pages 0 to 2, and shows the
 * click hint only on page 2.
 */
package com.garsalia.ytx.listener;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.garsalia.messaging.R;

final class TipsPageChangeListener
  implements ViewPager.OnPageChangeListener
{
  final CustomerCameraTipsActivity activity;

  TipsPageChangeListener(CustomerCameraTipsActivity paramCustomerCameraTipsActivity)
  {
    this.activity = paramCustomerCameraTipsActivity;
  }

  @Override
  public final void onPageScrollStateChanged(int paramInt)
  {
  }

  @Override
  public final void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
  {
  }

  @Override
  public final void onPageSelected(int paramInt)
  {
    this.activity.currentIndex = paramInt;

    // A page above 2 keeps the previous text and hint visibility but still updates currentIndex
    // and the dots.
    if (paramInt == 0) {
      this.activity.tv_tip.setText(this.activity.getString(R.string.string_tips_use_camera_0));
      this.activity.tv_clickTip.setVisibility(View.INVISIBLE);
    } else if (paramInt == 1) {
      this.activity.tv_tip.setText(this.activity.getString(R.string.string_tips_use_camera_1));
      this.activity.tv_clickTip.setVisibility(View.INVISIBLE);
    } else if (paramInt == 2) {
      this.activity.tv_tip.setText(this.activity.getString(R.string.string_tips_use_camera_2));
      this.activity.tv_clickTip.setVisibility(View.VISIBLE);
    }

    // highlight the page indicator dot of the selected page
    for (int i = 0; i < this.activity.pointViews.length; i++) {
      // Exactly one dot gets point_yes, so page 1 with three dots gives no, yes, no. A page at or
      // past the array length leaves every dot as point_no.
      if (paramInt == i)
        this.activity.pointViews[i].setImageDrawable(this.activity.getResources().getDrawable(R.drawable.point_yes));
      else
        this.activity.pointViews[i].setImageDrawable(this.activity.getResources().getDrawable(R.drawable.point_no));
    }
  }
}
