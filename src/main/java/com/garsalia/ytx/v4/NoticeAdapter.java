package com.garsalia.ytx.v4;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class NoticeAdapter extends BaseAdapter {
    String[] items = null;
    final MsgListActivity activity;

    NoticeAdapter(MsgListActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public final Object getItem(int position) {
        return items == null ? null : items[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            TextView view = new TextView(activity.getActivity());
            convertView = view;
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            float scale = activity.getResources().getDisplayMetrics().density;
            int v = (int) (10 * scale);
            view.setPadding(v * 2, v, v, v);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setLayoutParams(layoutParams);
            view.setTextSize(15);
        }
        ((TextView) convertView).setText(items[position]);
        return convertView;
    }
}
