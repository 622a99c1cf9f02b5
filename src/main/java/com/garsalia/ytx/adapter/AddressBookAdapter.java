/*
 * Binds a list of Contact rows to address-book list items, with an optional check box per row.
 * getView reuses item views through a FaxEntryHolder kept as the view tag. It shows an initials
 * header only on the first row of each run of equal initials. It picks which stored number to show
 * from the contact's page-size code. When a contact carries a key from getPinyin, highlightMatch
 * colours the matched part of the number or the name blue.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsalia.frame.common.DateUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录联系人列表
 */
public final class AddressBookAdapter extends BaseAdapter implements
		RecordListCallback {

	public static String[] keyLetters = { "", "", "[abc]", "[def]",
			"[ghi]", "[jkl]", "[mno]", "[pqrs]", "[tuv]", "[wxyz]" };
	Context context;
	/**
	 * Starts empty so getCount works when a constructor receives null; otherwise it holds the
	 * caller's list by reference, not a copy.
	 */
	private List<Contact> contacts = new ArrayList<Contact>();
	/**
	 * Set only by the three-argument constructor; it turns on the check box and the number chosen
	 * by page-size code in getView.
	 */
	private boolean checkable = false;
	private boolean altPhoneMode;
	
	public AddressBookAdapter(Context context, List<Contact> contacts) {
		this.context = context;
		if (contacts != null)
			this.contacts = contacts;
	}

	/**
	 * Always turns on check mode; special decides whether rows without a search key show
	 * getFirstName in the number slot instead of a stored number.
	 */
	public AddressBookAdapter(Context context, List<Contact> contacts,
			boolean special) {
		this.context = context;
		if (contacts != null)
			this.contacts = contacts;
		this.checkable = true;
		this.altPhoneMode = special;
	}

	/**
	 * Colours the range from the first indexOf of key up to the index returned by
	 * DateUtils.indexAfter. States 0 and 1, 2, 4 compute this range the same way. For any other
	 * state, start and end stay 0, so the span is empty and the text shows uncoloured.
	 */
	private static SpannableStringBuilder highlightMatch(Context context,
			String string, String key, int syncState) {
		int start = 0;
		int end = 0;
		switch (syncState) {
		case 0:
			start = string.indexOf(key);
			end = DateUtils.indexAfter(string, key);
			break;
		case 1:
		case 2:
		case 4:
			start = string.indexOf(key);
			end = DateUtils.indexAfter(string, key);
			break;
		}
		SpannableStringBuilder style = new SpannableStringBuilder(string);
		style.setSpan(
				new ForegroundColorSpan(context.getResources().getColor(
						R.color.blue)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return style;
	}

	public Contact getContact(int pos) {
		return contacts.get(pos);
	}

	public List<Contact> getContacts() {
		return contacts;
	}
	
	@Override
	public List<Contact> getRecords() {
		return contacts;
	}

	@Override
	public void setRecords(List<Contact> records) {
		this.contacts = records;
		notifyDataSetChanged();
	}
	@Override
	public void setPendingRecords(List<Contact> records) {
		if(records != null) {
			this.contacts = records;
			notifyDataSetChanged();
		}
	}

	/**
	 * Marks or clears every contact through its starred flag, which getView reads in check mode to
	 * pick the checked or unchecked drawable.
	 */
	public void check(boolean checked) {
		for (Contact c : contacts) {
			c.setStarred(checked);
		}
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
		// Ids are row positions, so they do not stay fixed when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FaxEntryHolder holder = null;
		Contact item = contacts.get(position);
		// A new row inflates the layout and caches its views in a holder set as the tag; a reused
		// row takes that holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.v2_addressbook_lv_item, null);
			holder = new FaxEntryHolder(this);
			holder.subtitleView = (TextView) convertView
					.findViewById(R.id.tv_letter_name);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_icon);
			holder.statusView = (TextView) convertView.findViewById(R.id.tv_company);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.sizeView = (TextView) convertView
					.findViewById(R.id.tv_mobile);
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.btn_check);
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.layout_operate);
			holder.playButton = (ImageButton) convertView
					.findViewById(R.id.imv_phone);
			holder.deleteButton = (ImageButton) convertView
					.findViewById(R.id.imv_sms);
			holder.downloadButton = (ImageButton) convertView
					.findViewById(R.id.imv_vote);
			holder.shareButton = (ImageButton) convertView
					.findViewById(R.id.imv_voice);
			holder.moreButton = (ImageButton) convertView
					.findViewById(R.id.imv_detail);
			convertView.setTag(holder);
		} else
			holder = (FaxEntryHolder) convertView.getTag();
		// A fresh listener on each bind ties the buttons to this row's contact, because a reused
		// view may have shown another contact before.
		ContactActionListener listener = new ContactActionListener(this);
		listener.setContact(item);
		holder.playButton.setOnClickListener(listener);
		holder.deleteButton.setOnClickListener(listener);
		holder.shareButton.setOnClickListener(listener);
		holder.downloadButton.setOnClickListener(listener);
		holder.moreButton.setOnClickListener(listener);
		// Hidden for contacts whose id is -1 and shown for all others.
		if (item.getId() == -1) {
			holder.moreButton.setVisibility(View.GONE);
		} else {
			holder.moreButton.setVisibility(View.VISIBLE);
		}
		// The header shows only where the initials differ from the previous row, so the list must
		// be ordered by initials to get one header per group. For example, initials A, A, B show
		// headers on rows 0 and 2.
		if(position!=0){
			if(item.getInitials().equals(contacts.get(position-1).getInitials())){
				holder.subtitleView.setVisibility(View.GONE);
			}else{
				holder.subtitleView.setVisibility(View.VISIBLE);
				holder.subtitleView.setText(item.getInitials());
			}
		}else{
			holder.subtitleView.setVisibility(View.VISIBLE);
			holder.subtitleView.setText(item.getInitials());
		}
		// Reset on every bind so a reused view does not keep the panel or text from its previous
		// row.
		holder.container.setVisibility(View.GONE);
		holder.statusView.setText("");
		// A non-empty getPinyin key marks a search hit: state 0 highlights the key inside the
		// chosen number, and states 1, 2 and 4 highlight it inside the name. Any other state sets
		// neither the name view nor the number view.
		if (!TextUtils.isEmpty(item.getPinyin())) {
			int state = item.getSyncState();
			try {
				String number;
				// Codes 10 to 16 each select one stored number (10 is getMobile and 16 is getFax);
				// any other code uses getMobile.
				switch (item.getPageSize()) {
				case 10:
					number = item.getMobile();
					break;
				case 11:
					number = item.getBackupPhone1();
					break;
				case 12:
					number = item.getHomeMobile();
					break;
				case 13:
					number = item.getOfficePhoneKey();
					break;
				case 14:
					number = item.getBackupPhone2Key();
					break;
				case 15:
					number = item.getHomePhoneKey();
					break;
				case 16:
					number = item.getFax();
					break;
				default:
					number = item.getMobile();
					break;
				}
				switch (state) {
				case 0:
					SpannableStringBuilder sb = highlightMatch(context, number,
							item.getPinyin(), state);
					holder.sizeView.setText(sb);
					holder.timeView.setText(item.getName());
					break;
				case 1:
				case 2:
				case 4:
					String displayName = item.getName();
					item.getFullPinyin();
					sb = highlightMatch(context, displayName,
							item.getPinyin(), state);
					holder.timeView.setText(sb);
					holder.sizeView.setText(number);
					break;
				}
			} catch (Exception e) {
				holder.timeView.setText(item.getName());
				holder.sizeView.setText(item.getMobile());
			}
		} else {
			holder.timeView.setText(item.getName());
			if (checkable) {
				if (altPhoneMode) {
					holder.sizeView.setText(item.getFirstName());
				} else {
					// A value outside 10 to 16 falls back to mobile.
					switch (item.getPageSize()) {
					case 10:
						holder.sizeView.setText(item.getMobile());
						break;
					case 11:
						holder.sizeView.setText(item.getBackupPhone1());
						break;
					case 12:
						holder.sizeView.setText(item.getHomeMobile());
						break;
					case 13:
						holder.sizeView.setText(item.getOfficePhoneKey());
						break;
					case 14:
						holder.sizeView.setText(item.getBackupPhone2Key());
						break;
					case 15:
						holder.sizeView.setText(item.getHomePhoneKey());
						break;
					case 16:
						holder.sizeView.setText(item.getFax());
						break;
					default:
						holder.sizeView.setText(item.getMobile());
						break;
					}
				}
			} else {
				// Takes the first non-empty number in the order getMobile, getBackupPhone1,
				// getHomeMobile, getOfficePhoneKey, getBackupPhone2Key, getHomePhoneKey. It writes
				// that number's code, 10 to 15, back into the contact with setPageSize.
				if(TextUtils.isEmpty(item.getMobile())) {
					if(TextUtils.isEmpty(item.getBackupPhone1())) {
						if(TextUtils.isEmpty(item.getHomeMobile())) {
							if(TextUtils.isEmpty(item.getOfficePhoneKey())) {
								if(TextUtils.isEmpty(item.getBackupPhone2Key())) {
									if(TextUtils.isEmpty(item.getHomePhoneKey())) {
										holder.sizeView.setText("");
									} else {
										item.setPageSize(15);
										holder.sizeView.setText(item.getHomePhoneKey());
									}
								} else {
									item.setPageSize(14);
									holder.sizeView.setText(item.getBackupPhone2Key());
								}
							} else {
								item.setPageSize(13);
								holder.sizeView.setText(item.getOfficePhoneKey());
							}
						} else {
							item.setPageSize(12);
							holder.sizeView.setText(item.getHomeMobile());
						}
					} else {
						item.setPageSize(11);
						holder.sizeView.setText(item.getBackupPhone1());
					}
				} else {
					item.setPageSize(10);
					holder.sizeView.setText(item.getMobile());
				}
				// The fax shows only when all six numbers are empty and the contact already had
				// code 16, since every other path above has just set a code from 10 to 15.
				if(item.getPageSize() ==16) {
					holder.sizeView.setText(item.getFax());
				}
			}
		}
		
		String name = item.getName();
		if(TextUtils.isEmpty(name)) {
			holder.titleView.setText("");
		} else {
			// The avatar text is the last character of the name; for example, a name of "Ann"
			// shows "n".
			int len = name.length();
			holder.titleView.setText(name.substring(len-1));
		}
		// Outside check mode the check view keeps whatever visibility the layout or an earlier
		// bind gave it.
		if (checkable) {
			if (item.isStarred()) {
				holder.thumbnail.setBackgroundResource(R.drawable.cb_checked);
			} else {
				holder.thumbnail.setBackgroundResource(R.drawable.cb_unchecked_disable);
			}
			holder.thumbnail.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
