/*
 * Turns taps on EditMemberFragment's member grid into actions by position, matching MemberAdapter:
 * a member below size, add at size and remove at size+1. In select mode, handled only for type 1,
 * a tap on any member but the first stores mSelectedIndex and asks the fragment to confirm. A tap
 * on any other cell ends select mode. Otherwise add opens the contact picker, remove enters select
 * mode and a member opens its details.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.v2.SelectContactsActivity;
import com.garsalia.ytx.v4.ContactsDetailsActivity;

final class MemberItemClickListener implements AdapterView.OnItemClickListener {
    final EditMemberFragment fragment;

    MemberItemClickListener(EditMemberFragment projectCustomerFragment) {
        this.fragment = projectCustomerFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.mList == null) {
            return;
        }
        if (fragment.mInSelectMode) {
            if (fragment.mMemberType == 1) {
                if (position < fragment.mList.size()) {
                    // Index 0 is never offered for removal. The index is stored before the dialog
                    // because the removal reads mSelectedIndex later.
                    if (position != 0) {
                        fragment.mSelectedIndex = position;
                        fragment.showDelConfirmDialog();
                    }
                } else {
                    fragment.mInSelectMode = false;
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        } else {
            if (position == fragment.mList.size()) {
                if (fragment.mMemberType == 3) {
                    return;
                }
                // The cap is 50 members. With 45 listed, the picker allows 5 more; at 50 or more
                // it does not open.
                if (fragment.mList.size() >= 50) {
                    ToastUtil.showToast("项目成员已达到50人！");
                    return;
                }
                Intent intent = new Intent(fragment.getActivity(), SelectContactsActivity.class);
                intent.putExtra("isShowAllNumber", false);
                intent.putExtra("isShowPosition", true);
                intent.putExtra("showType", 106);
                intent.putExtra("maxChoiceCount", 50 - fragment.mList.size());
                fragment.startActivityForResult(intent, 1);
            } else if (position == fragment.mList.size() + 1) {
                // Only type 1 enters select mode; the adapter then hides the action icons and
                // badges each member.
                if (fragment.mMemberType == 1) {
                    fragment.mInSelectMode = true;
                    fragment.adapter.notifyDataSetChanged();
                }
            } else if (position < fragment.mList.size()) {
                // The user id is sent to the details screen.
                Intent intent = new Intent(fragment.getActivity(), ContactsDetailsActivity.class);
                Contact contact = fragment.mList.get(position);
                intent.putExtra("userid", contact.getUserId());
                fragment.startActivity(intent);
            }

        }
    }
}
