/*
 * Fills one page of the emoji picker grid from CategoryInfo cells built by FaceManager. Each cell
 * shows one of three things: the delete icon, a blank, or the emoji bitmap fetched through
 * FaceManager's cache, sized by the entry's kind.
 */
package com.garsalia.ytx.v4.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.CategoryInfo;
import com.garsalia.ytx.bean.PostKind;

import java.util.List;

public final class FaceGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private int count = 0;
	private List<CategoryInfo> faces;

	public FaceGridAdapter(Context context, List<CategoryInfo> faces) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.faces = faces;
		// The count is fixed at construction, so later changes to the list do not change getCount.
		count = faces.size();
	}

	public final int getCount() {
		return count;
	}

	public final Object getItem(int position) {
		return faces.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {
		CategoryInfo categoryInfo = faces.get(position);
		FaceViewHolder holder;
		// A new cell is inflated once and keeps its ImageView in a FaceViewHolder tag, so a
		// recycled cell skips findViewById.
		if (convertView == null) {
			holder = new FaceViewHolder(this);
			convertView = inflater.inflate(R.layout.v4_gridview_item_face, null);
			holder.icon = ((ImageView) convertView
					.findViewById(R.id.item_iv_face));
			convertView.setTag(holder);
		} else {
			holder = (FaceViewHolder) convertView.getTag();
		}
		// The delete entry is recognised only by its resource id. Entries with an empty name are
		// drawn with no image.
		if (categoryInfo.getId() == R.drawable.face_btn_del_icon) {
			convertView.setBackgroundDrawable(null);
			holder.icon.setImageResource(categoryInfo.getId());
		}else if (TextUtils.isEmpty(categoryInfo.getName())) {
			convertView.setBackgroundDrawable(null);
			holder.icon.setImageDrawable(null);
		}else {
			Bitmap bitmap;
			// Static emoji are scaled to smallSize. Other kinds use the _static drawable from
			// getDynamicBitmap, cached under fixedSize.
			if (categoryInfo.getType() == PostKind.State) {
				bitmap = FaceManager.getInstance().getStaticBitmap(context,
						categoryInfo.getName(), FaceManager.smallSize);
			} else {
				bitmap = FaceManager.getInstance().getDynamicBitmap(context,
						categoryInfo.getName(), FaceManager.fixedSize);
			}
			holder.icon.setImageBitmap(bitmap);
		}
		return convertView;
	}
}
