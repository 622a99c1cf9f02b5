/*
 * Feeds a list view with call number rows. Each row shows the number, or a fixed label when the
 * number is empty, plus a check icon when the row is selected. Callers swap in a whole new list
 * with setCallNumbers, which redraws the list, and the position-based getters read that same list.
 */
package com.garsalia.ytx.v2;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.messaging.R;

import java.util.ArrayList;
import java.util.List;

public final class CallNumberAdapter extends BaseAdapter {

	/**
	 * 去电列表
	 */
	List<CallNumberItem> callNumbers = new ArrayList<CallNumberItem>();
    final ShowCallNumbersActivity activity;
	public CallNumberAdapter(ShowCallNumbersActivity activity) {
		this.activity=activity;
	}

	/**
	 * 根据点击位置获取相应的去电号码
	 * 
	 * @param position
	 * @return CallNumberItem 去电号码实体
	 */
	public CallNumberItem getCallNumber(int position) {
		return this.callNumbers.get(position);
	}
	
	/**
	 * 设置去电号码列表数据
	 * 
	 * @param callNumbers
	 *            去电号码列表
	 */
	public void setCallNumbers(List<CallNumberItem> callNumbers) {
		// The list is kept by reference, not copied; notifyDataSetChanged then makes the list view
		// call getCount and getView again.
		this.callNumbers = callNumbers;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.callNumbers.size();
	}

	@Override
	public Object getItem(int position) {
		return this.callNumbers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated from the activity's inflater on every call and returned in place
		// of the passed convertView.
		convertView = this.activity.getLayoutInflater().inflate(
				R.layout.v2_callnumbers_item, null);
		// 适配控件
		TextView texTextView = (TextView) convertView
				.findViewById(R.id.title);
		ImageView iconView = (ImageView) convertView
				.findViewById(R.id.iv_check);

		CallNumberItem callNumberInfo = this.callNumbers.get(position);

		// An empty or null number is the default entry appended by CallNumbersLoadCallback, so it
		// gets the fixed label instead.
		if (TextUtils.isEmpty(callNumberInfo.number)) {
			texTextView.setText("系统默认");
		} else {
			// 设置去电显示号码
			texTextView.setText(callNumberInfo.number);
		}

		// The icon is set to GONE rather than INVISIBLE, so unselected rows keep no space for it.
		if (callNumberInfo.selected) {
			// 选中该去电号码
			iconView.setBackgroundResource(R.drawable.cb_checked);
			iconView.setVisibility(View.VISIBLE);
		} else {
			// 没选中该去电号码
			iconView.setVisibility(View.GONE);
		}

		return convertView;
	}
}
