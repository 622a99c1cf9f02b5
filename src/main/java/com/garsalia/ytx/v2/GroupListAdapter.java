/*
 * Adapter over the activity's groupItems, drawing each group name. It highlights the row whose
 * index equals the activity's currentPosition.
 */
package com.garsalia.ytx.v2;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsalia.messaging.R;

/** 分组列表 */
final class GroupListAdapter extends BaseAdapter {
	
	final SelectContactsActivity activity;
	
	/**
	 * 分组列表的适配器
	 * @param sca 选择联系人的Activity对象
	 */
	GroupListAdapter(SelectContactsActivity sca){
		activity = sca;
	}
	
	@Override
	public final int getCount() {
		return activity.groupItems.size();
	}
	
	@Override
	public final Object getItem(int i) {
		return activity.groupItems.get(i);
	}
	
	@Override
	public final long getItemId(int i) {
		// The row id is simply the position.
		return i;
	}

	@Override
	public final View getView(int i, View convertView, ViewGroup viewgroup) {
		// A fresh row is inflated on every call and convertView is not reused, so each row starts
		// from a clean state.
		convertView = activity.getLayoutInflater().inflate(R.layout.book_group_lv_item, null);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_groupName);
		// Selection is reset, then set only for currentPosition, so a previously highlighted row
		// is cleared.
		tv_name.setSelected(false);
		if(i == activity.currentPosition){
			tv_name.setSelected(true);
		}
		String str_groupName = activity.groupItems.get(i).getLabel();
		// A null or empty label is shown as "其他".
		tv_name.setText((TextUtils.isEmpty(str_groupName)?"其他":str_groupName));
		return convertView;
	}
}
