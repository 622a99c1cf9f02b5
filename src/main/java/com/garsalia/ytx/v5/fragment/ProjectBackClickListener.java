/*
 * Handles the back button of EditProjectFragment by its mEditState. In view mode (0) it finishes
 * the activity with the in and out animations. In edit mode (1) it calls the fragment's exitEdit
 * instead of leaving.
 */
package com.garsalia.ytx.v5.fragment;

import android.view.View;

import com.garsalia.messaging.R;

final class ProjectBackClickListener implements View.OnClickListener {
    final EditProjectFragment fragment;

    ProjectBackClickListener(EditProjectFragment projectInfoFragment) {
        this.fragment = projectInfoFragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.mEditState == 0) {
            fragment.getActivity().finish();
            fragment.getActivity().overridePendingTransition(R.anim.activity_in_animation,
                    R.anim.activity_out_animation);
        } else if (fragment.mEditState == 1) {
            fragment.exitEdit();
        }
    }
}
