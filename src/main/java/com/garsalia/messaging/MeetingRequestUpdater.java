/*
 * Runnable posted by MeetingRequestCallback after a successful request; it applies the change to
 * MeetingActivity through the owner's activity reference. Action 1 appends each returned member to
 * meetMembers and rebinds the adapter. Action 2 shows the row's end button and hides recall, and
 * action 3 does the reverse. Every action then refreshes the member count.
 */
package com.garsalia.messaging;

import com.garsalia.ytx.bean.CallRecord;

import java.util.ArrayList;

final class MeetingRequestUpdater implements Runnable {
    private final ArrayList members;
    final MeetingRequestCallback owner;
    private final MemberCallback holder;
    private final int action;
    
    MeetingRequestUpdater(MeetingRequestCallback owner, int action, ArrayList members, MemberCallback holder) {
        this.owner = owner;
        this.action = action;
        this.members = members;
        this.holder = holder;
    }
    
    @Override
    public final void run() {
        CallRecord member;
        if (action == 1) {
            // setMembers runs once per appended member, so the count and list refresh after each
            // add; an empty list adds nothing and only the final count update runs.
            for (int i = 0; i < members.size(); i++) {
                member = (CallRecord) members.get(i);
                owner.activity.meetMembers.add(member);
                owner.activity.memberAdapter.setMembers(owner.activity.meetMembers);
            }
        } else if (action == 2) {
            owner.activity.showView(holder.endButton);
            owner.activity.hideView(holder.recallButton);
        } else if (action == 3) {
            owner.activity.hideView(holder.endButton);
            owner.activity.showView(holder.recallButton);
        }
        
        owner.activity.updateMeetCount(owner.activity.meetMembers.size());
    }
}
