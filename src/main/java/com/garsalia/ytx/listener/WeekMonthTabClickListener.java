/*
 * Sets the report's beginTime and endTime from the tab clicked on the report screen. Tab 0 covers
 * this week or this month and tab 1 the previous week or month, chosen by the tab label. Any other
 * label in those tabs sets both times to one day, today or yesterday. Tab 2 sets both times to two
 * days ago.
 */
package com.garsalia.ytx.listener;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.view.TitleTabView;

final class WeekMonthTabClickListener implements TitleTabView.OnTabClickListener {
    final AddReportActivity activity;

    WeekMonthTabClickListener(AddReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void OnTabClick(int index, String text) {
        switch (index) {
        // An offset of 0 asks the period helpers for the current week or month.
        case 0: // 本周或本月
            if (text.equals("本周")) {
                activity.beginTime = AddReportActivity.getWeekStartTime(0);
                activity.endTime = AddReportActivity.getWeekEndTime(0);
            } else if (text.equals("本月")) {
                activity.beginTime = AddReportActivity.getPeriodStart(0);
                activity.endTime = AddReportActivity.getPeriodEnd(0);
            } else {
                // The chained assignment gives begin and end the same day value.
                activity.beginTime = activity.endTime = ToastUtil
                        .getCurrentDate();
            }
            break;

        // An offset of -1 asks the helpers for the previous week or month.
        case 1: // 上周或上月
            if (text.equals("上周")) {
                activity.beginTime = AddReportActivity.getWeekStartTime(-1);
                activity.endTime = AddReportActivity.getWeekEndTime(-1);
            } else if (text.equals("上月")) {
                activity.beginTime = AddReportActivity.getPeriodStart(-1);
                activity.endTime = AddReportActivity.getPeriodEnd(-1);
            } else {
                activity.beginTime = activity.endTime = ToastUtil
                        .getDateOffsetDays(-1);
            }
            break;

        case 2:
            // Tab 2 ignores its label and always uses the day two days back.
            activity.beginTime = activity.endTime = ToastUtil.getDateOffsetDays(-2);
            break;

        default:
            break;
        }
    }
}
