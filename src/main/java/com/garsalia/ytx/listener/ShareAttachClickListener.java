/*
 * Opens the attachment screen in type 0 with the share's current attachment list, and expects its
 * result under request code 201.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;

final class ShareAttachClickListener implements View.OnClickListener {
    final AddShareActivity activity;

    ShareAttachClickListener(AddShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, AttachmentActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("addDLBeans", activity.attachments);
        activity.startActivityForResult(intent, 201);
    }
}
