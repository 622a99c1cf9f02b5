/*
 * Feeds the meeting member list to a ListView by reading straight from the activity's contactList
 * on each call, so counts, items and rows follow that list's current contents. Rows are recycled:
 * when a row is first inflated, a holder with its name and phone views is stored as the row's tag,
 * and later calls reuse that holder.
 */
package com.garsalia.messaging;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/* @Description: 会议成员列表的适配器
 * 思路：最普通的ListView用法
 */
final class CallMeetingAdapter extends BaseAdapter {
	final CallMeetingActivity callMeetingActivity;
	
	private CallMeetingAdapter(CallMeetingActivity activity) {
		this.callMeetingActivity = activity;
	}

	/**
	 * Package-visible constructor that forwards to the private one; the byte argument is not read.
	 */
	CallMeetingAdapter(CallMeetingActivity activity, byte unused) {
		this(activity);
	}
	
	@Override
	public final int getCount() {
		return callMeetingActivity.contactList.size();
	}

	@Override
	public final Object getItem(int position) {
		return callMeetingActivity.contactList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		MeetingViewHolder h;
		// 当没有可以重用的view对象时，我们需要使用布局填充器去填充ListView的子项视图
		if (convertView == null) {
			// 填充新的子项视图
			convertView = callMeetingActivity.getLayoutInflater().inflate(R.layout.layout_meet_item, null);
			h = new MeetingViewHolder(this);
			h.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			h.phoneView = (TextView) convertView.findViewById(R.id.tv_phone);
			// 它是view参数表示的view的一个标签属性，可以包含任意的对象
			convertView.setTag(h);
		} else {
			// 直接使用之前已经存在的view
			h = (MeetingViewHolder) convertView.getTag();
		}
		// 需要显示数据了
		final MeetingMember entry = callMeetingActivity.contactList.get(position);
		h.nameView.setText(entry.name);
		h.phoneView.setText(entry.phone);

		return convertView;
	}

}
