/*
 * Click handler for BackMoneyManagerActivity. The agreement field opens RecordListActivity for a
 * result, passing type 4, the opportunity id and a true "result" flag. The received-date field
 * shows a list dialog of activity.receivedDates, and PeriodSelectListener handles the pick. Other
 * ids are ignored.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;

final class ManagerClickListener implements View.OnClickListener {

    final BackMoneyManagerActivity activity;

    ManagerClickListener(BackMoneyManagerActivity backMoneyManagerActivity) {
        activity = backMoneyManagerActivity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case  R.id.tv_agreement:
                Intent intent = new Intent(activity, RecordListActivity.class);
                intent.putExtra(RecordListActivity.typeKey, 4);
                intent.putExtra("opportunityId", activity.opportunityId);
                intent.putExtra("result", true);
                activity.startActivityForResult(intent, 1);
                break;
                
            case R.id.tv_received_date:

                // The builder is kept on the activity, replacing any earlier one.
                activity.dialogBuilder = ToastUtil.createListDialog(activity, "选择期数",
                        activity.receivedDates, new PeriodSelectListener(this));
                activity.dialogBuilder.show();
                break;
        
            default:
                break;
        }
        
    }
}
