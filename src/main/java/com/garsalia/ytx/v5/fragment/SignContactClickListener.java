/*
 * Opens ContactsDetailsActivity from SignDetailFragment, identifying the person by the bean's
 * getSellerName() under the userid extra.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.view.View;

import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.v4.ContactsDetailsActivity;

// 联系人详情页面
final class SignContactClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(),
				ContactsDetailsActivity.class);
		intent.putExtra("userid", bean.getSellerName());
		fragment.startActivity(intent);
	}

	/**
	 * Bound at construction, and getSellerName() is read from this bean at tap time rather than
	 * from the fragment.
	 */
	private OrderInfo bean;

	public SignContactClickListener(final SignDetailFragment fragment,
			OrderInfo bean) {
		this.fragment = fragment;
		this.bean = bean;
	}

	final SignDetailFragment fragment;
}
