/*
 * Feeds the member grid of EditCustomerFollowUpFragment from its mList. Contacts come first, then
 * an add cell and, for member type 1, a remove cell, then blank cells that fill the last row of
 * four. mMemberType decides which action cells exist and show. mInSelectMode hides them and badges
 * contacts for deletion, so the fragment changes these fields and then calls notifyDataSetChanged.
 * CustomerFollowUpItemClickListener reads taps by the same positions: add at size and remove at
 * size+1.
 */
package com.garsalia.ytx.v5.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.frame.ImageLoaderHelper;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.view.ViewFinder;

final class CustomerFollowUpAdapter extends BaseAdapter {
    final EditCustomerFollowUpFragment fragment;

    CustomerFollowUpAdapter(EditCustomerFollowUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getCount() {
        int count = fragment.mList == null ? 0 : fragment.mList.size();
        // 为加号（和减号）留出位置，并补齐为每行4个
        if (fragment.mMemberType == 1) {
            // Adding 5 and flooring to a multiple of 4 never gives fewer than size+2 cells, so
            // both action cells fit. With 6 contacts, 11 becomes 8: add at 6, remove at 7. With 3
            // contacts the count is 8: add at 3, remove at 4, blanks at 5 to 7.
            count += 5;
            count = count / 4 * 4;
        } else if (fragment.mMemberType == 2) {
            // Type 2 needs room for the add cell only. With 6 contacts, 10 becomes 8: add at 6,
            // and 7 is blank. Any other type gets exactly one cell per contact, so no action cell
            // exists.
            count += 4;
            count = count / 4 * 4;
        }
        return count;

    }

    @Override
    public final Object getItem(int position) {
        Object item = null;
        // An empty or absent list, and every position at or past size, yields the position itself
        // as an Integer, so the result is a Contact only below size.
        if (fragment.mList == null || fragment.mList.isEmpty()) {
            item = position;
        } else if (position >= fragment.mList.size()) {
            item = position;
        } else {
            item = fragment.mList.get(position);
        }
        return item;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled view keeps the state of its previous position, so each branch below sets
            // the visibility of the parts it shows.
            convertView = View.inflate(fragment.getActivity(), R.layout.v4_gridview_showgroupuserid, null);
        }
        ImageView ivHead = ViewFinder.findView(convertView, R.id.img_head);
        TextView tvName = ViewFinder.findView(convertView, R.id.txt_userName);
        ImageView ivDel = ViewFinder.findView(convertView, R.id.img_del);
        if (position == fragment.mList.size()) {// 加号
            ivDel.setVisibility(View.INVISIBLE);
            ivHead.setImageResource(R.drawable.btn_group_adduser);
            if (fragment.mMemberType == 2
                    || fragment.mMemberType == 1) {
                // In select mode the add icon is hidden, but the position still exists and a tap
                // on it still reaches the click listener.
                int visible = fragment.mInSelectMode ? View.INVISIBLE : View.VISIBLE;
                ivHead.setVisibility(visible);
            } else {
                ivHead.setVisibility(View.INVISIBLE);
            }
            tvName.setVisibility(View.INVISIBLE);
        } else if (position == fragment.mList.size() + 1) {// 减号
            ivDel.setVisibility(View.INVISIBLE);
            ivHead.setImageResource(R.drawable.btn_groupuser_minus);
            // Only type 1 shows a remove icon. For type 2 this position is padding and its head
            // stays hidden.
            if (fragment.mMemberType == 1) {
                int visible = fragment.mInSelectMode ? View.INVISIBLE : View.VISIBLE;
                ivHead.setVisibility(visible);
            } else {
                ivHead.setVisibility(View.INVISIBLE);
            }
            tvName.setVisibility(View.INVISIBLE);
        } else if (position < fragment.mList.size()) {
            Contact person = fragment.mList.get(position);
            // The delete badge appears on every contact in select mode, including index 0, which
            // the click listener does not remove.
            if (fragment.mInSelectMode) {
                ivDel.setVisibility(View.VISIBLE);
            } else {
                ivDel.setVisibility(View.INVISIBLE);
            }
            // The avatar is loaded by user id. Head and name are made visible again because the
            // recycled view may come from an action or blank cell.
            ImageLoaderHelper.displayImage2(person.getUserId(), ivHead);
            tvName.setText(person.getName());
            tvName.setVisibility(View.VISIBLE);
            ivHead.setVisibility(View.VISIBLE);
        } else {
            // Padding cells after the action cells show neither head nor name.
            ivHead.setVisibility(View.INVISIBLE);
            tvName.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
