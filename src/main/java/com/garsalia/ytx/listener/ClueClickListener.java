/*
 * Handles a ClueActivity click according to its mode. In modes 1 and 2 the add-clue fragment
 * submits its form. In mode 0 a claim confirmation appears when clueType is 2, and the menu popup
 * appears otherwise. Other modes do nothing.
 */
package com.garsalia.ytx.listener;

import android.view.View;

final class ClueClickListener
  implements View.OnClickListener
{
  final ClueActivity activity;

  ClueClickListener(ClueActivity paramClueActivity)
  {
    this.activity = paramClueActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    switch (this.activity.mode) {
    case 1:
    case 2:
      // When addClueFragment is null, the click is ignored.
      if (this.activity.addClueFragment != null)
        this.activity.addClueFragment.submitClue();
      break;
    case 0:
      if (this.activity.clueType == 2) {
        this.activity.showConfirmDialog("\u63d0\u793a", "\u662f\u5426\u9886\u53d6\u516c\u5171\u7ebf\u7d22?", new ClueClaimDialogListener(this));
      } else {
        this.activity.showMenuPopup(paramView);
      }
    }
  }
}
