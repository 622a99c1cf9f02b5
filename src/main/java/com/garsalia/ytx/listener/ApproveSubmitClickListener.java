/*
 * Submit button of the approval form: forwards the click to submit() on the form fragment for the
 * selected tab, looked up in fragmentsByType.
 */
package com.garsalia.ytx.listener;

import android.view.View;


final class ApproveSubmitClickListener implements View.OnClickListener {

    final AddExamineAndApproveActivity activity;

    ApproveSubmitClickListener(AddExamineAndApproveActivity addexamineandapproveactivity) {
        super();
        activity = addexamineandapproveactivity;
    }

    public final void onClick(View view) {
        // Tab 0 maps to key 7, while tabs 1 to 3 use their own index as the key. Any chooseType
        // outside 0 to 3 does nothing.
        switch (activity.chooseType) {
            case 0:
                activity.fragmentsByType.get(7).submit();
                break;
            case 1:
                activity.fragmentsByType.get(1).submit();
                break;
            case 2:
                activity.fragmentsByType.get(2).submit();
                break;
            case 3:
                activity.fragmentsByType.get(3).submit();
                break;
        }
    }
}
