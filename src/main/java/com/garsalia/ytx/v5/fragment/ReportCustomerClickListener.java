/*
 * Opens CustomerListActivity from a report detail, passing dealType 4 and the captured order's
 * address value as "customIds".
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.view.View;

import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.listener.CustomerListActivity;

final class ReportCustomerClickListener implements View.OnClickListener {
	final ReportDetailFragment fragment;
	private OrderInfo workBean;

	public ReportCustomerClickListener(ReportDetailFragment fragment,
			OrderInfo cBean) {
		this.fragment = fragment;
		this.workBean = cBean;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(),
				CustomerListActivity.class);
		intent.putExtra("dealType", 4);
		// Concatenating with "" always sends a String extra, and a null address becomes the text
		// "null".
		intent.putExtra("customIds", workBean.getAddress() + "");
		fragment.startActivity(intent);
	}
}
