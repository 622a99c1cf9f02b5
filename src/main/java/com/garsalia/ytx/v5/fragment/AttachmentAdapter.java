/*
 * Feeds a list with the fragment's attachments, one row per FileAttachment showing its name, its
 * size text and a type icon. Each row also has a delete button wired to
 * AttachmentDeleteClickListener for that row's position. setData swaps the list and triggers a
 * redraw; until it is first called, the adapter reports zero rows.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.FileAttachment;
import com.garsalia.ytx.prefs.CodeConverter;
import com.garsalia.ytx.view.ViewFinder;

import java.util.List;

final class AttachmentAdapter extends BaseAdapter {
    private List<FileAttachment> data;
    private Context context;
    final AddAttachmentListFragment fragment;

    public AttachmentAdapter(AddAttachmentListFragment addattachmentlistfragment, Context context1) {
        fragment = addattachmentlistfragment;
        context = context1;
    }

    /**
     * Stores the reference as given. AttachmentDeleteClickListener passes fragment.attachments
     * back here after each removal to redraw.
     */
    public final void setData(List<FileAttachment> list) {
        data = list;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return data != null ? data.size() : 0;
    }
    @Override
    public final Object getItem(int i){
        // getView reads data directly, so it relies on getCount returning zero while data is null.
        return data != null ? data.get(i) : null;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        // A recycled row keeps its old views, but every text, the listener and, when needed, the
        // icon are reset below, so nothing from the previous item is left showing.
        if (view == null)
            view = View.inflate(context, R.layout.v5_add_attachment_item, null);
        ImageView imageview = (ImageView) ViewFinder.findView(view, R.id.iv_type);
        ImageView imageview1 = (ImageView) ViewFinder.findView(view, R.id.iv_del);
        // A new listener is made on every bind so that it captures the current position, since a
        // recycled row may now show a different item.
        imageview1.setOnClickListener(new AttachmentDeleteClickListener(fragment,i));
        TextView textview = (TextView) ViewFinder.findView(view, R.id.tv_file_name);
        TextView textview1 = (TextView) ViewFinder.findView(view, R.id.tv_file_size);
        FileAttachment fileattachment = data.get(i);
        textview.setText(fileattachment.getFileName());
        textview1.setText(fileattachment.getFileSizeText());
        // The tag caches the file type already drawn in this ImageView. A recycled row that shows
        // the same type again skips setImageResource; a different type or a missing tag redraws
        // the icon and updates the tag.
        Integer integer = (Integer) imageview.getTag(R.id.iv_type);
        if (integer == null || integer.intValue() != fileattachment.getFileType()) {
            imageview.setImageResource(CodeConverter.getFileTypeIcon(fileattachment.getFileType(), 2));
            imageview.setTag(R.id.iv_type, Integer.valueOf(fileattachment.getFileType()));
        }
        return view;
    }
}
