/*
 * Opens ContactsDetailsActivity from a report detail, sending the captured order's seller name as
 * the "userid" extra. The key and value match ContactClickListener2, so both screens open contacts
 * the same way.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.view.View;

import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.v4.ContactsDetailsActivity;

final class ReportContactClickListener implements View.OnClickListener {
	final ReportDetailFragment fragment;
	private OrderInfo workBean;

	public ReportContactClickListener(ReportDetailFragment fragment,
			OrderInfo cBean) {
		this.fragment = fragment;
		this.workBean = cBean;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(),
				ContactsDetailsActivity.class);
		intent.putExtra("userid", workBean.getSellerName());
		fragment.startActivity(intent);
	}
}
