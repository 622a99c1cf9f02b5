/*
 * Shows a list of OptionItem entries by name, each with a checked or unchecked box drawn from its
 * selected flag. Only the two-argument constructor sets the context and list that getCount and
 * getView read.
 */
package com.garsalia.ytx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.OptionItem;
import com.garsalia.ytx.view.ViewFinder;

import java.util.List;

public final class OfficeAdapter extends BaseAdapter {

	private List<OptionItem> offices; 
	private Context context;
	
	public OfficeAdapter() {
	}

	public OfficeAdapter(Context context, List<OptionItem> offices) {
		this.context = context;
		this.offices = offices;
	}
	
	/**
	 * Returns the item at that position straight from the list; an out-of-range position throws
	 * IndexOutOfBoundsException.
	 */
	public OptionItem getOffice(int position) {
		return offices.get(position);
	}

	@Override
	public int getCount() {
		return offices.size();
	}

	@Override
	public Object getItem(int position) {
		return getOffice(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when there is no view to reuse, and its child views are fetched
		// through ViewFinder on every bind.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sel_office, null);
		} 
		TextView titleView = (TextView) ViewFinder.findView(convertView, R.id.tv_officeName);
		ImageView selectView = (ImageView) ViewFinder.findView(convertView, R.id.iv_check);
		
		OptionItem office = offices.get(position);
		titleView.setText(office.getName());
		// Both branches set the background, so a recycled row does not keep the previous item's
		// check state.
		if (office.isSelected()) {
			selectView.setBackgroundResource(R.drawable.cb_checked);
		} else {
			selectView.setBackgroundResource(R.drawable.cb_unchecked_disable);
		}
		
		return convertView;
	}

}
