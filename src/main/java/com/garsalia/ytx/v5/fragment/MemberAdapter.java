/*
 * Builds the member grid of EditMemberFragment from its mList. Contacts come first, then an add
 * cell at index size and, for member type 1, a remove cell at size+1, with blank cells filling the
 * last row of four. mMemberType controls which action cells exist and show. mInSelectMode hides
 * them and badges each contact, so the fragment sets these fields and calls notifyDataSetChanged.
 * MemberItemClickListener reads taps by the same positions.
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

final class MemberAdapter extends BaseAdapter {
    final EditMemberFragment fragment;

    MemberAdapter(EditMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getCount() {
        int count = fragment.mList == null ? 0 : fragment.mList.size();
        // 为加号（和减号）留出位置，并补齐为每行4个
        if (fragment.mMemberType == 1) {
            // With 5 members, 10 becomes 8: add at 5, remove at 6, blank at 7. With 8 members, 13
            // becomes 12: add at 8, remove at 9, blanks at 10 and 11. The result is never below
            // size+2, so both action cells always fit.
            count += 5;
            count = count / 4 * 4;
        } else if (fragment.mMemberType == 2) {
            // Type 2 needs only the add cell. With 8 members, 12 stays 12: add at 8 and blanks at
            // 9 to 11. Any other type yields exactly size cells and so no action cell.
            count += 4;
            count = count / 4 * 4;
        }
        return count;

    }

    @Override
    public final Object getItem(int position) {
        Object item = null;
        // An empty or absent list, and every position at or past size, return the position as an
        // Integer, so callers get a Contact only below size.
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
            // The layout is inflated only when no recycled view is given. Every branch below then
            // sets head and name visibility, since a reused cell keeps its previous state.
            convertView = View.inflate(fragment.getActivity(), R.layout.v4_gridview_showgroupuserid, null);
        }
        ImageView ivHead = ViewFinder.findView(convertView, R.id.img_head);
        TextView tvName = ViewFinder.findView(convertView, R.id.txt_userName);
        ImageView ivDel = ViewFinder.findView(convertView, R.id.img_del);
        // Members may not be loaded yet; treat that as an empty list.
        int size = fragment.mList == null ? 0 : fragment.mList.size();
        if (position == size) {// 加号
            ivDel.setVisibility(View.INVISIBLE);
            ivHead.setImageResource(R.drawable.btn_group_adduser);
            if (fragment.mMemberType == 2
                    || fragment.mMemberType == 1) {
                // While selecting, the add icon is hidden but its position remains.
                int visible = fragment.mInSelectMode ? View.INVISIBLE : View.VISIBLE;
                ivHead.setVisibility(visible);
            } else {
                ivHead.setVisibility(View.INVISIBLE);
            }
            tvName.setVisibility(View.INVISIBLE);
        } else if (position == size + 1) {// 减号
            ivDel.setVisibility(View.INVISIBLE);
            ivHead.setImageResource(R.drawable.btn_groupuser_minus);
            // Only type 1 shows a remove icon. For type 2 this position is padding and stays
            // blank.
            if (fragment.mMemberType == 1) {
                int visible = fragment.mInSelectMode ? View.INVISIBLE : View.VISIBLE;
                ivHead.setVisibility(visible);
            } else {
                ivHead.setVisibility(View.INVISIBLE);
            }
            tvName.setVisibility(View.INVISIBLE);
        } else if (position < size) {
            Contact person = fragment.mList.get(position);
            // The delete badge marks every member in select mode, index 0 included, though the
            // click listener never removes index 0.
            if (fragment.mInSelectMode) {
                ivDel.setVisibility(View.VISIBLE);
            } else {
                ivDel.setVisibility(View.INVISIBLE);
            }
            // Head and name are made visible again because the recycled view may come from an
            // action or blank cell.
            ImageLoaderHelper.displayImage2(person.getUserId(), ivHead);
            tvName.setText(person.getName());
            tvName.setVisibility(View.VISIBLE);
            ivHead.setVisibility(View.VISIBLE);
        } else {
            // Padding cells after the action cells show nothing.
            ivHead.setVisibility(View.INVISIBLE);
            tvName.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
