/*
 * Forwards any click to AddShareActivity.sendShare without looking at the clicked view.
 */
package com.garsalia.ytx.listener;

import android.view.View;

final class ShareSubmitClickListener implements View.OnClickListener {
    final AddShareActivity activity;

    ShareSubmitClickListener(AddShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.sendShare();
    }
}
