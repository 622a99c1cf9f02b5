/*
 * Shows a memo's photo attachments as square, cropped image cells and loads each URL through
 * ImageLoaderHelper. Count and items are read from activity.memo on every call, so the grid
 * follows the current contents of that list.
 */
package com.garsalia.ytx.v3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garsalia.frame.ImageLoaderHelper;

public final class MemoPhotoAdapter extends BaseAdapter {
    final MemoEditPhotoActivity activity;

    public MemoPhotoAdapter(MemoEditPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.memo.getAttachments().size();
    }

    @Override
    public Object getItem(int position) {
        return activity.memo.getAttachments().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ImageView imageView;
        // Styling and size are set only on new cells; recycled views keep what they were given
        // here.
        if (view == null) {
            imageView = new ImageView(activity);
            imageView.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Width and height both use photoWidth, so cells are square and cropped to fill.
            imageView.setLayoutParams(new AbsListView.LayoutParams(activity.photoWidth, activity.photoWidth));
        } else {
            imageView = (ImageView) view;
        }
        // Every bind loads the image again, so a recycled cell is pointed at its new position's
        // attachment.
        ImageLoaderHelper.displayImageDefault(activity.memo.getAttachments().get(position), imageView);
        return imageView;
    }

}
