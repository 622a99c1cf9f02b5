/*
 * Adapter that shows fragment.bitmaps as square, center-cropped image cells.
 */
package com.garsalia.ytx.v5.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

final class PhotoGridAdapter extends BaseAdapter
{
	final PhotoFragment fragment;

	PhotoGridAdapter(PhotoFragment paramPhotoFragment)
	{
		this.fragment = paramPhotoFragment;
	}

	@Override
	public final int getCount()
	{
		// A null bitmaps list counts as empty, so the grid then asks for no views.
		return this.fragment.bitmaps == null ? 0 : this.fragment.bitmaps.size();
	}

	@Override
	public final Object getItem(int paramInt)
	{
		return this.fragment.bitmaps == null ? null : this.fragment.bitmaps.get(paramInt);
	}

	@Override
	public final long getItemId(int paramInt)
	{
		return paramInt;
	}

	@Override
	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
		// A new ImageView is built on each call, and any recycled view passed in is ignored.
		ImageView localImageView = new ImageView(this.fragment.getActivity());
		localImageView.setBackgroundColor(this.fragment.getResources().getColor(android.R.color.transparent));
		localImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// columnCount is used as both width and height in pixels, which makes every cell square.
		AbsListView.LayoutParams localLayoutParams = new AbsListView.LayoutParams(this.fragment.columnCount, this.fragment.columnCount);
		localImageView.setLayoutParams(localLayoutParams);
		localImageView.setImageBitmap(this.fragment.bitmaps.get(paramInt));
		return localImageView;
	}
}
