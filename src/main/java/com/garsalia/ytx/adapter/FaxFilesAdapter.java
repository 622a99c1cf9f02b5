/*
 * Lists file items for a fax with name, size text, a fixed icon and remove and preview buttons.
 * Rows are recycled through FaxFileViewHolder, and each bind gives both buttons one new
 * FileItemClickListener built from the row's position.
 */
package com.garsalia.ytx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.messaging.R;
import com.garsalia.ytx.v3.FileItemClickListener;
import com.garsalia.ytx.v3.image.FileItem;

import java.util.ArrayList;
import java.util.List;

public final class FaxFilesAdapter extends BaseAdapter {
	private List<FileItem> items = new ArrayList<FileItem>();
	private Context context;

	public FaxFilesAdapter(Context context, List<FileItem> items) {
		this.context = context;
		// The given list replaces the empty default with no null check, unlike the other adapters
		// here.
		this.items = items;
	}

	public void setItems(List<FileItem> items) {
		// notifyDataSetChanged makes the list rebind its visible rows from the new list.
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		FaxFileViewHolder holder = null;
		if(convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.v3_fax_files_item, null);
			holder = new FaxFileViewHolder(this);
			holder.nameView = (TextView)view.findViewById(R.id.tv_name);
			holder.sizeView = (TextView)view.findViewById(R.id.tv_size);
			holder.iconView = (ImageView)view.findViewById(R.id.iv_icon);
			holder.removeButton = (Button)view.findViewById(R.id.btn_remove);
			holder.previewButton = (Button)view.findViewById(R.id.btn_preview);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (FaxFileViewHolder)view.getTag();
		}
		FileItem item = items.get(position);
		holder.nameView.setText(item.getName());
		holder.sizeView.setText(item.getSizeText(context));
		// Every row gets the same drawable, whatever the file type.
		holder.iconView.setImageResource(R.drawable.book_operate_detail_s);

		// A new listener per bind carries the current position, so a recycled row never reports
		// the position it had before; both buttons share it.
		FileItemClickListener listener = new FileItemClickListener(position);
		holder.removeButton.setOnClickListener(listener);
		holder.previewButton.setOnClickListener(listener);

		return view;
	}

}
