/*
 * Adapter that shows an array of group names as one-line rows for CustomerContactsListActivity; a
 * null array gives zero rows.
 */
package com.garsalia.ytx.listener;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsalia.messaging.R;

final class GroupNameAdapter extends BaseAdapter {
    final CustomerContactsListActivity activity;
    String[] names;

    public GroupNameAdapter(CustomerContactsListActivity activity, String[] strArr) {
        this.activity = activity;
        this.names = strArr;
    }

    @Override
    public final int getCount() {
        return this.names == null ? 0 : this.names.length;
    }

    @Override
    public final Object getItem(int i) {
        // The item is the position boxed as an Integer rather than the name, so the name has to be
        // read from names by index.
        return Integer.valueOf(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, and the view passed in is not reused.
        View inflate = activity.getActivity().getLayoutInflater().inflate(R.layout.group_lv_item_temp, null);
        ((TextView) inflate.findViewById(R.id.tv_groupName)).setText(this.names[i]);
        return inflate;
    }
}
