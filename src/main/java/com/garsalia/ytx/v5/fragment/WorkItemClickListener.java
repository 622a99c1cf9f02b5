/*
 * Routes a tap on a work entry. Entries whose length is below 2 and whose volume is empty open a
 * contact; all others open WorkActionActivity with the whole OrderInfo as "workBean".
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.listener.WorkActionActivity;
import com.garsalia.ytx.v4.ContactsDetailsActivity;

final class WorkItemClickListener implements
		android.view.View.OnClickListener {
	private final OrderInfo workBean;
	final ProjectManagerDetailFragment fragment;

	WorkItemClickListener(ProjectManagerDetailFragment fragment,
			OrderInfo workBean) {
		this.fragment = fragment;
		this.workBean = workBean;
	}

	@Override
	public void onClick(View paramView) {
		// Both conditions must hold. Length 1 with a null volume goes to the contact screen with
		// district as "userid", while length 1 with volume "x", or length 2, goes to the work
		// action screen.
		if (workBean.getLength() < 2
				&& TextUtils.isEmpty(workBean.getVolume())) {
			Intent localIntent = new Intent(fragment.getApproveActivity(),
					ContactsDetailsActivity.class);
			localIntent.putExtra("userid", workBean.getDistrict());
			fragment.startActivity(localIntent);
		} else {
			Intent localIntent = new Intent(fragment.getApproveActivity(),
					WorkActionActivity.class);
			localIntent.putExtra("workBean", workBean);
			fragment.startActivity(localIntent);
		}
	}

}
