/*
 * Delivers results to CustomerContactsListActivity on the handler's thread. Code 99 ends a contact
 * load: it stops loading, dismisses the shared progress dialog, gives the adapter the contacts or
 * a one-item placeholder, and puts recordCount in the search hint. Code 999 carries a response
 * string in its data Bundle, which AddressBookMenuFragment.parseContact turns into a Contact that
 * opens AddCustomerActivity with dealType 13. Code 111 and a null parse result both show the same
 * failure toast.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.fragment.AddressBookMenuFragment;

import java.util.ArrayList;

final class ContactsHandler extends Handler
{
  final CustomerContactsListActivity activity;

  ContactsHandler(CustomerContactsListActivity paramCustomerContactsListActivity)
  {
    this.activity = paramCustomerContactsListActivity;
  }

  @Override
  public final void handleMessage(Message paramMessage) {
    if (paramMessage.what == 99) {
      this.activity.finishLoading();
      JYApplication.getInstance().dismissProgressDialog();

      // Type 1 skips the update-time stamp, which matches ContactsRefreshListener ignoring head
      // pulls in type 1.
      if (this.activity.type != 1) {
        this.activity.lv_record.setUpdateTime();
      }

      this.activity.lv_record.setLoading(2);

      if ((this.activity.contacts != null) && (!this.activity.contacts.isEmpty()))
        this.activity.adapter.setContacts(this.activity.contacts);
      else
      {
        // an empty result shows a single placeholder item
        ArrayList localArrayList = new ArrayList();
        localArrayList.add(new Contact());
        this.activity.adapter.setContacts(localArrayList);
      }

      // recordCount is concatenated into the hint, so it must already hold the new total when code
      // 99 arrives.
      this.activity.edt_search.setHint("\u8bf7\u8f93\u5165\u8054\u7cfb\u4eba\u59d3\u540d\u6216\u5ba2\u6237\u516c\u53f8\u540d\u79f0\u641c\u7d22 | \u5171" + this.activity.recordCount + "\u4f4d");
      this.activity.hideSystemKeyboard(this.activity.inputMethodManager, this.activity.edt_search);
    } else if (paramMessage.what == 999) {
      Bundle localBundle = paramMessage.getData();
      if (localBundle != null) {
        String str = localBundle.getString("responce");
        Contact localContact = AddressBookMenuFragment.parseContact(str);
        JYApplication.getInstance().dismissProgressDialog();
        if (localContact != null) {
          Intent localIntent = new Intent(this.activity.getActivity(), AddCustomerActivity.class);
          localIntent.putExtra("contacts", localContact);
          if (this.activity.customer != null) {
            localIntent.putExtra("customer", this.activity.customer);
          }
          localIntent.putExtra("dealType", 13);
          this.activity.startActivity(localIntent);
        } else {
          ToastUtil.show("\u8bc6\u522b\u540d\u7247\u5931\u8d25,\u8bf7\u60a8\u91cd\u8bd5!");
        }
      }
    } else if (paramMessage.what == 111) {
      JYApplication.getInstance().dismissProgressDialog();
      ToastUtil.show("\u8bc6\u522b\u540d\u7247\u5931\u8d25,\u8bf7\u60a8\u91cd\u8bd5!");
    }
  }
}
