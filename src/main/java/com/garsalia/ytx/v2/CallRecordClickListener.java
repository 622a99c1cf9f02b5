/*
 * Handles taps on call-record rows by resolving the record through the adapter's header-aware
 * lookup, then either asking the user to set an answering number first or placing the call through
 * PhoneCallHelper.
 */
package com.garsalia.ytx.v2;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.ytx.bean.Promotion;

final class CallRecordClickListener implements AdapterView.OnItemClickListener {
  CallRecordClickListener(DialActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    Promotion record = activity.recordAdapter.getRecordAt(position);
    if (record != null) {
      // An empty terminal in the user info means no answering number is set yet, so the dialog
      // collects one before any call.
      if (TextUtils.isEmpty(activity.getJYApplication().userInfo.getTerminal())) {
        activity.showSetNumberDialog(record.getName(), record.getCode());
      } else {
        PhoneCallHelper.call(activity, record.getName(), record.getCode());
      }
    }
  }

  final DialActivity activity;
}
