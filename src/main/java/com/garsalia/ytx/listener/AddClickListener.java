/*
 * Handles a button click in CustomerContactsListActivity, branching on its type field. With type 0
 * it opens another copy of the same activity in type 1, passing the opportunity, when
 * hasOpportunityContact is set, and otherwise shows the action popup. With type 1 it gathers the
 * contacts whose starred flag is set and either returns them to the caller or sends their ids to
 * linkContactsToChance. With type 1 and a null or empty contact list, a click does nothing.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.ytx.bean.Contact;

import java.util.ArrayList;
import java.util.Iterator;

final class AddClickListener
  implements View.OnClickListener
{
  final CustomerContactsListActivity activity;

  AddClickListener(CustomerContactsListActivity paramCustomerContactsListActivity)
  {
    this.activity = paramCustomerContactsListActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (this.activity.type == 0) {
      if (this.activity.hasOpportunityContact) {
        Intent intent = new Intent(this.activity.getActivity(), CustomerContactsListActivity.class);
        intent.putExtra("opportunityBean", this.activity.opportunity);
        intent.putExtra("type", 1);
        this.activity.startActivity(intent);
      } else {
        this.activity.showActionPopup();
      }
    } else if ((this.activity.type == 1) && 
      (this.activity.contacts != null) && (!this.activity.contacts.isEmpty()))
    {
      // sendMessage chooses the path: hand the starred Contact objects back with result code 1 and
      // finish, or link them to the chance by id.
      if (this.activity.sendMessage) {
        Intent intent = new Intent();
        ArrayList selectContacts = new ArrayList();
        for (int i = 0; i < this.activity.contacts.size(); i++) {
          if (this.activity.contacts.get(i).isStarred())
            selectContacts.add(this.activity.contacts.get(i));
        }
        intent.putExtra("selectContacts", selectContacts);
        this.activity.setResult(1, intent);
        this.activity.finish();
      }
      else {
        // comma-separated ids of the checked contacts
        StringBuilder contactsIds = new StringBuilder();
        Iterator localIterator = this.activity.contacts.iterator();
        while (localIterator.hasNext()) {
          Contact localContact = (Contact)localIterator.next();
          if (localContact.isStarred())
          {
            contactsIds.append(localContact.getId() + ",");
          }
        }
        // The loop leaves a trailing comma that is cut off here, so ids 5 and 8 give "5,8," and
        // then "5,8". If nothing is starred the builder stays empty and a toast is shown instead
        // of a request.
        int i = contactsIds.length();
        if (i > 0) {
          contactsIds.delete(i - 1, i);
          this.activity.linkContactsToChance(contactsIds.toString());
        } else {
          ToastUtil.show("\u8bf7\u60a8\u9009\u62e9\u8054\u7cfb\u4eba!");
        }
      }
    }
  }
}
