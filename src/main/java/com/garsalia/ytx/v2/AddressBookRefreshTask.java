package com.garsalia.ytx.v2;

import com.garsalia.ytx.fragment.AddressBookMenuFragment;

/**
 * Runnable that refreshes the menu fragment with the activity's current menuData when it runs.
 */
final class AddressBookRefreshTask implements Runnable {
  AddressBookRefreshTask(AddressBookActivity activity, AddressBookMenuFragment fragment) {
    this.activity = activity;
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    this.fragment.refresh(activity.menuData);
  }

  final AddressBookActivity activity;
  private final AddressBookMenuFragment fragment;
}
