/*
 * On a successful terminal save, records the new terminal in the in-memory user info, persists it
 * with UserPrefs, and then dials the pending name and number.
 */
package com.garsalia.ytx.v2;

import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.prefs.UserPrefs;

final class SaveContactCallback extends BaseNetListener {
  SaveContactCallback(InputNumberDialogListener owner, String terminal, String name, String phone) {
    this.owner = owner;
    this.terminal = terminal;
    this.name = name;
    this.phone = phone;
  }

  @Override
  public final void onSuccess(NetResponse response) {
    // Setting the terminal here lets later taps in the record and contact lists call directly
    // instead of reopening the number dialog.
    owner.activity.getJYApplication().userInfo.setTerminal(terminal);
    UserPrefs.saveLoginInfo(owner.activity.getJYApplication().userInfo);
    PhoneCallHelper.call(owner.activity.getActivity(), name, phone);
  }

  final InputNumberDialogListener owner;
  private final String name;
  private final String phone;
  private final String terminal;
}
