package com.garsalia.frame.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garsalia.messaging.R;

import java.util.List;

/**
 * Abstract implementation of ListAdapter that binds each item through a
 * {@link ViewHolder}. Subclasses need only implement the
 * {@link #convert(ViewHolder, Object, int)} method.
 * 
 * @param <T>
 *            The type of the items in the backing data list of the adapter
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	protected List<T> items;

	protected final int itemLayoutId;

	private boolean showEmpty=false;
	private boolean enabled = true;

	public CommonAdapter(Context context, List<T> items) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.items = items;
		this.itemLayoutId = R.layout.adapter_common_item;
	}


	@Override
	public int getCount() {
		// While the placeholder is shown the list reports exactly one row whatever the size of
		// items; otherwise items must be non-null.
		return showEmpty ? 1 : items.size();
	}

	@Override
	public T getItem(int position) {
		// Returns null in placeholder mode, so callers must not assume a non-null item.
		return  showEmpty ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so ids change whenever items are inserted or removed.
		return position;
	}

	/**
	 * Convert an item to a view
	 * 
	 * @param holder
	 *            {@link ViewHolder} to convert
	 * @param item
	 *            Item for the view
	 * @param position
	 *            Position of the item in the {@link List}
	 */
	public abstract void convert(ViewHolder holder, T item, int position);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView;
		
		// Each call builds a fresh placeholder ImageView instead of reusing convertView.
		if(showEmpty){
			// Placeholder image shown instead of the list items
			ImageView view = new ImageView(context);
			view.setClickable(true);
			view.setImageResource(R.drawable.icon_work_null_bg);
			view.setScaleType(ImageView.ScaleType.CENTER);
			view.setLayoutParams(new AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.MATCH_PARENT));
			itemView=view;
		}else{
			// A recycled placeholder view cannot be reused for items
			if(convertView instanceof ImageView){
				// Dropping the recycled view makes ViewHolder.get inflate a new item layout.
				convertView=null;
			}
			ViewHolder holder = ViewHolder.get(context, convertView, parent,
					itemLayoutId, position);
			convert(holder, getItem(position), position);
			itemView = holder.getRoot();
		}
		return itemView;
	}


}
