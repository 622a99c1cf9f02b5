/*
 * Pager adapter that serves a fixed list of page views for CustomerCameraTipsActivity. count is
 * read once from the list in the constructor. Positions are taken modulo count, so position 4 with
 * 3 views maps to view 1. Each page object is the View itself, and isViewFromObject compares by
 * identity.
 */
package com.garsalia.ytx.listener;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

final class TipsPagerAdapter extends PagerAdapter
{
  private int count;
  private ArrayList<View> views;
  final CustomerCameraTipsActivity activity;

  public TipsPagerAdapter(CustomerCameraTipsActivity paramCustomerCameraTipsActivity, ArrayList paramArrayList)
  {
    this.activity = paramCustomerCameraTipsActivity;

    this.views = paramArrayList;
    this.count = (paramArrayList == null ? 0 : paramArrayList.size());
  }

  @Override
  public final void destroyItem(View paramView, int paramInt, Object paramObject)
  {
    // An empty list has nothing to remove, and this check also avoids a modulo by zero.
    if (this.count > 0)
      ((ViewPager)paramView).removeView(this.views.get(paramInt % this.count));
  }

  @Override
  public final void finishUpdate(View paramView)
  {
  }

  @Override
  public final int getCount()
  {
    return this.count;
  }

  // POSITION_NONE, so pages are always recreated on data change
  @Override
  public final int getItemPosition(Object paramObject)
  {
    return -2;
  }

  @Override
  public final Object instantiateItem(View paramView, int paramInt)
  {
    // Any exception from addView is swallowed, and the view is still returned as the page object.
    try
    {
      ((ViewPager)paramView).addView(this.views.get(paramInt % this.count), 0);
    } catch (Exception localException) {
    }
    if (this.count > 0) {
      return this.views.get(paramInt % this.count);
    }
    return this.views.get(paramInt);
  }

  @Override
  public final boolean isViewFromObject(View paramView, Object paramObject)
  {
    return paramView == paramObject;
  }
}
