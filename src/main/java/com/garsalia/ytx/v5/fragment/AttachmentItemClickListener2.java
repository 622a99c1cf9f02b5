/*
 * Handles taps on the contact grid of AddMatterFragment. A tap one past the last contact opens
 * contact selection; a tap on an existing contact removes it and refreshes the grid adapter.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.garsalia.ytx.v2.SelectContactsActivity;

final class AttachmentItemClickListener2 implements OnItemClickListener {
    final AddMatterFragment fragment;

    AttachmentItemClickListener2(AddMatterFragment fragment) {
        this.fragment = fragment;
    }

    // 联系人网格item点击监听
    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {

        // 最后一个加号按钮
        if (position == fragment.contacts.size()) {
            // 选择联系人
            Intent intent = new Intent(
                    fragment.getActivity(),
                    SelectContactsActivity.class);
            // The picker is limited to one choice. Its result returns to the fragment under
            // request code 100.
            intent.putExtra("isShowAllNumber", false);
            intent.putExtra("isShowPosition", true);
            intent.putExtra("showType", 106);
            intent.putExtra("maxChoiceCount", 1);
            fragment.startActivityForResult(intent, 100);
            // 删除已存在的联系人
        } else {
            // position indexes contacts directly, so a removal shifts later contacts down. For
            // example, with three contacts a tap on position 1 moves the old position 2 to 1, and
            // the add button moves to position 2.
            fragment.contacts.remove(position);
            fragment.examinerAdapter.setData(fragment.contacts);
        }

    }

}
