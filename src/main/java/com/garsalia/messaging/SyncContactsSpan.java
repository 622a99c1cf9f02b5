/*
 * Clickable text span on the main screen that reloads the contact record list, but only when it
 * was built with the action "syncContactsRecord". Any other action does nothing on click.
 */
package com.garsalia.messaging;

import android.text.style.ClickableSpan;
import android.view.View;

final class SyncContactsSpan extends ClickableSpan {
    private String action;
    final MainActivity activity;

    SyncContactsSpan(MainActivity paramMainActivity, String paramString) {
        this.activity = paramMainActivity;
        this.action = paramString;
    }

    @Override
    public final void onClick(View paramView) {
        if ("syncContactsRecord".equals(this.action)) {
            this.activity.list_contacts.loadRecords();
        }
    }
}
