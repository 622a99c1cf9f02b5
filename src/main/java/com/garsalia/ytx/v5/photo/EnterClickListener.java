/*
 * Closes the photo viewer and returns RESULT_OK with no data, whatever was deleted before.
 */
package com.garsalia.ytx.v5.photo;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

final class EnterClickListener implements OnClickListener {
    final V5_PhotoActivity activity;

    EnterClickListener(V5_PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
