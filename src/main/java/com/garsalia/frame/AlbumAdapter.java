/*
 * Binds the album list on the album-choice screen to a grid, where each cell shows a folder's
 * cover image, display name and image count. getView reuses cell views through AlbumViewHolder and
 * tags each thumbnail with its cover image's id. It then hands loading to ImageDisplayer, whose
 * AlbumImageCallback applies a bitmap only if its id still matches that tag.
 */
package com.garsalia.frame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.frame.common.AlbumItem;
import com.garsalia.frame.common.BitmapDisplayCallback;
import com.garsalia.frame.common.ImageDisplayer;
import com.garsalia.frame.log.Logger;
import com.garsalia.messaging.R;

import java.util.List;

public final class AlbumAdapter extends BaseAdapter {
	Activity activity;
	List<AlbumItem> albums;
	ImageDisplayer imageLoader;

	/**
	 * Shared with AlbumImageCallback, which writes its log lines under the same tag.
	 */
	final String logTag = getClass().getSimpleName();
	/**
	 * One callback serves every cell; it tells cells apart by comparing the image id with each
	 * view's tag.
	 */
	BitmapDisplayCallback imageCallback = new AlbumImageCallback(this);

	public AlbumAdapter(Activity activity, List<AlbumItem> list) {
		this.activity = activity;
		this.albums = list;
		this.imageLoader = new ImageDisplayer();
	}

	@Override
	public final int getCount() {
		// A null list counts as empty, so the grid shows no cells instead of failing.
		return albums != null ? albums.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		AlbumViewHolder holder = null;
		// A recycled cell carries its holder in the view tag, so inflating and findViewById run
		// only for new cells.
		if (convertView == null) {
			holder = new AlbumViewHolder(this);
			convertView = View.inflate(activity, R.layout.plugin_camera_select_folder, null);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.file_image);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.countText = (TextView) convertView.findViewById(R.id.filenum);
			convertView.setTag(holder);
		} else {
			holder = (AlbumViewHolder) convertView.getTag();
		}

		AlbumItem item = albums.get(position);
		// The count is turned into text first, because passing an int to setText would be read as
		// a string resource id.
		holder.countText.setText(new StringBuilder(String.valueOf(item.count)).toString());
		final String name = item.name;
		String showText = name;
		// Known system folder names are matched case-insensitively and replaced by Chinese labels,
		// so "camera" becomes "相机"; any other name is shown as it is.
		if ("Camera".equalsIgnoreCase(showText)) {
			showText = "相机";
		} else if ("Screenshots".equalsIgnoreCase(showText)) {
			showText = "屏幕截图";
		} else if ("WeiXin".equalsIgnoreCase(showText)) {
			showText = "微信";
		}

		holder.nameText.setText(showText);
		if (item.images != null && item.images.size() > 0) {
			final String path = item.images.get(0).getPath();
			String id = item.images.get(0).getId();
			// The tag is set before loading starts, so a bitmap that arrives after this view was
			// rebound to another album is discarded by the callback.
			holder.thumbnail.setTag(id);
			imageLoader.display(holder.thumbnail, path, id, imageCallback);
		} else {
			// Cleared so a recycled view does not keep the previous album's cover.
			holder.thumbnail.setImageBitmap(null);
			Logger.error(logTag, "no images in bucket " + item.name);
		}

		return convertView;
	}
}
