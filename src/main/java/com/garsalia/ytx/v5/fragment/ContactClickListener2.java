/*
 * Opens ContactsDetailsActivity for the order passed in, sending its seller name as the "userid"
 * extra. The OrderInfo is fixed at construction, so the bound view always opens that same contact.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.view.View;

import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.v4.ContactsDetailsActivity;

final class ContactClickListener2 implements View.OnClickListener {
	final ProjectManagerDetailFragment fragment;
	private OrderInfo workBean;

	public ContactClickListener2(ProjectManagerDetailFragment fragment,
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
