/*
 * Opens ChoicePhotoAlbumActivity in "memo" mode from the memo fragment's popup, then closes the
 * popup.
 */
package com.garsalia.ytx.fragment;

import android.content.Intent;
import android.view.View;

import com.garsalia.ytx.v3.ChoicePhotoAlbumActivity;

final class ChooseFileClickListener
  implements View.OnClickListener
{
  final MemoTextModeFragment fragment;

  ChooseFileClickListener(MemoTextModeFragment paramMemoTextModeFragment)
  {
    this.fragment = paramMemoTextModeFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.fragment.getActivity(), ChoicePhotoAlbumActivity.class);
    localIntent.putExtra("type", "memo");
    // Started from the fragment rather than the activity, so the result for request code 101 comes
    // back to the fragment's onActivityResult.
    this.fragment.startActivityForResult(localIntent, 101);
    this.fragment.popupWindow.dismiss();
  }
}
