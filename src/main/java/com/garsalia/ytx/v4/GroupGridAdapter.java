/*
 * Feeds a grid of group members from the activity's contacts list. It adds an add tile after the
 * last member and, for the group owner, a remove tile plus blank filler tiles so the last row is
 * full. Tiles are drawn from the activity's pendingSync and pendingRename flags, which
 * GroupGridItemClickListener toggles before calling notifyDataSetChanged. pendingSync hides the
 * add and remove icons, and pendingRename shows a delete marker on each member.
 */
package com.garsalia.ytx.v4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.frame.ImageLoaderHelper;
import com.garsalia.messaging.R;

//群组成员列表Adapter
final class GroupGridAdapter extends BaseAdapter {
    final GroupTalkActivity activity;
    int columns = 4;
    /**
     * Both remainder and itemCount are overwritten on every getCount call and hold no state
     * between calls.
     */
    int remainder = 0;
    int itemCount = 0;

    GroupGridAdapter(GroupTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // The +2 counts the add and remove tiles that follow the members.
        remainder = (activity.contacts.size() + 2) % columns;
        if (activity.isOwner) {
            if (remainder == 0) {
                itemCount = activity.contacts.size() + 2;
            } else {
                // Pads with filler tiles to a full row: with 5 contacts and 4 columns, remainder
                // is (5+2)%4 = 3, so the count is 7 + (4-3) = 8, two full rows of 5 members, add,
                // remove and one filler.
                itemCount = activity.contacts.size() + 2 + (columns - remainder);
            }
        } else {
            // Non-owners get only the members plus the add tile, with no padding, so their last
            // row can be short.
            itemCount = activity.contacts.size() + 1;
        }

        return itemCount;
    }

    @Override
    public final Object getItem(int position) {
        // Only positions below contacts.size() have a contact behind them; the add, remove and
        // filler tiles do not.
        return activity.contacts.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        GroupGridViewHolder holder;

        // Refreshes remainder and itemCount; the return value is not used here.
        getCount();
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.v4_gridview_showgroupuserid, null);
            holder = new GroupGridViewHolder(activity);

            holder.imageView = (ImageView) convertView.findViewById(R.id.img_head);
            holder.nameView = (TextView) convertView.findViewById(R.id.txt_userName);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.img_del);
            convertView.setTag(holder);
        } else {
            holder = (GroupGridViewHolder) convertView.getTag();
        }

        // A recycled view may carry any earlier tile's state, so every view is reset before the
        // branch below sets it for this position.
        holder.imageView.setImageBitmap(null);
        holder.imageView.setVisibility(View.VISIBLE);
        holder.imageView.setImageResource(0);
        holder.nameView.setText(null);
        holder.nameView.setVisibility(View.VISIBLE);
        holder.deleteView.setVisibility(View.GONE);

        // The tile right after the last member is the add tile; while pendingSync is set its icon
        // is INVISIBLE, which the click listener reads to tell the two states apart.
        if (position == activity.contacts.size()) {
            // add-member button
            holder.imageView.setImageResource(R.drawable.btn_group_adduser);
            if (activity.pendingSync) {
                holder.imageView.setVisibility(View.INVISIBLE);
            } else {
                holder.imageView.setVisibility(View.VISIBLE);
            }
        } else if (position == activity.contacts.size() + 1 && activity.isOwner) {
            // Owner's remove tile; with only one member the tile and its label are hidden,
            // otherwise the icon follows pendingSync.
            holder.imageView.setImageResource(R.drawable.btn_groupuser_minus);
            // Do not let ordinary user to delete group members
            if (activity.contacts.size() == 1 || !activity.isOwner) {
                holder.imageView.setVisibility(View.GONE);
                holder.nameView.setVisibility(View.GONE);
            } else {
                if (activity.pendingSync) {
                    // If pendingSync is set, hide the minus icon
                    holder.imageView.setVisibility(View.INVISIBLE);
                } else {
                    holder.imageView.setVisibility(View.VISIBLE);
                }
                holder.deleteView.setVisibility(View.INVISIBLE);
            }
        } else if (position > (activity.contacts.size() + 1)) {
            //当加号与减号同时出现时，无效列透明，防止重复点击
            holder.imageView.setVisibility(View.INVISIBLE);
            // Filler tiles keep their space but show nothing; they exist only for the owner, since
            // non-owner counts stop at the add tile.
            holder.deleteView.setVisibility(View.INVISIBLE);
        } else {
            // Member tile: avatar loaded by user id, name, and a delete marker shown only while
            // pendingRename is set.
            String userId = activity.contacts.get(position).getUserId();
            holder.imageView.setTag(userId);
            ImageLoaderHelper.displayImage2(userId, holder.imageView);

            holder.nameView.setText(activity.contacts.get(position).getName());
            if (activity.pendingRename) {
                holder.deleteView.setVisibility(View.VISIBLE);
            } else {
                holder.deleteView.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }
}
