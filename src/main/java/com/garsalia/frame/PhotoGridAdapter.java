/*
 * Backs a grid of ChooseItem photos whose cells are reused through ViewHolder. Each bind tags the
 * image with the item's key and then loads the thumbnail through ImageDisplayer, or shows
 * icon_default in placeholder mode. AdapterImageCallback applies a loaded bitmap only while that
 * tag still matches. A new ItemClickListener per bind edits the shared selection and reports the
 * count to selectionListener.
 */
package com.garsalia.frame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.frame.common.BitmapDisplayCallback;
import com.garsalia.frame.common.ImageDisplayer;
import com.garsalia.frame.filechoose.ChooseItem;
import com.garsalia.messaging.R;

import java.util.List;

public final class PhotoGridAdapter extends BaseAdapter {
	/**
	 * May stay null; clicks then update the selection without reporting the count.
	 */
	CountChangeListener selectionListener = null;
	List<ChooseItem> items;
	Activity activity;
	ImageDisplayer imageLoader;
	final String tag = getClass().getSimpleName();
	/**
	 * Holds this adapter so the callback can log under its tag.
	 */
	BitmapDisplayCallback callback = new AdapterImageCallback(this);

	public PhotoGridAdapter(Activity activity, List<ChooseItem> items) {
		this.activity = activity;
		this.items = items;
		this.imageLoader = new ImageDisplayer();
	}

	/**
	 * 选择改变监听器
	 */
	public final void setSelectionListener(CountChangeListener selectionListener) {
		this.selectionListener = selectionListener;
	}


	/**
	 * Read only in getView, so a change shows on cells as they are next bound.
	 */
	private boolean placeholderMode = false;

	/**
	 * 预览模式,不用取缩略图
	 */
	public final void setPlaceholderMode(boolean placeholderMode) {
		this.placeholderMode = placeholderMode;
	}

	@Override
	public final int getCount() {
		// A null list yields an empty grid.
		return items != null ? items.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = View.inflate(activity, R.layout.v5_photo_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.selected = (ImageView) convertView.findViewById(R.id.isselected);
			holder.title = (TextView) convertView.findViewById(R.id.item_image_grid_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChooseItem item = items.get(position);
		//为了防止错位
		holder.image.setTag(item.getKey());
		// The key tag set just above is what AdapterImageCallback compares before showing a loaded
		// bitmap.
		if (placeholderMode) {
			holder.image.setImageResource(R.drawable.icon_default);
		} else {
			imageLoader.display(holder.image, item.getPath(), item.getKey(), callback);
		}
		// Reused cells carry the previous item's marker state, so it is reset from the item each
		// time.
		if (item.isSelected()) {
			holder.selected.setSelected(true);
		} else {
			holder.selected.setSelected(false);
		}

		// A new listener per bind keeps position, item and holder in step with the cell's current
		// item.
		holder.image.setOnClickListener(new ItemClickListener(this, position, item, holder));
		return convertView;
	}
	
}
