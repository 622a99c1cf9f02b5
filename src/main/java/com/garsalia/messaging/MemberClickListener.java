/*
 * Click handler for one meeting member row, built on each bind by MeetingMemberAdapter. The end
 * and recall buttons each wrap the bound member in a one-element list and pass it to
 * MeetingActivity.submitMembers with action 3 or 2 and the row holder. The mute button only flips
 * a local icon.
 */
package com.garsalia.messaging;

import android.view.View;
import android.widget.ImageButton;

import com.garsalia.ytx.bean.CallRecord;

import java.util.ArrayList;

public final class MemberClickListener implements View.OnClickListener {
    final MeetingActivity activity;
    private CallRecord member;
    private MemberCallback holder;
    /**
     * The mute flag lives in this listener, so it starts false again whenever the row is rebound
     * with a new listener.
     */
    private boolean muted;
    
    public MemberClickListener(MeetingActivity activity, CallRecord member, MemberCallback holder) {
        this.activity = activity;
        this.member = member;
        this.holder = holder;
    }
    
    @Override
    public final void onClick(View v) {
        ArrayList<CallRecord> members;
        switch (v.getId()) {
            case R.id.btn_muteItem:
                ImageButton imageButton = (ImageButton) v;
                muted = !muted;
                if (muted) {
                    imageButton.setImageResource(R.drawable.meet_item_mute_selector);
                } else {
                    imageButton.setImageResource(R.drawable.meet_item_notmute_selector);
                }
                break;
            case R.id.btn_endItem:
                members = new ArrayList();
                members.add(member);
                // With action 3, once the request succeeds, MeetingRequestUpdater hides this row's
                // end button and shows recall; action 2 below does the reverse.
                activity.submitMembers(members, 3, holder);
                break;
            case R.id.btn_recallItem:
                members = new ArrayList();
                members.add(member);
                activity.submitMembers(members, 2, holder);
                break;
            default:
                break;
        }
    }
}
