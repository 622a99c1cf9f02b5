/*
 * Click listener that starts RecordActivity from the dial activity, passing recordType 3 as an
 * intent extra.
 */
package com.garsalia.ytx.v2;

import android.content.Intent;
import android.view.View;

import com.garsalia.messaging.RecordActivity;

final class OpenRecordListener implements View.OnClickListener {
  OpenRecordListener(DialActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    Intent intent = new Intent(activity, RecordActivity.class);
    intent.putExtra("recordType", 3);
    activity.startActivity(intent);
  }

  final DialActivity activity;
}
