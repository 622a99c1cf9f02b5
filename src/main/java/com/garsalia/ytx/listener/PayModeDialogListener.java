/*
 * List-dialog handler for AddBackMoneyClickListener. The chosen index picks the name from
 * act.payModeNames for tv_payMode and is stored as act.payModeIndex, so the two stay in step.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;

final class PayModeDialogListener
  implements DialogInterface.OnClickListener
{
  final AddBackMoneyClickListener owner;

  PayModeDialogListener(AddBackMoneyClickListener paramAddBackMoneyClickListener)
  {
    this.owner = paramAddBackMoneyClickListener;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.owner.act.tv_payMode.setText(this.owner.act.payModeNames[paramInt]);
    this.owner.act.payModeIndex = paramInt;
  }
}
