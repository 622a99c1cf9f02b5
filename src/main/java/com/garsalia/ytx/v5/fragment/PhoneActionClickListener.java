/*
 * Shows, for one phone number of a clue, a dialog titled with that number whose items come from
 * the phone_actions array; PhoneActionDialogListener handles the pick. The fields hold the number,
 * the contact name and the open dialog. They also hold a reusable Announcement and list that the
 * dialog listener fills before it starts a meeting or message screen.
 */
package com.garsalia.ytx.v5.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Announcement;

import java.util.ArrayList;

final class PhoneActionClickListener implements View.OnClickListener {

    private String[]        actions;
    /**
     * Replaced on each tap with the dialog just shown, so the dialog listener can dismiss it.
     */
    AlertDialog             dialog;
    final ClueInfoFragment  fragment;
    /**
     * Written by the dialog listener just before it starts a screen: 14 for a meeting, 12 for a
     * message.
     */
    int                     sendType;
    /**
     * Shared by every tap on this listener; each meeting or message pick empties it and puts this
     * number in it again.
     */
    ArrayList<Announcement> selectedList;
    String                  phoneNumber;
    Announcement            selectedItem;
    String                  contactName;

    public PhoneActionClickListener(ClueInfoFragment clueInfoFragment, String phoneNumber, String contactName) {
        this.fragment = clueInfoFragment;
        this.selectedList = new ArrayList<Announcement>();
        this.selectedItem = new Announcement();
        this.phoneNumber = phoneNumber;
        this.contactName = contactName;
        // The labels are loaded once. Their order must match the positions 0, 1 and 2 that
        // PhoneActionDialogListener switches on.
        this.actions = clueInfoFragment.getResources().getStringArray(R.array.phone_actions);
    }

    @Override
    public final void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(phoneNumber);
        builder.setItems(actions, new PhoneActionDialogListener(this));
        dialog = builder.show();
    }
}
