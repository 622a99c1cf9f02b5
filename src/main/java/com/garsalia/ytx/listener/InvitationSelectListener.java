/*
 * Item listener for the invitation type: stores the picked index in inviteType and shows the
 * matching label from inviteTypes.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;

final class InvitationSelectListener implements DialogInterface.OnClickListener {

    final AddProjectActivity activity;

    public InvitationSelectListener(AddProjectActivity addprojectactivity) {
        super();
        activity = addprojectactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        // i is a position in inviteTypes, because ProjectClickListener builds this dialog from
        // that array.
        activity.inviteType = i;
        activity.tv_select_invitation.setText(activity.inviteTypes[i]);
    }
}
