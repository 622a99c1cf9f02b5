/*
 * Dialog button handler that holds a request code and a result Intent given by its creator. On
 * click it reads the selectContacts list from that Intent. It passes the first contact's user id,
 * with the request code, to changeFollowUser.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;
import android.content.Intent;

import com.garsalia.ytx.bean.Contact;

import java.util.ArrayList;

final class ContactsChangeDialogListener
  implements DialogInterface.OnClickListener
{
  private int requestCode;
  private Intent data;
  final ClueActivity activity;

  public ContactsChangeDialogListener(ClueActivity paramClueActivity, int paramInt, Intent paramIntent) {
    this.activity = paramClueActivity;
    this.requestCode = paramInt;
    this.data = paramIntent;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    ArrayList localArrayList = (ArrayList)this.data.getSerializableExtra("selectContacts");
    // A missing or empty list does nothing, and only element 0 is used even when several contacts
    // came back.
    if ((localArrayList != null) && (!localArrayList.isEmpty())) {
      Contact localContact = (Contact)localArrayList.get(0);
      this.activity.changeFollowUser(localContact.getUserId(), this.requestCode);
    }
  }
}
