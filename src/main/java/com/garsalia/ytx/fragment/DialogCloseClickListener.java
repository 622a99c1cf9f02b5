package com.garsalia.ytx.fragment;

import android.view.View;

final class DialogCloseClickListener
  implements View.OnClickListener
{
  final MemoTextModeFragment fragment;

  DialogCloseClickListener(MemoTextModeFragment paramMemoTextModeFragment)
  {
    this.fragment = paramMemoTextModeFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Only closes the fragment's popup window, the same as the dismiss listener.
    this.fragment.popupWindow.dismiss();
  }
}
