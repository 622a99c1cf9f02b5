/*
 * Click handler for one photo grid cell that toggles whether the photo is selected for a fax.
 * Selections are recorded in two static collections on BitmapUtil2: a path-keyed cache of FileItem
 * and a path list, and the size of the path list is the selection count. The cell's check icon and
 * label background are updated to match. After every click, whether accepted or refused, the
 * adapter's listener receives the current count.
 */
package com.garsalia.ytx.adapter;

import android.graphics.Color;
import android.view.View;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.v3.SendFaxActivity;
import com.garsalia.ytx.v3.image.BitmapUtil2;
import com.garsalia.ytx.v3.image.FileItem;
import com.garsalia.ytx.v3.image.ImageItem;

final class ImageSelectListener implements View.OnClickListener {
	final PhotoGridAdapter adapter;
	private final int position;
	private final ImageItem item;
	private final PhotoItemHolder holder;

	ImageSelectListener(PhotoGridAdapter adapter2, int position, ImageItem item, PhotoItemHolder holder) {
		adapter = adapter2;
		this.position = position;
		this.item = item;
		this.holder = holder;
	}
	
	@Override
	public final void onClick(View v) {
		String photpPath = adapter.items.get(position).path;
		int fileLength = adapter.items.get(position).size;
		String fileName = adapter.items.get(position).displayName;
		// a fax takes at most 9 files, counting the ones already attached
		if (9 - SendFaxActivity.files.size() 
				> BitmapUtil2.pathList.size()) {
			// This branch runs while 9 minus the attached files exceeds the selected count. With 3
			// attached and 5 selected, 6 > 5, so the toggle is allowed. At 6 selected the else
			// branch runs instead.
			item.selected = !item.selected;
			
			if (item.selected) {
				holder.checkIcon.setImageResource(R.drawable.v2_btn_affirm_s);  
				holder.label.setBackgroundResource(R.drawable.bgd_relatly_line); 
				
				BitmapUtil2.cache.put(photpPath, new FileItem(fileName, fileLength, photpPath));  
				BitmapUtil2.pathList.add(photpPath);
				
			} else if (!item.selected) {
				holder.checkIcon.setImageResource(0);
				holder.label.setBackgroundColor(Color.TRANSPARENT);
				BitmapUtil2.cache.remove(photpPath);
				BitmapUtil2.pathList.remove(photpPath);
			}
		} else {
			// At the cap, a selected photo can still be deselected; only new selections are
			// refused with a toast.
			if (item.selected) {
				item.selected = !item.selected;
				holder.checkIcon.setImageResource(0);
				holder.label.setBackgroundColor(Color.TRANSPARENT);
				BitmapUtil2.cache.remove(photpPath);
				BitmapUtil2.pathList.remove(photpPath);
			} else {
				ToastUtil.showToast("传真最多支持选择9个文件.");
			}
		}
		if (adapter.listener != null) {
			adapter.listener.onSelectionChanged(BitmapUtil2.pathList.size());
		}
	}
}
