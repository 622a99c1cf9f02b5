/*
 * Opens the screen for adding a payment-received record, passing along the current record's bean
 * under "backMoneyBean", and starts it for a result so the owning activity gets the outcome back
 * with request code 1.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;

/**
 * 
 * <br>类描述:跳转到新建的回款记录事件类 <br>
 */
final class AddRecordClickListener2 implements View.OnClickListener {

    final BackMoneyRecordActivity activity;

    AddRecordClickListener2(BackMoneyRecordActivity backMoneyRecordActivity) {
        this.activity = backMoneyRecordActivity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, AddBackMoneyRecordActivity.class);
        intent.putExtra("backMoneyBean", activity.backMoneyBean);
        activity.startActivityForResult(intent, 1);
    }
}
