/*
 * List adapter that shows WorkActionActivity's contacts as cells, each with an image and a name.
 * It reads the activity's list directly on every call, so the list must not change without
 * notifyDataSetChanged. Cells are reused through a WorkActionViewHolder kept in each view's tag.
 * Every child view is reset before binding, so nothing from the previous row carries over.
 */
package com.garsalia.ytx.listener;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.frame.ImageLoaderHelper;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.database.DBManager;

final class WorkActionAdapter extends BaseAdapter {
	final WorkActionActivity activity;

	WorkActionAdapter(WorkActionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return activity.contacts.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.contacts.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so an id follows the row's place in the list rather than
		// the contact.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		WorkActionViewHolder holder;
		View v = convertView;
		if (v == null) {
			// The layout is inflated with a null parent, so layout params on the XML root are not
			// applied to the cell.
			v = LayoutInflater.from(activity).inflate(R.layout.v4_gridview_showgroupuserid, null);
			v.setBackgroundResource(R.drawable.icon_bg_seletor);

			holder = new WorkActionViewHolder(this);
			holder.headImage = (ImageView) v.findViewById(R.id.img_head);
			holder.nameText = (TextView) v.findViewById(R.id.txt_userName);
			holder.deleteImage = (ImageView) v.findViewById(R.id.img_del);
			v.setTag(holder);
		} else {
			holder = (WorkActionViewHolder) v.getTag();
		}

		// A reused cell may still hold the previous contact's image, text, visibility or tag, so
		// all of these are reset. The delete icon stays hidden in this adapter.
		holder.headImage.setImageBitmap(null);
		holder.headImage.setVisibility(View.VISIBLE);
		holder.nameText.setText(null);
		holder.nameText.setVisibility(View.VISIBLE);
		holder.deleteImage.setVisibility(View.GONE);
		holder.headImage.setTag(null);

		Contact contact = activity.contacts.get(position);
		// A non-empty idCard shows the "everyone" entry. Otherwise a non-empty lastName is looked
		// up as a group name in DBManager. Any other contact shows a person, with the image loaded
		// from the user id value.
		if (!TextUtils.isEmpty(contact.getIdCard())) {
			holder.headImage.setImageResource(R.drawable.icon_work_company);
			holder.nameText.setText("所有人");
		} else if (!TextUtils.isEmpty(contact.getLastName())) {
			holder.headImage.setImageResource(R.drawable.icon_work_group);
			String groupName = DBManager.getInstance().getGroupName(contact.getLastName());
			holder.nameText.setText(groupName);
		} else {
			ImageLoaderHelper.displayImage2(contact.getUserId(), holder.headImage);
			holder.nameText.setText(contact.getName());
		}

		return v;
	}
}
