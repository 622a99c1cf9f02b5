/*
 * Shows the chosen contacts as removable chips in a FlowLayout, keeping a list in add order and a
 * map from each contact to its chip view; add and remove update both together. All chips share one
 * ContactClickListener, which walks the map to clear other selections.
 */
package com.garsalia.ytx.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Announcement;
import com.garsalia.ytx.view.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多行的联系人列表控制
 */
public final class ContactFlowManager {
	private Context context;
	private List<Announcement> contacts = new ArrayList<Announcement>();
	Map<Announcement, View> contactViews = new HashMap<Announcement, View>();
	private FlowLayout flowLayout;

	public ContactFlowManager(Context context, FlowLayout flowLayout) {
		this.context = context;
		this.flowLayout = flowLayout;
	}

	public List<Announcement> getContacts() {
		return contacts;
	}

	/**
	 * An empty description is ignored, and a description already present counts as a duplicate and
	 * is dropped.
	 */
	public void addContact(Announcement newContact) {
		if(TextUtils.isEmpty(newContact.getDescription()))
			return;
		for (Announcement contact : contacts) {
			if(contact.getDescription().equals(newContact.getDescription()))
				return;
		}
		contacts.add(newContact);
		ContactViewHolder2 holder = new ContactViewHolder2();
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.contact_view_item, null);
		view.setClickable(true);

		holder.layout = (LinearLayout)view.findViewById(R.id.layout_contact);
		holder.nameView = (TextView) view.findViewById(R.id.txv_name);
		holder.deleteIcon = (ImageView) view.findViewById(R.id.imv_del_contact);
		holder.groupIcon = (ImageView) view.findViewById(R.id.imv_group);

		// The passed contact is changed: an empty name becomes the description, and a title
		// without "(" is wrapped, so "Dev" becomes "(Dev)" while "(Dev)" stays.
		if(TextUtils.isEmpty(newContact.getName()))
			newContact.setName(newContact.getDescription());

		if(!TextUtils.isEmpty(newContact.getTitle()) && newContact.getTitle().indexOf("(") == -1)
			newContact.setTitle("(" + newContact.getTitle() + ")");
		holder.nameView.setText(newContact.getName());
		holder.selected = false;
		view.setTag(holder);

		if(newContact.getCount() == 0)
			holder.groupIcon.setVisibility(View.GONE);
		else
			holder.groupIcon.setVisibility(View.VISIBLE);
		holder.deleteIcon.setVisibility(View.GONE);
		holder.deleteIcon.setTag(newContact);
		holder.deleteIcon.setOnClickListener(clickListener);
		// The insertion below uses childCount - 2, so the layout must already hold at least two
		// children; with exactly two the chip lands at index 0.
		holder.layout.setOnClickListener(clickListener);
		// 插在流式布局最后两个子视图之前
		flowLayout.addView(view, flowLayout.getChildCount() - 2);
		contactViews.put(newContact, view);
	}

	/**
	 * 删除最后一个收件人
	 */
	public void removeLastContact() {
		if (contacts.size() > 0) {
			Announcement contact = contacts.get(contacts.size() - 1);
			removeContact(contact);
		}
	}

	public void removeContact(Announcement contact) {
		// Lookup uses Announcement's equals, so an absent contact changes nothing, and a view is
		// removed only if one was mapped.
		contacts.remove(contact);
		View view = contactViews.remove(contact);
		if (view != null) {
			flowLayout.removeView(view);
		}
	}

	public void clear() {
		for (Map.Entry<Announcement, View> entry : contactViews.entrySet()) {
			View view = entry.getValue();
			flowLayout.removeView(view);
		}
		// Fresh collections replace the old ones, so a list taken earlier from getContacts keeps
		// its entries.
		contacts = new ArrayList<Announcement>();
		contactViews = new HashMap<Announcement, View>();
	}

	public View.OnClickListener clickListener = new ContactClickListener(this);
}
