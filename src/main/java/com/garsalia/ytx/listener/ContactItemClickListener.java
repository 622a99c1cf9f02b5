/*
 * Handles taps on the contact list of CustomerContactsListActivity, but only while a network is
 * active and contacts is non-empty. In type 0 it opens AddCustomerActivity for the tapped contact,
 * with dealType 16 and a chanceId when an opportunity is set, and dealType 15 otherwise. In type 1
 * it toggles the contact's starred flag, which AddClickListener later reads, and redraws that
 * row's check icon.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.garsalia.frame.net.NetworkUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;

import java.io.Serializable;

final class ContactItemClickListener
  implements AdapterView.OnItemClickListener
{
  final CustomerContactsListActivity activity;

  ContactItemClickListener(CustomerContactsListActivity paramCustomerContactsListActivity)
  {
    this.activity = paramCustomerContactsListActivity;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
    if ((NetworkUtils.isActiveNetworkAvailable(this.activity.getActivity())) && 
      (!this.activity.contacts.isEmpty()))
      if (this.activity.type == 0) {
        Intent intent = new Intent(this.activity, AddCustomerActivity.class);
        // Type 0 maps the click position to contacts index paramInt - 1 and stores it as
        // selectedIndex.
        this.activity.selectedIndex = (paramInt - 1);
        intent.putExtra("contacts", (Serializable)this.activity.contacts.get(paramInt - 1));
        intent.putExtra("mode", this.activity.mode);
        if (this.activity.opportunity != null) {
          intent.putExtra("dealType", 16);
          intent.putExtra("chanceId", this.activity.opportunity.getId());
        } else {
          intent.putExtra("dealType", 15);
        }

        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
      }
      else if (this.activity.type == 1) {
        // This uses the same position shift as type 0, so position 3 toggles contacts.get(2). The
        // icon is changed on the tapped row view directly rather than through the adapter.
        Contact contact = this.activity.contacts.get(paramInt - 1);
        contact.setStarred(!contact.isStarred());
        ImageView cb = (ImageView)paramView.findViewById(R.id.iv_check);
        cb.setImageResource(contact.isStarred() ? R.drawable.cb_checked : R.drawable.cb_unchecked_disable);
      }
  }
}
