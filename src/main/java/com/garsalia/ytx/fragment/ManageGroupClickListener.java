/*
 * Opens ManageGroupActivity from the address book's group popup. The popup is dismissed only after
 * the start call returns.
 */
package com.garsalia.ytx.fragment;

import android.content.Intent;
import android.view.View;

import com.garsalia.messaging.ManageGroupActivity;

final class ManageGroupClickListener
  implements View.OnClickListener
{
  final AddressBookContentFragment fragment;

  ManageGroupClickListener(AddressBookContentFragment paramContactsListFragment)
  {
    this.fragment = paramContactsListFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.fragment.getActivity(), ManageGroupActivity.class);
    this.fragment.startActivity(localIntent);
    this.fragment.groupPopup.dismiss();
  }
}
