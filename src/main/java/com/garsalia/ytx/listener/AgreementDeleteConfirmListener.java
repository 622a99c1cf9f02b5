/*
 * Handles the confirm button of the agreement delete dialog by asking the detail fragment to load
 * detail for the current agreement's user type.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;

final class AgreementDeleteConfirmListener implements DialogInterface.OnClickListener {
    final AgreementClickListener parent;

    AgreementDeleteConfirmListener(AgreementClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        parent.activity.detailFragment.loadDetail(parent.activity.agreementBean
                .getUserType());
    }
}
