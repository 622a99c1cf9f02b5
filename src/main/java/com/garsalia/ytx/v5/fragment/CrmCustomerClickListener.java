/*
 * Opens CustomerListActivity in dealType 4 for a CRM item, passing its getCount() value as the
 * "customIds" string.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.listener.CustomerListActivity;

/**
 * 点击查看客户列表
 * 
 */
final class CrmCustomerClickListener implements OnClickListener {

	public CrmCustomerClickListener(CRMDetailFrament crmDetailFrament,
			OrderInfo workBean) {
		fragment = crmDetailFrament;
		this.workBean = workBean;
	}

	final CRMDetailFrament fragment;
	private OrderInfo workBean;

	@Override
	public final void onClick(
			final View v) {
		Intent intent = new Intent(fragment.getActivity(), CustomerListActivity.class);
		intent.putExtra("dealType", 4);
		// String concatenation converts the value with String.valueOf, so any type, and even null,
		// yields text.
		intent.putExtra("customIds", workBean.getCount() + "");
		fragment.startActivity(intent);
	}
}
