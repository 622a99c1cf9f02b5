/*
 * Binds a list of image buckets to album rows. Each row shows the bucket name, its image count and
 * a thumbnail of its first image. A row's child views are kept in an AlbumItemHolder stored as the
 * row's tag, so recycled rows skip the view lookups. Thumbnails go through the adapter's own
 * BitmapCache, which is given an AlbumImageCallback. getView sets the thumbnail view's tag to the
 * source path before each request, and the callback draws a bitmap only while that tag still
 * matches.
 */
package com.garsalia.ytx.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.messaging.R;
import com.garsalia.ytx.v3.BitmapCache;
import com.garsalia.ytx.v3.ImageDisplayer;
import com.garsalia.ytx.v3.image.ImageBucket;

import java.util.List;

/**
 * 专辑图片适配器
 */
public final class AlbumAdapter extends BaseAdapter {
	final String tag = this.getClass().getSimpleName();
	Activity activity;
	List<ImageBucket> albums;
	BitmapCache bitmapCache;
	/**
	 * One callback is shared by every row, and it tells rows apart only through the view tag.
	 */
	ImageDisplayer imageCallback = new AlbumImageCallback(this);

	public AlbumAdapter(Activity activity, List<ImageBucket> albums) {
		this.activity = activity;
		this.albums = albums;
		bitmapCache = new BitmapCache();
	}

    @Override
    public int getCount() {
        // A null bucket list gives zero rows, so the list shows nothing instead of failing.
        return albums != null ? albums.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	AlbumItemHolder holder;
    	if (convertView == null) {
    		holder = new AlbumItemHolder(this);
    		convertView = View.inflate(activity, R.layout.v3_photoalbum_item, null);
    		holder.thumbnail = (ImageView) convertView.findViewById(R.id.image);
    		holder.selectedMark = (ImageView) convertView.findViewById(R.id.isselected);
    		holder.nameView = (TextView) convertView.findViewById(R.id.name);
    		holder.countView = (TextView) convertView.findViewById(R.id.count);
    		convertView.setTag(holder);
    	} else {
    		holder = (AlbumItemHolder) convertView.getTag();
    	}
        ImageBucket bucket = albums.get(position);
    	holder.countView.setText(bucket.count + "");
        holder.nameView.setText(bucket.bucketName);
        // The selection mark is hidden on every bind, including on recycled rows.
        holder.selectedMark.setVisibility(View.GONE);
        
        if (bucket.images != null && bucket.images.size() > 0) {
        	String thumbPath = bucket.images.get(0).thumbnailPath;
        	String sourcePath = bucket.images.get(0).path;
        	//设置每张图片要显示的初始化图像和可视图像的源地址
        	holder.thumbnail.setTag(sourcePath);   //给显示可视图像的view设置源地址
            bitmapCache.display(holder.thumbnail, thumbPath, sourcePath, imageCallback);
        } else {
        	// Clears the thumbnail so a recycled row does not keep the previous bucket's picture.
        	holder.thumbnail.setImageBitmap(null);  //no images
        	Log.e(tag, "no images in bucket " + bucket.bucketName);
        }
        return convertView;
    }
}
