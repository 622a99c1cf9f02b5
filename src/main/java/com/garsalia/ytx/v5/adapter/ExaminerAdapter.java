package com.garsalia.ytx.v5.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.frame.ImageLoaderHelper;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;

import java.util.List;

/**
 * The approvers chosen for a request, in a grid, then one cell to add another: a tap on a person
 * removes them, a tap on the last cell opens the contact chooser (the forms' item listeners).
 */
public final class ExaminerAdapter extends BaseAdapter {
	private final Context context;
	private List<Contact> contacts;

	public ExaminerAdapter(Context context, List<Contact> contacts) {
		this.context = context;
		this.contacts = contacts;
	}

	public void setData(List<Contact> contacts) {
		this.contacts = contacts;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return contacts.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < contacts.size() ? contacts.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.v4_gridview_showgroupuserid, null);
		}
		ImageView head = (ImageView) convertView.findViewById(R.id.img_head);
		TextView name = (TextView) convertView.findViewById(R.id.txt_userName);
		if (position < contacts.size()) {
			Contact contact = contacts.get(position);
			head.setImageResource(R.drawable.icon_df_headimg);
			ImageLoaderHelper.displayImage2(contact.getUserId(), head);
			name.setText(contact.getName());
			convertView.findViewById(R.id.img_del).setVisibility(View.VISIBLE);
		} else {
			head.setImageResource(R.drawable.btn_group_adduser);
			name.setText("");
			convertView.findViewById(R.id.img_del).setVisibility(View.GONE);
		}
		return convertView;
	}
}
