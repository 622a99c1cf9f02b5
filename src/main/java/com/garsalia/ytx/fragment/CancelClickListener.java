package com.garsalia.ytx.fragment;

import android.view.View;

final class CancelClickListener
  implements View.OnClickListener
{
  final MemoTextModeFragment fragment;

  CancelClickListener(MemoTextModeFragment paramMemoTextModeFragment)
  {
    this.fragment = paramMemoTextModeFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Only closes the fragment's popup window, the same as the background listener.
    this.fragment.popupWindow.dismiss();
  }
}
