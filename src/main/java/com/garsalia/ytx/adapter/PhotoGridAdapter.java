/*
 * Drives a photo picker grid over a list of ImageItem. Each bound thumbnail is tagged with its
 * item's path and loaded through BitmapCache. PhotoLoadCallback applies a bitmap only when that
 * path still matches the tag, so recycled cells do not show stale images. Selection is drawn from
 * item.selected, and each tap goes to a fresh ImageSelectListener for that position.
 */
package com.garsalia.ytx.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.messaging.R;
import com.garsalia.ytx.v3.BitmapCache;
import com.garsalia.ytx.v3.ImageDisplayer;
import com.garsalia.ytx.v3.image.ImageItem;

import java.util.List;

public final class PhotoGridAdapter extends BaseAdapter {

	Activity activity;

	/** 图片列表 */
	List<ImageItem> items;

	/**
	 * Set through setScrolling. When true, getView shows the default icon and requests no bitmap.
	 */
	private boolean noImage = false;

	/** 回调函数，用于更新选中状态 */
	SelectionListener listener = null;

	/**
	 * Log tag that PhotoLoadCallback uses.
	 */
	final String tag = getClass().getSimpleName();

	/** Bitmap缓存与请求处理 */
	BitmapCache imageCache;

	/** 回调函数，异步加载完成后设置图片到imageView */
	ImageDisplayer callback = new PhotoLoadCallback(this);
	
	public PhotoGridAdapter(Activity activity, List<ImageItem> items) {
		this.activity = activity;
		this.items = items;
		this.imageCache = new BitmapCache();
	}

	public void setSelectionListener(SelectionListener listener) {
		this.listener = listener;
	}

	public void setScrolling( boolean useDefImage) {
		this.noImage = useDefImage;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row.
		return (items != null) ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (items != null) ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final PhotoItemHolder holder;
		if (convertView == null) {
			holder = new PhotoItemHolder(this);
			convertView = View.inflate(activity, R.layout.v3_photo_item, null);
			
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.image);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.isselected);
			holder.label = (TextView) convertView.findViewById(R.id.item_image_grid_text);
			
			convertView.setTag(holder);
		} else {
			holder = (PhotoItemHolder) convertView.getTag();
		}

		final ImageItem item = items.get(position);

		// 使用图片路径做为图片视图的标识
		holder.thumbnail.setTag(item.path);
		if(noImage)
		{
			holder.thumbnail.setImageResource(R.drawable.icon_default);
		}
		else
		{
			imageCache.display(holder.thumbnail, item.thumbnailPath, item.path, callback);
		}
		
		// Both states set the check icon and the label background, because a recycled cell keeps
		// the last item's look. Resource 0 clears the icon and colour 0 makes the background
		// transparent.
		if (item.selected) {
			holder.checkIcon.setImageResource(R.drawable.v2_btn_affirm_s);
			holder.label.setBackgroundResource(R.drawable.bgd_relatly_line);
		} else {
			holder.checkIcon.setImageResource(0);
			holder.label.setBackgroundColor(0x00000000);
		}
		
		// A new listener is made on each bind, so the click acts on the item now shown in this
		// cell.
		holder.thumbnail.setOnClickListener(new ImageSelectListener(this, position, item, holder));
		
		return convertView;
	}
}
