/*
 * Loads contacts on a background thread into the address book fragment, then tells its handler how
 * it went: message 124 after success, 126 after any exception.
 */
package com.garsalia.ytx.fragment;

import com.garsalia.ytx.prefs.ContactLoader;

import java.util.ArrayList;

final class LoadContactsTask
  implements Runnable
{
  final AddressBookContentFragment fragment;

  LoadContactsTask(AddressBookContentFragment addressBookContentFragment)
  {
    this.fragment = addressBookContentFragment;
  }

  @Override
  public final void run()
  {
    try
    {
      // The field is set before the message is sent, so the handler reads the new list.
      this.fragment.contacts = ContactLoader.loadContacts(this.fragment.getActivity());
      this.fragment.handler.sendEmptyMessage(124);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // On failure the field gets an empty list instead of keeping what it held.
      this.fragment.contacts = new ArrayList<>();
      this.fragment.handler.sendEmptyMessage(126);
    }
  }
}
