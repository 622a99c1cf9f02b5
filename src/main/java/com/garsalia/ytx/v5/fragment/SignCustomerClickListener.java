/*
 * Opens CustomerListActivity from SignDetailFragment with dealType 4 and the customer id string
 * given at construction.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.view.View;

import com.garsalia.ytx.listener.CustomerListActivity;

// 客户列表页面
final class SignCustomerClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(),
				CustomerListActivity.class);
		// CustomClickListener uses dealType 2 for the same activity, while here 4 is paired with
		// the customIds extra.
		intent.putExtra("dealType", 4);
		intent.putExtra("customIds", customerIds);
		fragment.startActivity(intent);
	}

	private String customerIds;

	public SignCustomerClickListener(final SignDetailFragment fragment,
			String customerIds) {
		this.fragment = fragment;
		this.customerIds = customerIds;
	}

	final SignDetailFragment fragment;
}
