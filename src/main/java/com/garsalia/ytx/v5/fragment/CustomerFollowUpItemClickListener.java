/*
 * Routes taps on the follow-up grid by the positions CustomerFollowUpAdapter lays out: contacts at
 * 0 to size-1, add at size and remove at size+1. In select mode only type-1 taps are handled. A
 * tap on a contact other than the first or the logged-in user asks the fragment to confirm its
 * removal, and a tap on any other cell leaves select mode. Outside select mode, add opens the
 * contact picker, remove enters select mode and a contact opens its details.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.v2.SelectContactsActivity;
import com.garsalia.ytx.v4.ContactsDetailsActivity;

final class CustomerFollowUpItemClickListener implements AdapterView.OnItemClickListener {
    final EditCustomerFollowUpFragment fragment;

    CustomerFollowUpItemClickListener(EditCustomerFollowUpFragment projectCustomerFragment) {
        this.fragment = projectCustomerFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.mList == null) {
            return;
        }
        // In select mode, a member type other than 1 ignores every tap.
        if (fragment.mInSelectMode) {
            if (fragment.mMemberType == 1) {
                if (position < fragment.mList.size()) {
                    // 第一位不可删除，也不能删除当前登录用户
                    if (position != 0) {
                        // The index is stored before the dialog so the removal can find its entry.
                        // It stays stored even when the tapped cell is the logged-in user and no
                        // dialog shows.
                        fragment.mSelectedIndex = position;
                        String memberUserId = fragment.mList.get(fragment.mSelectedIndex).getUserId();
                        String loginUserName = fragment.getJYApplication().userInfo.getUserName();
                        // The logged-in user is matched by comparing the contact user id with the
                        // login user name.
                        if (!memberUserId.equals(loginUserName)) {
                            fragment.showDelConfirmDialog(fragment.mList.get(fragment.mSelectedIndex));
                        }
                    }
                } else {
                    // Tapping add, remove or a blank cell while selecting ends select mode, and
                    // the redraw brings the action icons back.
                    fragment.mInSelectMode = false;
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        } else {
            if (position == fragment.mList.size()) {
                // Type 3 may not add people.
                if (fragment.mMemberType == 3) {
                    return;
                }
                // The cap is 50 people. With 47 listed, the picker opens with maxChoiceCount 3; at
                // 50 or more it does not open.
                if (fragment.mList.size() >= 50) {
                    ToastUtil.showToast("项目跟进人已达到50人！");
                    return;
                }
                Intent intent = new Intent(fragment.getActivity(), SelectContactsActivity.class);
                intent.putExtra("isShowAllNumber", false);
                intent.putExtra("isShowPosition", true);
                intent.putExtra("showType", 106);
                intent.putExtra("maxChoiceCount", 50 - fragment.mList.size());
                // Request code 1 marks this pick when the result comes back to the fragment.
                fragment.startActivityForResult(intent, 1);
            } else if (position == fragment.mList.size() + 1) {
                // Only type 1 enters select mode; any other type ignores a tap here.
                if (fragment.mMemberType == 1) {
                    fragment.mInSelectMode = true;
                    fragment.adapter.notifyDataSetChanged();
                }
            } else if (position < fragment.mList.size()) {
                // A person cell opens details with the contact's user id.
                Intent intent = new Intent(fragment.getActivity(), ContactsDetailsActivity.class);
                Contact contact = fragment.mList.get(position);
                intent.putExtra("userid", contact.getUserId());
                fragment.startActivity(intent);
            }

        }
    }
}
