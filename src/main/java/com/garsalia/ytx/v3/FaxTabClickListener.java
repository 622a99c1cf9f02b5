/*
 * Switches between the record list and the file list of the fax details screen when a title tab is
 * tapped.
 */
package com.garsalia.ytx.v3;

import com.garsalia.frame.view.TitleTabView.OnTabClickListener;

final class FaxTabClickListener implements OnTabClickListener {
    final FaxRecordDetailsActivity activity;

    FaxTabClickListener(FaxRecordDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnTabClick(int index, String content) {
        switch (index) {
            case 0:
                activity.showView(activity.lv_record);
                activity.hideView(activity.lv_files);
                break;
            case 1:
                activity.showView(activity.lv_files);
                activity.hideView(activity.lv_record);
                // The file list is fetched again on every switch to tab 1; indices other than 0
                // and 1 do nothing.
                FaxRecordDetailsActivity.loadFileList(activity);
                break;
        }
    }

}
