/*
 * Supplies the rows of CustomerContactsListActivity's contact list from a list of Contact beans.
 * setContacts replaces that list and triggers a redraw. A list holding exactly one contact with id
 * -1 is drawn as a single full-size placeholder image instead of a row. Normal rows are inflated
 * from a layout, and their views are cached in a ContactViewHolder stored as a view tag keyed by
 * that layout's id. The fields a row shows depend on the activity's sendMessage flag and type.
 */
package com.garsalia.ytx.listener;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;

import java.util.ArrayList;

final class ContactsAdapter extends BaseAdapter {
    final CustomerContactsListActivity activity;
    private Context context;
    private ArrayList<Contact> contacts;

    public ContactsAdapter(CustomerContactsListActivity customerContactsListActivity, Context context2, ArrayList arrayList) {
        activity = customerContactsListActivity;
        this.context = context2;
        this.contacts = arrayList;
    }

    public final void setContacts(ArrayList<Contact> arrayList) {
        this.contacts = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // A null list counts as zero rows.
        return this.contacts == null ? 0 : this.contacts.size();
    }

    @Override
    public final Object getItem(int i) {
        // Returns null for a null or empty list instead of indexing it.
        return this.contacts == null || this.contacts.isEmpty() ? null : this.contacts.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // One contact whose id is -1 marks the empty state: a clickable image is shown that fills
        // the parent on both axes, since -1 is MATCH_PARENT.
        if (this.contacts.size() == 1 && this.contacts.get(0).getId() == -1) {
            ImageView imageView = new ImageView(this.context);
            view = imageView;
            imageView.setClickable(true);
            imageView.setImageResource(R.drawable.icon_work_null_bg);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setLayoutParams(new AbsListView.LayoutParams(-1, -1));
        } else {
            // A recycled placeholder ImageView cannot hold row views, so it is handled like a
            // missing view and a fresh row is inflated.
            if (view == null || (view instanceof ImageView)) {
                view = View.inflate(this.context, R.layout.v5_customer_detail_contacts_item, null);
            }
            // The holder is stored under the layout resource id as its key, so a view without a
            // tag under that key yields null here and gets a new holder.
            ContactViewHolder holder = (ContactViewHolder) view
                    .getTag(R.layout.v5_customer_detail_contacts_item);
            if (holder == null) {
                holder = new ContactViewHolder(this);
                holder.icon = (ImageView) view.findViewById(R.id.iv_icon);
                // A reused view without the icon view does not come from this layout, so a fresh
                // row is inflated and the holder binds to that view instead.
                if (holder.icon == null) {
                    view = View.inflate(this.context, R.layout.v5_customer_detail_contacts_item, null);
                    holder.icon = (ImageView) view.findViewById(R.id.iv_icon);
                }
                holder.nameView = (TextView) view.findViewById(R.id.tv_name);
                holder.phoneView = (TextView) view.findViewById(R.id.tv_phone);
                holder.officeView = (TextView) view.findViewById(R.id.tv_office);
                holder.positionView = (TextView) view.findViewById(R.id.tv_position);
                holder.labelView = (TextView) view.findViewById(R.id.tv_lable);
                // The checkbox appears only when the activity's type is 1; for any other type
                // holder.checkBox stays null, and the checkbox step below is skipped.
                if (this.activity.type == 1) {
                    holder.checkBox = (ImageView) view.findViewById(R.id.iv_check);
                    holder.checkBox.setVisibility(View.VISIBLE);
                }
                view.setTag(R.layout.v5_customer_detail_contacts_item, holder);
            }
            Contact contact = this.contacts.get(i);
            // Gender 0 gets the woman picture; any other value gets the man picture.
            if (contact.getGender() == 0) {
                holder.icon.setImageResource(R.drawable.ico_photo_woman);
            } else {
                holder.icon.setImageResource(R.drawable.ico_photo_man);
            }
            holder.nameView.setText(contact.getName());
            holder.labelView.setText(contact.getFirstLetter());
            // In sendMessage mode the position view shows the id-card field and the phone view
            // shows the mobile number; otherwise the phone view shows the id-card field, the
            // office view shows the last name and the position view shows the first name.
            if (this.activity.sendMessage) {
                holder.positionView.setText(contact.getIdCard());
                holder.phoneView.setText(contact.getMobile());
            } else {
                holder.phoneView.setText(contact.getIdCard());
                holder.officeView.setText(contact.getLastName());
                holder.positionView.setText(contact.getFirstName());
            }
            if (holder.checkBox != null) {
                // Starred contacts show a checked box and all other contacts show the disabled
                // unchecked box.
                holder.checkBox.setImageResource(contact.isStarred() ? R.drawable.cb_checked : R.drawable.cb_unchecked_disable);
            }
        }
        return view;
    }
}
