/*
 * Renders contact search results, each row showing a contact's name and mobile with the matched
 * query highlighted blue. getView keeps the row's views in a ContactViewHolder stored as the view
 * tag and fills in the plain name and mobile. When the contact has a non-empty pinyin, it then
 * replaces one of them with a highlighted copy chosen by syncState.
 */
package com.garsalia.ytx.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.frame.common.DateUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;

import java.util.ArrayList;
import java.util.List;

public final class ContactSearchAdapter extends BaseAdapter {

	private List<Contact> contacts = new ArrayList<Contact>();
	private Context context;

	public ContactSearchAdapter(Context context, List<Contact> contacts) {
		this.context = context;
		if (contacts != null) {
			this.contacts = contacts;
		}
	}

	// 高亮搜索内容
	private static SpannableStringBuilder highlightMatch(Context context,
			String title, String pinyin, int type) {
		// Types 0, 1, 2 and 4 find the query with indexOf; other types keep an empty span at 0. A
		// query absent from title gives -1, and setSpan then throws, which getView catches.
		int start = 0;
		int end = 0;
		switch (type) {
		case 0:
			start = title.indexOf(pinyin);
			end = DateUtils.indexAfter(title, pinyin);
			break;
		case 4:
		case 1:
		case 2:
			start = title.indexOf(pinyin);
			end = DateUtils.indexAfter(title, pinyin);
		default:
			break;
		}
		SpannableStringBuilder style = new SpannableStringBuilder(title);
		style.setSpan(new ForegroundColorSpan(context.getResources().getColor(
				R.color.blue)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return style;
	}

	// 得到每项联系人
	public Contact getContact(int position) {
		return contacts.get(position);
	}

	// 重新设置列表
	public void setContacts(List<Contact> contacts) {
		// Takes the list by reference. It must not be null, since getCount calls size on it.
		this.contacts = contacts;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder holder;
		Contact contact = contacts.get(position);
		// A holder is built once per inflated row and read back from the tag when the list
		// recycles the row, so findViewById runs only for new rows.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.contact_record_search_list_item, null);
			holder = new ContactViewHolder(this);

			holder.icon = (ImageView) convertView
					.findViewById(R.id.iv_contact_voice);
			holder.details = (TextView) convertView
					.findViewById(R.id.tv_contact_details);
			holder.time = (TextView) convertView
					.findViewById(R.id.tv_contact_time);
			holder.linkman = (TextView) convertView
					.findViewById(R.id.tv_contact_linkman);

			convertView.setTag(holder);// 缓存
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		// Plain name and mobile are set before any highlighting, so rows without pinyin or with an
		// unhandled syncState never keep text from a recycled row.
		holder.linkman.setText(contact.getName());// 设置名称
		holder.details.setText(contact.getMobile());

		if (!TextUtils.isEmpty(contact.getPinyin())) {
			// syncState 0 means the query matched the mobile, which gets highlighted; 1, 2 and 4
			// mean it matched the name.
			int type = contact.getSyncState();
			try {
				String name;
				String time;
				switch (type) {
				case 0:
					name = contact.getMobile();
					time = contact.getMobile();
					SpannableStringBuilder style = highlightMatch(context,
							time, contact.getPinyin(), type);
					holder.linkman.setText(contact.getName());
					holder.details.setText(style);
					break;
				case 1:
				case 2:
				case 4:
					name = contact.getName();
					time = contact.getFullPinyin();
					SpannableStringBuilder style2 = highlightMatch(context,
							name, contact.getPinyin(), type);
					holder.linkman.setText(style2);
					holder.details.setText(contact.getMobile());
					break;
				default:
					break;
				}

			} catch (Exception e) {
				// Falls back to plain text if highlighting fails, for example when indexOf finds
				// no match.
				holder.linkman.setText(contact.getName());
				holder.details.setText(contact.getMobile());
			}
		}
		return convertView;
	}
}
