/*
 * Button handler for the claim dialog built by ClueClickListener. On click it has the ClueActivity
 * submit its clue ids to ApiUrls.CLAIM_PUBLIC_CLUE_URL, whatever paramInt is.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;

import com.garsalia.ytx.config.ApiUrls;

final class ClueClaimDialogListener
  implements DialogInterface.OnClickListener
{
  final ClueClickListener listener;

  ClueClaimDialogListener(ClueClickListener paramClueClickListener)
  {
    this.listener = paramClueClickListener;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.listener.activity.submitClueIds(ApiUrls.CLAIM_PUBLIC_CLUE_URL);
  }
}
