/*
 * Hides the keyboard and shows a list dialog of the fragment's reasonOptions with no title. The
 * chosen entry is handled by ReasonSelectListener, and the dialog is kept in the fragment's
 * alertBuilder field.
 */
package com.garsalia.ytx.v5.fragment;

import android.view.View;

import com.garsalia.frame.common.ToastUtil;

final class AskForLeaveTimeClickListener implements View.OnClickListener {
    final AddAskForLeaveFragment fragment;

    AskForLeaveTimeClickListener(AddAskForLeaveFragment addaskforleavefragment) {
        fragment = addaskforleavefragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.hideKeyboard();
        fragment.alertBuilder = ToastUtil.createListDialog(fragment.getActivity(),
                null, fragment.reasonOptions, new ReasonSelectListener(fragment));
        fragment.alertBuilder.show();
    }
}
