/*
 * Handles taps on MoreActivity's help table once the network check passes. Indices 0, 1 and 3 open
 * the help, share and about screens, and index 2 runs MoreActivity.clearCache.
 */
package com.garsalia.messaging;

import android.content.Intent;

import com.garsalia.frame.net.NetworkUtils;
import com.garsalia.ytx.tableview.TableItemClickListener;
import com.garsalia.ytx.v2.HelpActivity;

/**
 * Help table: index 2 clears the cache instead of opening a screen, so intent stays null for it.
 */
final class HelpTableListener implements TableItemClickListener {
    final MoreActivity activity;
    
    HelpTableListener(MoreActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(int index) {
        // With no network, every index is ignored, the cache clear included.
        if (NetworkUtils.checkNetwork(this.activity)) {
            Intent intent = null;
            switch (index) {
                case 0:
                    intent = new Intent(this.activity, HelpActivity.class);
                    break;
                case 1:
                    intent = new Intent(this.activity, ShareAppActivity.class);
                    break;
                case 2:
                    // clearCache takes the activity explicitly as a static call.
                    MoreActivity.clearCache(activity);
                    break;
                case 3:
                    intent = new Intent(this.activity, AboutActivity.class);
                    break;
                default:
                    break;
            }
            if (intent != null) {
                activity.startActivity(intent);
                // overridePendingTransition comes right after startActivity, so the custom in and
                // out animations replace the default ones for this transition.
                activity.overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
            }
        }
    }
}
