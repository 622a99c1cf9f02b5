/*
 * List adapter for the group management screen that shows each group's label in black. When
 * showType is 0 it also appends a member count. Rows reuse a recycled view whose tag holds the
 * label TextView, so the lookup and colour setup run only when a row is first inflated. The list
 * is replaced as a whole through setGroups, which also notifies the view.
 */
package com.garsalia.messaging;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsalia.ytx.bean.ScoreEntry;

import java.util.ArrayList;

public final class GroupListAdapter extends BaseAdapter {
    final ManageGroupActivity activity;
    /**
     * Starts empty, so the count is 0 before setGroups. The list passed in is kept by reference.
     */
    private ArrayList<ScoreEntry> groups = new ArrayList();

    public GroupListAdapter(ManageGroupActivity paramManageGroupActivity) {
        this.activity = paramManageGroupActivity;
    }

    @Override
    public final int getCount() {
        return this.groups.size();
    }

    @Override
    public final Object getItem(int paramInt) {
        return this.groups.get(paramInt);
    }

    @Override
    public final long getItemId(int paramInt) {
        // Positions double as ids, so an id changes when rows shift.
        return paramInt;
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        TextView localTextView;
        if (paramView == null) {
            paramView = this.activity.getLayoutInflater().inflate(R.layout.group_lv_item, null);
            localTextView = (TextView) paramView.findViewById(R.id.tv_groupName);
            Resources localResources = this.activity.getResources();
            int i = android.R.color.black;
            int j = localResources.getColor(i);
            localTextView.setTextColor(j);
            // The tag caches the TextView, so later reuse skips findViewById.
            paramView.setTag(localTextView);
        } else {
            localTextView = (TextView) paramView.getTag();
        }
        ScoreEntry localScoreEntry = this.groups.get(paramInt);
        if (this.activity.showType == 0) {
            String str1 = localScoreEntry.getLabel();
            // Example: label Friends with version 5 shows "Friends (5人)"; the count comes from
            // getVersion.
            String str2 = str1 + " (" + localScoreEntry.getVersion() + "人)";
            localTextView.setText(str2);
        } else {
            CharSequence localCharSequence = localScoreEntry.getLabel();
            localTextView.setText(localCharSequence);
        }
        return paramView;
    }

    public final void setGroups(ArrayList<ScoreEntry> paramArrayList) {
        // The handler and the layout runnable both pass the activity's own groups list, so edits
        // made to that list appear after the next notify.
        this.groups = paramArrayList;
        notifyDataSetChanged();
    }
}
