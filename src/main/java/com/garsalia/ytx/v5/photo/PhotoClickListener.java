/*
 * Toggles one photo's selection on tap. It keeps the item flag, the cell's indicator and the
 * shared ChooseConfig.selectedItems map in step, and it respects ChooseConfig.maxCount.
 * PhotoGridAdapter.getView binds each instance to one position, item and holder. After a tap, it
 * reports the selected count to the adapter's listener.
 */
package com.garsalia.ytx.v5.photo;

import android.view.View;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.filechoose.ChooseConfig;
import com.garsalia.frame.filechoose.ChooseItem;

final class PhotoClickListener implements View.OnClickListener {
    private final int position;
    private final ChooseItem photoItem;
    private final PhotoViewHolder holder;
    final PhotoGridAdapter adapter;

    PhotoClickListener(PhotoGridAdapter adapter, int position, ChooseItem photoItem,
            PhotoViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.photoItem = photoItem;
        this.holder = holder;
    }

    /**
     * 点击切换图片选中状态
     */
    @Override
    public final void onClick(View v) {
        // 图片路径
        String path = adapter.items.get(position).getPath();
        // imageId
        int id = adapter.items.get(position).getImageId();
        // dirId
        String dirId = adapter.items.get(position).getDirId();
        // Room remains while fewer than maxCount entries are selected. For example, with maxCount
        // 9 and 9 selected, a selected photo can still be deselected, but an unselected one only
        // shows the toast.
        if (ChooseConfig.maxCount - ChooseConfig.selectedItems.size() > 0 ) {
            photoItem.setSelected(!photoItem.isSelected());
            if (photoItem.isSelected()) {
                holder.selectedView.setSelected(true);
                // Entries are keyed by path, so a second item with the same path replaces the
                // first entry.
                ChooseConfig.selectedItems.put(path, new ChooseItem(dirId, id,
                        path));
            } else if (!photoItem.isSelected()) {
                holder.selectedView.setSelected(false);
                ChooseConfig.selectedItems.remove(path);
            }
        } else {
            if (photoItem.isSelected()) {
                photoItem.setSelected( photoItem.isSelected() ? false : true);
                holder.selectedView.setSelected(false);
                ChooseConfig.selectedItems.remove(path);
            } else {
                ToastUtil.show("此次最多支持选择" + ChooseConfig.maxCount + "个图片.");
            }
        }
        // This fires even when the tap was refused, so the listener can receive an unchanged
        // count.
        if (adapter.selectionListener != null) {
            adapter.selectionListener.onSelectionCountChanged(ChooseConfig.selectedItems.size());
        }
    }
}
