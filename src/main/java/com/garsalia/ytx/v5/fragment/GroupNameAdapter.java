/*
 * Adapts a fixed String array to a list, showing each entry in the tv_groupName text of a
 * group_lv_item_temp row.
 */
package com.garsalia.ytx.v5.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsalia.messaging.R;

final class GroupNameAdapter extends BaseAdapter {
    final TabWorkFragment fragment;
    private String items[];

    public GroupNameAdapter(TabWorkFragment tabworkfragment, String as[]) {
        fragment = tabworkfragment;
        items = as;
    }

    @Override
    public final int getCount() {
        // The array must be non-null, since its length is read here on the first layout.
        return items.length;
    }

    @Override
    public final Object getItem(int i) {
        return items[i];
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        // A fresh row is inflated on every call and the recycled view is ignored. getActivity must
        // be non-null, so the fragment has to be attached while the list draws.
        View view1 = fragment.getActivity().getLayoutInflater()
                .inflate(R.layout.group_lv_item_temp, null);
        ((TextView) view1.findViewById(R.id.tv_groupName)).setText(items[i]);
        return view1;
    }
}
