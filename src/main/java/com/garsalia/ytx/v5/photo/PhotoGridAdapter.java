/*
 * Supplies grid cells for a list of ChooseItem photos and recycles row views through a
 * PhotoViewHolder stored as the view tag. Each cell either shows a fixed default icon or asks
 * BitmapCache to load the image. PhotoLoadCallback receives the loaded image and checks the image
 * view's path tag before showing it. A new PhotoClickListener is attached on every bind, so taps
 * act on the current position and holder.
 */
package com.garsalia.ytx.v5.photo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garsalia.frame.filechoose.ChooseItem;
import com.garsalia.messaging.R;
import com.garsalia.ytx.v3.BitmapCache;
import com.garsalia.ytx.v3.ImageDisplayer;

import java.util.List;

public final class PhotoGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * 图片列表
     */
    List<ChooseItem> items;
    /**
     * 选中项监听接口
     */
    SelectionListener selectionListener = null;
    /**
     * Log tag that PhotoLoadCallback also uses.
     */
    final String tag = getClass().getSimpleName();
    /*
     * 图片缓存
     */
    BitmapCache bitmapCache;

    /**
     * 请求加载图片listener
     */
    ImageDisplayer loadCallback = new PhotoLoadCallback(this);

    /*
     * 是否显示默认图标
     */
    private boolean showDefaultIcon = false;

    public PhotoGridAdapter(Context context, List<ChooseItem> items) {
        this.context = context;
        this.items = items;
        // Each adapter owns its own BitmapCache, created here.
        bitmapCache = new BitmapCache();
    }

    /**
     * 设置监听
     * 
     * @param selectionListener
     */
    public final void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * 设置是否显示默认图标
     * 
     * @param showDefaultIcon
     */
    public final void setShowDefaultIcon(boolean showDefaultIcon) {
        this.showDefaultIcon = showDefaultIcon;
    }

    @Override
    public final int getCount() {
        // A null list gives an empty grid rather than an exception.
        return items != null ? items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, not values tied to the items themselves.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PhotoViewHolder holder = null;
        if (convertView == null) {
            // A new cell creates its holder once and stores it as the tag, so recycled cells skip
            // the inflate and the findViewById lookups.
            holder = new PhotoViewHolder(this);
            convertView = View.inflate(context, R.layout.v5_photo_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.selectedView = (ImageView) convertView.findViewById(R.id.isselected);
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }
        ChooseItem item = items.get(position);
        // The path tag is set before loading starts, so PhotoLoadCallback can reject a late bitmap
        // meant for the photo a recycled cell showed before.
        holder.imageView.setTag(item.getPath());
        if (showDefaultIcon) {
            holder.imageView.setImageResource(R.drawable.icon_default);
        } else {
            bitmapCache
                    .display(holder.imageView, item.getThumbnailPath(), item.getPath(), loadCallback);
        }
        // Both states are set explicitly because a recycled view may still show the previous
        // item's indicator.
        if (item.isSelected()) {
            holder.selectedView.setSelected(true);
        } else {
            holder.selectedView.setSelected(false);
        }
        // Rebinding replaces any listener left from the view's previous position.
        holder.imageView.setOnClickListener(new PhotoClickListener(this,
                position, item, holder));
        return convertView;
    }
}
