/*
 * After a successful project save, returns EditProjectFragment to view mode: the button reads 编辑
 * (edit), the form switches back and mEditState becomes 0. While the fragment is attached, it then
 * notifies other screens. The new title and memo go out in one local broadcast, followed by local
 * broadcasts for the record list and project state and a global
 * WorkManagerFragment.ACTION_WORK_CHANGED broadcast.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

final class ProjectUpdateCallback extends BaseNetListener {
    final EditProjectFragment fragment;

    ProjectUpdateCallback(EditProjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(NetResponse netResponse) {
        fragment.mTitleFragment.setCommitText("编辑");
        fragment.switchMode(0);
        fragment.mEditState = 0;
        Intent intent = new Intent("ACTION_UPDATE_TOP_PROJECTINFOACTIVITY");
        intent.putExtra("title", fragment.mTitle);
        intent.putExtra("memo", fragment.mDesc);
        JYActivity activity = (JYActivity) fragment.getActivity();
        // The mode reset above runs even when the fragment has detached; only the broadcasts are
        // skipped.
        if (activity == null) {
            return;
        }
        activity.sendLocalBroadcast(intent);
        activity.sendLocalBroadcast(new Intent("ACTION_UPDATE_RECORD_LIST"));
        activity.sendLocalBroadcast(new Intent("ytx.v5.fragment.ProjectManagerStateActivity"));
        activity.sendBroadcast(new Intent(WorkManagerFragment.ACTION_WORK_CHANGED));
    }
}
