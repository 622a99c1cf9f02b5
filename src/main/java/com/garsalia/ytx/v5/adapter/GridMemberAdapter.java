/*
 * Shows group members in a grid followed by one "add" cell. setMembers rebuilds memberIds, which
 * isMember checks. A contact with extras is an organisation entry: it shows its extras name and a
 * company icon when its code is 0, or a group icon otherwise. Any other contact shows its avatar,
 * loaded by user id. Every member cell shows a delete mark.
 */
package com.garsalia.ytx.v5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.frame.ImageLoaderHelper;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;

import java.util.HashSet;
import java.util.List;

public final class GridMemberAdapter extends BaseAdapter {
	private List<Contact> members;
	private Context context;
	/**
	 * Stays null until setMembers runs, so a list given only to the constructor makes isMember
	 * return false.
	 */
	private HashSet<String> memberIds;

	public GridMemberAdapter(Context ctx, List<Contact> list) {
		context = ctx;
		members = list;
	}

	/**
	 * Ids are taken from extras when present. Otherwise the user id is used as the id.
	 */
	public final void setMembers(List<Contact> list) {
		// Entries with extras add their code as a string, so code 7 is stored as "7"; plain
		// contacts add their user id.
		memberIds = new HashSet<String>();
		for (Contact member : list) {
			if (member.getExtras() == null) {
				memberIds.add(member.getUserId());
			} else
				memberIds.add(member.getExtras().getCode() + "");
		}
		members = list;
		notifyDataSetChanged();
	}

	/**
	 * Either the user id or idx as a string may match, so idx 7 matches an entry whose extras code
	 * is 7.
	 */
	public final boolean isMember(String userId, int idx) {
		return memberIds != null
				&& (memberIds.contains(userId) || memberIds.contains(idx + ""));
	}

	@Override
	public int getCount() {
		// The extra position, equal to members.size(), is the add cell.
		return members.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.v4_gridview_showgroupuserid, null);
			holder = new ViewHolder();
			holder.headImage = (ImageView) convertView
					.findViewById(R.id.img_head);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.txt_userName);
			holder.deleteImage = (ImageView) convertView
					.findViewById(R.id.img_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A recycled cell may hold another member's image, name or delete mark, so every field is
		// reset before it is filled.
		holder.headImage.setImageBitmap(null);
		holder.headImage.setVisibility(View.VISIBLE);
		holder.headImage.setImageResource(0);
		holder.nameText.setText(null);
		holder.nameText.setVisibility(View.VISIBLE);
		holder.deleteImage.setVisibility(View.GONE);
		holder.headImage.setTag(null);

		// The add cell shows the picker button and no name.
		if (position == members.size()) {
			holder.headImage.setImageResource(R.drawable.btn_pic_selector);
			holder.headImage.setVisibility(View.VISIBLE);
			holder.nameText.setVisibility(View.GONE);
		} else if (position > members.size()) {
			holder.headImage.setVisibility(View.INVISIBLE);
			holder.deleteImage.setVisibility(View.INVISIBLE);
		} else {
			Contact contact = members.get(position);
			if(contact.getExtras()!=null){
				if (contact.getExtras().getCode()==0)
					holder.headImage.setImageResource(R.drawable.icon_work_company);
				else
					holder.headImage.setImageResource(R.drawable.icon_work_group);
				holder.nameText.setText(contact.getExtras().getName());
				holder.deleteImage.setVisibility(View.VISIBLE);
			}else{
				ImageLoaderHelper.displayImage2(contact.getUserId(),holder.headImage);
				holder.nameText.setText(members.get(position).getName());
				holder.deleteImage.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}
}
