/*
 * Default back-button action for TitleFragment_Login: finishes the host activity and picks the
 * exit animation from the launching intent's "homeAction" extra.
 */
package com.garsalia.ytx.fragment;

import android.view.View;

import com.garsalia.messaging.R;

final class BackClickListener
  implements View.OnClickListener
{
  final TitleFragment_Login titleFragment;

  BackClickListener(TitleFragment_Login paramTitleFragment)
  {
    this.titleFragment = paramTitleFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    // An activity started with homeAction true gets the slide-out pair; any other launch,
    // including one without the extra, gets the default pair.
    if (this.titleFragment.getActivity().getIntent().getBooleanExtra("homeAction", false))
    {
      this.titleFragment.getActivity().finish();
      // Called right after finish, so it sets the animation for this exit.
      this.titleFragment.getActivity().overridePendingTransition(R.anim.activity_slide_out_stay, R.anim.activity_slide_out_from_top);
      return;
    }
    this.titleFragment.getActivity().finish();
    this.titleFragment.getActivity().overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
  }
}
