/*
 * Closes the memo fragment's popup window on a click of whatever view this listener is set on, the
 * same action CancelClickListener takes.
 */
package com.garsalia.ytx.fragment;

import android.view.View;

final class PopupBackgroundClickListener
  implements View.OnClickListener
{
  final MemoTextModeFragment fragment;

  PopupBackgroundClickListener(MemoTextModeFragment paramMemoTextModeFragment)
  {
    this.fragment = paramMemoTextModeFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.fragment.popupWindow.dismiss();
  }
}
