/*
 * Focuses the message field, then asks the input method to show the soft keyboard for it.
 */
package com.garsalia.ytx.v4;

final class ShowInputTask implements Runnable {
    public final void run() {
        activity.edt_message.requestFocus();
        activity.inputMethodManager.showSoftInput(activity.edt_message, 0);
    }

    ShowInputTask(MsgListActivity activity) {
        this.activity = activity;
    }

    final MsgListActivity activity;
}
