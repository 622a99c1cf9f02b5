/*
 * Applies a successful add or remove of follow-up people to EditCustomerFollowUpFragment's local
 * list, picking the branch by isRemove. It then refreshes the grid and the title count and, while
 * the fragment is attached, sends a local ACTION_UPDATE_CUSTOMER_OPPORTUNITY_LIST broadcast. For a
 * remove the fragment must have set mSelectedIndex beforehand, and for an add mContactList.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

final class CustomerFollowUpCallback extends BaseNetListener {
    final EditCustomerFollowUpFragment fragment;
    private final boolean isRemove;

    CustomerFollowUpCallback(EditCustomerFollowUpFragment fragment, boolean isRemove) {
        this.fragment = fragment;
        this.isRemove = isRemove;
    }

    @Override
    public final void onSuccess(NetResponse netResponse) {
        if (isRemove) {
            // Removal is by index, so mSelectedIndex must still point at the contact the request
            // removed. It is reset to -1 right after.
            fragment.mList.remove(fragment.mSelectedIndex);
            fragment.mSelectedIndex = -1;
        } else {
            fragment.mList.addAll(fragment.mContactList);
        }
        fragment.adapter.notifyDataSetChanged();
        fragment.mTitleFragment.setTitle("客户跟进人" + "(" + (fragment.mList == null ? 0 : fragment.mList.size()) + "人" + ")");
        Intent intent = new Intent("ACTION_UPDATE_CUSTOMER_OPPORTUNITY_LIST");
        // When the reply arrives after the fragment has detached, the list and title are still
        // updated but no broadcast is sent.
        if (fragment.getActivity() == null) {
            return;
        }
        ((JYActivity) fragment.getActivity()).sendLocalBroadcast(intent);
    }
}
