/*
 * Handles taps on the go-out form's examiner grid. Examiners fill positions 0 to size-1, and the
 * cell after them is for adding one. Tapping that last cell opens the contact picker; tapping any
 * other cell removes that examiner and rebinds the adapter.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.ytx.v2.SelectContactsActivity;

final class GoOutContactItemClickListener implements AdapterView.OnItemClickListener {
    final AddGoOutFragment fragment;

    GoOutContactItemClickListener(AddGoOutFragment addgooutfragment) {
        fragment = addgooutfragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view,
            int i, long l) {
        // For example, with two examiners, position 2 opens the picker, while positions 0 and 1
        // remove an examiner.
        if (i == fragment.examiners.size()) {
            // 增加接收者
            Intent intent = new Intent(fragment.getActivity(), SelectContactsActivity.class);
            intent.putExtra("isShowAllNumber", false);
            intent.putExtra("isShowPosition", true);
            intent.putExtra("showType", 106);
            intent.putExtra("maxChoiceCount", 1);
            // The fragment must match request code 101 when the result comes back. maxChoiceCount
            // 1 limits each trip to one contact.
            fragment.startActivityForResult(intent, 101);
        } else {
            fragment.examiners.remove(i);
            fragment.examinerAdapter.setData(fragment.examiners);
        }
    }
}
