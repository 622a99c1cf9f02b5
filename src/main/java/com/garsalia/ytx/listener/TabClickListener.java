package com.garsalia.ytx.listener;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.view.TitleTabView;

/**
 * Saves the current tab's picked images into that tab's static list before switching, so a
 * selection stays with its tab.
 */
final class TabClickListener implements TitleTabView.OnTabClickListener {

    final AddExamineAndApproveActivity activity;

    TabClickListener(AddExamineAndApproveActivity addexamineandapproveactivity) {
        super();
        activity = addexamineandapproveactivity;
    }

    public final void OnTabClick(int i, String s) {
        // Tapping the tab that is already active does nothing.
        if (activity.currentTab != i) {
            if (activity.currentTab == 0) {
                AddExamineAndApproveActivity.firstTabImages.addAll(JYApplication.selectedItems);
                // Clears the shared selection so the next tab starts from an empty picker.
                JYApplication.selectedItems.clear();
                activity.imagePicker.refresh();
            }
            if (activity.currentTab == 1) {
                AddExamineAndApproveActivity.secondTabImages.addAll(JYApplication.selectedItems);
                JYApplication.selectedItems.clear();
                activity.imagePicker.refresh();
            }
            if (activity.currentTab == 2) {
                AddExamineAndApproveActivity.thirdTabImages.addAll(JYApplication.selectedItems);
                JYApplication.selectedItems.clear();
                activity.imagePicker.refresh();
            }
            if (activity.currentTab == 3) {
                AddExamineAndApproveActivity.fourthTabImages.addAll(JYApplication.selectedItems);
                JYApplication.selectedItems.clear();
                activity.imagePicker.refresh();
            }

            // currentTab must be updated before switchTab so later clicks see the new tab.
            activity.currentTab = i;
            activity.switchTab(i);
        }
    }
}
