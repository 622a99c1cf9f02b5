/*
 * Search button handler for CustomerContactsListActivity. Unless a load is already running, it
 * shows the shared progress dialog and calls loadContacts(true), the same call a head pull makes.
 * ContactsHandler dismisses that dialog when code 99 arrives.
 */
package com.garsalia.ytx.listener;

import android.view.View;

import com.garsalia.frame.JYApplication;

final class SearchClickListener
  implements View.OnClickListener
{
  final CustomerContactsListActivity activity;

  SearchClickListener(CustomerContactsListActivity paramCustomerContactsListActivity)
  {
    this.activity = paramCustomerContactsListActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (!this.activity.loading) {
      JYApplication.getInstance().showProgressDialog("\u5ba2\u6237\u8054\u7cfb\u4eba", "\u6b63\u5728\u52a0\u8f7d\u6570\u636e...");
      this.activity.loadContacts(true);
    }
  }
}
