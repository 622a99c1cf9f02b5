package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.v2.SelectContactsActivity;
import com.garsalia.ytx.v4.ContactsDetailsActivity;

/**
 * Grid taps for customer follow-up people; cell order is contacts, then the plus cell at
 * contacts.size(), then the minus cell at contacts.size() + 1.
 */
final class CustomerFollowUpItemClickListener implements AdapterView.OnItemClickListener {
    final EditCustomerFollowUpFragment fragment;

    CustomerFollowUpItemClickListener(EditCustomerFollowUpFragment projectCustomerFragment) {
        this.fragment = projectCustomerFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.contacts == null) {
            return;
        }
        // Delete mode applies only when memberType is 1; other types ignore taps in this mode.
        if (fragment.inSelectMode) {
            if (fragment.memberType == 1) {
                if (position < fragment.contacts.size()) {
                    // 第一位不可删除，也不能删除当前登录用户
                    if (position != 0) {
                        // Stored so CustomerFollowUpCallback knows which entry to remove once the
                        // server confirms.
                        fragment.selectedIndex = position;
                        String userSerName = fragment.contacts.get(fragment.selectedIndex).getSurname();
                        String loginUserName = fragment.getJYApplication2().loginInfo.getUserName();
                        // The logged-in user is matched by comparing the contact surname with the
                        // login user name.
                        if (!userSerName.equals(loginUserName)) {
                            fragment.showDelConfirmDialog(fragment.contacts.get(fragment.selectedIndex));
                        }
                    }
                } else {
                    // Tapping any cell past the people leaves delete mode.
                    fragment.inSelectMode = false;
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        } else {
            if (position == fragment.contacts.size()) {
                // Type 3 has no usable plus cell.
                if (fragment.memberType == 3) {
                    return;
                }
                // The list is capped at 50; the picker is told how many more may be chosen, e.g.
                // 42 present allows 8.
                if (fragment.contacts.size() >= 50) {
                    ToastUtil.showToast("项目跟进人已达到50人！");
                    return;
                }
                Intent intent = new Intent(fragment.getActivity(), SelectContactsActivity.class);
                intent.putExtra("isShowAllNumber", false);
                intent.putExtra("isShowPosition", true);
                intent.putExtra("showType", 106);
                intent.putExtra("maxChoiceCount", 50 - fragment.contacts.size());
                // Request code 1; the fragment adds the picked people on result.
                fragment.startActivityForResult(intent, 1);
            } else if (position == fragment.contacts.size() + 1) {
                // Only type 1 may enter delete mode through the minus cell.
                if (fragment.memberType == 1) {
                    fragment.inSelectMode = true;
                    fragment.adapter.notifyDataSetChanged();
                }
            } else if (position < fragment.contacts.size()) {
                // A person cell opens details; the surname field is sent as the user id.
                Intent intent = new Intent(fragment.getActivity(), ContactsDetailsActivity.class);
                Contact contact = fragment.contacts.get(position);
                intent.putExtra("userid", contact.getSurname());
                fragment.startActivity(intent);
            }

        }
    }
}
