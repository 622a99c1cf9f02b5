/*
 * List adapter over ProductActivity's productList. It reads the field on every call, so the
 * activity can replace the list and call notifyDataSetChanged. Each row shows the item's date
 * field, which ProductListResponseCallback fills from the productName key. A null list counts as
 * one row, which getView draws as a full-size placeholder image.
 */
package com.garsalia.ytx.listener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.messaging.R;

final class ProductAdapter extends BaseAdapter {

	ProductAdapter(ProductActivity activity) {
		this.activity = activity;
	}

	final ProductActivity activity;

	@Override
	public final int getCount() {
		// one placeholder row when nothing is loaded
		if (activity.productList == null) return 1;
		return activity.productList.size();
	}

	@Override
	public final Object getItem(int position) {
		Object item;
		if (activity.productList == null)
			item = null;
		else
			item = activity.productList.get(position);
		return item;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View contentView;
		// The placeholder is built on every call and ignores convertView. Its -1 layout sizes make
		// it fill the list in both directions.
		if ((activity.productList == null) || (activity.productList.isEmpty())) {
			ImageView iv = new ImageView(activity.getActivity());
			iv.setClickable(true);
			iv.setImageResource(R.drawable.icon_work_null_bg);
			iv.setScaleType(ImageView.ScaleType.CENTER);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, -1);
			iv.setLayoutParams(params);
			contentView = iv;
		} else {
			// A row is inflated on every call, without reusing convertView.
			contentView = LayoutInflater.from(activity).inflate(R.layout.v5_product_item, null);

			TextView productName = (TextView) contentView.findViewById(R.id.tv_title);
			productName.setText(activity.productList.get(position).getDate());
		}

		return contentView;
	}
}
