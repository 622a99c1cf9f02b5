/*
 * Dialog choice handler that writes the entry of yesNoOptions at the clicked index into the
 * tv_istick text view of the owning listener's activity.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;

final class TickOptionClickListener implements DialogInterface.OnClickListener {
    final AddBackMoneyClickListener owner;

    TickOptionClickListener(AddBackMoneyClickListener listener) {
        this.owner = listener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.owner.act.tv_istick.setText(this.owner.act.yesNoOptions[i]);
    }
}
