/*
 * Closes ImportContactsActivity on click. overridePendingTransition is called right after finish
 * so that the in/out animations apply to this exit.
 */
package com.garsalia.messaging;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

    final ImportContactsActivity activity;

    FinishClickListener(ImportContactsActivity importcontactsactivity) {
        activity = importcontactsactivity;
    }

    public final void onClick(View view) {
        activity.finish();
        activity.overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
    }
}
