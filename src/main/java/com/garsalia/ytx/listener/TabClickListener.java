package com.garsalia.ytx.listener;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.view.TitleTabView;

/**
 * Saves the current tab's picked images into that tab's static list before switching, so a
 * selection stays with its tab: the list that the tab's form takes back when it is shown again
 * (going out: chosenUsersType2, leave: chosenUsersType7, reimbursement: chosenUsersType1, matter:
 * chosenUsersType3).
 */
final class TabClickListener implements TitleTabView.OnTabClickListener {

    final AddExamineAndApproveActivity activity;

    TabClickListener(AddExamineAndApproveActivity addexamineandapproveactivity) {
        super();
        activity = addexamineandapproveactivity;
    }

    public final void OnTabClick(int i, String s) {
        // Tapping the tab that is already active does nothing.
        if (activity.chooseType != i) {
            if (activity.chooseType == 0) {
                AddExamineAndApproveActivity.chosenUsersType2.addAll(JYApplication.selectedItems);
                // Clears the shared selection so the next tab starts from an empty picker.
                JYApplication.selectedItems.clear();
            }
            if (activity.chooseType == 1) {
                AddExamineAndApproveActivity.chosenUsersType7.addAll(JYApplication.selectedItems);
                JYApplication.selectedItems.clear();
            }
            if (activity.chooseType == 2) {
                AddExamineAndApproveActivity.chosenUsersType1.addAll(JYApplication.selectedItems);
                JYApplication.selectedItems.clear();
            }
            if (activity.chooseType == 3) {
                AddExamineAndApproveActivity.chosenUsersType3.addAll(JYApplication.selectedItems);
                JYApplication.selectedItems.clear();
            }

            // chooseType must be updated before the form is shown so later clicks see the new tab.
            activity.chooseType = i;
            activity.showFragmentByType(i);
        }
    }
}
