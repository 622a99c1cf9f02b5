/*
 * Applies a choice from the label list dialog. It shows the delete icon, writes the chosen name
 * with two leading spaces into the label text, and closes the dialog.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.DialogInterface;
import android.view.View;

final class LabelDialogClickListener implements
        DialogInterface.OnClickListener {
    final AddMatterFragment fragment;

    LabelDialogClickListener(AddMatterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.img_del.setVisibility(View.VISIBLE);
        // which is the tapped row, an index into the selectedNames array the dialog was built
        // from.
        fragment.tv_reason.setText("  " + fragment.selectedNames[which]);
        dialog.dismiss();
    }
}
