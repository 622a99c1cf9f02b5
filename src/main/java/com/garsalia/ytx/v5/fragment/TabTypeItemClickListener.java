/*
 * Handles a choice in the work-type popup list. Positions 0 to 6 each set the type label, store
 * the index in selectedIndex and clear TabWorkFragment's static caches. After that, the pager
 * adapter is refreshed and the group popup is closed.
 */
package com.garsalia.ytx.v5.fragment;

import android.view.View;
import android.widget.AdapterView;

final class TabTypeItemClickListener implements AdapterView.OnItemClickListener {
    final TabWorkFragment fragment;

    TabTypeItemClickListener(TabWorkFragment tabworkfragment) {
        fragment = tabworkfragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view,
            int i, long l) {
        // The index stored here is what other code reads; the Chinese text only labels the choice.
        // Positions outside 0 to 6 change neither, yet still refresh the pager and close the
        // popup.
        switch (i) {
        case 0:
            fragment.tv_choosetype.setText("移动办公");
            fragment.selectedIndex = 0;
            TabWorkFragment.resetCaches();
            break;
        case 1:
            fragment.tv_choosetype.setText("分享");
            fragment.selectedIndex = 1;
            TabWorkFragment.resetCaches();
            break;
        case 2:
            fragment.tv_choosetype.setText("审批");
            fragment.selectedIndex = 2;
            TabWorkFragment.resetCaches();
            break;
        case 3:
            fragment.tv_choosetype.setText("任务");
            fragment.selectedIndex = 3;
            TabWorkFragment.resetCaches();
            break;
        case 4:
            fragment.tv_choosetype.setText("报告");
            fragment.selectedIndex = 4;
            TabWorkFragment.resetCaches();
            break;
        case 5:
            fragment.tv_choosetype.setText("签到");
            fragment.selectedIndex = 5;
            TabWorkFragment.resetCaches();
            break;
        case 6:
            fragment.tv_choosetype.setText("客户记录");
            fragment.selectedIndex = 6;
            TabWorkFragment.resetCaches();
            break;
        }
        // The refresh comes after selectedIndex is set and the caches are reset, so the pages
        // rebuild against the new choice.
        fragment.pagerAdapter.refresh();
        fragment.groupPopup.dismiss();
    }
}
