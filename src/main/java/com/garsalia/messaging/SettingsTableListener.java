/*
 * Handles taps on MoreActivity's settings table once the network check passes. Index 0 opens user
 * info, 1 settings, 2 PayActivity and 3 RecordActivity, each with the shared slide animation.
 */
package com.garsalia.messaging;

import android.content.Intent;

import com.garsalia.frame.net.NetworkUtils;
import com.garsalia.ytx.tableview.TableItemClickListener;
import com.garsalia.ytx.v2.JYSettingActivity;
import com.garsalia.ytx.v4.UserInfoActivity;

final class SettingsTableListener implements TableItemClickListener {
    final MoreActivity activity;
    
    SettingsTableListener(MoreActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(int index) {
        if (NetworkUtils.checkNetwork(this.activity)) {
            Intent intent = null;
            switch (index) {
                case 0:
                    intent = new Intent(this.activity, UserInfoActivity.class);
                    break;
                case 1:
                    intent = new Intent(this.activity, JYSettingActivity.class);
                    break;
                case 2:
                    intent = new Intent(this.activity, PayActivity.class);
                    break;
                case 3:
                    intent = new Intent(this.activity, RecordActivity.class);
                    // RecordActivity gets recordType 8 as an extra; the other screens get no
                    // extras.
                    intent.putExtra("recordType", 8);
                    break;
                default:
                    break;
            }
            
            // Indices outside 0 to 3 leave intent null and are ignored, just as when the network
            // check fails.
            if (intent != null) {
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
            }
        }
    }
}
