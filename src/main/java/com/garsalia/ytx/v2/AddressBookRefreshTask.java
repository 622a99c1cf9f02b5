package com.garsalia.ytx.v2;

import com.garsalia.ytx.fragment.AddressBookMenuFragment;

/**
 * Runnable that selects the activity's book type in the menu fragment when it runs.
 */
final class AddressBookRefreshTask implements Runnable {
  AddressBookRefreshTask(AddressBookActivity activity, AddressBookMenuFragment fragment) {
    this.activity = activity;
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    this.fragment.setSelectedType(activity.bookType);
  }

  final AddressBookActivity activity;
  private final AddressBookMenuFragment fragment;
}
