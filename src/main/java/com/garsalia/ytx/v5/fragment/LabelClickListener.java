/*
 * Handles the label area of AddMatterFragment. The delete icon resets the label text and hides
 * itself. Any other view opens the label list, first loading the labels when selectedNames is
 * still null.
 */
package com.garsalia.ytx.v5.fragment;

import android.view.View;

import com.garsalia.messaging.R;
import com.garsalia.frame.common.ToastUtil;

final class LabelClickListener implements View.OnClickListener {
    final AddMatterFragment fragment;

    LabelClickListener(AddMatterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.img_del) {
            fragment.tv_reason.setText("点击选择标签");
            fragment.img_del.setVisibility(View.INVISIBLE);
        } else {
            if (fragment.selectedNames == null) {
                // 加载标签选择数据
                fragment.hidden = true;
                fragment.loadContacts();
            } else {
                fragment.hideKeyboard();
                // 显示标签选择对话框
                fragment.dialogBuilder = ToastUtil.createListDialog(
                        fragment.getActivity(), null, fragment.selectedNames,
                        new LabelDialogClickListener(fragment));
                fragment.dialogBuilder.show();
            }
        }

    }
}
