/*
 * Adapter that shows each contact in activity.contactList as a row. It reads the list on every
 * call, so changes appear after notifyDataSetChanged. A layout is inflated only when convertView
 * is null, and ViewFinder finds the child views in it. The name, mobile and company text views are
 * filled from getName, getOfficePhoneKey and getIdCard.
 */
package com.garsalia.ytx.listener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.frame.ImageLoaderHelper;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.view.ViewFinder;

final class SubordinatesAdapter extends BaseAdapter {

	private SubordinatesAdapter(MySubordinatesListActivity activity) {
		this.activity = activity;
	}

	/**
	 * This package-visible constructor is how other classes create the adapter; it forwards to the
	 * private one.
	 */
	SubordinatesAdapter(MySubordinatesListActivity activity, byte zero) {
		this(activity);
	}

	final MySubordinatesListActivity activity;

	@Override
	public final int getCount() {
		return activity.contactList.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.contactList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.v4_addressbook_item_layout,
					null);
		}

		ImageView iv_icon = (ImageView) ViewFinder.findView(convertView, R.id.iv_icon);
		TextView tv_name = (TextView) ViewFinder.findView(convertView, R.id.tv_name);
		TextView tv_mobile = (TextView) ViewFinder.findView(convertView, R.id.tv_mobile);
		TextView tv_company = (TextView) ViewFinder.findView(convertView, R.id.tv_company);

		// This is the adapter position, without the header offset that
		// SubordinateItemClickListener subtracts.
		Contact contact = activity.contactList.get(position);
		tv_name.setText(contact.getName());
		tv_mobile.setText(contact.getOfficePhoneKey());
		tv_company.setText(contact.getIdCard());

		// The user id value is passed to the image loader as the key for the contact icon.
		String iconNumber = contact.getUserId();
		ImageLoaderHelper.displayImage2(iconNumber, iv_icon);
		return convertView;
	}
}
