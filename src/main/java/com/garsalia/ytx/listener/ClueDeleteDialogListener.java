/*
 * Button handler for the delete dialog built by GroupItemClickListener. Any click on it calls
 * submitClueId on the ClueActivity, whatever button index arrives.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;

final class ClueDeleteDialogListener
  implements DialogInterface.OnClickListener
{
  final GroupItemClickListener listener;

  ClueDeleteDialogListener(GroupItemClickListener paramGroupItemClickListener)
  {
    this.listener = paramGroupItemClickListener;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.listener.activity.submitClueId();
  }
}
