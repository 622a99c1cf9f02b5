/*
 * Shows a list dialog of phone actions for one number on the customer form. The chosen item is
 * handled by PhoneActionDialogListener, which reads this object's fields.
 */
package com.garsalia.ytx.listener;

import android.app.AlertDialog;
import android.view.View;

import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Announcement;

import java.util.ArrayList;

final class PhoneActionClickListener implements View.OnClickListener {

    /**
     * Set when the dialog is shown, so the item listener can dismiss it.
     */
    AlertDialog dialog;
    final AddCustomerActivity activity;
    /**
     * title is the value the item listener validates and dials. number goes into the bean's title,
     * while title goes into its description.
     */
    String title;
    String number;
    private String[] actions;
    /**
     * Set by the item listener: 14 for a meeting, 12 for SMS.
     */
    int sendType;
    /**
     * Emptied by each meeting or SMS choice before the bean is put in again.
     */
    ArrayList<Announcement> selectedList;
    Announcement currentBean;

    public PhoneActionClickListener(AddCustomerActivity addcustomeractivity, String s,
                                    String s1) {
        super();
        activity = addcustomeractivity;
        selectedList = new ArrayList<Announcement>();
        currentBean = new Announcement();
        title = s;
        number = s1;
        // The order of this array must match the item listener's cases: 0 call, 1 meeting, 2 SMS.
        actions = addcustomeractivity.getResources().getStringArray(R.array.phone_actions);
    }

    public final void onClick(View view) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                activity.getActivity());
        builder.setTitle(title);
        builder.setItems(actions, new PhoneActionDialogListener(this));
        dialog = builder.show();
    }
}
