/*
 * Toggles one grid item's selection in the shared ChooseConfig.chosenItems map, keyed by the
 * item's key. New selections are allowed only while fewer than ChooseConfig.maxCount items are
 * chosen. Afterwards the new count goes to the adapter's listener.
 */
package com.garsalia.frame;

import android.view.View;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.filechoose.ChooseConfig;
import com.garsalia.frame.filechoose.ChooseItem;

final class ItemClickListener implements View.OnClickListener {
	final PhotoGridAdapter adapter;
	private final int position;
	private final ChooseItem item;
	private final ViewHolder holder;

	ItemClickListener(PhotoGridAdapter adapter, int position, ChooseItem item, ViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.item = item;
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		// The item is reread from the adapter's list by the position captured when the cell was
		// bound.
		String imagePath = adapter.items.get(position).getKey();
		int size = adapter.items.get(position).getSize();
		String name = adapter.items.get(position).getName();
		/*
		 * have room
		 */
		if (ChooseConfig.maxCount - ChooseConfig.chosenItems.size() > 0) {
			item.setSelected(!item.isSelected());
			if (item.isSelected()) {
				holder.selected.setSelected(true);
				// A second selection of the same key replaces the map entry rather than adding
				// one.
				ChooseConfig.chosenItems.put(imagePath, new ChooseItem(name, size, imagePath));
			} else if (!item.isSelected()) {
				holder.selected.setSelected(false);
				ChooseConfig.chosenItems.remove(imagePath);
			}
		} else {
			if (item.isSelected()) {
				item.setSelected(item.isSelected() ? false : true);
				holder.selected.setSelected(false);
				ChooseConfig.chosenItems.remove(imagePath);
			} else {
				ToastUtil.show("此次最多支持选择" + ChooseConfig.maxCount + "个图片.");
			}
		}

		if (adapter.selectionListener != null) {
			adapter.selectionListener.onCountChanged(ChooseConfig.chosenItems.size());
		}
	}
}
