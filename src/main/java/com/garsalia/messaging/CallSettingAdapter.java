/*
 * Lists the call-method choices and pairs each entry of the activity's titles with the hint at the
 * same index. It marks at most one row as checked, chosen from the activity's callWay. Every
 * getView call inflates a fresh row, so no recycled row can carry a checked image to another
 * position.
 */
package com.garsalia.messaging;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/* @Description: 拨打方式设置列表的适配器，注意其中的checkBox字段
 */
final class CallSettingAdapter extends BaseAdapter {
	final CallSetting callSettingActivity;
	
	private CallSettingAdapter(CallSetting activity) {
		this.callSettingActivity = activity;
	}

	CallSettingAdapter(CallSetting activity, byte unused) {
		this(activity);
	}
	
	@Override
	public final int getCount() {
		return callSettingActivity.titles.size();
	}

	@Override
	public final Object getItem(int position) {
		return callSettingActivity.titles.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	/**
	 * hints must have at least as many entries as titles, or the hints lookup throws for the later
	 * positions.
	 */
	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		// 填充新的子项视图
		convertView = callSettingActivity.getLayoutInflater().inflate(R.layout.call_setting_lv_item, null);

		TextView itmeNameView = (TextView) convertView.findViewById(R.id.tv_itmeName);
		TextView itmeHintView = (TextView) convertView.findViewById(R.id.tv_itemHint);
		ImageView checkBox = (ImageView) convertView.findViewById(R.id.iv_checkbox);
		String name = callSettingActivity.titles.get(position);
		String hint = callSettingActivity.hints.get(position);
		itmeNameView.setText(name);
		itmeHintView.setText(hint);
		// 根据当前拨打方式决定勾选哪一项
		int call_setings_checked = 0;
		// callWay 2 selects row 1, while 3 and every other value select row 0; for example,
		// callWay 3 checks the first row.
		switch (callSettingActivity.callWay) {
		case 2:
			call_setings_checked = 1;
			break;

		case 3:
			call_setings_checked = 0;
			break;
		default:
			call_setings_checked = 0;
			break;
		}

		// Rows that do not match keep whatever image the layout gives the checkbox.
		if (position == call_setings_checked) {
			checkBox.setImageResource(R.drawable.cb_checked);
		}
		return convertView;
	}

}
