/*
 * Forwards each title click, with the clicked view, to ImportContactsActivity.titleClick.
 */
package com.garsalia.messaging;

import android.view.View;

final class TitleClickListener implements View.OnClickListener {

    final ImportContactsActivity activity;

    TitleClickListener(ImportContactsActivity importcontactsactivity) {
        activity = importcontactsactivity;
    }

    public final void onClick(View view) {
        activity.titleClick(view);
    }
}
