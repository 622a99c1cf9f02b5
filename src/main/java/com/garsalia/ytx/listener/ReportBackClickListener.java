/*
 * Closes the report screen on back click. It uses the slide-out-from-top exit animation when the
 * homeAction extra is true, and the standard in/out animations otherwise.
 */
package com.garsalia.ytx.listener;

import android.view.View;

import com.garsalia.messaging.R;

final class ReportBackClickListener implements View.OnClickListener {
    final AddReportActivity activity;

    ReportBackClickListener(AddReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A missing extra counts as false.
        boolean isFromHome = activity.getIntent().getBooleanExtra("homeAction",
                false);
        if (isFromHome) {
            activity.finish();
            // overridePendingTransition is called right after finish so it applies to this exit.
            activity.overridePendingTransition(R.anim.activity_slide_out_stay,
                    R.anim.activity_slide_out_from_top);
        } else {
            activity.finish();
            activity.overridePendingTransition(R.anim.activity_in_animation,
                    R.anim.activity_out_animation);
        }
    }
}
