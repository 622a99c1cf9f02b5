/*
 * Drives EditProjectFragment's title button. In view mode (0) it relabels the button 保存 (save),
 * switches the form to edit mode and sets state 1. In edit mode it saves through
 * EditProjectFragment.saveProject.
 */
package com.garsalia.ytx.v5.fragment;

import android.view.View;

final class ProjectEditClickListener implements View.OnClickListener {
    final EditProjectFragment fragment;

    ProjectEditClickListener(EditProjectFragment projectInfoFragment) {
        this.fragment = projectInfoFragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.mEditState == 0) {
            fragment.mTitleFragment.setCommitText("保存");
            fragment.switchMode(1);
            fragment.mEditState = 1;
        } else if (fragment.mEditState == 1) {
            EditProjectFragment.saveProject(fragment);
        }
    }
}
