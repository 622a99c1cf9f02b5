/*
 * Dialog button listener that only dismisses the dialog it was clicked on.
 */
package com.garsalia.ytx.v2;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
  DismissDialogListener(DialActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

  final DialActivity activity;
}
