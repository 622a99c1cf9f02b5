/*
 * Renders the address book grouped under initial letters, showing one phone number per contact.
 * Outside search (empty pinyin), getView picks the first non-empty number in a fixed order and
 * records which one it chose as a code in the contact's pageSize field. During search (non-empty
 * pinyin), that stored code picks the number shown, and syncState decides whether the query is
 * highlighted in the number or in the name. Lists are held by reference, so a caller that changes
 * a passed list must call notifyDataSetChanged or pass it again through setRecords.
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

import com.garsalia.frame.ImageLoaderHelper;
import com.garsalia.frame.common.DateUtils;
import com.garsalia.frame.common.FileUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.view.ViewFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录的适配器
 */
public final class ContactAdapter extends BaseAdapter implements
		RecordListCallback {

	/**
	 * Never null: the constructor and both setters skip null lists.
	 */
	private List<Contact> items = new ArrayList<Contact>();
	private Context context;

	public ContactAdapter(Context context, List<Contact> contacts) {
		this.context = context;
		if (contacts != null) {
			this.items = contacts;
		}
	}

	/**
	 * Colors the part of title that matches the query blue. Types 0, 1, 2 and 4 locate the query
	 * with indexOf; other types leave an empty span at 0. A query that is not found gives -1, and
	 * setSpan then throws, which getView catches.
	 */
	private static SpannableStringBuilder highlightMatch(Context context,
			String title, String pinyin, int type) {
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

	@Override
	public void setPendingRecords(List<Contact> records) {
		// Behaves exactly like setRecords.
		if (records != null) {
			this.items = records;
			notifyDataSetChanged();
		}
	}

	@Override
	public List<Contact> getRecords() {
		// Returns the live list rather than a copy, so changes made through it show up in the
		// adapter.
		return items;
	}

	@Override
	public void setRecords(List<Contact> records) {
		if (records != null) {
			this.items = records;
			notifyDataSetChanged();
		}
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.v4_addressbook_item_layout, null);
		}
		TextView headerTextView = ViewFinder.findView(convertView,
				R.id.tv_letter_name);
		ImageView icon = ViewFinder.findView(convertView, R.id.iv_icon);
		TextView name = ViewFinder.findView(convertView, R.id.tv_name);
		TextView phone = ViewFinder.findView(convertView, R.id.tv_mobile);
		TextView industry = ViewFinder.findView(convertView, R.id.tv_company);

		// Headers depend on the list being sorted by initials. For initials A, A, B, the header
		// shows on rows 0 and 2 only.
		Contact contact = items.get(position);

		// User id "20000" marks a special entry that gets the bundled announcement icon instead of
		// a loaded avatar.
		if ("20000".equals(contact.getUserId())) {
			icon.setImageBitmap(FileUtils.getRoundedBitmap(FileUtils.decodeResource(context, R.drawable.icon_announcement), 10.0F));
		} else {
			ImageLoaderHelper.displayImage2(contact.getUserId(), icon);
		}

		// show the letter header only on the first item of each initial
		if (position == 0
				|| !contact.getInitials().equals(
						items.get(position - 1).getInitials())) {
			headerTextView.setVisibility(View.VISIBLE);
			headerTextView.setText(contact.getInitials());
		} else {
			headerTextView.setVisibility(View.GONE);
		}

		// The company line shows the contact's idCard field.
		industry.setText(contact.getIdCard());

		// Empty pinyin means no active search, so the plain name is shown and a number is chosen.
		if (TextUtils.isEmpty(contact.getPinyin())) {
			name.setText(contact.getName());
			// Numbers are tried in this order: mobile, backupPhone1, homeMobile, officePhoneKey,
			// backupPhone2Key, homePhoneKey. The chosen one is stored as code 10 to 15 in
			// pageSize; for example, an empty mobile with backupPhone1 "123" gives code 11. The
			// code stays on the Contact object, so a later search render of the same contact
			// highlights that same number.
			if (TextUtils.isEmpty(contact.getMobile())) {
				if (TextUtils.isEmpty(contact.getBackupPhone1())) {
					if (TextUtils.isEmpty(contact.getHomeMobile())) {
						if (TextUtils.isEmpty(contact.getOfficePhoneKey())) {
							if (TextUtils.isEmpty(contact
									.getBackupPhone2Key())) {
								if (TextUtils.isEmpty(contact.getHomePhoneKey())) {
									// With no number at all, pageSize keeps its previous value.
									phone.setText("");
								} else {
									contact.setPageSize(15);
									phone.setText(contact.getHomePhoneKey());
								}
							} else {
								contact.setPageSize(14);
								phone.setText(contact.getBackupPhone2Key());
							}
						} else {
							contact.setPageSize(13);
							phone.setText(contact.getOfficePhoneKey());
						}
					} else {
						contact.setPageSize(12);
						phone.setText(contact.getHomeMobile());
					}
				} else {
					contact.setPageSize(11);
					phone.setText(contact.getBackupPhone1());
				}
			} else {
				contact.setPageSize(10);
				phone.setText(contact.getMobile());
			}
			// The chain above writes only codes 10 to 15, so 16 is seen only when no number was
			// found and pageSize already held 16.
			if (contact.getPageSize() == 16) {
				phone.setText(contact.getFax());
			}
			// The special "20000" entry shows its user id in place of any number.
			if ("20000".equals(contact.getUserId())) {
				phone.setText(contact.getUserId());
			}
		} else {
			// 按匹配类型高亮
			int type = contact.getSyncState();
			try {
				String highlightText = "";
				// Uses the number code stored by an earlier plain render. Any value outside 10 to
				// 16 falls back to the mobile.
				switch (contact.getPageSize()) {
				case 10:
					highlightText = contact.getMobile();// 手机
					break;
				case 11:
					highlightText = contact.getBackupPhone1();// 备用电话1
					break;
				case 12:
					highlightText = contact.getHomeMobile();// 家庭手机
					break;
				case 13:
					highlightText = contact.getOfficePhoneKey();// 公司电话
					break;
				case 14:
					highlightText = contact.getBackupPhone2Key();// 备用电话2
					break;
				case 15:
					highlightText = contact.getHomePhoneKey();// 家庭电话
					break;
				case 16:
					highlightText = contact.getFax();// 传真
					break;
				default:
					highlightText = contact.getMobile();// 手机
					break;
				}

				switch (type) {
				case 0:
					SpannableStringBuilder style = highlightMatch(context,
							highlightText, contact.getPinyin(), type);
					name.setText(contact.getName());
					phone.setText(style);
					break;
				case 1:
				case 2:
				case 4:
					String contactName = contact.getName();
					contact.getFullPinyin();
					SpannableStringBuilder style2 = highlightMatch(context,
							contactName, contact.getPinyin(), type);
					name.setText(style2);
					phone.setText(highlightText);
					break;
				default:
					break;
				}

			} catch (Exception e) {
				// If highlighting throws for any reason, such as a query missing from the text,
				// the row shows the plain name and mobile.
				name.setText(contact.getName());
				phone.setText(contact.getMobile());
			}
		}

		return convertView;
	}
}
