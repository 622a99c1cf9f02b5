/*
 * One button on the customer/contact form whose action depends on dealType. For customers (11) and
 * contacts (15), the first click on a button labelled "编辑" switches the form to edit mode and
 * relabels the button "保存"; a later click submits. Type 16 removes from chance. Every other type
 * submits at once.
 */
package com.garsalia.ytx.listener;

import android.view.View;
import android.widget.Button;

final class SaveEditClickListener implements android.view.View.OnClickListener {

    final AddCustomerActivity activity;

    SaveEditClickListener(AddCustomerActivity addcustomeractivity) {
        activity = addcustomeractivity;
    }

    public final void onClick(View view) {
        int actionType = activity.dealType;

        if (actionType != 11
                && actionType != 15) {
            if (actionType == 16) {
                AddCustomerActivity.removeFromChance(activity);
                return;
            }
        } else {
            final Button button = (Button) view;
            String s = button.getText().toString().trim();

            // The button's label is the only record of the mode, so changing these labels
            // elsewhere changes what a click does.
            if ("编辑".equals(s)) {
                button.setText("保存");

                if (activity.dealType == 11) {
                    activity.titleFragment.setTitle("编辑客户");
                    activity.setCustomerViewMode(false);
                } else {
                    activity.titleFragment.setTitle("编辑联系人");
                    activity.setContactViewMode(false);
                }

                AddCustomerActivity.startEditing(activity);

                // Returning here keeps the click that enters edit mode from also submitting.
                return;
            }

        }

        // 提交
        activity.submit();
    }
}
