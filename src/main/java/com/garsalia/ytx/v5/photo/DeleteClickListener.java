/*
 * Removes the photo shown in V5_PhotoActivity's pager, rebuilds the adapter's views, and finishes
 * with RESULT_OK once no pages remain. When the photo's path is found in the shared
 * JYApplication.selectedItems, the entry at that index is removed there and also from pathList.
 */
package com.garsalia.ytx.v5.photo;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.garsalia.frame.JYApplication;

final class DeleteClickListener implements OnClickListener {
    final V5_PhotoActivity activity;

    DeleteClickListener(V5_PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // viewPager is set only after PhotoHandler has built the pages, so taps made before
        // loading finishes do nothing.
        if (activity.viewPager != null) {
            int currentItem = activity.viewPager.getCurrentItem();
            String path = activity.pathList.get(currentItem);
            int index = -1;
            for (int j = 0; j < JYApplication.selectedItems.size(); ++j) {
                if (JYApplication.selectedItems.get(j).getPath()
                        .equals(path)) {
                    index = j;
                    break;
                }
            }
            if (index != -1) {
                activity.pathList.remove(index);
                JYApplication.selectedItems.remove(index);
            }
            // Views are removed and the adapter is notified so the pager rebuilds its pages.
            // Because getItemPosition returns POSITION_NONE, every page is recreated.
            activity.viewPager.removeAllViews();
            activity.viewList.remove(currentItem);
            activity.pagerAdapter.setViews(activity.viewList);
            activity.pagerAdapter.notifyDataSetChanged();
            if (activity.viewList.size() == 0) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }
    }
}
