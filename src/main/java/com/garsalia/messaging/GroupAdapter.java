/*
 * List adapter that shows group labels for ImportContactsActivity. Each item is read as a
 * ScoreEntry and drawn in a group_lv_item row, whose TextView is cached in the row's tag for
 * reuse. setGroups replaces the backing list and refreshes the view.
 */
package com.garsalia.messaging;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class GroupAdapter extends BaseAdapter {

    final ImportContactsActivity activity;
    /**
     * Raw list; each element must be a ScoreEntry, or getView throws ClassCastException.
     */
    private List groups;

    public GroupAdapter(ImportContactsActivity importcontactsactivity) {
        // Starts empty, so getCount returns 0 until setGroups is called.
        groups = new ArrayList();
        activity = importcontactsactivity;
    }

    public final void setGroups(List list) {
        // The caller's list is kept by reference, so later changes to it show on the next refresh.
        groups = list;
        notifyDataSetChanged();
    }

    public final int getCount() {
        return groups.size();
    }

    public final Object getItem(int i) {
        return groups.get(i);
    }

    public final long getItemId(int i) {
        return (long)i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        Object obj;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.group_lv_item, null);
            obj = (TextView)view.findViewById(R.id.tv_groupName);
            // The color is set only when a row is first inflated; rows reused through the tag keep
            // it.
            if (activity.type == 11) {
                ((TextView) (obj)).setTextColor(activity.getResources().getColor(android.R.color.black));
            }
            view.setTag(obj);
        } else {
            obj = (TextView)view.getTag();
        }
        ((TextView) (obj)).setText(((com.garsalia.ytx.bean.ScoreEntry)groups.get(i)).getLabel());
        return view;
    }
}
