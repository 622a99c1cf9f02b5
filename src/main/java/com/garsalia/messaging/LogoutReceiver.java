/*
 * Broadcast receiver bound to MoreActivity that finishes the activity on any intent it receives;
 * it ignores the intent's action and extras.
 */
package com.garsalia.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LogoutReceiver extends BroadcastReceiver {
    final MoreActivity activity;
    
    LogoutReceiver(MoreActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
