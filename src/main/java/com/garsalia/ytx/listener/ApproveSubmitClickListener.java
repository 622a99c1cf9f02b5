package com.garsalia.ytx.listener;

import android.view.View;

import com.garsalia.ytx.v5.fragment.AddWorkFragment;

/**
 * Submits the fragment that belongs to the current tab.
 */
final class ApproveSubmitClickListener implements View.OnClickListener {

    final AddExamineAndApproveActivity activity;

    ApproveSubmitClickListener(AddExamineAndApproveActivity addexamineandapproveactivity) {
        super();
        activity = addexamineandapproveactivity;
    }

    public final void onClick(View view) {
        switch (activity.chooseType) {
            case 0:
                ((AddWorkFragment) activity.fragmentsByType.get(7)).submit();
                break;
            case 1:
                ((AddWorkFragment) activity.fragmentsByType.get(1)).submit();
                break;
            case 2:
                ((AddWorkFragment) activity.fragmentsByType.get(2)).submit();
                break;
            case 3:
                ((AddWorkFragment) activity.fragmentsByType.get(3)).submit();
                break;
        }
    }
}
