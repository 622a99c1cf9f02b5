/*
 * Any click saves the target through the static AddTargetActivity.saveTarget, passing the
 * activity.
 */
package com.garsalia.ytx.listener;

import android.view.View;

final class TargetSubmitClickListener implements View.OnClickListener {
    final AddTargetActivity activity;

    TargetSubmitClickListener(AddTargetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AddTargetActivity.saveTarget(activity);
    }
}
