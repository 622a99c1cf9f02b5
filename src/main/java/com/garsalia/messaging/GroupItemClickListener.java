/*
 * Handles a pick in the group dialog. It calls importContacts with the chosen ScoreEntry's
 * position and a null name, then dismisses the dialog.
 */
package com.garsalia.messaging;

import android.view.View;
import android.widget.AdapterView;

final class GroupItemClickListener implements AdapterView.OnItemClickListener {

    final ImportContactsActivity activity;

    GroupItemClickListener(ImportContactsActivity importcontactsactivity) {
        activity = importcontactsactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Indexes activity.groups, not groupList, so this dialog's rows must follow groups' order.
        Object obj = (com.garsalia.ytx.bean.ScoreEntry)activity.groups.get(i);
        activity.importContacts(((com.garsalia.ytx.bean.ScoreEntry) (obj)).getPosition(), null);
        activity.groupDialog.dismiss();
    }
}
