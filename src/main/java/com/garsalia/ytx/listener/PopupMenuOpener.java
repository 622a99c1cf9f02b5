/*
 * Opens the action popup anchored to the clicked view, listing the activity's tabTitles, and
 * stores the returned window on the activity so PopupMenuItemClickListener can dismiss it after a
 * tap.
 */
package com.garsalia.ytx.listener;

import android.view.View;

import com.garsalia.ytx.prefs.ActionPopup;

final class PopupMenuOpener implements View.OnClickListener {
    final CustomerDetailActivity activity;

    PopupMenuOpener(CustomerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ActionPopup actionPopup = new ActionPopup(this.activity);
        this.activity.popupWindow = actionPopup.show(this.activity.tabTitles, view, new PopupMenuItemClickListener(this.activity));
    }
}
