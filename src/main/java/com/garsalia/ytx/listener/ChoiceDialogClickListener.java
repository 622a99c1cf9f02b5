/*
 * Item listener shared by several pick lists on the customer form. The choiceType given at
 * construction decides which field receives the chosen entry, and the dialog is closed after every
 * pick.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;
import android.graphics.Color;

final class ChoiceDialogClickListener implements DialogInterface.OnClickListener {


    final AddCustomerActivity activity;

    /**
     * 1 is state, 2 is type, 3 is gender and 5 is mark. Type 4 and any other value only dismiss
     * the dialog.
     */
    private int choiceType;

    public ChoiceDialogClickListener(AddCustomerActivity addcustomeractivity, int type) {
        activity = addcustomeractivity;
        choiceType = type;
    }

    public final void onClick(DialogInterface dialog, int which) {


        if (choiceType == 1) {
            activity.tv_states.setTextColor(Color.BLACK);
            activity.tv_states.setText(activity.customerStates[which]);
            // Only state and type keep the picked index; gender and mark keep just the displayed
            // text.
            activity.customStateIndex = which;
        } else if (choiceType == 2) {
            activity.tv_types.setTextColor(Color.BLACK);
            activity.tv_types.setText(activity.customerTypes[which]);
            activity.customTypeIndex = which;
        } else if (choiceType == 3) {
            activity.tv_gender.setTextColor(Color.BLACK);
            activity.tv_gender.setText(activity.genderOptions[which]);
        } else if (choiceType == 4) {


        } else if (choiceType == 5) {
            activity.edt_mark.setText(activity.markOptions[which]);
        }

        dialog.dismiss();
    }
}
