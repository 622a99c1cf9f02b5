/*
 * List adapter that shows the members of a MeetingActivity call, one row per CallRecord.
 * setMembers swaps in a new list, reports its size back to the activity and refreshes the view.
 * getView builds or reuses a row holder, fills in the name, phone and state text, chooses the end
 * or recall button by call state, and hides the operation buttons on the host row. Each bind
 * attaches a fresh MemberClickListener that carries the row's member and holder, so button presses
 * act on the record currently shown.
 */
package com.garsalia.messaging;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garsalia.ytx.bean.CallRecord;

import java.util.ArrayList;

public final class MeetingMemberAdapter extends BaseAdapter {
    final MeetingActivity activity;
    /**
     * Starts empty so getCount returns 0 before setMembers is first called.
     */
    private ArrayList<CallRecord> members = new ArrayList();
    
    public MeetingMemberAdapter(MeetingActivity paramMeetingActivity) {
        this.activity = paramMeetingActivity;
    }
    
    public final void setMembers(ArrayList<CallRecord> meetMembers) {
        // The list is kept by reference; MeetingRequestUpdater passes in the activity's own
        // meetMembers, so later appends to that list show up here.
        members = meetMembers;
        // The activity learns the new member count before the view refreshes.
        activity.updateMeetCount(members.size());
        notifyDataSetChanged();
    }
    
    @Override
    public final int getCount() {
        return members.size();
    }
    
    @Override
    public final Object getItem(int position) {
        return members.get(position);
    }
    
    @Override
    public final long getItemId(int position) {
        // Row id is just the position, so ids shift when the list changes.
        return position;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CallRecord member;
        MemberCallback holder;
        if (convertView == null) {
            // Inflated with a null parent. The holder is then stored as the view tag, so recycled
            // rows skip the findViewById lookups.
            convertView = activity.getLayoutInflater().inflate(R.layout.meeting_item_layout, null);
            holder = new MemberCallback(this);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.phoneText = (TextView) convertView.findViewById(R.id.tv_item_phone);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_meetStatus);
            holder.hostText = (TextView) convertView.findViewById(R.id.tv_item_isHost);
            holder.muteButton = (ImageButton) convertView.findViewById(R.id.btn_muteItem);
            holder.endButton = (ImageButton) convertView.findViewById(R.id.btn_endItem);
            holder.recallButton = (ImageButton) convertView.findViewById(R.id.btn_recallItem);
            holder.operateLayout = convertView.findViewById(R.id.linear_operate);
            convertView.setTag(holder);
        } else {
            holder = (MemberCallback) convertView.getTag();
        }
        
        member = members.get(position);
        holder.nameText.setText(member.getNumber());
        holder.phoneText.setText(member.getPhoneNumber());
        holder.statusText.setText(member.getStateText());
        // States other than DISCONNECTED and FAILED show the end button and hide the recall
        // button, so a recycled row never keeps the previous member's buttons.
        String status = member.getState();
        if ("ANSWERED".equals(status)) {
            activity.showView(holder.endButton);
            activity.hideView(holder.recallButton);
        } else if ("DISCONNECTED".equals(status)) {
            activity.hideView(holder.endButton);
            activity.showView(holder.recallButton);
        } else if ("FAILED".equals(status)) {
            activity.hideView(holder.endButton);
            activity.showView(holder.recallButton);
        } else {
            activity.showView(holder.endButton);
            activity.hideView(holder.recallButton);
        }
        
        // Both visibilities are set on every bind: isDialed rows show the host label and hide the
        // operate layout, and other rows get the reverse, which undoes state left on recycled
        // rows.
        if (member.isDialed()) {
            holder.operateLayout.setVisibility(View.GONE);
            holder.hostText.setVisibility(View.VISIBLE);
            holder.hostText.setText("主持人");
        } else {
            holder.operateLayout.setVisibility(View.VISIBLE);
            holder.hostText.setVisibility(View.GONE);
        }
        
        // A new listener is created on each bind, replacing the one left from the previous member
        // on a recycled row.
        MemberClickListener clickListener = new MemberClickListener(activity, member, holder);
        holder.muteButton.setOnClickListener(clickListener);
        // The mute button gets a listener but is set to GONE on every bind.
        holder.muteButton.setVisibility(View.GONE);
        holder.endButton.setOnClickListener(clickListener);
        holder.recallButton.setOnClickListener(clickListener);
        return convertView;
    }
}
