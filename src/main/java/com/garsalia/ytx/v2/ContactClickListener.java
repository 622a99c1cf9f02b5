/*
 * Handles taps on contact search results, reaching the dial activity through the DialHandler that
 * created it, and either prompts for an answering number or dials the contact's mobile.
 */
package com.garsalia.ytx.v2;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.ytx.bean.Contact;

final class ContactClickListener implements AdapterView.OnItemClickListener {
  ContactClickListener(DialHandler handler) {
    this.handler = handler;
  }

  @Override
  public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    Contact contact = handler.activity.searchAdapter.getContact(position);
    if (contact != null) {
      // Without a saved terminal the set-number dialog runs first, given this contact so the call
      // can follow once the number is saved.
      if (TextUtils.isEmpty(handler.activity.getJYApplication().userInfo.getTerminal())) {
        handler.activity.showSetNumberDialog(contact.getName(), contact.getMobile());
      } else {
        String phoneNumber = contact.getMobile();
        // An empty mobile number shows a "wrong number" toast instead of calling.
        if (!TextUtils.isEmpty(phoneNumber)) {
          PhoneCallHelper.call(handler.activity, contact.getName(), phoneNumber);
        } else {
          ToastUtil.showToast(handler.activity, "号码有误");
        }
      }
    }
  }

  final DialHandler handler;
}
