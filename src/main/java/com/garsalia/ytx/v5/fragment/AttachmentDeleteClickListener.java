/*
 * Removes one attachment by its row position, then refreshes the adapter, the total-size label and
 * the submit button's count text so that all three show the shortened list.
 */
package com.garsalia.ytx.v5.fragment;

import android.view.View;

import com.garsalia.ytx.prefs.CodeConverter;

final class AttachmentDeleteClickListener implements android.view.View.OnClickListener {
    final AddAttachmentListFragment fragment;
    private int position;
    
    public AttachmentDeleteClickListener(AddAttachmentListFragment addattachmentlistfragment,int i) {
        fragment = addattachmentlistfragment;
        // -1 means no position. The next line always overwrites it, so the check below skips only
        // when the row index passed in was -1.
        position = -1;
        position = i;
    }

    @Override
    public final void onClick(View view) {
        if (position != -1) {
            fragment.attachments.remove(position);
            fragment.adapter.setData(fragment.attachments);
            int size = AddAttachmentListFragment.totalSize(fragment.attachments);
            fragment.tv_sum.setText(CodeConverter.formatFileSize(size));
            // The label reads 确定(n), where n is fragment.getCount() read after the removal.
            fragment.btn_submit.setText((new StringBuilder("确定(")).append(fragment.getCount()).append(")").toString());
        }
    }
}
