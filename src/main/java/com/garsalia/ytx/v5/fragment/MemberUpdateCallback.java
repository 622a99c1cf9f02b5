/*
 * Applies a successful member add or remove to EditMemberFragment. A remove drops the entry at
 * mSelectedIndex; an add appends mContactList and re-sorts. It then refreshes the grid and the
 * title count. While the fragment is attached, it sends the updated members in one local broadcast
 * and follows it with a local ytx.v5.fragment.ProjectManagerStateActivity broadcast.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

import java.util.ArrayList;

final class MemberUpdateCallback extends BaseNetListener {
    final EditMemberFragment fragment;
    private final boolean isRemove;

    MemberUpdateCallback(EditMemberFragment fragment, boolean isRemove) {
        this.fragment = fragment;
        this.isRemove = isRemove;
    }

    @Override
    public final void onSuccess(NetResponse netResponse) {
        if (isRemove) {
            // Removal is by index, so mSelectedIndex must still hold the index the user confirmed.
            // It is cleared to -1 afterwards.
            fragment.mList.remove(fragment.mSelectedIndex);
            fragment.mSelectedIndex = -1;
        } else {
            fragment.mList.addAll(fragment.mContactList);
            fragment.sortPersonlist();
        }
        fragment.adapter.notifyDataSetChanged();
        fragment.mTitleFragment.setTitle("项目成员" + "(" + (fragment.mList == null ? 0 : fragment.mList.size()) + "人" + ")");
        Intent intent = new Intent("ACTION_UPDATE_MEMBER_PROJECTINFOACTIVITY");
        // The cast lets the list travel as a Serializable extra, so mList must be an ArrayList at
        // run time.
        intent.putExtra("members", (ArrayList) fragment.mList);
        if (fragment.getActivity() == null) {
            return;
        }
        ((JYActivity) fragment.getActivity()).sendLocalBroadcast(intent);
        ((JYActivity) fragment.getActivity()).sendLocalBroadcast(new Intent(
                "ytx.v5.fragment.ProjectManagerStateActivity"));
    }
}
