/*
 * Long-click listener for dial list items that always returns false, so the long press is reported
 * as not consumed and no action is taken.
 */
package com.garsalia.ytx.v2;

import android.view.View;
import android.widget.AdapterView;

final class DialItemLongClickListener implements AdapterView.OnItemLongClickListener {
  DialItemLongClickListener(DialActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    return false;
  }

  final DialActivity activity;
}
