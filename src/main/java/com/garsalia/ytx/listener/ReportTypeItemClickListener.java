/*
 * Applies a report type picked from the popup list by position, 0 to 3. Each pick sets the type
 * label, closes the popup and calls onReportTypeSelected with that label. The first three picks
 * also replace selectedNames and the date tab names: three day tabs, or two week or month tabs.
 */
package com.garsalia.ytx.listener;

import android.view.View;
import android.widget.AdapterView;

final class ReportTypeItemClickListener implements AdapterView.OnItemClickListener {
    final AddReportActivity activity;

    ReportTypeItemClickListener(AddReportActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside 0 to 3 match no case, so nothing changes and the popup stays open.
        switch (position) {
            case 0:
                this.activity.tv_choosetype.setText("日报");
                this.activity.popupWindow.dismiss();
                this.activity.selectedNames = new String[]{"今天", "昨天", "前天"};
                this.activity.tt_date.setTabNames(this.activity.selectedNames);
                this.activity.onReportTypeSelected("日报");
                break;
            case 1:
                this.activity.tv_choosetype.setText("周报");
                this.activity.selectedNames = new String[]{"本周", "上周"};
                this.activity.tt_date.setTabNames(this.activity.selectedNames);
                this.activity.popupWindow.dismiss();
                this.activity.onReportTypeSelected("周报");
                break;
            case 2:
                this.activity.tv_choosetype.setText("月报");
                this.activity.popupWindow.dismiss();
                this.activity.selectedNames = new String[]{"本月", "上月"};
                this.activity.tt_date.setTabNames(this.activity.selectedNames);
                this.activity.onReportTypeSelected("月报");
                break;
            // This choice leaves selectedNames and the date tabs as the previous type set them.
            case 3:
                this.activity.tv_choosetype.setText("其他");
                this.activity.popupWindow.dismiss();
                this.activity.onReportTypeSelected("其他");
                break;
        }
    }
}
