/*
 * Binds the activity's fax file list to rows, reusing inflated rows through FaxFileViewHolder.
 * Each bind checks whether the file already exists in the save directory, and that decides both
 * the size label and whether the download button shows. After a download, FaxDownloadCallback's
 * notifyDataSetChanged runs this check again.
 */
package com.garsalia.ytx.v3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.FaxRecordItem;

import java.io.File;

final class FaxFileAdapter extends BaseAdapter {
    final FaxRecordDetailsActivity activity;

    FaxFileAdapter(FaxRecordDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Reads the activity's list live, so changes show only after notifyDataSetChanged or a new
        // setAdapter.
        return activity.fileList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.fileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        FaxFileViewHolder holder;
        // Child views are looked up only when a row is inflated; recycled rows take their holder
        // from the tag.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.v3_fax_files_record_item, null);
            holder = new FaxFileViewHolder(this);
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            holder.sizeView = (TextView) view.findViewById(R.id.tv_size);
            holder.icon = (ImageView) view.findViewById(R.id.iv_icon);
            holder.downButton = (Button) view.findViewById(R.id.btn_down);
            holder.previewButton = (Button) view.findViewById(R.id.btn_preview);
            view.setTag(holder);
        } else {
            holder = (FaxFileViewHolder) view.getTag();
        }
        FaxRecordItem fileItem = activity.fileList.get(position);
        holder.nameView.setText(fileItem.getFileName());
        File file = new File(FaxRecordDetailsActivity.getSaveDir(), fileItem.getFileName());
        // A saved file marks the size as saved and hides the download button; preview stays
        // visible either way.
        if (file.exists()) {
            holder.sizeView.setText("(已保存" + fileItem.getSize() + ")");
            holder.downButton.setVisibility(View.GONE);
        } else {
            holder.sizeView.setText(fileItem.getSize());
            holder.downButton.setVisibility(View.VISIBLE);
        }
        holder.icon.setImageResource(R.drawable.book_operate_detail_s);
        // A new listener is made on every bind so that a recycled row's buttons act on its current
        // position, not the one it was first built for.
        FaxFileClickListener click = new FaxFileClickListener(activity, position);
        holder.downButton.setOnClickListener(click);
        holder.previewButton.setOnClickListener(click);
        return view;
    }

}
