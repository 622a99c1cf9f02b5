/*
 * Handles taps on the member grid by position, mirroring the layout GroupGridAdapter builds. The
 * add tile opens contact selection or, if its icon is hidden, leaves delete mode. The owner's
 * remove tile toggles pendingSync and pendingRename, and a filler tile ends delete mode. A member
 * tap either asks GroupManager to remove that member or opens the member's details.
 */
package com.garsalia.ytx.v4;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.garsalia.frame.JYApplication;
import com.garsalia.socket.GroupManager;
import com.garsalia.messaging.R;
import com.garsalia.ytx.v2.SelectContactsActivity;
import com.garsalia.ytx.view.LoadingDialog;

//群组成员的单击事件
final class GroupGridItemClickListener implements AdapterView.OnItemClickListener {
    final GroupTalkActivity activity;

    GroupGridItemClickListener(GroupTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tile's icon visibility, set by the adapter from pendingSync, is the state branched
        // on below, so adapter and listener must agree on it.
        View targetView = view.findViewById(R.id.img_head);

        if (position == activity.contacts.size()) {
            if (targetView.getVisibility() == View.VISIBLE) {
                // 添加成员,启动邀请页面
                Intent intent = new Intent(activity, SelectContactsActivity.class);
                intent.putExtra("isShowAllNumber", false);
                intent.putExtra("isShowPosition", true);
                intent.putExtra("showType", 106);
                // Caps the pick so the group stays within 100 members, e.g. 37 members leaves 63
                // choices.
                intent.putExtra("maxChoiceCount", 100 - activity.contacts.size());
                activity.startActivityForResult(intent, 1);
            } else {
                // A hidden icon means delete mode is on; tapping the add tile leaves it and clears
                // the delete markers.
                activity.pendingSync = !activity.pendingSync;
                activity.pendingRename = false;
                activity.memberAdapter.notifyDataSetChanged();
            }
        } else if (position == activity.contacts.size() + 1 && activity.isOwner) {
            // delete icon
            // If the targetView is visible, the minus icon was pressed to show the delete markers
            if (targetView.getVisibility() == View.VISIBLE) {
                // A visible minus icon means delete mode is being entered, so markers are turned
                // on; otherwise they are turned off as the mode ends.
                activity.pendingRename = true;
            } else {
                activity.pendingRename = false;
            }
            // pendingSync flips on each tap of the remove tile, and the redraw hides or shows the
            // icons to match.
            activity.pendingSync = !activity.pendingSync;
            activity.memberAdapter.notifyDataSetChanged();
        } else if (position > (activity.contacts.size() + 1) && activity.pendingSync) {
            // Tapping a filler tile while in delete mode exits it.
            activity.pendingSync = !activity.pendingSync;
            activity.pendingRename = false;
            activity.memberAdapter.notifyDataSetChanged();
        } else if (activity.pendingSync) {
            // Remaining positions are member tiles; in delete mode the signed-in user's own tile
            // is refused.
            if (JYApplication.getInstance().userInfo.getUserId().equals(activity.contacts.get(position).getUserId())) {
                Toast.makeText(activity, "不能删自己", Toast.LENGTH_SHORT).show();
            } else {
                // Shows a saving dialog, kept on the activity, before the removal request goes
                // out.
                activity.loadingDialog = LoadingDialog.show(null, " 保存中.....");
                GroupManager.getInstance().removeMember(activity.contacts.get(position).getUserId(), activity.groupId);
            }
        } else {
            // Filler tiles tapped outside delete mode reach here; the check keeps them from
            // indexing past the contacts.
            if (position < activity.contacts.size()) {
                Intent intent = new Intent(activity, ContactsDetailsActivity.class);
                intent.putExtra("userid", activity.contacts.get(position).getUserId());
                activity.startActivity(intent);
            }
        }
    }
}
