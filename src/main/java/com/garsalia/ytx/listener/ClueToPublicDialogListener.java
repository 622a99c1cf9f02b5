/*
 * Does the same as ClueToPublicConfirmListener but is used from menu position 0 when clueType is
 * not 0. Any click submits the activity's clue ids to ApiUrls.TO_PUBLIC_CLUE_URL.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;

import com.garsalia.ytx.config.ApiUrls;

final class ClueToPublicDialogListener
  implements DialogInterface.OnClickListener
{
  final GroupItemClickListener listener;

  ClueToPublicDialogListener(GroupItemClickListener paramGroupItemClickListener)
  {
    this.listener = paramGroupItemClickListener;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.listener.activity.submitClueIds(ApiUrls.TO_PUBLIC_CLUE_URL);
  }
}
