/*
 * Paging listener for the CustomerContactsListActivity list, shaped like
 * ChooseProjectListViewListener but loading through the activity's loadContacts. Reaching the
 * bottom calls loadContacts(false), and a head pull calls loadContacts(true), but only when type
 * is not 1.
 */
package com.garsalia.ytx.listener;

import android.widget.AbsListView;

import com.garsalia.frame.view.IListviewListener;

final class ContactsRefreshListener
  implements IListviewListener
{
  final CustomerContactsListActivity activity;

  ContactsRefreshListener(CustomerContactsListActivity paramCustomerContactsListActivity)
  {
    this.activity = paramCustomerContactsListActivity;
  }

  @Override
  public final void bottomViewUpdateContent(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {
    if ((paramInt1 + paramInt2 == paramInt3) && (paramInt3 != 2)) {
      if (paramInt3 > 100) {
        this.activity.lv_record.setFastScrollEnabled(true);
      }
      this.activity.lv_record.setLoading(1);
      this.activity.loadContacts(false);
    }
  }

  @Override
  public final void headViewUpdateContent() {
    // In type 1, where rows toggle a starred flag, a head pull is ignored.
    if (this.activity.type != 1) {
      if (!this.activity.lv_record.isBottomRefresh()) {
        this.activity.lv_record.setBottomRefresh(true);
      }
      this.activity.lv_record.setFastScrollEnabled(false);
      this.activity.loadContacts(true);
    }
  }
}
