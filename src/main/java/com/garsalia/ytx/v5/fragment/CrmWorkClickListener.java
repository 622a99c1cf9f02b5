/*
 * Routes a tap on a CRM work item: items with getLength() below 2 and an empty getVolume() open
 * ContactsDetailsActivity with getDistrict() as "userid", and all others open WorkActionActivity
 * with the whole item.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.v4.ContactsDetailsActivity;
import com.garsalia.ytx.listener.WorkActionActivity;

/**
 * 点击跳转联系人或工作详情
 * 
 */
final class CrmWorkClickListener implements OnClickListener {

	CrmWorkClickListener(CRMDetailFrament crmDetailFrament, OrderInfo workBean) {
		fragment = crmDetailFrament;
		this.workBean = workBean;
		
	}

	final CRMDetailFrament fragment;
	private final OrderInfo workBean;

	@Override
	public final void onClick(final View v) {
		// Example: length 1 with a null or empty volume opens the contact page; length 1 with any
		// text in volume, or length 2 or more, opens the work page.
		if (workBean.getLength() < 2 && TextUtils.isEmpty(workBean.getVolume())) {
			Intent intent = new Intent(fragment.getApproveActivity(), ContactsDetailsActivity.class);
			intent.putExtra("userid", workBean.getDistrict());
			fragment.startActivity(intent);
		} else {
			Intent intent = new Intent(fragment.getApproveActivity(), WorkActionActivity.class);
			intent.putExtra("workBean", workBean);
			fragment.startActivity(intent);
		}
	}

}
