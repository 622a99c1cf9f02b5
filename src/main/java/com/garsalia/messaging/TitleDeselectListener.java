/*
 * When the attached popup closes, by any means, clears the selected state of the activity's title.
 */
package com.garsalia.messaging;

import android.widget.PopupWindow;

final class TitleDeselectListener implements android.widget.PopupWindow.OnDismissListener {

    final ImportContactsActivity activity;

    TitleDeselectListener(ImportContactsActivity importcontactsactivity) {
        activity = importcontactsactivity;
    }

    public final void onDismiss() {
        activity.tv_title.setSelected(false);
    }
}
