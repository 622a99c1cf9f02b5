/*
 * Button handler used by GroupItemClickListener for menu position 2. On click it has the
 * ClueActivity submit its clue ids to ApiUrls.TO_PUBLIC_CLUE_URL, ignoring which button was
 * pressed.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;

import com.garsalia.ytx.config.ApiUrls;

final class ClueToPublicConfirmListener
  implements DialogInterface.OnClickListener
{
  final GroupItemClickListener listener;

  ClueToPublicConfirmListener(GroupItemClickListener paramGroupItemClickListener)
  {
    this.listener = paramGroupItemClickListener;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.listener.activity.submitClueIds(ApiUrls.TO_PUBLIC_CLUE_URL);
  }
}
