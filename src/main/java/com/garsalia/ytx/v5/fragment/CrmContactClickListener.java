/*
 * Opens ContactsDetailsActivity for a CRM item, sending workBean.getSellerName() as "userid"; the
 * same flow as ApproveContactClickListener but holding a CRMDetailFrament.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.v4.ContactsDetailsActivity;

/**
 * 点击查看联系人详情
 * 
 */
final class CrmContactClickListener implements OnClickListener {

	public CrmContactClickListener(CRMDetailFrament crmDetailFrament,
			OrderInfo workBean) {
		fragment = crmDetailFrament;
		this.workBean = workBean;
	}

	final CRMDetailFrament fragment;
	private OrderInfo workBean;

	@Override
	public final void onClick(
			final View v) {
		Intent intent = new Intent(fragment.getActivity(), ContactsDetailsActivity.class);
		// workBean comes from the constructor and is not null-checked.
		intent.putExtra("userid", workBean.getSellerName());
		fragment.startActivity(intent);
	}
}
