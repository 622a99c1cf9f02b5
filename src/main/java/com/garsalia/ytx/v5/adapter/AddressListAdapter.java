/*
 * Shows a list of address strings in rows inflated from one layout, marking the row whose text
 * equals the selected address given at construction. getView keeps the last row bound to that
 * address in selectedView, so the caller can read it back through getSelectedView.
 */
package com.garsalia.ytx.v5.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsalia.messaging.R;
import com.garsalia.ytx.view.ViewFinder;

import java.util.List;

public final class AddressListAdapter extends BaseAdapter {
	private List<String> addresses;
	/**
	 * Null until a row with the selected address is bound; it is only reassigned on such binds and
	 * is never cleared.
	 */
	private TextView selectedView;
	private Context context;
	private String selectedAddress;
	
	public AddressListAdapter(List<String> address, Context context, String selectedAddress){
		this.addresses    = address;
		this.context      = context;
		this.selectedAddress = selectedAddress;
		
	}
	
	public TextView getSelectedView() {
		return selectedView;
	}

	@Override
	public int getCount() {
		return addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent ) {
		// A recycled row is reused as it is, and only a null convertView leads to a new inflation.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.v5_item_maplist, null);
		}
		final TextView tv = (TextView) ViewFinder.findView(convertView, R.id.tv_address);
		// The selected state is set for the row holding the selected address and cleared otherwise,
		// so a recycled row does not keep the selection for another address.
		if(!TextUtils.isEmpty(selectedAddress) && selectedAddress.equals(addresses.get(position))){
			tv.setSelected(true);
			selectedView = tv;
		} else {
			tv.setSelected(false);
		}
		
		tv.setText(addresses.get(position));
		return convertView;
	}
}
