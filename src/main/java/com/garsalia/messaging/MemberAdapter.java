/*
 * Adapter for InitMeetingActivity's member list. Rows come from meet_member_item, and their views
 * are held in a MemberViewHolder kept in the row's tag. Each bind attaches a
 * DeleteMemberClickListener for that row, which removes the item from members directly.
 */
package com.garsalia.messaging;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garsalia.ytx.bean.CallRecord;

import java.util.ArrayList;

final class MemberAdapter extends BaseAdapter {

    final InitMeetingActivity activity;
    /**
     * Package-visible so DeleteMemberClickListener can remove items. setMembers stores the
     * caller's list itself, so removals also change that list.
     */
    ArrayList<CallRecord> members;

    MemberAdapter(InitMeetingActivity initmeetingactivity) {
        members = new ArrayList();
        activity = initmeetingactivity;
    }

    public final void setMembers(ArrayList arraylist) {
        members = arraylist;
        notifyDataSetChanged();
    }

    public final int getCount() {
        return members.size();
    }

    public final Object getItem(int i) {
        return members.get(i);
    }

    public final long getItemId(int i) {
        return (long)i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        MemberViewHolder memberviewholder;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.meet_member_item, null);
            memberviewholder = new MemberViewHolder(this);
            memberviewholder.nameView = (TextView)view.findViewById(R.id.tv_memberName);
            memberviewholder.phoneView = (TextView)view.findViewById(R.id.tv_memberPhone);
            memberviewholder.deleteButton = (ImageButton)view.findViewById(R.id.btn_delMember);
            view.setTag(memberviewholder);
        } else {
            memberviewholder = (MemberViewHolder)view.getTag();
        }
        CallRecord callrecord = members.get(i);
        memberviewholder.nameView.setText(callrecord.getNumber());
        memberviewholder.phoneView.setText(callrecord.getPhoneNumber());
        // A new listener is created on each bind with the current index. After a removal,
        // notifyDataSetChanged rebinds the rows: deleting row 1 of 3 makes the old row 2 become
        // row 1 with position 1.
        memberviewholder.deleteButton.setOnClickListener(new DeleteMemberClickListener(this, i));
        return view;
    }

}
