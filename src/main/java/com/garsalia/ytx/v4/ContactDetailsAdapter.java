/*
 * Turns the activity's objlist of ContactItem label/value pairs into rows of the contact details
 * list, showing the label and the value. The label decides how a row behaves. A label containing
 * either of two marker strings gives a sanitized number with a phone icon and a
 * PhoneActionClickListener. A label equal to one fixed string gives an email icon and an
 * EmailClickListener. Any other row is plain black text. The textColors state list lives on the
 * activity and is loaded lazily here.
 */
package com.garsalia.ytx.v4;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.messaging.R;

final class ContactDetailsAdapter extends BaseAdapter {

	final ContactsDetailsActivity activity;

	ContactDetailsAdapter(ContactsDetailsActivity activity) {
		this.activity = activity;
	}

	public int getCount() {
		return activity.objlist.size();
	}

	public Object getItem(int position) {
		return activity.objlist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		// A fresh row is inflated on every call and convertView is ignored, so nothing from a
		// recycled row carries over.
		v = LayoutInflater.from(activity).inflate(R.layout.v4_lv_contact_item, null);
		TextView txt_attribute = (TextView) v.findViewById(R.id.txt_Attribute);
		TextView txt_phone = (TextView) v.findViewById(R.id.txt_showAttribute);
		ContactItem item = activity.objlist.get(position);
		txt_attribute.setText(item.name);
		txt_phone.setText(item.phone);
		// textColors is still null until the first phone or email row loads it, and the empty
		// catch covers any exception from applying it in that state.
		try {
			txt_phone.setTextColor(activity.textColors);
		} catch (Exception e) {

		}
		if (item.name.toString().indexOf("\u673a") != -1 || item.name.toString().indexOf("\u5907\u7528\u7535\u8bdd") != -1) {
			if (activity.textColors == null) {
				activity.textColors = activity.getResources().getColorStateList(R.drawable.text_color_black_blue_selector);
			}
			// The row shows the sanitized number, but the tag and the listener below keep the raw
			// item.phone.
			txt_phone.setText(PhoneCallHelper.sanitizeNumber(item.phone));
			Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_phone_right);
			txt_phone.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
			txt_phone.setPadding(0, 0, 20, 0);
			txt_phone.setTag(item.phone);
			txt_phone.setOnClickListener(new PhoneActionClickListener(activity, item.phone, item.name));
		} else if (item.name.toString().equals("\u90ae\u7bb1")) {
			if (activity.textColors == null) {
				activity.textColors = activity.getResources().getColorStateList(R.drawable.text_color_black_blue_selector);
			}
			Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_email01);
			txt_phone.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
			txt_phone.setPadding(0, 0, 20, 0);
			txt_phone.setOnClickListener(new EmailClickListener(this, item));
		} else {
			// Padding, color and icon are reset explicitly so that plain rows show no icon space
			// and use black text.
			txt_phone.setPadding(0, 0, 0, 0);
			txt_phone.setTextColor(Color.BLACK);
			txt_phone.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		return v;
	}
}
