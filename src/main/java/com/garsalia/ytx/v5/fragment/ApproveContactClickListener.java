/*
 * Opens ContactsDetailsActivity for an approval item, sending workBean.getSellerName() as the
 * "userid" extra, read at click time from the bean given to the constructor.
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
final class ApproveContactClickListener implements OnClickListener {

	public ApproveContactClickListener(ApproveDetailFragment approveDetailFragment,
			OrderInfo workBean) {
		fragment = approveDetailFragment;
		this.workBean = workBean;
	}

	final ApproveDetailFragment fragment;
	private OrderInfo workBean;

	@Override
	public final void onClick(
			final View v) {
		// getActivity() must be non-null here, so the fragment has to be attached when the click
		// arrives.
		Intent intent = new Intent(fragment.getActivity(), ContactsDetailsActivity.class);
		intent.putExtra("userid", workBean.getSellerName());
		fragment.startActivity(intent);
	}
}
