/*
 * Row view holder for MeetingMemberAdapter: getView fills these view references once per inflated
 * row and reuses them through the view tag.
 */
package com.garsalia.messaging;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

final class MemberCallback {
    TextView nameText;
    TextView phoneText;
    TextView statusText;
    TextView hostText;
    ImageButton muteButton;
    ImageButton endButton;
    ImageButton recallButton;
    View operateLayout;
    final MeetingMemberAdapter adapter;
    
    MemberCallback(MeetingMemberAdapter adapter) {
        this.adapter = adapter;
    }
}
